// Stand-in for the object database library: the row of a query that has not run yet; Fk() runs it.
package io.realm.internal;

import java.util.Date;

public class PendingRow implements Row {
    /** Told the row once the query has run. */
    public interface FrontEnd {
        void b(Row row);
    }

    private final Collection results;
    private FrontEnd frontEnd;

    public PendingRow(Collection results, FrontEnd frontEnd) {
        this.results = results;
        this.frontEnd = frontEnd;
    }

    /** Runs the query: the front end gets its first row, or InvalidRow when it found none. */
    public void Fk() {
        if (frontEnd == null) {
            return;
        }
        FrontEnd target = frontEnd;
        frontEnd = null;
        target.b(results.size() > 0 ? results.getUncheckedRow(0) : InvalidRow.INSTANCE);
    }

    private static IllegalStateException pending() {
        return new IllegalStateException("the row is not loaded yet");
    }

    public boolean M(long columnIndex) { throw pending(); }

    public void N(long columnIndex) { throw pending(); }

    public long Q(long columnIndex) { throw pending(); }

    public boolean R(long columnIndex) { throw pending(); }

    public float S(long columnIndex) { throw pending(); }

    public Date U(long columnIndex) { throw pending(); }

    public String V(long columnIndex) { throw pending(); }

    public LinkView X(long columnIndex) { throw pending(); }

    public void a(long columnIndex, String value) { throw pending(); }

    public void a(long columnIndex, boolean value) { throw pending(); }

    public void a(long columnIndex, float value) { throw pending(); }

    public void a(long columnIndex, Date value) { throw pending(); }

    public void e(long columnIndex, long value) { throw pending(); }

    public long Fd() { throw pending(); }

    public Table getTable() { throw pending(); }

    public boolean EG() { return false; }
}
