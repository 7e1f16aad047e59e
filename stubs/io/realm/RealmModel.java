// Stand-in for the object database library: marker of a model class.
package io.realm;

public interface RealmModel {
}
