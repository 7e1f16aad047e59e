// Stand-in for the object database library: an open database; its tables live in memory, shared by path.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public final class SharedRealm {
    private static final Map<String, Map<String, Table>> STORES = new HashMap<String, Map<String, Table>>();

    private final String path;
    private final Map<String, Table> tables;
    private boolean closed;

    public SharedRealm(String path) {
        this.path = path;
        synchronized (STORES) {
            Map<String, Table> store = STORES.get(path);
            if (store == null) {
                store = new HashMap<String, Table>();
                STORES.put(path, store);
            }
            this.tables = store;
        }
    }

    /** True when the named table exists. */
    public boolean hasTable(String tableName) {
        return tables.containsKey(tableName);
    }

    /** The named table, created empty when missing. */
    public Table getTable(String tableName) {
        Table table = tables.get(tableName);
        if (table == null) {
            table = new Table(tableName);
            tables.put(tableName, table);
        }
        return table;
    }

    public String getPath() {
        return path;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Only a flag here; the path's tables stay in memory, whereas the library releases the
        // open database.
        closed = true;
    }
}
