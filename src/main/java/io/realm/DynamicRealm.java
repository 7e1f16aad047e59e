/*
 * Provides DynamicRealm instances in two ways. getInstance rejects a null configuration and then
 * takes the instance from RealmCache, keyed by DynamicRealm.class. createInstance calls the
 * private constructor directly and can only be reached inside io.realm.
 */
package io.realm;

public class DynamicRealm extends BaseRealm {

    private DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    /**
     * Instances come from RealmCache; a null configuration is rejected before the lookup.
     */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return RealmCache.createRealmOrGetFromCache(configuration, DynamicRealm.class);
    }

    /*package*/
    static DynamicRealm createInstance(RealmConfiguration configuration) {
        // Constructs directly without going through RealmCache.
        return new DynamicRealm(configuration);
    }
}
