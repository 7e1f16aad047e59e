package io.realm;

/**
 * A marker interface with no members, used as the second argument of k.a().
 */
public interface j {}
