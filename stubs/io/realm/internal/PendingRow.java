// Stand-in for the object database library: the row of a query that has not run yet; executeQuery() runs it.
package io.realm.internal;

import java.util.Date;

public class PendingRow implements Row {
    /** Told the row once the query has run. */
    public interface FrontEnd {
        void onQueryFinished(Row row);
    }

    private final Collection results;
    /**
     * Held strongly here, whereas the library holds the front end through a weak reference.
     */
    private FrontEnd frontEnd;

    public PendingRow(Collection results, FrontEnd frontEnd) {
        this.results = results;
        this.frontEnd = frontEnd;
    }

    /** Runs the query: the front end gets its first row, or InvalidRow when it found none. */
    public void executeQuery() {
        if (frontEnd == null) {
            return;
        }
        FrontEnd target = frontEnd;
        frontEnd = null;
        target.onQueryFinished(results.size() > 0 ? results.getUncheckedRow(0) : InvalidRow.INSTANCE);
    }

    private static IllegalStateException pending() {
        return new IllegalStateException("the row is not loaded yet");
    }

    public boolean isNull(long columnIndex) { throw pending(); }

    public void setNull(long columnIndex) { throw pending(); }

    public long getLong(long columnIndex) { throw pending(); }

    public boolean getBoolean(long columnIndex) { throw pending(); }

    public float getFloat(long columnIndex) { throw pending(); }

    public Date getDate(long columnIndex) { throw pending(); }

    public String getString(long columnIndex) { throw pending(); }

    public LinkView getLinkList(long columnIndex) { throw pending(); }

    public void setString(long columnIndex, String value) { throw pending(); }

    public void setBoolean(long columnIndex, boolean value) { throw pending(); }

    public void setFloat(long columnIndex, float value) { throw pending(); }

    public void setDate(long columnIndex, Date value) { throw pending(); }

    public void setLong(long columnIndex, long value) { throw pending(); }

    public long getIndex() { throw pending(); }

    public Table getTable() { throw pending(); }

    public boolean isAttached() { return false; }
}
