// Stand-in for the object database library: adds the fields of one class to its table.
package io.realm;

import io.realm.internal.Table;

public class RealmObjectSchema {
    private final Table table;

    RealmObjectSchema(Table table) {
        this.table = table;
    }

    /** Adds a field; required fields take no null. */
    public void b(String fieldName, RealmFieldType fieldType, boolean primaryKey, boolean indexed, boolean required) {
        long columnIndex = table.addColumn(fieldType, fieldName, !required);
        if (indexed) {
            table.addSearchIndex(columnIndex);
        }
        if (primaryKey) {
            table.setPrimaryKey(columnIndex);
        }
    }

    /** Adds a field that links to objects of target. */
    public void b(String fieldName, RealmFieldType fieldType, RealmObjectSchema target) {
        table.addColumnLink(fieldType, fieldName, target.table);
    }
}
