/*
 * Binds the GetNotificationObject model to its Realm table. createRealmObjectSchema declares five
 * scalar columns and an involverList link list, and validateTable checks an existing table against
 * that shape and returns a GetNotificationObjectColumnInfo. The proxy's accessors then read and
 * write the Row from bbL.Eh() through those indices. copyOrUpdate and copy move an unmanaged
 * notification and its involvers into a Realm, sharing one cache so repeated objects become one
 * row, while createDetachedCopy builds unmanaged copies down to a depth limit.
 * realm$injectObjectContext fills bbL and bbT, and realmGet$involverList fills bbU on its first
 * call.
 */
package io.realm;

import com.IOFutureTech.Petbook.Network.model.Result.NotificationResult.GetNotificationObject;
import com.IOFutureTech.Petbook.Network.model.Result.NotificationResult.GetNotificationObjectInvolver;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Proxy for GetNotificationObject whose accessors go through the Row held by bbL, using the column
 * indices in bbT. Both fields stay unset until realm$injectObjectContext() runs, so every accessor depends on realm$injectObjectContext() having
 * been called first.
 */
public class GetNotificationObjectRealmProxy extends GetNotificationObject
        implements NotificationRealmAccessor, RealmObjectProxy {

    /**
     * Holds one column index per persisted field of GetNotificationObject. The six fields follow
     * the same order as the names in bbO.
     */
    static final class GetNotificationObjectColumnInfo extends ColumnInfo
            implements Cloneable {

        /**
         * Index of the type column in the table this info was built from; the five fields below
         * hold the same kind of index for their own names.
         */
        public long typeIndex;
        public long messageIndex;
        public long createDateIndex;
        public long contextIndex;
        public long postContentIndex;
        public long involverListIndex;

        /**
         * copy() and clone() both delegate to copyColumnInfo(), so the two kinds of copy always match.
         */
        @Override
        public final ColumnInfo copy() {
            return copyColumnInfo();
        }

        @Override
        public final Object clone() {
            return copyColumnInfo();
        }

        /**
         * Every index is looked up by its field name in the given table. The map passed to setIndicesMap()
         * must hold exactly the same six name and index pairs as the fields.
         */
        GetNotificationObjectColumnInfo(String path, Table table) {
            // Sized for the six persisted fields.
            final Map<String, Long> columnIndicesMap = new HashMap<String, Long>(6);
            // Each index is resolved by class label and field name, then both stored in its field
            // and put into the map under that name.
            this.typeIndex = getValidColumnIndex(path, table, "GetNotificationObject", "type");
            columnIndicesMap.put("type", this.typeIndex);

            this.messageIndex = getValidColumnIndex(path, table, "GetNotificationObject", "message");
            columnIndicesMap.put("message", this.messageIndex);

            this.createDateIndex = getValidColumnIndex(path, table, "GetNotificationObject", "createDate");
            columnIndicesMap.put("createDate", this.createDateIndex);

            this.contextIndex = getValidColumnIndex(path, table, "GetNotificationObject", "context");
            columnIndicesMap.put("context", this.contextIndex);

            this.postContentIndex = getValidColumnIndex(path, table, "GetNotificationObject", "postContent");
            columnIndicesMap.put("postContent", this.postContentIndex);

            this.involverListIndex = getValidColumnIndex(path, table, "GetNotificationObject", "involverList");
            columnIndicesMap.put("involverList", this.involverListIndex);

            // The map is installed after all six lookups, so the name map and the index fields
            // describe the same table.
            setIndicesMap(columnIndicesMap);
        }

        /**
         * Replaces all six indices and the name map with those of another instance. The argument
         * must be a GetNotificationObjectColumnInfo, otherwise the cast throws ClassCastException.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo otherObj) {
            final GetNotificationObjectColumnInfo other = (GetNotificationObjectColumnInfo) otherObj;
            this.typeIndex = other.typeIndex;
            this.messageIndex = other.messageIndex;
            this.createDateIndex = other.createDateIndex;
            this.contextIndex = other.contextIndex;
            this.postContentIndex = other.postContentIndex;
            this.involverListIndex = other.involverListIndex;

            // The name map comes from the same source as the indices, so the two stay in step.
            setIndicesMap(other.getIndicesMap());
        }

        /**
         * Calls super.copy() rather than copy(), so it does not loop back through the override
         * that delegates here. The cast throws ClassCastException if the superclass copy is of
         * another class.
         */
        public final GetNotificationObjectColumnInfo copyColumnInfo() {
            return (GetNotificationObjectColumnInfo) super.copy();
        }
    }
    /**
     * Column indices used by every accessor, set once by realm$injectObjectContext.
     */
    private GetNotificationObjectColumnInfo bbT;
    /**
     * Proxy state holding the realm, the row, the default-value flag and the excluded fields; it
     * is null until realm$injectObjectContext runs.
     */
    private ProxyState<GetNotificationObject> bbL;
    /**
     * Cached RealmList for involverList, built on the first realmGet$involverList call.
     */
    private RealmList<GetNotificationObjectInvolver> bbU;

    /**
     * Persisted field names in declaration order. The list is unmodifiable, so any add or remove
     * throws UnsupportedOperationException.
     */
    private static final List<String> bbO;
    static {
        // Same order as the column info fields and the declarations in createRealmObjectSchema.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("type");
        fieldNames.add("message");
        fieldNames.add("createDate");
        fieldNames.add("context");
        fieldNames.add("postContent");
        fieldNames.add("involverList");
        // The list built above can only be reached through this read-only wrapper.
        bbO = Collections.unmodifiableList(fieldNames);
    }

    GetNotificationObjectRealmProxy() {
        bbL.Em();
    }

    /**
     * Runs at most once. The early return keeps an existing bbL, so a second call never swaps the
     * state or the column info.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.bbL != null) {
            return;
        }

        // This one context object supplies the column info, realm, row, default-value flag and
        // excluded fields.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The context must hold a GetNotificationObjectColumnInfo for this class, or this cast throws.
        this.bbT = (GetNotificationObjectColumnInfo) objectContext.getColumnInfo();
        // The state is created for this proxy and filled from the context read above, so the
        // realm, row and flags all come from the same get() call.
        this.bbL = new ProxyState<GetNotificationObject>(this);
        bbL.setRealm$realm(objectContext.getRealm());
        bbL.setRow$realm(objectContext.getRow());
        bbL.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        bbL.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    /**
     * A null column gives null. Otherwise the stored value is narrowed with an int cast, so
     * anything outside int range loses its high bits.
     */
    @Override
    @SuppressWarnings("cast")
    public Integer realmGet$type() {
        // DC() on bbL.Eg() runs before every read, in this getter and in the others.
        bbL.Eg().DC();
        // A null cell is tested first so that it maps to a null Integer instead of a number.
        if (bbL.Eh().isNull(bbT.typeIndex)) {
            return null;
        }
        // Example: a stored 4294967301, which is 2^32 + 5, comes back as 5.
        return (int) bbL.Eh().getLong(bbT.typeIndex);
    }

    /**
     * There are two write paths. When El() holds, the write is dropped unless Ei() also holds, and
     * it then goes through the Table by row index. Otherwise DC() runs before the Row is written.
     * A null value goes to setNull() on either path rather than to a value write.
     */
    @Override
    public void realmSet$type(Integer value) {
        // El() picks the path. Because of the early returns below, the second path runs only when
        // El() is false.
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bbT.typeIndex, row.getIndex(), true);
            } else {
                // intValue() unboxes the non-null value, and the int is widened to long for the
                // Table call.
                row.getTable().setLong(bbT.typeIndex, row.getIndex(), value.intValue(), true);
            }
            return;
        }

        // On this path DC() runs before the Row is touched, as in the getters.
        bbL.Eg().DC();
        final Row row = bbL.Eh();
        if (value == null) {
            // Here the null is written through the Row itself, not through its Table as on the
            // first path.
            row.setNull(bbT.typeIndex);
        } else {
            row.setLong(bbT.typeIndex, value.intValue());
        }
    }

    @Override
    public String realmGet$message() {
        // Unlike realmGet$type there is no isNull test; the result of the Row's getString is
        // returned directly.
        bbL.Eg().DC();
        return bbL.Eh().getString(bbT.messageIndex);
    }

    /**
     * Follows the same two write paths and null handling as realmSet$type.
     */
    @Override
    public void realmSet$message(String value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bbT.messageIndex, row.getIndex(), true);
            } else {
                // The row index is taken from the same Row, so this Table write lands on the row
                // the second path would use.
                row.getTable().setString(bbT.messageIndex, row.getIndex(), value, true);
            }
            return;
        }

        bbL.Eg().DC();
        final Row row = bbL.Eh();
        if (value == null) {
            row.setNull(bbT.messageIndex);
        } else {
            row.setString(bbT.messageIndex, value);
        }
    }

    @Override
    public String realmGet$createDate() {
        // createDate is a STRING column, so its text is returned without any date parsing.
        bbL.Eg().DC();
        return bbL.Eh().getString(bbT.createDateIndex);
    }

    /**
     * Follows the same two write paths and null handling as realmSet$type.
     */
    @Override
    public void realmSet$createDate(String value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bbT.createDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(bbT.createDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        bbL.Eg().DC();
        final Row row = bbL.Eh();
        if (value == null) {
            row.setNull(bbT.createDateIndex);
        } else {
            row.setString(bbT.createDateIndex, value);
        }
    }

    @Override
    public String realmGet$context() {
        // Same read pattern as realmGet$message, using contextIndex.
        bbL.Eg().DC();
        return bbL.Eh().getString(bbT.contextIndex);
    }

    /**
     * Follows the same two write paths and null handling as realmSet$type.
     */
    @Override
    public void realmSet$context(String value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bbT.contextIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(bbT.contextIndex, row.getIndex(), value, true);
            }
            return;
        }

        bbL.Eg().DC();
        final Row row = bbL.Eh();
        if (value == null) {
            row.setNull(bbT.contextIndex);
        } else {
            row.setString(bbT.contextIndex, value);
        }
    }

    @Override
    public String realmGet$postContent() {
        // Same read pattern as realmGet$message, using postContentIndex.
        bbL.Eg().DC();
        return bbL.Eh().getString(bbT.postContentIndex);
    }

    /**
     * Follows the same two write paths and null handling as realmSet$type.
     */
    @Override
    public void realmSet$postContent(String value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bbT.postContentIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(bbT.postContentIndex, row.getIndex(), value, true);
            }
            return;
        }

        bbL.Eg().DC();
        final Row row = bbL.Eh();
        if (value == null) {
            row.setNull(bbT.postContentIndex);
        } else {
            row.setString(bbT.postContentIndex, value);
        }
    }

    /**
     * The first call builds the RealmList from the LinkView and stores it in bbU. Every later call
     * returns that same list object.
     */
    @Override
    public RealmList<GetNotificationObjectInvolver> realmGet$involverList() {
        // DC() runs even when bbU is already cached.
        bbL.Eg().DC();
        // use the cached value if available
        if (bbU != null) {
            return bbU;
        } else {
            // Reached only on the first call; the LinkView comes from the current row at
            // involverListIndex.
            LinkView linkView = bbL.Eh().getLinkList(bbT.involverListIndex);
            // The list is built from the element class, that LinkView and bbL.Eg(), and is kept in
            // bbU for later calls.
            bbU = new RealmList<GetNotificationObjectInvolver>(GetNotificationObjectInvolver.class, linkView, bbL.Eg());
            return bbU;
        }
    }

    /**
     * Replaces the whole link list with the given elements.
     */
    @Override
    public void realmSet$involverList(RealmList<GetNotificationObjectInvolver> value) {
        // Ei(), the excluded fields and unmanaged elements are handled only when El() holds;
        // otherwise value is written as given.
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            // A field named in Ej() is skipped entirely, and the existing links are left as they
            // are.
            if (bbL.Ej().contains("involverList")) {
                return;
            }
            // unmanaged elements are copied into the Realm before they are linked
            if (value != null && !value.isManaged()) {
                // The cast requires bbL.Eg() to be a Realm because copyToRealm is called on it;
                // any other BaseRealm, such as a DynamicRealm, throws ClassCastException.
                final Realm realm = (Realm) bbL.Eg();
                final RealmList<GetNotificationObjectInvolver> original = value;
                // A new list collects the results, so the caller's list is not changed.
                value = new RealmList<GetNotificationObjectInvolver>();
                for (GetNotificationObjectInvolver item : original) {
                    // Null and already managed items pass through unchanged. Only the remaining
                    // items are replaced by realm.copyToRealm(item).
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both paths join here. After the El() branch, an unmanaged value has been replaced by a
        // list of managed or null items.
        bbL.Eg().DC();
        LinkView linkView = bbL.Eh().getLinkList(bbT.involverListIndex);
        // The list is cleared before the null check, so passing null leaves the list empty. If an
        // element fails a check below, the list keeps only the elements added before it.
        linkView.clear();
        if (value == null) {
            return;
        }
        for (GetNotificationObjectInvolver item : value) {
            // Each element must be managed and valid, and it must belong to this exact Realm
            // instance (compared by reference). Otherwise IllegalArgumentException is thrown.
            if (!(RealmObject.isManaged(item) && RealmObject.isValid(item))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            RealmObjectProxy linkedObject = (RealmObjectProxy) item;
            // This is a reference comparison, so a different Realm instance on the same file still
            // fails.
            if (linkedObject.realmGet$proxyState().Eg() != bbL.Eg()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The link records the element's row index in its own table.
            linkView.add(linkedObject.realmGet$proxyState().Eh().getIndex());
        }
    }

    /**
     * Adds the GetNotificationObject schema only when it is absent, and returns the existing one
     * otherwise.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("GetNotificationObject")) {
            realmObjectSchema = realmSchema.create("GetNotificationObject");
            realmObjectSchema.b("type", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.b("message", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("createDate", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("context", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("postContent", RealmFieldType.STRING, false, false, false);
            // The involver schema must exist before get() can return it as the list target, so it
            // is created first when it is missing.
            if (!realmSchema.contains("GetNotificationObjectInvolver")) {
                GetNotificationObjectInvolverRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("involverList", RealmFieldType.LIST, realmSchema.get("GetNotificationObjectInvolver"));
        } else {
            // An existing schema is returned unchanged, even if its fields differ from those
            // declared above; validateTable is where such mismatches are caught.
            realmObjectSchema = realmSchema.get("GetNotificationObject");
        }
        return realmObjectSchema;
    }

    /**
     * Checks the stored table against this class and returns its column indices. Any mismatch
     * throws RealmMigrationNeededException.
     */
    public static GetNotificationObjectColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The checks run in a fixed order: table present, column count, Ft(), then each field in
        // declaration order. The first failure throws.
        if (!sharedRealm.hasTable("class_GetNotificationObject")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'GetNotificationObject' class is missing from the schema for this Realm.");
        }

        Table table = sharedRealm.getTable("class_GetNotificationObject");
        final long columnCount = table.Fc();
        // Fewer than 6 columns always throws. More than 6 only logs a warning when
        // allowExtraColumns is true, for example 7 columns with the flag set. Without the flag,
        // extra columns throw.
        if (columnCount != 6) {
            if (columnCount < 6) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 6 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 6 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 6 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects the type of every column, extras included, keyed by column name.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.O(i), table.P(i));
        }

        // Built before the field checks because the ab() and af() checks below use its indices.
        final GetNotificationObjectColumnInfo columnInfo = new GetNotificationObjectColumnInfo(sharedRealm.getPath(), table);

        // This class declares no primary key, so a table that has one is rejected.
        if (table.Ft()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.O(table.Fs()) + " was removed.");
        }
        // Each scalar field gets three checks: present by name, of the expected type, and ab()
        // true at its index.
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // The != comparison works because RealmFieldType values are enum constants.
        if (columnTypes.get("type") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'type' in existing Realm file.");
        }
        // A false ab() for the column throws, with a message about null values.
        if (!table.ab(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'type' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'type' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("message")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'message' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("message") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'message' in existing Realm file.");
        }
        if (!table.ab(columnInfo.messageIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'message' is required. Either set @Required to field 'message' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("createDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'createDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("createDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'createDate' in existing Realm file.");
        }
        if (!table.ab(columnInfo.createDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'createDate' is required. Either set @Required to field 'createDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("context")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'context' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("context") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'context' in existing Realm file.");
        }
        if (!table.ab(columnInfo.contextIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'context' is required. Either set @Required to field 'context' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("postContent")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'postContent' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("postContent") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'postContent' in existing Realm file.");
        }
        if (!table.ab(columnInfo.postContentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'postContent' is required. Either set @Required to field 'postContent' or migrate using RealmObjectSchema.setNullable().");
        }
        // The link field gets its own checks: present, LIST type, target table present, and
        // af(...).c(...) against that table.
        if (!columnTypes.containsKey("involverList")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'involverList'");
        }
        // The message names the expected element class rather than the found type.
        if (columnTypes.get("involverList") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'GetNotificationObjectInvolver' for field 'involverList'");
        }
        // The list target must be the class_GetNotificationObjectInvolver table itself, not just
        // some table with that role.
        if (!sharedRealm.hasTable("class_GetNotificationObjectInvolver")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_GetNotificationObjectInvolver' for field 'involverList'");
        }
        Table table_4 = sharedRealm.getTable("class_GetNotificationObjectInvolver");
        if (!table.af(columnInfo.involverListIndex).c(table_4)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'involverList': '" + table.af(columnInfo.involverListIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }

        return columnInfo;
    }

    /**
     * The same table name that validateTable() checks for.
     */
    public static String getTableName() {
        return "class_GetNotificationObject";
    }

    /**
     * Returns a managed copy of object in realm. An object whose Realm has a different threadId is
     * rejected. An object already in a Realm with the same path is returned as is, without a copy.
     */
    public static GetNotificationObject copyOrUpdate(Realm realm, GetNotificationObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Neither this check nor the next uses update; the flag is only passed on to copy().
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy) object).realmGet$proxyState().Eg().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A matching path counts as the same file, so the object is returned even when it comes
        // from a different Realm instance on this thread.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy) object).realmGet$proxyState().Eg().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A cache hit returns the copy made earlier in this pass, so an object reached twice is
        // copied only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GetNotificationObject) cachedRealmObject;
        } else {
            // The cache has just missed, so copy() repeats the lookup, misses again and creates a
            // new row.
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Always creates a new row. The update flag is only forwarded to the involver copies.
     */
    public static GetNotificationObject copy(Realm realm, GetNotificationObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The cache is checked again here, so copy() can also be called directly without going
        // through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (GetNotificationObject) cachedRealmObject;
        } else {
            GetNotificationObject realmObject = realm.createObjectInternal(GetNotificationObject.class, false, Collections.<String>emptyList());
            // The new object is registered before the list is copied. Any lookup of newObject
            // during that copy therefore finds it instead of starting a second copy.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            // Add all non-"pk" and non-LinkingObjects fields
            ((NotificationRealmAccessor) realmObject).realmSet$type(((NotificationRealmAccessor) newObject).realmGet$type());
            ((NotificationRealmAccessor) realmObject).realmSet$message(((NotificationRealmAccessor) newObject).realmGet$message());
            ((NotificationRealmAccessor) realmObject).realmSet$createDate(((NotificationRealmAccessor) newObject).realmGet$createDate());
            ((NotificationRealmAccessor) realmObject).realmSet$context(((NotificationRealmAccessor) newObject).realmGet$context());
            ((NotificationRealmAccessor) realmObject).realmSet$postContent(((NotificationRealmAccessor) newObject).realmGet$postContent());

            // The cast requires newObject to implement NotificationRealmAccessor, like the new
            // proxy.
            RealmList<GetNotificationObjectInvolver> involverListList = ((NotificationRealmAccessor) newObject).realmGet$involverList();
            // A null source list leaves the new object's list empty.
            if (involverListList != null) {
                // The target list is taken from the new managed object, so items are appended to
                // the new row's involverList.
                RealmList<GetNotificationObjectInvolver> involverListRealmList = ((NotificationRealmAccessor) realmObject).realmGet$involverList();
                for (int i = 0; i < involverListList.size(); i++) {
                    GetNotificationObjectInvolver involverListItem = involverListList.get(i);
                    // The cache lookup lets an involver that an earlier object already copied be
                    // linked again instead of copied twice; for example, two notifications sharing
                    // one involver end up with one involver row.
                    GetNotificationObjectInvolver cacheinvolverList = (GetNotificationObjectInvolver) cache.get(involverListItem);
                    if (cacheinvolverList != null) {
                        involverListRealmList.add(cacheinvolverList);
                    } else {
                        // copyOrUpdate returns the source unchanged when it already lives at
                        // realm's path, and otherwise adds its new row to the cache.
                        involverListRealmList.add(GetNotificationObjectInvolverRealmProxy.copyOrUpdate(realm, involverListList.get(i), update, cache));
                    }
                }
            }

            // This is the same object already put in the cache for newObject.
            return realmObject;
        }
    }

    /**
     * Builds an unmanaged copy down to maxDepth. Returns null for a null input or when
     * currentDepth exceeds maxDepth.
     */
    public static GetNotificationObject createDetachedCopy(GetNotificationObject realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        GetNotificationObject standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.beL) {
                return (GetNotificationObject) cachedObject.beM;
            }
            // Reached only at a smaller depth than before. The cached object is reused, its depth
            // is lowered, and its fields and list are rewritten below. Example with maxDepth 1:
            // first met at depth 1, its list was set to null; met again at depth 0, it now gets
            // its involvers.
            standaloneObject = (GetNotificationObject) cachedObject.beM;
            cachedObject.beL = currentDepth;
        } else {
            standaloneObject = new GetNotificationObject();
            // The object is cached before its fields are filled, so a cycle back to it returns the
            // same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((NotificationRealmAccessor) standaloneObject).realmSet$type(((NotificationRealmAccessor) realmObject).realmGet$type());
        ((NotificationRealmAccessor) standaloneObject).realmSet$message(((NotificationRealmAccessor) realmObject).realmGet$message());
        ((NotificationRealmAccessor) standaloneObject).realmSet$createDate(((NotificationRealmAccessor) realmObject).realmGet$createDate());
        ((NotificationRealmAccessor) standaloneObject).realmSet$context(((NotificationRealmAccessor) realmObject).realmGet$context());
        ((NotificationRealmAccessor) standaloneObject).realmSet$postContent(((NotificationRealmAccessor) realmObject).realmGet$postContent());

        // Deep copy of involverList
        if (currentDepth == maxDepth) {
            ((NotificationRealmAccessor) standaloneObject).realmSet$involverList(null);
        } else {
            // For example, with maxDepth 1 the top object at depth 0 gets its involvers copied at
            // depth 1. Those copies reach depth == maxDepth, so their own list fields are set to
            // null rather than to empty lists.
            RealmList<GetNotificationObjectInvolver> managedinvolverListList = ((NotificationRealmAccessor) realmObject).realmGet$involverList();
            // The new list is attached before it is filled, and items are appended to that same
            // instance.
            RealmList<GetNotificationObjectInvolver> standalonginvolverListList = new RealmList<GetNotificationObjectInvolver>();
            ((NotificationRealmAccessor) standaloneObject).realmSet$involverList(standalonginvolverListList);
            int nextDepth = currentDepth + 1;
            // size is read once, before the loop.
            int size = managedinvolverListList.size();
            for (int i = 0 ; i < size ; i++) {
                // nextDepth is at most maxDepth here because this branch runs only when
                // currentDepth is below maxDepth.
                GetNotificationObjectInvolver item = GetNotificationObjectInvolverRealmProxy.createDetachedCopy(managedinvolverListList.get(i), nextDepth, maxDepth, cache);
                // createDetachedCopy returns null for a null item, and that null is added to the
                // list as is.
                standalonginvolverListList.add(item);
            }
        }

        // Returned whether it was newly built or refilled from the cache.
        return standaloneObject;
    }

    /**
     * Prints "Invalid object" for an invalid proxy. The list is shown only by its size, for
     * example RealmList<GetNotificationObjectInvolver>[3].
     */
    @Override
    public String toString() {
        // An invalid proxy is reported without calling any accessor.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output looks like GetNotificationObject = [{type:1},{message:null},...] with one
        // brace group per field.
        StringBuilder stringBuilder = new StringBuilder("GetNotificationObject = [");
        stringBuilder.append("{type:");
        // Each getter is called twice, once for the null test and once for the value.
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{message:");
        stringBuilder.append(realmGet$message() != null ? realmGet$message() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createDate:");
        stringBuilder.append(realmGet$createDate() != null ? realmGet$createDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{context:");
        stringBuilder.append(realmGet$context() != null ? realmGet$context() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postContent:");
        stringBuilder.append(realmGet$postContent() != null ? realmGet$postContent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{involverList:");
        // Calling realmGet$involverList here builds and caches bbU if it was not set yet.
        stringBuilder.append("RealmList<GetNotificationObjectInvolver>[").append(realmGet$involverList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Null before realm$injectObjectContext runs.
        return bbL;
    }

    /**
     * Built from the Realm path, table name and row index, the same three values equals()
     * compares. The row index is folded to an int by xor-ing its high and low halves, so index 5
     * contributes 5.
     */
    @Override
    public int hashCode() {
        // Reads bbL, so calling this before realm$injectObjectContext throws NullPointerException.
        String realmName = bbL.Eg().getPath();
        String tableName = bbL.Eh().getTable().getName();
        long rowIndex = bbL.Eh().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in the same file,
     * even if they are different instances. The exact getClass() test means a plain
     * GetNotificationObject never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GetNotificationObjectRealmProxy aGetNotificationObject = (GetNotificationObjectRealmProxy)o;

        String path = bbL.Eg().getPath();
        String otherPath = aGetNotificationObject.bbL.Eg().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = bbL.Eh().getTable().getName();
        String otherTableName = aGetNotificationObject.bbL.Eh().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table name agree.
        if (bbL.Eh().getIndex() != aGetNotificationObject.bbL.Eh().getIndex()) return false;

        return true;
    }

}
