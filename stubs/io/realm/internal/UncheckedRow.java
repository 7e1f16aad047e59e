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

    public boolean M(long columnIndex) { return table.get(columnIndex, rowIndex) == null; }

    public void N(long columnIndex) { table.set(columnIndex, rowIndex, null); }

    public long Q(long columnIndex) { return (Long) table.get(columnIndex, rowIndex); }

    public boolean R(long columnIndex) { return (Boolean) table.get(columnIndex, rowIndex); }

    public float S(long columnIndex) { return (Float) table.get(columnIndex, rowIndex); }

    public Date U(long columnIndex) {
        Date value = (Date) table.get(columnIndex, rowIndex);
        return value == null ? null : new Date(value.getTime());
    }

    public String V(long columnIndex) { return (String) table.get(columnIndex, rowIndex); }

    public LinkView X(long columnIndex) { return (LinkView) table.get(columnIndex, rowIndex); }

    public void a(long columnIndex, String value) { table.set(columnIndex, rowIndex, value); }

    public void a(long columnIndex, boolean value) { table.set(columnIndex, rowIndex, Boolean.valueOf(value)); }

    public void a(long columnIndex, float value) { table.set(columnIndex, rowIndex, Float.valueOf(value)); }

    public void a(long columnIndex, Date value) { table.set(columnIndex, rowIndex, new Date(value.getTime())); }

    public void e(long columnIndex, long value) { table.set(columnIndex, rowIndex, Long.valueOf(value)); }

    public long Fd() { return rowIndex; }

    public Table getTable() { return table; }

    public boolean EG() { return rowIndex < table.size(); }
}
