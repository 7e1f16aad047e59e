/*
 * Maps the field-less GetNotificationObjectInvolver model onto its Realm table.
 * createRealmObjectSchema adds the class to a schema, and validateTable checks a stored table
 * against it and returns the column info. realm$injectObjectContext later pulls that column info
 * from the object context, together with the realm and the row. copyOrUpdate turns an unmanaged
 * object into a new managed row, and createDetachedCopy goes the other way; both take a cache map
 * shared across one pass, so each source object is copied once. hashCode and equals read
 * proxyState, so they work only after the context has been injected.
 */
package io.realm;

import com.IOFutureTech.Petbook.Network.model.Result.NotificationResult.GetNotificationObjectInvolver;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Proxy for GetNotificationObjectInvolver. The class has no persisted fields, so its table has no
 * columns and each row only stands for one involver that a notification's involverList links to.
 */
public class GetNotificationObjectInvolverRealmProxy extends GetNotificationObjectInvolver
        implements RealmObjectProxy {

    /**
     * Column info of a table without columns: only the (empty) name-to-index map.
     */
    static final class GetNotificationObjectInvolverColumnInfo extends ColumnInfo {

        GetNotificationObjectInvolverColumnInfo(String path, Table table) {
            // There are no columns to look up, so path and table go unused and the map is empty,
            // with capacity 0.
            setIndicesMap(new HashMap<String, Long>(0));
        }

        @Override
        public final void copyColumnInfoFrom(ColumnInfo src) {
            // Only the name map is copied because this class has no index fields; the source is
            // never cast, so any ColumnInfo is accepted.
            setIndicesMap(src.getIndicesMap());
        }
    }
    /**
     * Set together with proxyState on the first realm$injectObjectContext call.
     */
    private GetNotificationObjectInvolverColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; realmGet$proxyState, hashCode and equals all read
     * it.
     */
    private ProxyState<GetNotificationObjectInvolver> proxyState;

    GetNotificationObjectInvolverRealmProxy() {
        proxyState.Em();
    }

    @Override
    public void realm$injectObjectContext() {
        // The null test makes the injection happen once, and later calls keep the first realm, row
        // and column info.
        if (proxyState == null) {
            final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            // The cast needs the context's column info to be a
            // GetNotificationObjectInvolverColumnInfo, otherwise it throws ClassCastException.
            columnInfo = (GetNotificationObjectInvolverColumnInfo) context.getColumnInfo();
            proxyState = new ProxyState<GetNotificationObjectInvolver>(this);
            proxyState.setRealm$realm(context.getRealm());
            proxyState.setRow$realm(context.getRow());
            proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            proxyState.setExcludeFields$realm(context.getExcludeFields());
        }
    }

    /**
     * Adds the GetNotificationObjectInvolver class, without fields, only when it is absent.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("GetNotificationObjectInvolver")) {
            return realmSchema.create("GetNotificationObjectInvolver");
        }
        return realmSchema.get("GetNotificationObjectInvolver");
    }

    /**
     * The table must exist, have no primary key, and have no columns unless allowExtraColumns is set.
     */
    public static GetNotificationObjectInvolverColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_GetNotificationObjectInvolver")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'GetNotificationObjectInvolver' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_GetNotificationObjectInvolver");
        // Any nonzero count is extra because this class expects exactly zero columns. For example,
        // 2 columns only log a message when allowExtraColumns is set, and throw when it is not.
        final long columnCount = table.Fc();
        if (columnCount != 0) {
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 0 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 0 but was " + columnCount);
            }
        }
        // This runs after the column count check, so a table with extra columns and Ft() true
        // fails on the count first unless extra columns are allowed.
        if (table.Ft()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key defined for field " + table.O(table.Fs()) + " was removed.");
        }
        return new GetNotificationObjectInvolverColumnInfo(sharedRealm.getPath(), table);
    }

    public static String getTableName() {
        return "class_GetNotificationObjectInvolver";
    }

    /**
     * Returns a managed copy of object in realm, or object itself when it is already stored at
     * realm's path; an object reached twice in one pass is copied once.
     */
    public static GetNotificationObjectInvolver copyOrUpdate(Realm realm, GetNotificationObjectInvolver object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The thread check comes before the path check, so an object from another thread is
        // rejected even when its path matches.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy) object).realmGet$proxyState().Eg().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A proxy whose Eg() is null passes both checks and is copied like an unmanaged object.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy) object).realmGet$proxyState().Eg().getPath().equals(realm.getPath())) {
            return object;
        }
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (GetNotificationObjectInvolver) cachedRealmObject;
        }
        // With no fields there is nothing to transfer, so the new row is returned as created and
        // update has no effect.
        GetNotificationObjectInvolver realmObject = realm.createObjectInternal(GetNotificationObjectInvolver.class, false, Collections.<String>emptyList());
        // Registering the copy lets a later lookup of the same source object reuse this row, as
        // the notification proxy's copy loop does.
        cache.put(object, (RealmObjectProxy) realmObject);
        return realmObject;
    }

    /**
     * Builds an unmanaged copy; null for a null object or beyond maxDepth. A cached copy keeps the
     * smallest depth at which it was reached.
     */
    public static GetNotificationObjectInvolver createDetachedCopy(GetNotificationObjectInvolver realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Example: an object first reached at depth 2 and then at depth 1 ends with beL set to
            // 1. There are no fields to refill, so the same object is returned.
            if (currentDepth < cachedObject.beL) {
                cachedObject.beL = currentDepth;
            }
            return (GetNotificationObjectInvolver) cachedObject.beM;
        }
        // The new object stays empty because the class has no fields to copy.
        GetNotificationObjectInvolver unmanagedObject = new GetNotificationObjectInvolver();
        cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        return unmanagedObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Like the other proxies, identity is the realm path, table name and row index, so two proxies
     * of one row are one key in the copy caches.
     */
    @Override
    public int hashCode() {
        // All three values come through proxyState, so calling this before injection throws
        // NullPointerException.
        String realmName = proxyState.Eg().getPath();
        String tableName = proxyState.Eh().getTable().getName();
        long rowIndex = proxyState.Eh().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Xor of the high and low 32 bits folds the long index into the hash. For example, index
        // 2^32 + 3 contributes 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() equality means only another instance of this exact proxy class can be
        // equal.
        if (o == null || getClass() != o.getClass()) return false;

        GetNotificationObjectInvolverRealmProxy other = (GetNotificationObjectInvolverRealmProxy) o;
        String path = proxyState.Eg().getPath();
        String otherPath = other.proxyState.Eg().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.Eh().getTable().getName();
        String otherTableName = other.proxyState.Eh().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Path and table name already match at this point, so the row index decides.
        return proxyState.Eh().getIndex() == other.proxyState.Eh().getIndex();
    }
}
