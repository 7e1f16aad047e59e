/*
 * Binds a PetInfo to one row of the class_PetInfo table: each realmGet$ and realmSet$ accessor
 * reaches the row through a column index held in PetInfoColumnInfo. createRealmObjectSchema
 * defines ten fields, and validateTable checks an existing table against the same ten before
 * returning column info. copyOrUpdate chooses between update and copy, which share one cache map
 * so each source object yields a single managed row per pass; createDetachedCopy goes the other
 * way with a depth-tracking cache. realm$injectObjectContext must fill proxyState and columnInfo
 * before any accessor, equals or hashCode runs.
 */
package io.realm;

import com.IOFutureTech.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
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
 * Each instance stands for exactly one row. The values it returns are read from that row on every
 * call, except the photoStorageList wrapper, which is kept after the first read.
 */
public class PetInfoRealmProxy extends PetInfo
    implements RealmObjectProxy, PetRealmAccessor {

    /**
     * Holds one column index per persisted field. Each index is resolved by name once, at
     * construction, so the accessors only read a stored long and never search for a column by name
     * on a read or a write.
     */
    static final class PetInfoColumnInfo extends ColumnInfo
            implements Cloneable {

        /**
         * These are positions in the table, not the order the fields are declared in. They are set
         * together in the constructor or overwritten together by copyColumnInfoFrom, so all ten
         * always come from the same table.
         */
        public long petIdColumn;
        public long nameColumn;
        public long sexColumn;
        public long breedColumn;
        public long birthdayColumn;
        public long marriageStatusColumn;
        public long avatarIdColumn;
        public long avatarURLColumn;
        public long avatarThumbnailURLColumn;
        public long photoStorageListColumn;

        /**
         * Gives the same result as clone(), since both go through copyColumnInfo. Callers can
         * therefore use either one and get a PetInfoColumnInfo back.
         */
        @Override
        public final ColumnInfo copy() {
            return copyColumnInfo();
        }

        /**
         * Every column index is resolved by field name, and the same names go into indicesMap and
         * FIELD_NAMES. The names must match the schema exactly. The map is sized for the 10
         * fields.
         */
        PetInfoColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(10);
            this.petIdColumn = getValidColumnIndex(path, table, "PetInfo", "petId");
            indicesMap.put("petId", this.petIdColumn);
            this.nameColumn = getValidColumnIndex(path, table, "PetInfo", "name");
            indicesMap.put("name", this.nameColumn);
            this.sexColumn = getValidColumnIndex(path, table, "PetInfo", "sex");
            indicesMap.put("sex", this.sexColumn);
            this.breedColumn = getValidColumnIndex(path, table, "PetInfo", "breed");
            indicesMap.put("breed", this.breedColumn);
            this.birthdayColumn = getValidColumnIndex(path, table, "PetInfo", "birthday");
            indicesMap.put("birthday", this.birthdayColumn);
            this.marriageStatusColumn = getValidColumnIndex(path, table, "PetInfo", "marriageStatus");
            indicesMap.put("marriageStatus", this.marriageStatusColumn);
            this.avatarIdColumn = getValidColumnIndex(path, table, "PetInfo", "avatarId");
            indicesMap.put("avatarId", this.avatarIdColumn);
            this.avatarURLColumn = getValidColumnIndex(path, table, "PetInfo", "avatarURL");
            indicesMap.put("avatarURL", this.avatarURLColumn);
            this.avatarThumbnailURLColumn = getValidColumnIndex(path, table, "PetInfo", "avatarThumbnailURL");
            indicesMap.put("avatarThumbnailURL", this.avatarThumbnailURLColumn);
            this.photoStorageListColumn = getValidColumnIndex(path, table, "PetInfo", "photoStorageList");
            indicesMap.put("photoStorageList", this.photoStorageListColumn);
            setIndicesMap(indicesMap);
        }

        @Override
        public final void copyColumnInfoFrom(ColumnInfo src) {
            // The cast throws ClassCastException for any other ColumnInfo subclass, so only column
            // info built for PetInfo can be copied in.
            final PetInfoColumnInfo srcInfo = (PetInfoColumnInfo) src;
            this.petIdColumn = srcInfo.petIdColumn;
            this.nameColumn = srcInfo.nameColumn;
            this.sexColumn = srcInfo.sexColumn;
            this.breedColumn = srcInfo.breedColumn;
            this.birthdayColumn = srcInfo.birthdayColumn;
            this.marriageStatusColumn = srcInfo.marriageStatusColumn;
            this.avatarIdColumn = srcInfo.avatarIdColumn;
            this.avatarURLColumn = srcInfo.avatarURLColumn;
            this.avatarThumbnailURLColumn = srcInfo.avatarThumbnailURLColumn;
            this.photoStorageListColumn = srcInfo.photoStorageListColumn;
            // The name-to-index map is taken from src together with the ten fields. This keeps
            // lookups by name in agreement with the index fields that the accessors read.
            setIndicesMap(srcInfo.getIndicesMap());
        }

        @Override
        public Object clone() {
            return copyColumnInfo();
        }

        /**
         * Serves both copy() and clone(). If super.copy() returned an object of another class,
         * this cast would throw ClassCastException.
         */
        public final PetInfoColumnInfo copyColumnInfo() {
            return (PetInfoColumnInfo) super.copy();
        }
    }
    /**
     * Null until realm$injectObjectContext runs. realmGet$proxyState exposes it, so copyOrUpdate
     * and the list setter can compare the Eg() of two different objects.
     */
    private ProxyState<PetInfo> proxyState;
    /**
     * Supplies the column index for every accessor. It is taken from the thread-local object
     * context, not built by this proxy.
     */
    private PetInfoColumnInfo columnInfo;
    /**
     * Null until the first realmGet$photoStorageList call. After that, every call returns this
     * same RealmList instance.
     */
    private RealmList<StorageUploadResultObject> photoStorageListRealmList;
    private static final List<String> FIELD_NAMES;
    static {
        // The ten names appear in the same order as the column info constructor and
        // createRealmObjectSchema. If a field is added or removed, all three lists and the column
        // count in validateTable must change together.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("petId");
        fieldNames.add("name");
        fieldNames.add("sex");
        fieldNames.add("breed");
        fieldNames.add("birthday");
        fieldNames.add("marriageStatus");
        fieldNames.add("avatarId");
        fieldNames.add("avatarURL");
        fieldNames.add("avatarThumbnailURL");
        fieldNames.add("photoStorageList");
        // Wrapping the list means any add or remove on FIELD_NAMES throws
        // UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    PetInfoRealmProxy() {
        proxyState.Em();
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs only once per proxy: the column info and row context are read from the thread-local
        // state and kept for the proxy's lifetime. Every accessor dereferences proxyState and
        // columnInfo, so this must run before any of them.
        if (proxyState == null) {
            // The context is thread-local, so the values read here are whatever was last set on
            // the current thread, such as by threadState.set in copyOrUpdate.
            final BaseRealm.RealmObjectContext threadState = BaseRealm.objectContext.get();
            columnInfo = (PetInfoColumnInfo) threadState.getColumnInfo();
            proxyState = new ProxyState<PetInfo>(this);
            proxyState.setRealm$realm(threadState.getRealm());
            proxyState.setRow$realm(threadState.getRow());
            proxyState.setAcceptDefaultValue$realm(threadState.getAcceptDefaultValue());
            proxyState.setExcludeFields$realm(threadState.getExcludeFields());
        }
    }

    @Override
    public Integer realmGet$petId() {
        // Every getter calls Eg().DC() before touching the row. The setters call it too, except on
        // their El() branch, which writes to the table directly.
        proxyState.Eg().DC();
        // A null column value becomes a null Integer rather than 0.
        if (proxyState.Eh().isNull(columnInfo.petIdColumn)) {
            return null;
        }
        // The stored long is narrowed to int, keeping only its low 32 bits. Example: a stored
        // 4294967297 comes back as 1. The same holds for sex, breed and marriageStatus.
        return (int) proxyState.Eh().getLong(columnInfo.petIdColumn);
    }

    @Override
    public void realmSet$petId(Integer value) {
        // While El() is true the call is ignored; otherwise it always throws, so the key can only
        // be set as part of creating the object.
        if (!proxyState.El()) {
            proxyState.Eg().DC();
            // The value argument is never read, so even passing the key already stored throws once
            // El() is false.
            throw new RealmException("Primary key field 'petId' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$name() {
        // Unlike the Integer getters, no isNull check is made here; the getString result is
        // returned directly. The same holds for birthday, avatarId, avatarURL and
        // avatarThumbnailURL.
        proxyState.Eg().DC();
        return proxyState.Eh().getString(columnInfo.nameColumn);
    }

    @Override
    public void realmSet$name(String value) {
        // While El() is true, the write only happens if Ei() is also true and goes straight to the
        // table at row.getIndex(). Otherwise DC() is called first, and a null value goes through
        // setNull(column) instead of a typed setter. The other scalar setters follow the same pattern.
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColumn, row.getIndex(), true);
            } else {
                // The row index is read from the row on each call rather than kept in the proxy.
                row.getTable().setString(columnInfo.nameColumn, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.nameColumn);
        } else {
            proxyState.Eh().setString(columnInfo.nameColumn, value);
        }
    }

    @Override
    public Integer realmGet$sex() {
        proxyState.Eg().DC();
        if (proxyState.Eh().isNull(columnInfo.sexColumn)) {
            return null;
        }
        return (int) proxyState.Eh().getLong(columnInfo.sexColumn);
    }

    @Override
    public void realmSet$sex(Integer value) {
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.sexColumn, row.getIndex(), true);
            } else {
                // The Integer is unboxed to long here. A null value cannot reach this line because
                // it was routed to setNull above.
                row.getTable().setLong(columnInfo.sexColumn, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.sexColumn);
        } else {
            // Same unboxing as the El() branch. Only a non-null value gets here, so setLong always
            // receives a real number.
            proxyState.Eh().setLong(columnInfo.sexColumn, value);
        }
    }

    @Override
    public Integer realmGet$breed() {
        proxyState.Eg().DC();
        if (proxyState.Eh().isNull(columnInfo.breedColumn)) {
            return null;
        }
        // Same read as petId: a null column gives null, and any other value is narrowed to int.
        return (int) proxyState.Eh().getLong(columnInfo.breedColumn);
    }

    @Override
    public void realmSet$breed(Integer value) {
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.breedColumn, row.getIndex(), true);
            } else {
                // Follows the same null routing as realmSet$sex, with the breed column in place of
                // sex.
                row.getTable().setLong(columnInfo.breedColumn, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.breedColumn);
        } else {
            proxyState.Eh().setLong(columnInfo.breedColumn, value);
        }
    }

    /**
     * birthday is a plain string column. No date parsing or format check happens on either the
     * read or the write.
     */
    @Override
    public String realmGet$birthday() {
        proxyState.Eg().DC();
        return proxyState.Eh().getString(columnInfo.birthdayColumn);
    }

    @Override
    public void realmSet$birthday(String value) {
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.birthdayColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.birthdayColumn, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.birthdayColumn);
        } else {
            proxyState.Eh().setString(columnInfo.birthdayColumn, value);
        }
    }

    @Override
    public Integer realmGet$marriageStatus() {
        // Same null check and int narrowing as the other Integer getters, applied to the
        // marriageStatus column.
        proxyState.Eg().DC();
        if (proxyState.Eh().isNull(columnInfo.marriageStatusColumn)) {
            return null;
        }
        return (int) proxyState.Eh().getLong(columnInfo.marriageStatusColumn);
    }

    @Override
    public void realmSet$marriageStatus(Integer value) {
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.marriageStatusColumn, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.marriageStatusColumn, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.marriageStatusColumn);
        } else {
            proxyState.Eh().setLong(columnInfo.marriageStatusColumn, value);
        }
    }

    /**
     * avatarId is a plain string column. Nothing in this class ties it to any
     * StorageUploadResultObject row in photoStorageList.
     */
    @Override
    public String realmGet$avatarId() {
        proxyState.Eg().DC();
        return proxyState.Eh().getString(columnInfo.avatarIdColumn);
    }

    @Override
    public void realmSet$avatarId(String value) {
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.avatarIdColumn, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.avatarIdColumn, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.avatarIdColumn);
        } else {
            proxyState.Eh().setString(columnInfo.avatarIdColumn, value);
        }
    }

    @Override
    public String realmGet$avatarURL() {
        // No format check is made on the URL string; the stored text comes back unchanged.
        proxyState.Eg().DC();
        return proxyState.Eh().getString(columnInfo.avatarURLColumn);
    }

    @Override
    public void realmSet$avatarURL(String value) {
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.avatarURLColumn, row.getIndex(), true);
            } else {
                // The string goes straight into the table as given, with no validation of its
                // contents.
                row.getTable().setString(columnInfo.avatarURLColumn, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.avatarURLColumn);
        } else {
            proxyState.Eh().setString(columnInfo.avatarURLColumn, value);
        }
    }

    @Override
    public String realmGet$avatarThumbnailURL() {
        // Read the same way as avatarURL, from its own column index.
        proxyState.Eg().DC();
        return proxyState.Eh().getString(columnInfo.avatarThumbnailURLColumn);
    }

    @Override
    public void realmSet$avatarThumbnailURL(String value) {
        if (proxyState.El()) {
            if (!proxyState.Ei()) {
                return;
            }
            final Row row = proxyState.Eh();
            if (value == null) {
                row.getTable().setNull(columnInfo.avatarThumbnailURLColumn, row.getIndex(), true);
            } else {
                // The value is stored unchanged. It is independent of avatarURL, so the two may
                // disagree.
                row.getTable().setString(columnInfo.avatarThumbnailURLColumn, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.Eg().DC();
        if (value == null) {
            proxyState.Eh().setNull(columnInfo.avatarThumbnailURLColumn);
        } else {
            proxyState.Eh().setString(columnInfo.avatarThumbnailURLColumn, value);
        }
    }

    /**
     * The cached RealmList wraps the LinkView fetched on the first call. Later calls skip
     * getLinkList, so they keep using that first LinkView.
     */
    @Override
    public RealmList<StorageUploadResultObject> realmGet$photoStorageList() {
        proxyState.Eg().DC();
        // use the cached value if available
        if (photoStorageListRealmList != null) {
            return photoStorageListRealmList;
        } else {
            LinkView linkView = proxyState.Eh().getLinkList(columnInfo.photoStorageListColumn);
            // The wrapper is bound to StorageUploadResultObject.class, the LinkView, and this
            // object's Eg().
            photoStorageListRealmList = new RealmList<StorageUploadResultObject>(StorageUploadResultObject.class, linkView, proxyState.Eg());
            return photoStorageListRealmList;
        }
    }

    @Override
    public void realmSet$photoStorageList(RealmList<StorageUploadResultObject> value) {
        // While El() is true the call only proceeds if Ei() is also true, and it does nothing at
        // all when Ej() lists "photoStorageList". An unmanaged list is rebuilt into a new
        // RealmList: null and managed items are kept as they are, other items are replaced by
        // realm.copyToRealm(item). The caller's list is not modified.
        if (proxyState.El()) {
            if (proxyState.Ei()) {
                if (proxyState.Ej().contains("photoStorageList")) {
                    return;
                }
                if (value != null && !value.isManaged()) {
                    final Realm realm = (Realm) proxyState.Eg();
                    final RealmList<StorageUploadResultObject> original = value;
                    // value now points at the rebuilt list, so the loop below links the copied
                    // items rather than the caller's unmanaged ones.
                    value = new RealmList<StorageUploadResultObject>();
                    for (StorageUploadResultObject item : original) {
                        if (item == null || RealmObject.isManaged(item)) {
                            value.add(item);
                        } else {
                            // copyToRealm returns a managed copy. The managed and same-Realm
                            // checks below require exactly that, so an unmanaged item added
                            // directly would make them throw.
                            value.add(realm.copyToRealm(item));
                        }
                    }
                }
            }
            else {
                return;
            }
        }
        // This point is reached only when El() is false, or when El() and Ei() are both true and
        // photoStorageList is not excluded.
        proxyState.Eg().DC();
        LinkView links = proxyState.Eh().getLinkList(columnInfo.photoStorageListColumn);
        // The links are cleared before any element is checked, so a null value leaves the list
        // empty. If an element fails a check below, the links added before it stay and the rest
        // are never added.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            // Every element must be managed, valid and share this object's Eg() value; otherwise
            // IllegalArgumentException is thrown.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy)linkedObject).realmGet$proxyState().Eg() != proxyState.Eg()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the linked object's row index is stored in the link list. Its field values are
            // not copied into this row.
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().Eh().getIndex());
        }
    }

    /**
     * Adds the ten fields in the same order as FIELD_NAMES, then returns the schema object. When
     * PetInfo already exists, that existing object is returned unchanged.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        // An existing PetInfo schema is returned unchanged; its fields are not compared with the
        // ones below.
        if (!realmSchema.contains("PetInfo")) {
            realmObjectSchema = realmSchema.create("PetInfo");
            // petId is the only field created with its second and third flags set to true; every
            // other scalar field passes false three times.
            realmObjectSchema.b("petId", RealmFieldType.INTEGER, true, true, false);
            realmObjectSchema.b("name", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("sex", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.b("breed", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.b("birthday", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("marriageStatus", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.b("avatarId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("avatarURL", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("avatarThumbnailURL", RealmFieldType.STRING, false, false, false);
            // The contains check means StorageUploadResultObjectRealmProxy.a runs only when no StorageUploadResultObject
            // schema exists yet; that schema has to be in place before the list field that refers
            // to it is added.
            if (!realmSchema.contains("StorageUploadResultObject")) {
                StorageUploadResultObjectRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // realmSchema.get runs after the contains check above. So when
            // StorageUploadResultObject was absent, it returns the schema that was just created.
            realmObjectSchema.b("photoStorageList", RealmFieldType.LIST, realmSchema.get("StorageUploadResultObject"));
        } else {
            realmObjectSchema = realmSchema.get("PetInfo");
        }
        return realmObjectSchema;
    }

    /**
     * Returns the column info only if every check passes. Each mismatch throws
     * RealmMigrationNeededException carrying the file path, and the first failing check decides
     * which message is seen.
     */
    public static PetInfoColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_PetInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'PetInfo' class is missing from the schema for this Realm.");
        }
        // The checks below all read this one table. The linked table is fetched separately, just
        // before the list check.
        final Table table = sharedRealm.getTable("class_PetInfo");
        final long columnCount = table.Fc();
        // The table must have exactly 10 columns. Fewer always throws; more only logs a warning
        // when allowExtraColumns is true and otherwise throws. Update this count together with
        // FIELD_NAMES, the column info and the schema whenever a field is added or removed.
        if (columnCount != 10) {
            if (columnCount < 10) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 10 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 10 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 10 but was " + columnCount);
            }
        }
        final Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The map is filled from every column, extra ones included, so the per-field checks below
        // look fields up by name, not by position.
        for (long i = 0; i < columnCount; i++) {
            // Example: an extra column named note is added to the map too, but no check ever looks
            // it up.
            columnTypes.put(table.O(i), table.P(i));
        }

        // The column info is built before the field checks, so the primary key and ab() checks can
        // use its resolved indices.
        final PetInfoColumnInfo columnInfo = new PetInfoColumnInfo(sharedRealm.getPath(), table);

        // The primary key is checked before any field type: the table must have one, and it must
        // sit on the column resolved for petId.
        if (!table.Ft()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'petId' in existing Realm file. @PrimaryKey was added.");
        }
        // Example: if the key sits on column 3 while petId resolves to column 0, the message names
        // the field found at column 3.
        if (table.Fs() != columnInfo.petIdColumn) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.O(table.Fs()) + " to field petId");
        }
        if (!columnTypes.containsKey("petId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'petId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Checked only after the field is known to exist, so get never returns null here.
        if (columnTypes.get("petId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'petId' in existing Realm file.");
        }
        // petId must accept nulls in the file (ab must be true), as must every other field checked
        // below.
        if (!table.ab(columnInfo.petIdColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'petId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Unlike the ab() check, this one looks the column up again by name with bW("petId")
        // instead of using columnInfo.petIdColumn.
        if (!table.ak(table.bW("petId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'petId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // Each remaining scalar field goes through the same three checks in order: present, then
        // of the right type, then ab() true on its resolved column.
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.ab(columnInfo.nameColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sex")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'sex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'sex' in existing Realm file.");
        }
        if (!table.ab(columnInfo.sexColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'sex' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'sex' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("breed")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'breed' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("breed") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'breed' in existing Realm file.");
        }
        if (!table.ab(columnInfo.breedColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'breed' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'breed' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("birthday")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'birthday' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("birthday") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'birthday' in existing Realm file.");
        }
        if (!table.ab(columnInfo.birthdayColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'birthday' is required. Either set @Required to field 'birthday' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("marriageStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'marriageStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("marriageStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'marriageStatus' in existing Realm file.");
        }
        if (!table.ab(columnInfo.marriageStatusColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'marriageStatus' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'marriageStatus' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("avatarId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'avatarId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("avatarId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'avatarId' in existing Realm file.");
        }
        if (!table.ab(columnInfo.avatarIdColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'avatarId' is required. Either set @Required to field 'avatarId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("avatarURL")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'avatarURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("avatarURL") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'avatarURL' in existing Realm file.");
        }
        if (!table.ab(columnInfo.avatarURLColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'avatarURL' is required. Either set @Required to field 'avatarURL' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("avatarThumbnailURL")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'avatarThumbnailURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("avatarThumbnailURL") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'avatarThumbnailURL' in existing Realm file.");
        }
        if (!table.ab(columnInfo.avatarThumbnailURLColumn)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'avatarThumbnailURL' is required. Either set @Required to field 'avatarThumbnailURL' or migrate using RealmObjectSchema.setNullable().");
        }
        // The list field has no ab() check. Instead it is checked for presence, for LIST type, and
        // for the table it links to.
        if (!columnTypes.containsKey("photoStorageList")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'photoStorageList'");
        }
        if (columnTypes.get("photoStorageList") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'StorageUploadResultObject' for field 'photoStorageList'");
        }
        // The linked table must exist before af(...).c(...) can be compared against it.
        if (!sharedRealm.hasTable("class_StorageUploadResultObject")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_StorageUploadResultObject' for field 'photoStorageList'");
        }
        final Table linkedTable = sharedRealm.getTable("class_StorageUploadResultObject");
        // The list column must link to the StorageUploadResultObject table itself, not just exist
        // with type LIST.
        if (!table.af(columnInfo.photoStorageListColumn).c(linkedTable)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'photoStorageList': '" + table.af(columnInfo.photoStorageListColumn).getName() + "' expected - was '" + linkedTable.getName() + "'");
        }

        // This is the same object whose indices were used in the checks above.
        return columnInfo;
    }

    /**
     * The "class_" prefix matches the names used with hasTable and getTable in validateTable.
     */
    public static String getTableName() {
        return "class_PetInfo";
    }

    /**
     * Order matters here: a source whose threadId differs from this realm's is rejected first, then a
     * source whose getPath() equals this realm's path is returned as is, without copying and
     * without touching the cache.
     */
    public static PetInfo copyOrUpdate(Realm realm, PetInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A plain PetInfo that is not a proxy skips both checks and goes straight to the cache.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().Eg().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
        }
        // Example: a proxy from the same thread and the same path is returned as is, even with
        // update true; its fields are not written again.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().Eg().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext threadState = BaseRealm.objectContext.get();
        // The cache is keyed by the source object. A source already handled in this pass returns
        // its earlier result without another key lookup.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PetInfo) cachedRealmObject;
        } else {
            PetInfo realmObject = null;
            boolean canUpdate = update;
            // With update set, the row is looked up by petId. A null key goes through
            // al(pkColumnIndex), any other key through j(...) with its long value. A result of -1
            // means no row has that key, so canUpdate drops to false and the object is copied as a
            // new row instead.
            if (canUpdate) {
                final Table table = realm.getTable(PetInfo.class);
                // Fs() is the same value validateTable compares with petIdColumn, so the search
                // runs on the key column.
                final long pkColumnIndex = table.Fs();
                final long rowIndex;
                Number primaryKeyValue = ((PetRealmAccessor) object).realmGet$petId();
                if (primaryKeyValue == null) {
                    rowIndex = table.al(pkColumnIndex);
                } else {
                    // Example: a petId of 42 is searched as the long value 42.
                    rowIndex = table.j(pkColumnIndex, primaryKeyValue.longValue());
                }
                if (rowIndex != -1L) {
                    // new PetInfoRealmProxy() must run while threadState holds this row and column info, because
                    // realm$injectObjectContext() reads them from the same BaseRealm.objectContext thread-local. The finally clears
                    // that state even if construction throws, so a later proxy built on this
                    // thread never picks up this row.
                    try {
                        threadState.set(realm, table.ag(rowIndex), realm.schema.getColumnInfo(PetInfo.class), false, Collections.<String>emptyList());
                        realmObject = new PetInfoRealmProxy();
                        // The proxy is cached before update runs, so list items that lead back to
                        // this source resolve to the existing row.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        threadState.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                // copy receives the caller's update flag, not canUpdate. So list items may still
                // be updated by key even when this PetInfo itself was new.
                return copy(realm, object, update, cache);
            }
        }
    }

    public static PetInfo copy(Realm realm, PetInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Checking the cache first means a source reached twice in one pass yields only one row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PetInfo) cachedRealmObject;
        } else {
            // petId is handed over when the object is created because realmSet$petId rejects any
            // later change to the key.
            PetInfo realmObject = realm.createObjectInternal(PetInfo.class, ((PetRealmAccessor) newObject).realmGet$petId(), false, Collections.<String>emptyList());
            // The new proxy is cached before any field or list item is copied, so a list that
            // leads back to this same source object resolves to this proxy instead of creating a
            // second row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PetRealmAccessor) realmObject).realmSet$name(((PetRealmAccessor) newObject).realmGet$name());
            ((PetRealmAccessor) realmObject).realmSet$sex(((PetRealmAccessor) newObject).realmGet$sex());
            ((PetRealmAccessor) realmObject).realmSet$breed(((PetRealmAccessor) newObject).realmGet$breed());
            ((PetRealmAccessor) realmObject).realmSet$birthday(((PetRealmAccessor) newObject).realmGet$birthday());
            ((PetRealmAccessor) realmObject).realmSet$marriageStatus(((PetRealmAccessor) newObject).realmGet$marriageStatus());
            ((PetRealmAccessor) realmObject).realmSet$avatarId(((PetRealmAccessor) newObject).realmGet$avatarId());
            ((PetRealmAccessor) realmObject).realmSet$avatarURL(((PetRealmAccessor) newObject).realmGet$avatarURL());
            ((PetRealmAccessor) realmObject).realmSet$avatarThumbnailURL(((PetRealmAccessor) newObject).realmGet$avatarThumbnailURL());

            // The source list is read from newObject through the accessor interface, whether
            // newObject is a proxy or a plain object.
            RealmList<StorageUploadResultObject> photoStorageListList = ((PetRealmAccessor) newObject).realmGet$photoStorageList();
            // A null source list leaves the new object's list empty. Items already in the cache
            // are reused; all others go through StorageUploadResultObjectRealmProxy.a with the same update flag.
            if (photoStorageListList != null) {
                RealmList<StorageUploadResultObject> photoStorageListRealmList = ((PetRealmAccessor) realmObject).realmGet$photoStorageList();
                // Items are appended in source order, so position i in the new list matches
                // position i in the source.
                for (int i = 0; i < photoStorageListList.size(); i++) {
                    StorageUploadResultObject photoStorageListItem = photoStorageListList.get(i);
                    // The item itself is the lookup key. An item already copied earlier in this
                    // pass, even through another PetInfo, is linked rather than copied again.
                    StorageUploadResultObject cacheroxy = (StorageUploadResultObject) cache.get(photoStorageListItem);
                    if (cacheroxy != null) {
                        photoStorageListRealmList.add((StorageUploadResultObject) cacheroxy);
                    } else {
                        photoStorageListRealmList.add(StorageUploadResultObjectRealmProxy.copyOrUpdate(realm, photoStorageListList.get(i), update, cache));
                    }
                }
            }
            // The returned proxy is the same one already placed in the cache.
            return realmObject;
        }
    }

    /**
     * Returns a plain PetInfo holding realmObject's field values. The cache maps each source to
     * the copy made from it and the depth it was made at.
     */
    public static PetInfo createDetachedCopy(PetInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null source, the result is null rather than an empty object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The same cache instance is handed to the item copies below, so shared items are detached
        // only once.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PetInfo unmanagedObject;
        // A cached object is returned as is when it is met again at the same or a deeper level.
        // When it is met at a shallower level it is filled again from here and its recorded depth
        // lowered, so its list can be copied further. Example: with maxDepth 2, an object first
        // met at depth 2 gets a null list; met again at depth 1, it is refilled and its list
        // copied at depth 2.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.beL) {
                return (PetInfo) cachedObject.beM;
            } else {
                unmanagedObject = (PetInfo) cachedObject.beM;
                cachedObject.beL = currentDepth;
            }
        } else {
            unmanagedObject = new PetInfo();
            // The new object is cached before its fields and list are filled. A cycle back to this
            // source at a deeper level therefore finds it and returns it instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((PetRealmAccessor) unmanagedObject).realmSet$petId(((PetRealmAccessor) realmObject).realmGet$petId());
        ((PetRealmAccessor) unmanagedObject).realmSet$name(((PetRealmAccessor) realmObject).realmGet$name());
        ((PetRealmAccessor) unmanagedObject).realmSet$sex(((PetRealmAccessor) realmObject).realmGet$sex());
        ((PetRealmAccessor) unmanagedObject).realmSet$breed(((PetRealmAccessor) realmObject).realmGet$breed());
        ((PetRealmAccessor) unmanagedObject).realmSet$birthday(((PetRealmAccessor) realmObject).realmGet$birthday());
        ((PetRealmAccessor) unmanagedObject).realmSet$marriageStatus(((PetRealmAccessor) realmObject).realmGet$marriageStatus());
        ((PetRealmAccessor) unmanagedObject).realmSet$avatarId(((PetRealmAccessor) realmObject).realmGet$avatarId());
        ((PetRealmAccessor) unmanagedObject).realmSet$avatarURL(((PetRealmAccessor) realmObject).realmGet$avatarURL());
        ((PetRealmAccessor) unmanagedObject).realmSet$avatarThumbnailURL(((PetRealmAccessor) realmObject).realmGet$avatarThumbnailURL());

        // Deep copy of photoStorageList
        if (currentDepth == maxDepth) {
            ((PetRealmAccessor) unmanagedObject).realmSet$photoStorageList(null);
        } else {
            RealmList<StorageUploadResultObject> managedphotoStorageListList = ((PetRealmAccessor) realmObject).realmGet$photoStorageList();
            RealmList<StorageUploadResultObject> unmanagedphotoStorageListList = new RealmList<StorageUploadResultObject>();
            ((PetRealmAccessor) unmanagedObject).realmSet$photoStorageList(unmanagedphotoStorageListList);
            // This branch runs only when currentDepth is below maxDepth, so nextDepth never
            // exceeds maxDepth. Example: currentDepth 0 and maxDepth 1 copies the items at depth
            // 1.
            int nextDepth = currentDepth + 1;
            int size = managedphotoStorageListList.size();
            for (int i = 0; i < size; i++) {
                StorageUploadResultObject item = StorageUploadResultObjectRealmProxy.createDetachedCopy(managedphotoStorageListList.get(i), nextDepth, maxDepth, cache);
                // Each returned item is added at its own position, so the detached list keeps the
                // source's length and order.
                unmanagedphotoStorageListList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Copies every field except petId onto an existing row found by its key; the key itself is
     * never rewritten.
     */
    static PetInfo update(Realm realm, PetInfo realmObject, PetInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((PetRealmAccessor) realmObject).realmSet$name(((PetRealmAccessor) newObject).realmGet$name());
        ((PetRealmAccessor) realmObject).realmSet$sex(((PetRealmAccessor) newObject).realmGet$sex());
        ((PetRealmAccessor) realmObject).realmSet$breed(((PetRealmAccessor) newObject).realmGet$breed());
        ((PetRealmAccessor) realmObject).realmSet$birthday(((PetRealmAccessor) newObject).realmGet$birthday());
        ((PetRealmAccessor) realmObject).realmSet$marriageStatus(((PetRealmAccessor) newObject).realmGet$marriageStatus());
        ((PetRealmAccessor) realmObject).realmSet$avatarId(((PetRealmAccessor) newObject).realmGet$avatarId());
        ((PetRealmAccessor) realmObject).realmSet$avatarURL(((PetRealmAccessor) newObject).realmGet$avatarURL());
        ((PetRealmAccessor) realmObject).realmSet$avatarThumbnailURL(((PetRealmAccessor) newObject).realmGet$avatarThumbnailURL());
        // The source list is read before the clear below, so it is fully available while the
        // managed list is rebuilt.
        RealmList<StorageUploadResultObject> photoStorageListList = ((PetRealmAccessor) newObject).realmGet$photoStorageList();
        RealmList<StorageUploadResultObject> photoStorageListRealmList = ((PetRealmAccessor) realmObject).realmGet$photoStorageList();
        // The managed list is always cleared first, so a null source list leaves it empty rather
        // than unchanged. Items already in the cache are reused; all others go through
        // StorageUploadResultObjectRealmProxy.a with update always true.
        photoStorageListRealmList.clear();
        if (photoStorageListList != null) {
            // Items are re-added in source order, replacing whatever the row's list held before.
            for (int i = 0; i < photoStorageListList.size(); i++) {
                StorageUploadResultObject photoStorageListItem = photoStorageListList.get(i);
                StorageUploadResultObject cacheroxy = (StorageUploadResultObject) cache.get(photoStorageListItem);
                if (cacheroxy != null) {
                    photoStorageListRealmList.add((StorageUploadResultObject) cacheroxy);
                } else {
                    photoStorageListRealmList.add(StorageUploadResultObjectRealmProxy.copyOrUpdate(realm, photoStorageListList.get(i), true, cache));
                }
            }
        }
        // The same row is returned, now holding the new values.
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object yields "Invalid object" instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example of the output shape: PetInfo =
        // [{petId:1},{name:null},...,{photoStorageList:RealmList<StorageUploadResultObject>[0]}].
        StringBuilder stringBuilder = new StringBuilder("PetInfo = [");
        stringBuilder.append("{petId:");
        // Each getter is called twice, once for the null test and once for the value, so each
        // field is read from the row twice.
        stringBuilder.append(realmGet$petId() != null ? realmGet$petId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sex:");
        stringBuilder.append(realmGet$sex() != null ? realmGet$sex() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{breed:");
        stringBuilder.append(realmGet$breed() != null ? realmGet$breed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{birthday:");
        stringBuilder.append(realmGet$birthday() != null ? realmGet$birthday() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{marriageStatus:");
        stringBuilder.append(realmGet$marriageStatus() != null ? realmGet$marriageStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatarId:");
        stringBuilder.append(realmGet$avatarId() != null ? realmGet$avatarId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatarURL:");
        stringBuilder.append(realmGet$avatarURL() != null ? realmGet$avatarURL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avatarThumbnailURL:");
        stringBuilder.append(realmGet$avatarThumbnailURL() != null ? realmGet$avatarThumbnailURL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photoStorageList:");
        // The list is shown only by its size, not by its items.
        stringBuilder.append("RealmList<StorageUploadResultObject>[").append(realmGet$photoStorageList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Returns null if realm$injectObjectContext has not run yet.
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.Eg().getPath();
        String tableName = proxyState.Eh().getTable().getName();
        long rowIndex = proxyState.Eh().getIndex();

        // The hash is built from the path, the table name and the row index, the same three things
        // equals compares, so equal proxies hash alike.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves. Example: index 5 contributes
        // 5, and index 4294967296 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal when they point at the same row index of the same table in the
        // same file; field values are never compared. The getClass check means a plain PetInfo is
        // never equal to a proxy.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // The cast cannot fail, because the getClass check above has already matched.
        PetInfoRealmProxy aPetInfo = (PetInfoRealmProxy) o;

        String realmName = proxyState.Eg().getPath();
        String otherRealmName = aPetInfo.proxyState.Eg().getPath();
        // Two null paths count as equal, while one null and one non-null path do not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.Eh().getTable().getName();
        String otherTableName = aPetInfo.proxyState.Eh().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, after the path and table name, since a row index alone means nothing
        // across tables or files.
        if (proxyState.Eh().getIndex() != aPetInfo.proxyState.Eh().getIndex()) return false;

        return true;
    }

}
