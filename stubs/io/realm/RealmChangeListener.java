// Stand-in for the object database library: a listener that only receives the changed object.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
