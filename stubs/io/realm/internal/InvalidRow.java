// Stand-in for the object database library: the row of an object that is no longer in the database.
package io.realm.internal;

import java.util.Date;

/**
 * Stands for a row that is gone from its table: isAttached gives false, and every other call
 * throws IllegalStateException.
 */
public enum InvalidRow implements Row {
    INSTANCE;

    private static IllegalStateException gone() {
        return new IllegalStateException("the row is gone");
    }

    public boolean isNull(long columnIndex) { throw gone(); }

    public void setNull(long columnIndex) { throw gone(); }

    public long getLong(long columnIndex) { throw gone(); }

    public boolean getBoolean(long columnIndex) { throw gone(); }

    public float getFloat(long columnIndex) { throw gone(); }

    public Date getDate(long columnIndex) { throw gone(); }

    public String getString(long columnIndex) { throw gone(); }

    public LinkView getLinkList(long columnIndex) { throw gone(); }

    public void setString(long columnIndex, String value) { throw gone(); }

    public void setBoolean(long columnIndex, boolean value) { throw gone(); }

    public void setFloat(long columnIndex, float value) { throw gone(); }

    public void setDate(long columnIndex, Date value) { throw gone(); }

    public void setLong(long columnIndex, long value) { throw gone(); }

    public long getIndex() { throw gone(); }

    public Table getTable() { throw gone(); }

    public boolean isAttached() { return false; }
}
