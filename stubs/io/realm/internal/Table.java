// Stand-in for the object database library: an in-memory table of typed, nullable columns with a primary key.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Table {
    private static final class Column {
        final String name;
        final RealmFieldType type;
        final boolean nullable;
        final Table target;
        boolean indexed;
        final List<Object> values = new ArrayList<Object>();

        Column(String name, RealmFieldType type, boolean nullable, Table target) {
            this.name = name;
            this.type = type;
            this.nullable = nullable;
            this.target = target;
        }
    }

    private final String name;
    private final List<Column> columns = new ArrayList<Column>();
    /** The objects of this table's rows that have change listeners. */
    private final List<OsObject> objects = new ArrayList<OsObject>();
    private long primaryKey = -1;
    private long size;

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Column count. */
    public long Fc() {
        return columns.size();
    }

    /** Column name. */
    public String O(long columnIndex) {
        return column(columnIndex).name;
    }

    /** Column type. */
    public RealmFieldType P(long columnIndex) {
        return column(columnIndex).type;
    }

    /** Index of the named column, or -1. */
    public long bW(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(columnName)) {
                return i;
            }
        }
        return -1;
    }

    /** True when the table has a primary key. */
    public boolean Ft() {
        return primaryKey != -1;
    }

    /** The primary key column, or -1. */
    public long Fs() {
        return primaryKey;
    }

    /** True when the column takes null. */
    public boolean ab(long columnIndex) {
        return column(columnIndex).nullable;
    }

    /** True when the column has a search index. */
    public boolean ak(long columnIndex) {
        return column(columnIndex).indexed;
    }

    /** First row whose cell is null, or -1. */
    public long al(long columnIndex) {
        return find(columnIndex, null);
    }

    /** First row holding value, or -1. */
    public long j(long columnIndex, long value) {
        return find(columnIndex, Long.valueOf(value));
    }

    /** First row holding value, or -1. */
    public long b(long columnIndex, String value) {
        return find(columnIndex, value);
    }

    public UncheckedRow ag(long rowIndex) {
        if (rowIndex < 0 || rowIndex >= size) {
            throw new IndexOutOfBoundsException("Row " + rowIndex + " of " + size + " in " + name);
        }
        return new UncheckedRow(this, rowIndex);
    }

    /** The table that a LIST column links to. */
    public Table af(long columnIndex) {
        return column(columnIndex).target;
    }

    /** True for the same table. */
    public boolean c(Table table) {
        return this == table;
    }

    /**
     * isDefault is ignored by all these setters, whereas the library passes it to its storage
     * engine to mark a default value.
     */
    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        set(columnIndex, rowIndex, null);
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        set(columnIndex, rowIndex, Long.valueOf(value));
    }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        set(columnIndex, rowIndex, Boolean.valueOf(value));
    }

    public void setFloat(long columnIndex, long rowIndex, float value, boolean isDefault) {
        set(columnIndex, rowIndex, Float.valueOf(value));
    }

    public void setDate(long columnIndex, long rowIndex, Date value, boolean isDefault) {
        set(columnIndex, rowIndex, new Date(value.getTime()));
    }

    public long size() {
        return size;
    }

    public long addColumn(RealmFieldType type, String columnName, boolean nullable) {
        return add(new Column(columnName, type, nullable, null));
    }

    public long addColumnLink(RealmFieldType type, String columnName, Table target) {
        return add(new Column(columnName, type, false, target));
    }

    public void addSearchIndex(long columnIndex) {
        column(columnIndex).indexed = true;
    }

    public void setPrimaryKey(long columnIndex) {
        primaryKey = columnIndex;
    }

    public long addEmptyRow() {
        for (Column column : columns) {
            column.values.add(defaultValue(column));
        }
        return size++;
    }

    /** Adds a row holding value in the primary key column; a value already there is refused. */
    public long addEmptyRowWithPrimaryKey(Object value) {
        if (!Ft()) {
            throw new IllegalStateException(name + " has no primary key.");
        }
        Object key = value instanceof Number ? Long.valueOf(((Number) value).longValue()) : value;
        check(column(primaryKey), key);
        if (find(primaryKey, key) != -1) {
            throw new RealmException("Primary key value already exists: " + value + " in " + name);
        }
        long rowIndex = addEmptyRow();
        column(primaryKey).values.set((int) rowIndex, key);
        return rowIndex;
    }

    Object get(long columnIndex, long rowIndex) {
        return column(columnIndex).values.get(row(rowIndex));
    }

    void set(long columnIndex, long rowIndex, Object value) {
        Column column = column(columnIndex);
        check(column, value);
        column.values.set(row(rowIndex), value);
        for (OsObject object : new ArrayList<OsObject>(objects)) {
            object.notifyChangeListeners(rowIndex);
        }
    }

    void addObject(OsObject object) {
        objects.add(object);
    }

    private long add(Column column) {
        if (bW(column.name) != -1) {
            throw new IllegalArgumentException("Field already exists in '" + name + "': " + column.name);
        }
        for (long i = 0; i < size; i++) {
            column.values.add(defaultValue(column));
        }
        columns.add(column);
        return columns.size() - 1;
    }

    private Column column(long columnIndex) {
        return columns.get((int) columnIndex);
    }

    private int row(long rowIndex) {
        if (rowIndex < 0 || rowIndex >= size) {
            throw new IndexOutOfBoundsException("Row " + rowIndex + " of " + size + " in " + name);
        }
        return (int) rowIndex;
    }

    private long find(long columnIndex, Object value) {
        List<Object> values = column(columnIndex).values;
        for (int i = 0; i < values.size(); i++) {
            Object cell = values.get(i);
            if (value == null ? cell == null : value.equals(cell)) {
                return i;
            }
        }
        return -1;
    }

    private static void check(Column column, Object value) {
        if (value == null ? !column.nullable : !typeOf(column.type).isInstance(value)) {
            throw new IllegalArgumentException("Wrong value for field '" + column.name + "' (" + column.type + "): " + value);
        }
    }

    private static Class<?> typeOf(RealmFieldType type) {
        switch (type) {
            case INTEGER: return Long.class;
            case BOOLEAN: return Boolean.class;
            case STRING: return String.class;
            case FLOAT: return Float.class;
            case DATE: return Date.class;
            default: return LinkView.class;
        }
    }

    private static Object defaultValue(Column column) {
        if (column.type == RealmFieldType.LIST) {
            return new LinkView(column.target);
        }
        if (column.nullable) {
            return null;
        }
        switch (column.type) {
            case INTEGER: return Long.valueOf(0);
            case BOOLEAN: return Boolean.FALSE;
            case STRING: return "";
            case FLOAT: return Float.valueOf(0);
            default: return new Date(0);
        }
    }
}
