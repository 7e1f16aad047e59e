// Stand-in for the object database library: what every generated proxy implements.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    /** Takes the proxy's realm, row and column info from BaseRealm.objectContext; the model's constructor calls it. */
    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();

    /** A detached copy and the smallest depth at which its source was reached. */
    class CacheData<E extends RealmModel> {
        public int beL;
        public final E beM;

        public CacheData(int minDepth, E object) {
            this.beL = minDepth;
            this.beM = object;
        }
    }
}
