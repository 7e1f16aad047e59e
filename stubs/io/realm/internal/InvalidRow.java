// Stand-in for the object database library: the row of an object that is no longer in the database.
package io.realm.internal;

import java.util.Date;

public enum InvalidRow implements Row {
    INSTANCE;

    private static IllegalStateException gone() {
        return new IllegalStateException("the row is gone");
    }

    public boolean M(long columnIndex) { throw gone(); }

    public void N(long columnIndex) { throw gone(); }

    public long Q(long columnIndex) { throw gone(); }

    public boolean R(long columnIndex) { throw gone(); }

    public float S(long columnIndex) { throw gone(); }

    public Date U(long columnIndex) { throw gone(); }

    public String V(long columnIndex) { throw gone(); }

    public LinkView X(long columnIndex) { throw gone(); }

    public void a(long columnIndex, String value) { throw gone(); }

    public void a(long columnIndex, boolean value) { throw gone(); }

    public void a(long columnIndex, float value) { throw gone(); }

    public void a(long columnIndex, Date value) { throw gone(); }

    public void e(long columnIndex, long value) { throw gone(); }

    public long Fd() { throw gone(); }

    public Table getTable() { throw gone(); }

    public boolean EG() { return false; }
}
