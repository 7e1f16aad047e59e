// Stand-in for the object database library: a row of a Table, reached by its index.
package io.realm.internal;

import java.util.Date;

public class UncheckedRow implements Row {
    private final Table table;
    private final long rowIndex;

    UncheckedRow(Table table, long rowIndex) {
        this.table = table;
        this.rowIndex = rowIndex;
    }

    public boolean isNull(long columnIndex) { return table.get(columnIndex, rowIndex) == null; }

    public void setNull(long columnIndex) { table.set(columnIndex, rowIndex, null); }

    public long getLong(long columnIndex) { return (Long) table.get(columnIndex, rowIndex); }

    public boolean getBoolean(long columnIndex) { return (Boolean) table.get(columnIndex, rowIndex); }

    public float getFloat(long columnIndex) { return (Float) table.get(columnIndex, rowIndex); }

    public Date getDate(long columnIndex) {
        Date value = (Date) table.get(columnIndex, rowIndex);
        return value == null ? null : new Date(value.getTime());
    }

    public String getString(long columnIndex) { return (String) table.get(columnIndex, rowIndex); }

    public LinkView getLinkList(long columnIndex) { return (LinkView) table.get(columnIndex, rowIndex); }

    public void setString(long columnIndex, String value) { table.set(columnIndex, rowIndex, value); }

    public void setBoolean(long columnIndex, boolean value) { table.set(columnIndex, rowIndex, Boolean.valueOf(value)); }

    public void setFloat(long columnIndex, float value) { table.set(columnIndex, rowIndex, Float.valueOf(value)); }

    public void setDate(long columnIndex, Date value) { table.set(columnIndex, rowIndex, new Date(value.getTime())); }

    public void setLong(long columnIndex, long value) { table.set(columnIndex, rowIndex, Long.valueOf(value)); }

    public long getIndex() { return rowIndex; }

    public Table getTable() { return table; }

    /**
     * Only the index is checked against the table's size here, so any in-range index counts as
     * attached; a real Realm row goes detached once it is removed.
     */
    public boolean isAttached() { return rowIndex < table.size(); }
}
