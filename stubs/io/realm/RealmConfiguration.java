// Stand-in for the object database library: names the database; the path keys the in-memory store.
package io.realm;

public class RealmConfiguration {
    private final String path;

    public RealmConfiguration(String path) {
        if (path == null) {
            throw new IllegalArgumentException("the path is null");
        }
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
