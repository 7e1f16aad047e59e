// Stand-in for the object database library: the ordered links that a LIST cell holds to rows of its target table.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class LinkView {
    private final Table target;
    private final List<Long> rows = new ArrayList<Long>();

    LinkView(Table target) {
        this.target = target;
    }

    public void clear() {
        rows.clear();
    }

    /** Links the target row with this index. */
    public void add(long rowIndex) {
        target.ag(rowIndex);
        rows.add(Long.valueOf(rowIndex));
    }

    public long size() {
        return rows.size();
    }

    public UncheckedRow getUncheckedRow(long index) {
        return target.ag(rows.get((int) index).longValue());
    }
}
