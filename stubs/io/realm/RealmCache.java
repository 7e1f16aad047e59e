// Stand-in for the object database library: keeps one open instance per configuration, kind and thread.
package io.realm;

import java.util.HashMap;
import java.util.Map;

final class RealmCache {
    private static final ThreadLocal<Map<String, BaseRealm>> INSTANCES = new ThreadLocal<Map<String, BaseRealm>>() {
        @Override
        protected Map<String, BaseRealm> initialValue() {
            return new HashMap<String, BaseRealm>();
        }
    };

    private RealmCache() {
    }

    static <E extends BaseRealm> E createRealmOrGetFromCache(RealmConfiguration configuration, Class<E> realmClass) {
        String key = realmClass.getName() + ":" + configuration.getPath();
        BaseRealm realm = INSTANCES.get().get(key);
        // Keeps no reference count, unlike the library, so one close ends the instance for every
        // caller on the thread.
        if (realm == null || realm.sharedRealm.isClosed()) {
            realm = realmClass == DynamicRealm.class ? DynamicRealm.createInstance(configuration) : Realm.createInstance(configuration);
            INSTANCES.get().put(key, realm);
        }
        return realmClass.cast(realm);
    }
}
