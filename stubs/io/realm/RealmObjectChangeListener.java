// Stand-in for the object database library: a listener that receives the changed object and its change set.
package io.realm;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T object, ObjectChangeSet changeSet);
}
