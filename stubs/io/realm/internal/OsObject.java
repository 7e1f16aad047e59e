// Stand-in for the object database library: holds the change listeners of one object's row.
package io.realm.internal;

import io.realm.RealmModel;
import io.realm.RealmObjectChangeListener;
import io.realm.ObjectChangeSet;

public class OsObject {
    /** An object and its change listener. */
    public static class ObjectObserverPair<T extends RealmModel> extends ObserverPairList.ObserverPair<T, RealmObjectChangeListener<T>> {
        public ObjectObserverPair(T observer, RealmObjectChangeListener<T> listener) {
            super(observer, listener);
        }

        /** Tells the listener of a change to object. */
        public void onChange(T object, ObjectChangeSet changeSet) {
            listener.onChange(object, changeSet);
        }
    }

    private final SharedRealm sharedRealm;
    private final UncheckedRow row;
    private ObserverPairList<ObjectObserverPair> observerPairs = new ObserverPairList<ObjectObserverPair>();

    public OsObject(SharedRealm sharedRealm, UncheckedRow row) {
        this.sharedRealm = sharedRealm;
        this.row = row;
        row.getTable().addObject(this);
    }

    /** Tells every listener that a cell of this object's row has changed; a closed database tells no one. */
    void notifyChangeListeners(long rowIndex) {
        // Listeners run at once on each cell write here, whereas the library notifies them
        // asynchronously after a transaction commits.
        if (rowIndex != row.getIndex() || sharedRealm.isClosed()) {
            return;
        }
        final ObjectChangeSet changeSet = new ObjectChangeSet() {
        };
        observerPairs.a(new ObserverPairList.Callback<ObjectObserverPair>() {
            public void onCalled(ObjectObserverPair pair, Object observer) {
                pair.onChange((RealmModel) observer, changeSet);
            }
        });
    }

    public <T extends RealmModel> void addListener(T observer, RealmObjectChangeListener<T> listener) {
        observerPairs.a(new ObjectObserverPair<T>(observer, listener));
    }

    public <T extends RealmModel> void removeListener(T observer, RealmObjectChangeListener<T> listener) {
        observerPairs.j(observer, listener);
    }

    /** Removes every listener of observer. */
    public <T extends RealmModel> void removeListener(T observer) {
        observerPairs.removeByObserver(observer);
    }

    /** Takes over pairs that were waiting for the row. */
    public void setObserverPairs(ObserverPairList<ObjectObserverPair> pairs) {
        observerPairs = pairs;
    }
}
