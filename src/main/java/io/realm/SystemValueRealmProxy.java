/*
 * Maps SystemValue objects onto the Realm table class_PBSystemValue, which has two string columns:
 * key, the primary key, and value. validateTable checks the stored table and builds
 * SystemValueColumnInfo, and the accessors use its column indices to read and write the row held
 * by proxyState. createTable declares the same schema. copyOrUpdate, copy and updateObject move an
 * unmanaged object into a Realm and share a cache map, so each source object yields one stored
 * object; createDetachedCopy builds unmanaged copies going the other way. proxyState and
 * columnInfo are assigned only in realm$injectObjectContext, which must run before any accessor,
 * hashCode or equals.
 */
package io.realm;

import com.IOFutureTech.Petbook.Database.model.SystemValue;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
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

public class SystemValueRealmProxy extends SystemValue implements RealmObjectProxy, SystemValueAccessor {
    /**
     * Field names in schema order, key then value; the static block builds the list and it cannot
     * be modified afterwards.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Stays null until realm$injectObjectContext copies it from the object context; getKey,
     * getValue and setValue index the row through it.
     */
    private SystemValueRealmProxy.SystemValueColumnInfo columnInfo;
    /**
     * Also assigned only by realm$injectObjectContext; the accessors, hashCode and equals all
     * dereference it.
     */
    private ProxyState<SystemValue> proxyState;

    SystemValueRealmProxy() {
        this.proxyState.Em();
    }

