// Stand-in for the object database library: one row of a table, read and written by column index.
package io.realm.internal;

import java.util.Date;

public interface Row {
    /** True when the cell is null. */
    boolean isNull(long columnIndex);

    /** Sets the cell to null. */
    void setNull(long columnIndex);

    long getLong(long columnIndex);

    boolean getBoolean(long columnIndex);

    float getFloat(long columnIndex);

    Date getDate(long columnIndex);

    String getString(long columnIndex);

    /** The link list held in a LIST cell. */
    LinkView getLinkList(long columnIndex);

    void setString(long columnIndex, String value);

    void setBoolean(long columnIndex, boolean value);

    void setFloat(long columnIndex, float value);

    void setDate(long columnIndex, Date value);

    void setLong(long columnIndex, long value);

    /** The row index. */
    long getIndex();

    Table getTable();

    /** True while the row is still in its table. */
    boolean isAttached();
}
