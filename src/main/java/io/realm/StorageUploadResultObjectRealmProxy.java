/*
 * Backs StorageUploadResultObject with a table row: each accessor reads or writes the row held in
 * proxyState at a column index from columnInfo. validateTable checks an existing table's column
 * count, names, types, primary key and index and returns the resolved column info, while
 * createRealmObjectSchema defines the same five fields for a new schema. copyOrUpdate, copy and
 * update move a source object's fields into a managed object and use a cache so that each source
 * yields one result; createDetachedCopy goes the other way, to a plain object.
 * realm$injectObjectContext must run before the constructor body, reading the realm and row from
 * the thread's object context, which copyOrUpdate fills just before construction and clears right
 * after.
 */
package io.realm;

import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Proxy subclass of StorageUploadResultObject; every accessor below reads and writes through
 * proxyState instead of the superclass fields.
 */
public class StorageUploadResultObjectRealmProxy extends StorageUploadResultObject
    implements RealmObjectProxy, StorageRealmAccessor {

    /**
     * Column index of each of the five StorageUploadResultObject fields; copyColumnInfoFrom() replaces all five at
     * once, so the indices always come from one lookup.
     */
    static final class StorageUploadResultObjectColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Filled by the constructor through getValidColumnIndex or by copyColumnInfoFrom; every
         * accessor in the proxy reads these indices.
         */
        public long storageIdIndex;
        public long urlIndex;
        public long thumbnailURLIndex;
        public long SHA1Index;
        public long postIdIndex;

        /**
         * Resolves each column by name in table; the map keys match FIELD_NAMES in the same order.
         */
        StorageUploadResultObjectColumnInfo(String path, Table table) {
            // Sized for the five entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(5);
            this.storageIdIndex = getValidColumnIndex(path, table, "StorageUploadResultObject", "storageId");
            indicesMap.put("storageId", this.storageIdIndex);
            this.urlIndex = getValidColumnIndex(path, table, "StorageUploadResultObject", "url");
            indicesMap.put("url", this.urlIndex);
            this.thumbnailURLIndex = getValidColumnIndex(path, table, "StorageUploadResultObject", "thumbnailURL");
            indicesMap.put("thumbnailURL", this.thumbnailURLIndex);
            this.SHA1Index = getValidColumnIndex(path, table, "StorageUploadResultObject", "SHA1");
            indicesMap.put("SHA1", this.SHA1Index);
            this.postIdIndex = getValidColumnIndex(path, table, "StorageUploadResultObject", "postId");
            indicesMap.put("postId", this.postIdIndex);

            setIndicesMap(indicesMap);
        }

        @Override
        public final void copyColumnInfoFrom(ColumnInfo src) {
            // The cast throws ClassCastException if src belongs to another model.
            final StorageUploadResultObjectColumnInfo srcInfo = (StorageUploadResultObjectColumnInfo) src;
            this.storageIdIndex = srcInfo.storageIdIndex;
            this.urlIndex = srcInfo.urlIndex;
            this.thumbnailURLIndex = srcInfo.thumbnailURLIndex;
            this.SHA1Index = srcInfo.SHA1Index;
            this.postIdIndex = srcInfo.postIdIndex;

            // Also takes the source's map, so the named indices and the map agree.
            setIndicesMap(srcInfo.getIndicesMap());
        }

        @Override
        public ColumnInfo copy() {
            return ES();
        }

        @Override
        public Object clone() {
            return ES();
        }

        /**
         * Casts the base class's copy back to this type; both copy() and clone() return its
         * result.
         */
        public final StorageUploadResultObjectColumnInfo ES() {
            return (StorageUploadResultObjectColumnInfo) super.copy();
        }

    }
    /**
     * Taken from the thread's object context in realm$injectObjectContext(); it holds the indices
     * that every accessor uses.
     */
    private StorageUploadResultObjectColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext() runs; all getters and setters, equals and hashCode
     * dereference it.
     */
    private ProxyState<StorageUploadResultObject> proxyState;
    /**
     * Unmodifiable, so callers cannot reorder or extend the field list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("storageId");
        fieldNames.add("url");
        fieldNames.add("thumbnailURL");
        fieldNames.add("SHA1");
        fieldNames.add("postId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState is assigned only in realm$injectObjectContext(), so realm$injectObjectContext() must have run before this line or it throws
     * NullPointerException.
     */
    StorageUploadResultObjectRealmProxy() {
        proxyState.Em();
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // Because of this null check, a second call keeps the state from the first call.
        if (proxyState == null) {
            // Reads the values that copyOrUpdate stores with threadState.set() just before it
            // constructs a proxy.
            final BaseRealm.RealmObjectContext threadState = BaseRealm.objectContext.get();
            columnInfo = (StorageUploadResultObjectColumnInfo) threadState.getColumnInfo();
            // Passing this means listeners receive the proxy itself.
            proxyState = new ProxyState<StorageUploadResultObject>(this);
            proxyState.setRealm$realm(threadState.getRealm());
            proxyState.setRow$realm(threadState.getRow());
            proxyState.setAcceptDefaultValue$realm(threadState.getAcceptDefaultValue());
            proxyState.setExcludeFields$realm(threadState.getExcludeFields());
        }
    }

    @Override
    public int realmGet$storageId() {
        // Every getter calls DC() on the realm before touching the row, as the setters do outside
        // the construction path.
        proxyState.Eg().DC();
        // The column holds a long; the int cast truncates values outside int range.
        return (int) proxyState.Eh().getLong(columnInfo.storageIdIndex);
    }

    @Override
    public void realmSet$storageId(int value) {
        // storageId is the primary key: when El() is true the new value is dropped, otherwise the
        // call always throws, so the key cannot change after creation.
        if (proxyState.El()) {
            return;
        } else {
            proxyState.Eg().DC();
            // Since the constructor calls Em(), this throw is reached on every call made after
            // construction.
            throw new RealmException("Primary key field 'storageId' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$url() {
        proxyState.Eg().DC();
        return proxyState.Eh().getString(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        // When El() is true the value goes straight to the Table and is dropped when Ei() is
        // false; otherwise it is written through the row after DC().
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            // On the construction path, every write passes true as the last argument, unlike the
            // row writes below.
            final Row row = proxyState.Eh();
            if (value == null) {
                // A null value takes the overload without a value argument.
                row.getTable().setNull(columnInfo.urlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.urlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.Eg().DC();
        if (value == null) {
            // Outside construction, a null value clears the cell with setNull instead of storing a
            // string.
            proxyState.Eh().setNull(columnInfo.urlIndex);
        } else {
            proxyState.Eh().setString(columnInfo.urlIndex, value);
        }
    }

    @Override
    public String realmGet$thumbnailURL() {
        proxyState.Eg().DC();
        return proxyState.Eh().getString(columnInfo.thumbnailURLIndex);
    }

    @Override
    public void realmSet$thumbnailURL(String value) {
        // The same two paths as realmSet$url, applied to the thumbnailURL column.
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.thumbnailURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.thumbnailURLIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.thumbnailURLIndex);
        } else {
            proxyState.Eh().setString(columnInfo.thumbnailURLIndex, value);
        }
    }

    @Override
    public String realmGet$SHA1() {
        proxyState.Eg().DC();
        return proxyState.Eh().getString(columnInfo.SHA1Index);
    }

    @Override
    public void realmSet$SHA1(String value) {
        // The same two paths as realmSet$url, applied to the SHA1 column.
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.SHA1Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.SHA1Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.SHA1Index);
        } else {
            proxyState.Eh().setString(columnInfo.SHA1Index, value);
        }
    }

    @Override
    public Integer realmGet$postId() {
        proxyState.Eg().DC();
        // isNull() is checked first so a null cell returns null rather than a number.
        return proxyState.Eh().isNull(columnInfo.postIdIndex) ? null : (int) proxyState.Eh().getLong(columnInfo.postIdIndex);
    }

    @Override
    public void realmSet$postId(Integer value) {
        // The same two paths as the String setters, with a non-null Integer written through
        // setLong.
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.postIdIndex, row.getIndex(), true);
            } else {
                // Unboxing happens only after the null check, so it cannot throw
                // NullPointerException.
                row.getTable().setLong(columnInfo.postIdIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }

        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.postIdIndex);
        } else {
            // intValue() is widened to long for setLong; for example, 42 is stored as 42L.
            proxyState.Eh().setLong(columnInfo.postIdIndex, value.intValue());
        }
    }

    /**
     * Only creates the schema entry when it is absent. storageId is the only field passed true for
     * all three flags; the other four pass false.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("StorageUploadResultObject")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("StorageUploadResultObject");
            realmObjectSchema.b("storageId", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.b("url", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("thumbnailURL", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("SHA1", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("postId", RealmFieldType.INTEGER, false, false, false);
            return realmObjectSchema;
        }
        // An existing entry is returned as it is, without comparing its fields with the five
        // above.
        return realmSchema.get("StorageUploadResultObject");
    }

    /**
     * Checks the stored table against this class before use. Any mismatch throws
     * RealmMigrationNeededException, except the storageId case at 289. Fewer than 5 columns always
     * throws; more only pass when allowExtraColumns is set, e.g. 6 columns log "expected 5 but was
     * 6" and validation continues.
     */
    public static StorageUploadResultObjectColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // Table names carry the class_ prefix, the same string getTableName() returns.
        if (!sharedRealm.hasTable("class_StorageUploadResultObject")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'StorageUploadResultObject' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_StorageUploadResultObject");
        // columnCount drives both the count check below and the loop that fills columnTypes.
        final long columnCount = table.Fc();
        if (columnCount != 5) {
            if (columnCount < 5) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 5 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 5 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 5 but was " + columnCount);
            }
        }
        // Name-to-type map of every column, extras included, so the checks below go by name rather
        // than position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.O(i), table.P(i));
        }

        // Built before the primary key check because the comparison at 278 needs storageIdIndex.
        final StorageUploadResultObjectColumnInfo columnInfo = new StorageUploadResultObjectColumnInfo(sharedRealm.getPath(), table);

        // From here on, each check throws at its first failure, so a table with several problems
        // reports only the first one.
        if (!table.Ft()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'storageId' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.Fs() != columnInfo.storageIdIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.O(table.Fs()) + " to field storageId");
            }
        }

        // Fields are checked in FIELD_NAMES order, each for presence in columnTypes, then type,
        // then ab() on its index from columnInfo; storageId adds the al() and ak() checks.
        if (!columnTypes.containsKey("storageId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'storageId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("storageId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'storageId' in existing Realm file.");
        }
        // Thrown as IllegalStateException, so a caller catching only RealmMigrationNeededException
        // will not catch it.
        if (table.ab(columnInfo.storageIdIndex) && table.al(columnInfo.storageIdIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'storageId'. Either maintain the same type for primary key field 'storageId', or remove the object with null value before migration.");
        }
        // The index is looked up by column name through bW(), not through columnInfo.
        if (!table.ak(table.bW("storageId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'storageId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'url' in existing Realm file.");
        }
        // Here a false ab() throws, the reverse of the storageId test, where a true ab() can
        // throw.
        if (!table.ab(columnInfo.urlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'url' is required. Either set @Required to field 'url' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("thumbnailURL")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'thumbnailURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("thumbnailURL") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'thumbnailURL' in existing Realm file.");
        }
        if (!table.ab(columnInfo.thumbnailURLIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'thumbnailURL' is required. Either set @Required to field 'thumbnailURL' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("SHA1")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'SHA1' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("SHA1") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'SHA1' in existing Realm file.");
        }
        if (!table.ab(columnInfo.SHA1Index)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'SHA1' is required. Either set @Required to field 'SHA1' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("postId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'postId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("postId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'postId' in existing Realm file.");
        }
        if (!table.ab(columnInfo.postIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'postId' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'postId' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check has passed; the indices were resolved by column name.
        return columnInfo;
    }

    /**
     * Same table name that validateTable() checks for.
     */
    public static String getTableName() {
        return "class_StorageUploadResultObject";
    }

    /**
     * Entry point for copying into realm. A proxy whose Realm's threadId differs from realm.threadId is
     * rejected. A proxy whose Realm has the same path is returned unchanged. A cache hit returns
     * the earlier copy, so one source object yields one managed object.
     */
    public static StorageUploadResultObject copyOrUpdate(Realm realm, StorageUploadResultObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        StorageUploadResultObject result = null;
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy with no realm skips both checks and is copied like a plain object.
            if (proxy.realmGet$proxyState().Eg() != null) {
                if (proxy.realmGet$proxyState().Eg().threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
            if (proxy.realmGet$proxyState().Eg() != null) {
                // With the thread already matched, an equal path returns the same object instead
                // of a copy.
                if (proxy.realmGet$proxyState().Eg().getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext threadState = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        // A source seen earlier in the same copy run returns its first result before any key
        // lookup.
        if (cachedRealmObject != null) {
            return (StorageUploadResultObject) cachedRealmObject;
        } else {
            // canUpdate starts from update and is cleared when no row has the key.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(StorageUploadResultObject.class);
                long pkColumnIndex = table.Fs();
                // With update set, looks for an existing row by storageId; -1 means none, and the
                // code falls back to creating one.
                long rowIndex = table.j(pkColumnIndex, ((StorageRealmAccessor) object).realmGet$storageId());
                if (rowIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        // The thread state is filled just before new StorageUploadResultObjectRealmProxy() and cleared in finally,
                        // even if construction throws, so no later proxy on this thread picks up
                        // this row.
                        threadState.set(realm, table.ag(rowIndex), realm.schema.getColumnInfo(StorageUploadResultObject.class), false, Collections.<String> emptyList());
                        result = new StorageUploadResultObjectRealmProxy();
                        // Cached before the fields are copied.
                        cache.put(object, (RealmObjectProxy) result);
                    } finally {
                        threadState.clear();
                    }
                }
            }
            if (canUpdate) {
                // The update path copies every field except storageId, which already matches.
                return update(realm, result, object, cache);
            } else {
                // Reached when update is false or when no row held the key.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates the row with the source's storageId, caches it, then copies the four remaining
     * fields.
     */
    public static StorageUploadResultObject copy(Realm realm, StorageUploadResultObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        // Repeats the cache check because copy() is public and can be called without copyOrUpdate.
        if (cachedRealmObject != null) {
            return (StorageUploadResultObject) cachedRealmObject;
        } else {
            // storageId has to go in at creation, because the constructor calls Em(), after which
            // realmSet$storageId always throws.
            StorageUploadResultObject realmObject = realm.createObjectInternal(StorageUploadResultObject.class, ((StorageRealmAccessor) newObject).realmGet$storageId(), false, Collections.<String>emptyList());
            // Cached before the field copies, matching the order in copyOrUpdate.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((StorageRealmAccessor) realmObject).realmSet$url(((StorageRealmAccessor) newObject).realmGet$url());
            ((StorageRealmAccessor) realmObject).realmSet$thumbnailURL(((StorageRealmAccessor) newObject).realmGet$thumbnailURL());
            ((StorageRealmAccessor) realmObject).realmSet$SHA1(((StorageRealmAccessor) newObject).realmGet$SHA1());
            ((StorageRealmAccessor) realmObject).realmSet$postId(((StorageRealmAccessor) newObject).realmGet$postId());
            return realmObject;
        }
    }

    /**
     * Builds an unmanaged copy, or returns null for a null object or a depth beyond maxDepth. The
     * cache keeps the shallowest depth reached: an entry cached at depth 2 and reached again at
     * depth 1 is refilled and its beL set to 1; reached again at depth 2 or more, it is returned
     * as is.
     */
    public static StorageUploadResultObject createDetachedCopy(StorageUploadResultObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        StorageUploadResultObject unmanagedObject;
        // On a first visit, this creates the plain object and records currentDepth with it.
        if (cachedObject == null) {
            unmanagedObject = new StorageUploadResultObject();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.beL) {
                return (StorageUploadResultObject) cachedObject.beM;
            }
            unmanagedObject = (StorageUploadResultObject) cachedObject.beM;
            // A shallower revisit reuses the same plain object, so references already handed out
            // see the refilled fields.
            cachedObject.beL = currentDepth;
        }
        ((StorageRealmAccessor) unmanagedObject).realmSet$storageId(((StorageRealmAccessor) realmObject).realmGet$storageId());
        ((StorageRealmAccessor) unmanagedObject).realmSet$url(((StorageRealmAccessor) realmObject).realmGet$url());
        ((StorageRealmAccessor) unmanagedObject).realmSet$thumbnailURL(((StorageRealmAccessor) realmObject).realmGet$thumbnailURL());
        ((StorageRealmAccessor) unmanagedObject).realmSet$SHA1(((StorageRealmAccessor) realmObject).realmGet$SHA1());
        ((StorageRealmAccessor) unmanagedObject).realmSet$postId(((StorageRealmAccessor) realmObject).realmGet$postId());
        // All five fields are copied on every fill, including a refill at a shallower depth.
        return unmanagedObject;
    }

    /**
     * storageId is not copied; the row was found by that key in copyOrUpdate(), so both already share it.
     */
    static StorageUploadResultObject update(Realm realm, StorageUploadResultObject realmObject, StorageUploadResultObject newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((StorageRealmAccessor) realmObject).realmSet$url(((StorageRealmAccessor) newObject).realmGet$url());
        ((StorageRealmAccessor) realmObject).realmSet$thumbnailURL(((StorageRealmAccessor) newObject).realmGet$thumbnailURL());
        ((StorageRealmAccessor) realmObject).realmSet$SHA1(((StorageRealmAccessor) newObject).realmGet$SHA1());
        ((StorageRealmAccessor) realmObject).realmSet$postId(((StorageRealmAccessor) newObject).realmGet$postId());
        // Returns the managed object that was passed in, not a new one.
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object prints a placeholder instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // For example, storageId 7 with every other field null prints StorageUploadResultObject =
        // [{storageId:7},{url:null},{thumbnailURL:null},{SHA1:null},{postId:null}].
        StringBuilder stringBuilder = new StringBuilder("StorageUploadResultObject = [");
        stringBuilder.append("{storageId:");
        // storageId is a primitive int, so unlike the other fields it needs no null check.
        stringBuilder.append(realmGet$storageId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        // Each nullable getter is called twice, once for the test and once for the text.
        stringBuilder.append(realmGet$url() != null ? realmGet$url() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumbnailURL:");
        stringBuilder.append(realmGet$thumbnailURL() != null ? realmGet$thumbnailURL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{SHA1:");
        stringBuilder.append(realmGet$SHA1() != null ? realmGet$SHA1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postId:");
        stringBuilder.append(realmGet$postId() != null ? realmGet$postId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built from the same three values equals() compares, so equal proxies hash equally.
     */
    @Override
    public int hashCode() {
        // Needs a realm and a row on proxyState; a null path or table name adds 0 instead of its
        // hash.
        String realmName = proxyState.Eg().getPath();
        String tableName = proxyState.Eh().getTable().getName();
        long rowIndex = proxyState.Eh().getIndex();

        // Seed 17 and multiplier 31 fold in the path, the table name and the row index, in that
        // order.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; rowIndex 0x100000002 gives 0x100000003 before
        // the cast, which yields 3.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass() is compared, a plain StorageUploadResultObject never equals a proxy,
        // even with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        StorageUploadResultObjectRealmProxy aStorageUploadResultObject = (StorageUploadResultObjectRealmProxy)o;

        String path = proxyState.Eg().getPath();
        String otherPath = aStorageUploadResultObject.proxyState.Eg().getPath();
        // Two null paths count as equal, but a null path against a non-null one does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.Eh().getTable().getName();
        String otherTableName = aStorageUploadResultObject.proxyState.Eh().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Once the path and table match, only the row index decides; field values are never
        // compared.
        if (proxyState.Eh().getIndex() != aStorageUploadResultObject.proxyState.Eh().getIndex()) return false;

        return true;
    }

}