    /**
     * Runs only while proxyState is null, so a second call changes nothing. Both columnInfo and
     * proxyState come from the context returned by BaseRealm.objectContext.get().
     */
    @Override
    public void realm$injectObjectContext() {
        if(this.proxyState == null) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            this.columnInfo = (SystemValueRealmProxy.SystemValueColumnInfo)context.getColumnInfo();
            this.proxyState = new ProxyState<SystemValue>(this);
            this.proxyState.setRealm$realm(context.getRealm());
            this.proxyState.setRow$realm(context.getRow());
            this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(context.getExcludeFields());
        }
    }

    @Override
    public String getKey() {
        // DC() is called on the Realm from Eg() before the string is read from the row at
        // keyIndex.
        this.proxyState.Eg().DC();
        return this.proxyState.Eh().getString(this.columnInfo.keyIndex);
    }

    @Override
    public void setKey(String value) {
        if(!this.proxyState.El()) {
            this.proxyState.Eg().DC();
            throw new RealmException("Primary key field \'key\' cannot be changed after object was created.");
        }
    }

    @Override
    public String getValue() {
        // Same order as getKey: DC() first, then a read at valueIndex.
        this.proxyState.Eg().DC();
        return this.proxyState.Eh().getString(this.columnInfo.valueIndex);
    }

    @Override
    public void setValue(String value) {
        // When El() is true, the write happens only if Ei() also holds. It goes through the table
        // by row index getIndex(), with a trailing true flag.
        if(this.proxyState.El()) {
            if(this.proxyState.Ei()) {
                Row row$realm = this.proxyState.Eh();
                if(value == null) {
                    row$realm.getTable().setNull(this.columnInfo.valueIndex, row$realm.getIndex(), true);
                } else {
                    row$realm.getTable().setString(this.columnInfo.valueIndex, row$realm.getIndex(), value, true);
                }
            }
        } else {
            // Otherwise DC() runs first and the row itself is written; a null value goes to
            // setNull rather than being stored as a string.
            this.proxyState.Eg().DC();
            if(value == null) {
                this.proxyState.Eh().setNull(this.columnInfo.valueIndex);
            } else {
                this.proxyState.Eh().setString(this.columnInfo.valueIndex, value);
            }
        }
    }

    /**
     * An existing PBSystemValue schema is returned as is, without its fields being checked.
     * Otherwise both string fields are declared, key first and then value.
     */
    public static RealmObjectSchema createTable(RealmSchema schema) {
        RealmObjectSchema realmObjectSchema;
        if(!schema.contains("PBSystemValue")) {
            realmObjectSchema = schema.create("PBSystemValue");
            realmObjectSchema.b("key", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.b("value", RealmFieldType.STRING, false, false, false);
        } else {
            realmObjectSchema = schema.get("PBSystemValue");
        }

        return realmObjectSchema;
    }

    public static SystemValueRealmProxy.SystemValueColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The checks run in a fixed order, and the first one that fails throws
        // RealmMigrationNeededException carrying the Realm file path.
        if(!sharedRealm.hasTable("class_PBSystemValue")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The \'PBSystemValue\' class is missing from the schema for this Realm.");
        } else {
            Table table = sharedRealm.getTable("class_PBSystemValue");
            long columnCount = table.Fc();
            // Fewer than 2 always throws. More than 2 only logs at debug level when
            // allowExtraColumns is set: with 3 columns and the flag on, validation goes on; with
            // the flag off, it throws. Exactly 2 skips this block.
            if(columnCount != 2L) {
                if(columnCount < 2L) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 2 but was " + columnCount);
                }

                if(allowExtraColumns) {
                    RealmLog.debug("Field count is more than expected - expected 2 but was %1$d", new Object[]{Long.valueOf(columnCount)});
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 2 but was " + columnCount);
                }
            }

            // Maps each column's O(i) to its P(i); the checks below look up "key" and "value" in
            // this map.
            HashMap columnTypes = new HashMap();

            for(long i = 0L; i < columnCount; ++i) {
                columnTypes.put(table.O(i), table.P(i));
            }

            // Built before the field checks, so both indices come from getValidColumnIndex before
            // keyIndex is compared with Fs().
            SystemValueRealmProxy.SystemValueColumnInfo columnInfo = new SystemValueRealmProxy.SystemValueColumnInfo(sharedRealm.getPath(), table);
            // The primary-key checks come before the checks that each field is present, so a table
            // lacking a primary key fails here even if its fields are wrong too.
            if(!table.Ft()) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field \'key\' in existing Realm file. @PrimaryKey was added.");
            } else if(table.Fs() != columnInfo.keyIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.O(table.Fs()) + " to field key");
            } else if(!columnTypes.containsKey("key")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field \'key\' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if(columnTypes.get("key") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type \'String\' for field \'key\' in existing Realm file.");
            } else if(!table.ab(columnInfo.keyIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field \'key\' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            } else if(!table.ak(table.bW("key"))) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field \'key\' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            } else if(!columnTypes.containsKey("value")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field \'value\' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if(columnTypes.get("value") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type \'String\' for field \'value\' in existing Realm file.");
            } else if(!table.ab(columnInfo.valueIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field \'value\' is required. Either set @Required to field \'value\' or migrate using RealmObjectSchema.setNullable().");
            } else {
                return columnInfo;
            }
        }
    }

    /**
     * This is the same name validateTable requires; the class_ prefix sets it apart from the
     * schema name PBSystemValue.
     */
    public static String getTableName() {
        return "class_PBSystemValue";
    }

    public static SystemValue copyOrUpdate(Realm realm, SystemValue object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Order matters. An object from a Realm with a different threadId is rejected. One already in a
        // Realm with the same path is returned unchanged. A cache hit returns the earlier copy, so
        // a repeated source maps to one stored object.
        if(object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy)object).realmGet$proxyState().Eg().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if(object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy)object).realmGet$proxyState().Eg().getPath().equals(realm.getPath())) {
            return object;
        } else {
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            Object realmObject = (RealmObjectProxy)cache.get(object);
            if(realmObject != null) {
                return (SystemValue)realmObject;
            } else {
                SystemValueRealmProxy realmObjectCopy = null;
                boolean canUpdate = update;
                // With update, the row is looked up by the source's key: a null key goes through
                // al(pkColumnIndex) and any other key through b(pkColumnIndex, primaryKey). A
                // result of -1L means no row, which turns canUpdate off so the object is copied
                // instead.
                if(update) {
                    Table table = realm.getTable(SystemValue.class);
                    long pkColumnIndex = table.Fs();
                    String primaryKey = ((SystemValueAccessor)object).getKey();
                    long rowIndex;
                    if(primaryKey == null) {
                        rowIndex = table.al(pkColumnIndex);
                    } else {
                        rowIndex = table.b(pkColumnIndex, primaryKey);
                    }

                    if(rowIndex != -1L) {
                        // The context is set just before the proxy is built, and
                        // realm$injectObjectContext reads it from there. It is cleared in finally,
                        // so later constructions never pick it up, even if the constructor throws.
                        try {
                            objectContext.set(realm, table.ag(rowIndex), realm.schema.getColumnInfo(SystemValue.class), false, Collections.<String>emptyList());
                            realmObjectCopy = new SystemValueRealmProxy();
                            // The source is cached before updateObject runs, so another lookup of
                            // the same source during this copy returns this proxy.
                            cache.put(object, realmObjectCopy);
                        } finally {
                            objectContext.clear();
                        }
                    } else {
                        canUpdate = false;
                    }
                }

                return (SystemValue)(canUpdate?updateObject(realm, realmObjectCopy, object, cache):copy(realm, object, update, cache));
            }
        }
    }

    public static SystemValue copy(Realm realm, SystemValue newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(newObject);
        if(cachedRealmObject != null) {
            return (SystemValue)cachedRealmObject;
        } else {
            // The new row is created with the source's key as its primary key. The object is
            // cached before the value is set, so a repeat of the same source returns this object.
            SystemValue realmObject = (SystemValue)realm.createObjectInternal(SystemValue.class, ((SystemValueAccessor)newObject).getKey(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy)realmObject);
            ((SystemValueAccessor)realmObject).setValue(((SystemValueAccessor)newObject).getValue());
            return realmObject;
        }
    }

    /**
     * Returns null when realmObject is null or currentDepth exceeds maxDepth. The cache pairs each
     * managed object with its unmanaged copy and the depth that copy was filled at (beL), so one
     * source gives one copy.
     */
    public static SystemValue createDetachedCopy(SystemValue realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        Object unmanagedObject;
        if(currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData cachedObject = cache.get(realmObject);
            if(cachedObject != null) {
                // A copy filled at this depth or a shallower one is returned untouched; a deeper
                // one is reused, its depth lowered and its fields filled again. For example, a
                // copy cached at depth 3 and visited at depth 1 fails 1 >= 3, so beL becomes 1 and
                // it is refilled; visited at depth 4, the cached copy is returned.
                if(currentDepth >= cachedObject.beL) {
                    return (SystemValue)cachedObject.beM;
                }

                unmanagedObject = (SystemValue)cachedObject.beM;
                cachedObject.beL = currentDepth;
            } else {
                unmanagedObject = new SystemValue();
                cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, (SystemValue)unmanagedObject));
            }

            ((SystemValueAccessor)unmanagedObject).setKey(((SystemValueAccessor)realmObject).getKey());
            ((SystemValueAccessor)unmanagedObject).setValue(((SystemValueAccessor)realmObject).getValue());
        } else {
            unmanagedObject = null;
        }

        return (SystemValue)unmanagedObject;
    }

    /**
     * Only value is copied, because key is the primary key that located this row and cannot be
     * changed.
     */
    static SystemValue updateObject(Realm realm, SystemValue realmObject, SystemValue newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((SystemValueAccessor)realmObject).setValue(((SystemValueAccessor)newObject).getValue());
        return realmObject;
    }

    @Override
    public String toString() {
        if(!RealmObject.isValid(this)) {
            return "Invalid object";
        } else {
            // Gives, for key "lang" and a null value, "PBSystemValue = [{key:lang},{value:null}]";
            // a proxy that fails RealmObject.isValid gives "Invalid object" instead.
            StringBuilder stringBuilder = new StringBuilder("PBSystemValue = [");
            stringBuilder.append("{key:");
            stringBuilder.append(this.getKey() != null?this.getKey():"null");
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{value:");
            stringBuilder.append(this.getValue() != null?this.getValue():"null");
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Starts at 17 and folds in the path hash, the table-name hash and the row index, multiplying
     * by 31 at each step, with a null string counting as 0. For row index 5 the last term is 5,
     * since 5 >>> 32 is 0; larger indices mix their high 32 bits in by XOR. The inputs are the
     * ones equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = this.proxyState.Eg().getPath();
        String tableName = this.proxyState.Eh().getTable().getName();
        long rowIndex = this.proxyState.Eh().getIndex();
        byte result = 17;
        int result1 = 31 * result + (realmName != null?realmName.hashCode():0);
        result1 = 31 * result1 + (tableName != null?tableName.hashCode():0);
        result1 = 31 * result1 + (int)(rowIndex ^ rowIndex >>> 32);
        return result1;
    }

    /**
     * Two proxies are equal when both are exactly this class and share Realm path, table name and
     * row index; a null path or table name matches only another null. It compares where the row is
     * stored and never reads key or value.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            SystemValueRealmProxy aSystemValue = (SystemValueRealmProxy)o;
            String path = this.proxyState.Eg().getPath();
            String otherPath = aSystemValue.proxyState.Eg().getPath();
            if(path != null) {
                if(!path.equals(otherPath)) {
                    return false;
                }
            } else if(otherPath != null) {
                return false;
            }

            String tableName = this.proxyState.Eh().getTable().getName();
            String otherTableName = aSystemValue.proxyState.Eh().getTable().getName();
            if(tableName != null) {
                if(!tableName.equals(otherTableName)) {
                    return false;
                }
            } else if(otherTableName != null) {
                return false;
            }

            if(this.proxyState.Eh().getIndex() != aSystemValue.proxyState.Eh().getIndex()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    static {
        // Runs once when the class loads and fixes FIELD_NAMES as key followed by value.
        ArrayList fieldNames = new ArrayList();
        fieldNames.add("key");
        fieldNames.add("value");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Holds the column indices. clone and copy both return copyColumnInfo.
     */
    static final class SystemValueColumnInfo extends io.realm.internal.ColumnInfo implements Cloneable {
        public long keyIndex;
        public long valueIndex;

        @Override
        public io.realm.internal.ColumnInfo copy() {
            return this.copyColumnInfo();
        }

        @Override
        public final Object clone() {
            return this.copyColumnInfo();
        }

        /**
         * Resolves each column by name through getValidColumnIndex against table, then publishes
         * both indices through setIndicesMap under their field names.
         */
        SystemValueColumnInfo(String path, Table table) {
            HashMap indicesMap = new HashMap(2);
            this.keyIndex = this.getValidColumnIndex(path, table, "PBSystemValue", "key");
            indicesMap.put("key", Long.valueOf(this.keyIndex));
            this.valueIndex = this.getValidColumnIndex(path, table, "PBSystemValue", "value");
            indicesMap.put("value", Long.valueOf(this.valueIndex));
            this.setIndicesMap(indicesMap);
        }

        @Override
        public final void copyColumnInfoFrom(io.realm.internal.ColumnInfo src) {
            // src must itself be a SystemValueColumnInfo, or the cast throws ClassCastException.
            // The indices map from src is handed to setIndicesMap.
            SystemValueRealmProxy.SystemValueColumnInfo srcInfo = (SystemValueRealmProxy.SystemValueColumnInfo)src;
            this.keyIndex = srcInfo.keyIndex;
            this.valueIndex = srcInfo.valueIndex;
            this.setIndicesMap(srcInfo.getIndicesMap());
        }

        /**
         * The cast relies on super.copy() returning an instance of this class; any other type
         * fails with ClassCastException.
         */
        public final SystemValueRealmProxy.SystemValueColumnInfo copyColumnInfo() {
            return (SystemValueRealmProxy.SystemValueColumnInfo)super.copy();
        }
    }
}
