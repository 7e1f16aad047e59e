// Stand-in for the object database library: one row of a table, read and written by column index.
package io.realm.internal;

import java.util.Date;

public interface Row {
    /** True when the cell is null. */
    boolean M(long columnIndex);

    /** Sets the cell to null. */
    void N(long columnIndex);

    long Q(long columnIndex);

    boolean R(long columnIndex);

    float S(long columnIndex);

    Date U(long columnIndex);

    String V(long columnIndex);

    /** The link list held in a LIST cell. */
    LinkView X(long columnIndex);

    void a(long columnIndex, String value);

    void a(long columnIndex, boolean value);

    void a(long columnIndex, float value);

    void a(long columnIndex, Date value);

    void e(long columnIndex, long value);

    /** The row index. */
    long Fd();

    Table getTable();

    /** True while the row is still in its table. */
    boolean EG();
}
