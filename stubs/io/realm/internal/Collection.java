// Stand-in for the object database library: the rows of a table as a read-only result list.
package io.realm.internal;

import java.util.NoSuchElementException;

/**
 * Exposes every row of one table, in table order, as a read-only result list; its iterators fetch
 * each row by position through the table and reject any change with UnsupportedOperationException.
 */
public class Collection {
    private final Table table;

    public Collection(Table table) {
        this.table = table;
    }

    public UncheckedRow getUncheckedRow(int index) {
        return table.ag(index);
    }

    public long size() {
        return table.size();
    }

    /** Iterates the rows, turning each into an element through b(). */
    public abstract static class Iterator<T> implements java.util.Iterator<T> {
        protected final Collection collection;
        int pos = -1;

        public Iterator(Collection collection) {
            this.collection = collection;
        }

        public boolean hasNext() {
            return pos + 1 < collection.size();
        }

        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException("No element at " + (pos + 1));
            }
            pos++;
            return b(collection.getUncheckedRow(pos));
        }

        public void remove() {
            throw new UnsupportedOperationException("a result list can't remove");
        }

        protected abstract T b(UncheckedRow row);
    }

    /** Iterates both ways from start. */
    public abstract static class ListIterator<T> extends Iterator<T> implements java.util.ListIterator<T> {
        public ListIterator(Collection collection, int start) {
            super(collection);
            if (start < 0 || start > collection.size()) {
                throw new IndexOutOfBoundsException("start " + start + " is outside 0.." + collection.size());
            }
            pos = start - 1;
        }

        public boolean hasPrevious() {
            return pos >= 0;
        }

        public T previous() {
            if (!hasPrevious()) {
                throw new NoSuchElementException("No element before " + (pos + 1));
            }
            return b(collection.getUncheckedRow(pos--));
        }

        public int nextIndex() {
            return pos + 1;
        }

        public int previousIndex() {
            return pos;
        }

        public void set(T object) {
            throw new UnsupportedOperationException("a result list can't set");
        }

        public void add(T object) {
            throw new UnsupportedOperationException("a result list can't add");
        }
    }
}
