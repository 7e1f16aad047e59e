package io.realm;

public class c_2 extends BaseRealm {

    private c_2(RealmConfiguration configuration) {
        super(configuration);
    }

    /**
     * Instances come from RealmCache; a null configuration is rejected before the lookup.
     */
    public static c_2 b(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return RealmCache.a(configuration, c_2.class);
    }

    /*package*/
    static c_2 c(RealmConfiguration configuration) {
        // Constructs directly without going through RealmCache.
        return new c_2(configuration);
    }
}
