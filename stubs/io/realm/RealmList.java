// Stand-in for the object database library: a list of model objects, plain (unmanaged) or over a LinkView (managed).
package io.realm;

import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class RealmList<E extends RealmModel> implements Iterable<E> {
    private final List<E> unmanagedList;
    private final Class<E> clazz;
    private final LinkView view;
    private final BaseRealm realm;

    public RealmList() {
        this.unmanagedList = new ArrayList<E>();
        this.clazz = null;
        this.view = null;
        this.realm = null;
    }

    public RealmList(Class<E> clazz, LinkView view, BaseRealm realm) {
        this.unmanagedList = null;
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
    }

    public boolean isManaged() {
        return realm != null;
    }

    /** Adds object; a managed list takes only managed objects of its own database. */
    public void add(E object) {
        if (!isManaged()) {
            unmanagedList.add(object);
            return;
        }
        realm.DC();
        // An unmanaged object is refused here, whereas the library copies it into the database
        // before linking it.
        if (!(object instanceof RealmObjectProxy) || ((RealmObjectProxy) object).realmGet$proxyState().Eg() != realm) {
            throw new IllegalArgumentException("a managed list takes only managed objects of its own database");
        }
        view.add(((RealmObjectProxy) object).realmGet$proxyState().Eh().getIndex());
    }

    /** The element at location. */
    public E get(int location) {
        if (!isManaged()) {
            return unmanagedList.get(location);
        }
        realm.DC();
        return realm.get(clazz, null, view.getUncheckedRow(location));
    }

    public int size() {
        if (!isManaged()) {
            return unmanagedList.size();
        }
        realm.DC();
        return (int) view.size();
    }

    public void clear() {
        if (!isManaged()) {
            unmanagedList.clear();
            return;
        }
        realm.DC();
        view.clear();
    }

    public Iterator<E> iterator() {
        // This iterator has no remove, so it throws UnsupportedOperationException, whereas the
        // library's iterator removes the element.
        return new Iterator<E>() {
            private int next;

            public boolean hasNext() {
                return next < size();
            }

            public E next() {
                if (!hasNext()) {
                    throw new NoSuchElementException("No element at " + next);
                }
                return get(next++);
            }
        };
    }
}
