// Stand-in for the object database library: the smallest concrete read-only result list, over a table's rows.
package io.realm;

import io.realm.internal.Collection;

public class RealmResults<E extends RealmModel> extends RealmCollectionList<E> {
    RealmResults(BaseRealm realm, Collection collection, Class<E> clazz) {
        super(realm, collection, clazz);
    }

    /** The stand-in's rows are read from the table at once, so a result list is always loaded. */
    public boolean isLoaded() {
        // The library reports false until an asynchronous query finishes.
        return true;
    }
}
