package io.realm;

/**
 * A marker interface with no members, used as the second argument of OrderedRealmCollectionChangeListener.a().
 */
public interface OrderedCollectionChangeSet {}
