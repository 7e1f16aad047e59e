package io.realm;

/**
 * A one-method callback interface. a() receives a T value together with an OrderedCollectionChangeSet.
 */
public interface OrderedRealmCollectionChangeListener <T>{
    void a(T value, OrderedCollectionChangeSet details);
}
