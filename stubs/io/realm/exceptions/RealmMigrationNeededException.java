// Stand-in for the object database library: thrown when a stored table does not match its model class.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        // The path is dropped here, whereas the library keeps it for getPath().
        super(detailMessage);
    }
}
