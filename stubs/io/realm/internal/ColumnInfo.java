// Stand-in for the object database library: base of a proxy's column indices, looked up by field name.
package io.realm.internal;

import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Map;

public abstract class ColumnInfo implements Cloneable {
    private Map<String, Long> indicesMap;

    /** Index of columnName in table; a missing column needs a migration. */
    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        long columnIndex = table.bW(columnName);
        if (columnIndex == -1) {
            throw new RealmMigrationNeededException(realmPath, "Field '" + columnName + "' not found for type " + className);
        }
        return columnIndex;
    }

    /** Sets the name-to-index map. */
    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        this.indicesMap = indicesMap;
    }

    /** The name-to-index map. */
    public Map<String, Long> getIndicesMap() {
        return indicesMap;
    }

    /** Copies all indices from src. */
    public abstract void copyColumnInfoFrom(ColumnInfo src);

    /** A copy of this column info. */
    public ColumnInfo copy() {
        try {
            return (ColumnInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException(e);
        }
    }
}
