// Stand-in for the object database library: the database of the app's model classes, reached through the module mediator.
package io.realm;

import io.realm.internal.Collection;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.List;

public class Realm extends BaseRealm {
    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** The cached instance for configuration on this thread. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return RealmCache.createRealmOrGetFromCache(configuration, Realm.class);
    }

    /** Opens a new instance: creates each model's table when missing, then validates them all. */
    static Realm createInstance(RealmConfiguration configuration) {
        Realm realm = new Realm(configuration);
        for (Class<? extends RealmModel> clazz : DefaultRealmModuleMediator.getModelClasses()) {
            DefaultRealmModuleMediator.createRealmObjectSchema(clazz, realm.schema);
        }
        for (Class<? extends RealmModel> clazz : DefaultRealmModuleMediator.getModelClasses()) {
            realm.schema.columnInfos.put(clazz, DefaultRealmModuleMediator.validateTable(clazz, realm.sharedRealm, false));
        }
        return realm;
    }

    /** The table of clazz. */
    Table getTable(Class<? extends RealmModel> clazz) {
        return sharedRealm.getTable(DefaultRealmModuleMediator.getTableName(clazz));
    }

    /** Creates a managed object of clazz whose primary key is primaryKeyValue. */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = getTable(clazz);
        long rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue);
        return DefaultRealmModuleMediator.newInstance(clazz, this, table.ag(rowIndex), schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
    }

    /** Creates a managed object of a clazz without primary key. */
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = getTable(clazz);
        return DefaultRealmModuleMediator.newInstance(clazz, this, table.ag(table.addEmptyRow()), schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
    }

    /** Copies an unmanaged object, with everything it links to, into this database and returns the managed copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("a null object can't be copied in");
        }
        DC();
        // No write transaction is needed here, while the library throws IllegalStateException when
        // objects are written outside one.
        return DefaultRealmModuleMediator.copyOrUpdate(this, object, false, new HashMap<RealmModel, RealmObjectProxy>());
    }

    /** Like copyToRealm(E), but a stored row with the same primary key is overwritten instead of refused. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("a null object can't be copied in");
        }
        DC();
        return DefaultRealmModuleMediator.copyOrUpdate(this, object, true, new HashMap<RealmModel, RealmObjectProxy>());
    }

    /** An unmanaged copy of a managed object, following its lists down to maxDepth levels. */
    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        DC();
        // Neither maxDepth nor realmObject is checked here; the library throws
        // IllegalArgumentException for a negative depth or an unmanaged or deleted object.
        return DefaultRealmModuleMediator.createDetachedCopy(realmObject, maxDepth, new HashMap<RealmModel, RealmObjectProxy.CacheData<RealmModel>>());
    }

    /** Every object of clazz, as a read-only result list over its table. */
    public <E extends RealmModel> RealmResults<E> findAll(Class<E> clazz) {
        DC();
        return new RealmResults<E>(this, new Collection(getTable(clazz)), clazz);
    }
}
