/*
 * Holds the state that a model proxy reads and writes through: the realm, the row, the
 * default-value flag, the excluded field list and the change listeners. Listeners added while the
 * row is a PendingRow wait in observerPairs. When onQueryFinished swaps in the real row, each
 * waiting pair is called once, and if the row is attached, En() creates the OsObject and hands the
 * list to it. From then on, listeners go straight to bcR. Em() is called when construction ends,
 * and after that El() returns false for good.
 */
package io.realm;

import io.realm.internal.ObserverPairList;
import io.realm.internal.OsObject;
import io.realm.internal.PendingRow;
import io.realm.internal.Row;
import io.realm.internal.UncheckedRow;

import java.util.List;

public final class ProxyState<E extends RealmModel> implements PendingRow.FrontEnd {

    // Calls every pending observer pair once the row is available.
    private static QueryCallback bcS = new QueryCallback();

    /**
     * En() dereferences this realm's sharedRealm, so it must be set before a listener is added to
     * an UncheckedRow.
     */
    private BaseRealm bbC;
    /**
     * A PendingRow here means the query has not finished; onQueryFinished replaces it with the
     * loaded row.
     */
    private Row bbD;
    /**
     * Read through Ei(); the proxy setters consult it only while El() is true.
     */
    private boolean bbF;
    /**
     * Read through Ej(); Em() sets it to null.
     */
    private List<String> bbG;
    /**
     * Starts true, and Em() sets it to false; nothing shown sets it back.
     */
    private boolean bcQ = true;
    /**
     * Stays null until En() succeeds. Both removal methods test it to choose between the OsObject
     * and the pending list.
     */
    private OsObject bcR;
    // Holds the observer pairs until the OsObject for the row is created.
    private ObserverPairList<OsObject.ObjectObserverPair> observerPairs = new ObserverPairList<OsObject.ObjectObserverPair>();
    /**
     * The object passed to every listener; it stays null when the no-argument constructor is used.
     */
    private E bcP;

    public ProxyState() {
    }

    public ProxyState(E modelObject) {
        this.bcP = modelObject;
    }

    public BaseRealm Eg() {
        return bbC;
    }

    public void setRealm$realm(BaseRealm realm) {
        this.bbC = realm;
    }

    public Row Eh() {
        return bbD;
    }

    public void setRow$realm(Row row) {
        this.bbD = row;
    }

    public boolean Ei() {
        return bbF;
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        this.bbF = acceptDefaultValue;
    }

    public List<String> Ej() {
        return bbG;
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        this.bbG = excludeFields;
    }

    /**
     * Passes bcS, whose onCalled calls each pair's onChange with a null change set.
     * onQueryFinished runs this before En(), while observerPairs is still the list.
     */
    private void Ek() {
        observerPairs.a(bcS);
    }

    public void addChangeListener(RealmObjectChangeListener<E> listener) {
        // A row still loading queues the pair, an attached UncheckedRow registers the listener at
        // once, and any other row type drops it.
        if (bbD instanceof PendingRow) {
            // Register the listener when the object has been loaded.
            observerPairs.a(new OsObject.ObjectObserverPair(bcP, listener));
        } else if (bbD instanceof UncheckedRow) {
            // En() can leave bcR null when the realm is closed or the row is not attached, and
            // then the listener is not passed on anywhere.
            En();
            if (bcR != null) {
                bcR.addListener(bcP, listener);
            }
        }
        // Else unknown {@code row} type! Ignore.
    }

    public void removeChangeListener(RealmObjectChangeListener<E> listener) {
        // After En has run, observerPairs is null, so bcR must be checked first.
        if (bcR != null) {
            bcR.removeListener(bcP, listener);
        } else {
            observerPairs.j(bcP, listener);
        }
    }

    /**
     * Like removeChangeListener, this goes to bcR once it exists and otherwise empties the pending
     * list.
     */
    public void removeAllChangeListeners() {
        if (bcR != null) {
            bcR.removeListener(bcP);
        } else {
            observerPairs.clear();
        }
    }

    // True until the proxy constructor has finished.
    public boolean El() {
        // The proxy setters branch on this value to choose the construction path.
        return bcQ;
    }

    /**
     * Called once, at the end of construction; afterwards El() is false, so the proxy setters take
     * the normal write path.
     */
    public void Em() {
        bcQ = false;
        // Excluded fields only matter while the object is built, so they are dropped here.
        bbG = null;
    }

    // Creates the OsObject for an attached row and hands the pending observer pairs to it.
    private void En() {
        // Created at most once, and only for an open realm and a row where isAttached() holds. After this
        // the pending pairs belong to the OsObject and observerPairs is null.
        if (bbC.sharedRealm != null && !bbC.sharedRealm.isClosed() && bbD.isAttached()) {
            if (bcR == null) {
                // The cast relies on bbD being an UncheckedRow; addChangeListener checks that
                // before calling.
                bcR = new OsObject(bbC.sharedRealm, (UncheckedRow)bbD);
                bcR.setObserverPairs(observerPairs);
                // After this, bcR is the only holder of the pairs, and the removal methods reach
                // them through bcR because they test it first.
                observerPairs = null;
            }
        }
    }

    /**
     * Any row that is not a PendingRow counts as loaded, including a null row, because null
     * instanceof PendingRow is false.
     */
    public boolean isLoaded() {
        return !(bbD instanceof PendingRow);
    }

    public void load() {
        // On a row that is already loaded, nothing happens.
        if (bbD instanceof PendingRow) {
            ((PendingRow)bbD).executeQuery();
        }
    }

    @Override
    public void onQueryFinished(Row row) {
        // The loaded row replaces the PendingRow first, so isLoaded() is already true when the
        // pairs are called.
        this.bbD = row;
        // Pending pairs are each called once with a null change set before the OsObject takes them
        // over.
        Ek();
        // For a detached row, En() is skipped, so the pairs stay in observerPairs and bcR stays
        // null.
        if (row.isAttached()) {
            En();
        }
    }


    /**
     * Wraps a listener that only receives the object so that it can be used as an object change listener.
     * @param <T>
     */
    static class RealmChangeListenerWrapper<T extends RealmModel> implements RealmObjectChangeListener<T> {
        /**
         * Never null, because the constructor rejects null.
         */
        private final RealmChangeListener<T> bcT;

        RealmChangeListenerWrapper(RealmChangeListener<T> listener) {
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            this.bcT = listener;
        }

        @Override
        public void onChange(T object, ObjectChangeSet changeSet) {
            // The change set is dropped, and the wrapped listener receives only the object.
            bcT.onChange(object);
        }

        @Override
        public boolean equals(Object o) {
            // Wrappers are equal when they hold the same listener instance; hashCode follows that
            // listener to stay consistent with equals.
            return o instanceof RealmChangeListenerWrapper && (this.bcT == ((RealmChangeListenerWrapper) o).bcT);
        }

        @Override
        public int hashCode() {
            return bcT.hashCode();
        }
    }

    private static class QueryCallback implements ObserverPairList.Callback<OsObject.ObjectObserverPair> {
        @Override
        public void onCalled(OsObject.ObjectObserverPair observer, Object object) {
            // Casts the given object to RealmModel and passes null as the change set.
            observer.onChange((RealmModel) object, null);
        }
    }
}
