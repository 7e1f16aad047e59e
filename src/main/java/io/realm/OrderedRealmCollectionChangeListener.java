/*
 * Defines a single callback that receives a changed value together with its change-set details.
 */
package io.realm;

/**
 * A one-method callback interface. onChange() receives a T value together with an OrderedCollectionChangeSet.
 */
public interface OrderedRealmCollectionChangeListener <T>{
    void onChange(T value, OrderedCollectionChangeSet details);
}
