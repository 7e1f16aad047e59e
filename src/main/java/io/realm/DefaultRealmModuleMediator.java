/*
 * Registers seven model classes and routes each schema, validation, table-name, instance, copy and
 * detached-copy request to the static method of that class's proxy, using an exact class match in
 * the same order everywhere. A class outside the set ends in a RealmException from missingProxy.
 * newInstance depends on the shared object context being filled before a proxy constructor runs
 * and cleared after. copyOrUpdate and createDetachedCopy find the model class by looking through a
 * proxy to its superclass.
 */
package io.realm;

import com.IOFutureTech.Petbook.Database.model.SystemValue;
import com.IOFutureTech.Petbook.Network.model.Result.NotificationResult.GetNotificationObject;
import com.IOFutureTech.Petbook.Network.model.Result.NotificationResult.GetNotificationObjectInvolver;
import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostInfo;
import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostLabelResult;
import com.IOFutureTech.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The module of the app's model classes: maps each model class to the static methods of its proxy
 * (schema, validation, table name, copy-or-update, detached copy) and to a new proxy instance. It
 * is the only caller of those static methods.
 */
final class DefaultRealmModuleMediator {
    /**
     * Built once in the static block. LinkedHashSet keeps the registration order, and the
     * unmodifiable view means getModelClasses returns a set callers cannot change.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new LinkedHashSet<Class<? extends RealmModel>>();
        modelClasses.add(SystemValue.class);
        modelClasses.add(StorageUploadResultObject.class);
        modelClasses.add(PostLabelResult.class);
        modelClasses.add(PetInfo.class);
        modelClasses.add(PostInfo.class);
        modelClasses.add(GetNotificationObjectInvolver.class);
        modelClasses.add(GetNotificationObject.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    private DefaultRealmModuleMediator() {
    }

    static Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * clazz must be one of MODEL_CLASSES, matched exactly; any other class throws.
     */
    static RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        if (clazz.equals(SystemValue.class)) {
            // SystemValue's proxy names its schema method createTable, but it still returns the
            // RealmObjectSchema built on realmSchema.
            return SystemValueRealmProxy.createTable(realmSchema);
        } else if (clazz.equals(StorageUploadResultObject.class)) {
            return StorageUploadResultObjectRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PostLabelResult.class)) {
            return PostLabelResultRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PetInfo.class)) {
            return PetInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(PostInfo.class)) {
            return PostInfoRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(GetNotificationObjectInvolver.class)) {
            return GetNotificationObjectInvolverRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(GetNotificationObject.class)) {
            return GetNotificationObjectRealmProxy.createRealmObjectSchema(realmSchema);
        }
        // Reached only when clazz equals none of the seven. Since equals is exact, a subclass of a
        // model class lands here too.
        throw missingProxy(clazz);
    }

    /**
     * allowExtraColumns is passed through unchanged, and each proxy returns the ColumnInfo for its
     * own table.
     */
    static ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (clazz.equals(SystemValue.class)) {
            return SystemValueRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(StorageUploadResultObject.class)) {
            return StorageUploadResultObjectRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PostLabelResult.class)) {
            return PostLabelResultRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PetInfo.class)) {
            return PetInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(PostInfo.class)) {
            return PostInfoRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GetNotificationObjectInvolver.class)) {
            return GetNotificationObjectInvolverRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(GetNotificationObject.class)) {
            return GetNotificationObjectRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        throw missingProxy(clazz);
    }

    static String getTableName(Class<? extends RealmModel> clazz) {
        if (clazz.equals(SystemValue.class)) {
            return SystemValueRealmProxy.getTableName();
        } else if (clazz.equals(StorageUploadResultObject.class)) {
            return StorageUploadResultObjectRealmProxy.getTableName();
        } else if (clazz.equals(PostLabelResult.class)) {
            return PostLabelResultRealmProxy.getTableName();
        } else if (clazz.equals(PetInfo.class)) {
            return PetInfoRealmProxy.getTableName();
        } else if (clazz.equals(PostInfo.class)) {
            return PostInfoRealmProxy.getTableName();
        } else if (clazz.equals(GetNotificationObjectInvolver.class)) {
            return GetNotificationObjectInvolverRealmProxy.getTableName();
        } else if (clazz.equals(GetNotificationObject.class)) {
            return GetNotificationObjectRealmProxy.getTableName();
        }
        throw missingProxy(clazz);
    }

    /**
     * A new proxy of clazz on row. The proxy's constructor reads realm, row and column info from
     * BaseRealm.objectContext, so the context is filled just before and cleared after, even on failure.
     */
    static <E extends RealmModel> E newInstance(Class<E> clazz, BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched once, so the same context object is both filled and cleared.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // excludeFields and acceptDefaultValue also travel through the context, because the
            // proxy constructors take no arguments.
            objectContext.set(realm, row, columnInfo, acceptDefaultValue, excludeFields);
            if (clazz.equals(SystemValue.class)) {
                return clazz.cast(new SystemValueRealmProxy());
            } else if (clazz.equals(StorageUploadResultObject.class)) {
                return clazz.cast(new StorageUploadResultObjectRealmProxy());
            } else if (clazz.equals(PostLabelResult.class)) {
                return clazz.cast(new PostLabelResultRealmProxy());
            } else if (clazz.equals(PetInfo.class)) {
                return clazz.cast(new PetInfoRealmProxy());
            } else if (clazz.equals(PostInfo.class)) {
                return clazz.cast(new PostInfoRealmProxy());
            } else if (clazz.equals(GetNotificationObjectInvolver.class)) {
                return clazz.cast(new GetNotificationObjectInvolverRealmProxy());
            } else if (clazz.equals(GetNotificationObject.class)) {
                return clazz.cast(new GetNotificationObjectRealmProxy());
            }
            // The throw still passes through finally, so an unknown class leaves the context
            // cleared as well.
            throw missingProxy(clazz);
        } finally {
            // Clearing keeps a later proxy built on this context from seeing this call's realm or
            // row.
            objectContext.clear();
        }
    }

    /**
     * Copies object, and what it links to, into realm; with update, rows with the same primary key
     * are overwritten.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy's own class is a subclass of the model class.
        Class<E> clazz = (Class<E>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());
        // Example: a managed PostInfo proxy resolves to PostInfo through its superclass, and an
        // unmanaged PostInfo resolves to itself; both reach PostInfoRealmProxy.copyOrUpdate with
        // the same update flag and cache.
        if (clazz.equals(SystemValue.class)) {
            return clazz.cast(SystemValueRealmProxy.copyOrUpdate(realm, (SystemValue) object, update, cache));
        } else if (clazz.equals(StorageUploadResultObject.class)) {
            return clazz.cast(StorageUploadResultObjectRealmProxy.copyOrUpdate(realm, (StorageUploadResultObject) object, update, cache));
        } else if (clazz.equals(PostLabelResult.class)) {
            return clazz.cast(PostLabelResultRealmProxy.copyOrUpdate(realm, (PostLabelResult) object, update, cache));
        } else if (clazz.equals(PetInfo.class)) {
            return clazz.cast(PetInfoRealmProxy.copyOrUpdate(realm, (PetInfo) object, update, cache));
        } else if (clazz.equals(PostInfo.class)) {
            return clazz.cast(PostInfoRealmProxy.copyOrUpdate(realm, (PostInfo) object, update, cache));
        } else if (clazz.equals(GetNotificationObjectInvolver.class)) {
            return clazz.cast(GetNotificationObjectInvolverRealmProxy.copyOrUpdate(realm, (GetNotificationObjectInvolver) object, update, cache));
        } else if (clazz.equals(GetNotificationObject.class)) {
            return clazz.cast(GetNotificationObjectRealmProxy.copyOrUpdate(realm, (GetNotificationObject) object, update, cache));
        }
        throw missingProxy(clazz);
    }

    /**
     * An unmanaged copy of a managed object, following its lists down to maxDepth.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // No instanceof check here: realmObject must be a proxy, since only its superclass is
        // compared against the model classes.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();
        if (clazz.equals(SystemValue.class)) {
            // Depth 0 marks realmObject itself as the top of the copy; maxDepth and the cache go
            // to the proxy unchanged.
            return clazz.cast(SystemValueRealmProxy.createDetachedCopy((SystemValue) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(StorageUploadResultObject.class)) {
            return clazz.cast(StorageUploadResultObjectRealmProxy.createDetachedCopy((StorageUploadResultObject) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PostLabelResult.class)) {
            return clazz.cast(PostLabelResultRealmProxy.createDetachedCopy((PostLabelResult) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PetInfo.class)) {
            return clazz.cast(PetInfoRealmProxy.createDetachedCopy((PetInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PostInfo.class)) {
            return clazz.cast(PostInfoRealmProxy.createDetachedCopy((PostInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GetNotificationObjectInvolver.class)) {
            return clazz.cast(GetNotificationObjectInvolverRealmProxy.createDetachedCopy((GetNotificationObjectInvolver) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GetNotificationObject.class)) {
            return clazz.cast(GetNotificationObjectRealmProxy.createDetachedCopy((GetNotificationObject) realmObject, 0, maxDepth, cache));
        }
        throw missingProxy(clazz);
    }

    /**
     * Returned rather than thrown, so each caller writes throw missingProxy(clazz) and the
     * compiler sees no missing return.
     */
    private static RealmException missingProxy(Class<?> clazz) {
        return new RealmException(clazz + " is not part of the schema for this Realm.");
    }
}
