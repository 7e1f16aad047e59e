/*
 * Provides a read-only java.util.List view of a Realm internal Collection, turning each row into a
 * model object on demand through proxyMediator.get. getItem, contains and both iterators share
 * that conversion, and pass along clazz or className, whichever the constructor set. The iterators
 * subclass Collection.Iterator and Collection.ListIterator and supply rows through their b(row)
 * hook. size and contains treat a collection that is not isLoaded() as empty. In this class every
 * List method that changes contents ends in UnsupportedOperationException, either directly or
 * through addItem, insertItem, setItem and removeItem.
 */
package io.realm;

import io.realm.internal.Collection;
import io.realm.internal.InvalidRow;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.UncheckedRow;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.ListIterator;

abstract class RealmCollectionList<E extends RealmModel> extends AbstractList implements OrderedRealmCollection {
    /**
     * Source of every row: getUncheckedRow, size and both iterators read from this one collection.
     */
    final Collection collection;
    /**
     * All row-to-object conversion goes through this BaseRealm's get, and getItem calls its DC()
     * first.
     */
    final BaseRealm proxyMediator;
    /**
     * Only the Class constructor sets clazz and only the String constructor sets className; both
     * fields are passed together to proxyMediator.get, with the unset one left null.
     */
    Class<E> clazz;
    String className;

    @Override
    @Deprecated
    public void add(int index, Object object) {
        // An argument that is not a RealmModel fails the cast with ClassCastException before
        // insertItem is reached.
        this.insertItem(index, (E) (RealmModel) object);
    }

    @Override
    @Deprecated
    public boolean add(Object object) {
        return this.addItem((E) (RealmModel) object);
    }

    @Override
    public Object get(int location) {
        return this.getItem(location);
    }

    @Override
    @Deprecated
    public Object remove(int location) {
        return this.removeItem(location);
    }

    @Override
    @Deprecated
    public Object set(int location, Object object) {
        return this.setItem(location, (E) (RealmModel) object);
    }

    RealmCollectionList(BaseRealm realm, Collection collection, Class<E> clazz) {
        this.proxyMediator = realm;
        this.clazz = clazz;
        this.collection = collection;
    }

    RealmCollectionList(BaseRealm realm, Collection collection, String className) {
        this.proxyMediator = realm;
        this.className = className;
        this.collection = collection;
    }

    @Override
    public boolean contains(Object object) {
        // An unloaded collection reports nothing as contained, which matches size() returning 0 in
        // that state.
        if(this.isLoaded()) {
            // A proxy whose realmGet$proxyState().Eh() is InvalidRow.INSTANCE is never reported as contained, and
            // no scan is done.
            if(object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().Eh() == InvalidRow.INSTANCE) {
                return false;
            } else {
                // Linear scan that compares each element from iterator() with equals and stops at
                // the first match, so the cost grows with the collection size.
                Iterator<E> iterator = this.iterator();

                E o;
                do {
                    if(!iterator.hasNext()) {
                        return false;
                    }

                    o = iterator.next();
                } while(!o.equals(object));

                return true;
            }
        } else {
            return false;
        }
    }

    public E getItem(int index) {
        // DC() runs on the Realm before the row at index is fetched and converted.
        this.proxyMediator.DC();
        return this.proxyMediator.get(this.clazz, this.className,this.collection.getUncheckedRow(index));
    }

    @Override
    public Iterator<E> iterator() {
        return new RealmCollectionList.Itr();
    }

    @Override
    public ListIterator<E> listIterator() {
        return new RealmCollectionList.ListItr(0);
    }

    @Override
    public ListIterator<E> listIterator(int location) {
        return new RealmCollectionList.ListItr(location);
    }

    @Override
    public int size() {
        if(this.isLoaded()) {
            long size = this.collection.size();
            // The native size is a long, so it is clamped to int: 3,000,000,000 rows report
            // 2,147,483,647, while 10 rows report 10.
            return size > 2147483647L?2147483647:(int)size;
        } else {
            return 0;
        }
    }

    @Deprecated
    public E removeItem(int location) {
        // The List mutators remove(int), set, add and add(int, Object) route to this method and
        // its siblings, and each of them throws in this class.
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    @Override
    @Deprecated
    public boolean remove(Object object) {
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    @Override
    @Deprecated
    public boolean removeAll(java.util.Collection collection) {
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    @Deprecated
    public E setItem(int location, E object) {
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    @Override
    @Deprecated
    public boolean retainAll(java.util.Collection collection) {
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    @Override
    @Deprecated
    public void clear() {
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    @Deprecated
    public boolean addItem(E object) {
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    @Deprecated
    public void insertItem(int location, E object) {
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    @Override
    @Deprecated
    public boolean addAll(int location, java.util.Collection collection) {
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    @Override
    @Deprecated
    public boolean addAll(java.util.Collection collection) {
        throw new UnsupportedOperationException("This method is not supported by \'RealmResults\' or \'OrderedRealmCollectionSnapshot\'.");
    }

    /**
     * Adapts Collection.Iterator to this list. b(row) is the conversion hook, and it forwards to
     * convertRow, which makes the same get call as getItem but without DC().
     */
    private class Itr extends Collection.Iterator<E> {
        Itr() {
            super(RealmCollectionList.this.collection);
        }

        protected E convertRow(UncheckedRow row) {
            return RealmCollectionList.this.proxyMediator.get(RealmCollectionList.this.clazz,className, row);
        }

        @Override
        protected E b(UncheckedRow row) {
            return this.convertRow(row);
        }
    }

    /**
     * Uses the same conversion as Itr but starts at the given position; listIterator() starts at
     * 0.
     */
    private class ListItr extends Collection.ListIterator<E> {
        ListItr(int start) {
            super(RealmCollectionList.this.collection, start);
        }

        protected E convertRow(UncheckedRow row) {
            return RealmCollectionList.this.proxyMediator.get(RealmCollectionList.this.clazz, className,row);
        }

        @Override
        protected E b(UncheckedRow row) {
            return this.convertRow(row);
        }
    }
}
