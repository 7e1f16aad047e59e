package io.realm;

/**
 * A marker interface with no members, used as the second argument of OrderedRealmCollectionChangeListener.onChange().
 */
public interface OrderedCollectionChangeSet {}
