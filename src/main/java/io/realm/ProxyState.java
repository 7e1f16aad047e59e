package io.realm;

import io.realm.internal.OsObject;
import io.realm.internal.UncheckedRow;

import java.util.List;

public final class u<E extends ab> implements io.realm.internal.l.a_2 {

    // Calls every pending observer pair once the row is available.
    private static a_2 bcS = new a_2();

    private io.realm.a_2 bbC;
    private io.realm.internal.o bbD;
    private boolean bbF;
    private List<String> bbG;
    private boolean bcQ = true;
    private OsObject bcR;
    // Holds the observer pairs until the OsObject for the row is created.
    private io.realm.internal.k<OsObject.a_2> observerPairs = new io.realm.internal.k<OsObject.a_2>();
    private E bcP;

    public u() {
    }

    public u(E modelObject) {
        this.bcP = modelObject;
    }

    public io.realm.a_2 Eg() {
        return bbC;
    }

    public void a(io.realm.a_2 realm) {
        this.bbC = realm;
    }

    public io.realm.internal.o Eh() {
        return bbD;
    }

    public void a(io.realm.internal.o row) {
        this.bbD = row;
    }

    public boolean Ei() {
        return bbF;
    }

    public void bg(boolean acceptDefaultValue) {
        this.bbF = acceptDefaultValue;
    }

    public List<String> Ej() {
        return bbG;
    }

    public void z(List<String> excludeFields) {
        this.bbG = excludeFields;
    }

    private void Ek() {
        observerPairs.a(bcS);
    }

    public void addChangeListener(ad<E> listener) {
        // A row still loading queues the pair, an attached UncheckedRow registers the listener at
        // once, and any other row type drops it.
        if (bbD instanceof io.realm.internal.l) {
            // Register the listener when the object has been loaded.
            observerPairs.a(new OsObject.a_2(bcP, listener));
        } else if (bbD instanceof UncheckedRow) {
            En();
            if (bcR != null) {
                bcR.a(bcP, listener);
            }
        }
        // Else unknown {@code row} type! Ignore.
    }

    public void removeChangeListener(ad<E> listener) {
        // After En has run, observerPairs is null, so bcR must be checked first.
        if (bcR != null) {
            bcR.b(bcP, listener);
        } else {
            observerPairs.j(bcP, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (bcR != null) {
            bcR.j(bcP);
        } else {
            observerPairs.clear();
        }
    }

    // True until the proxy constructor has finished.
    public boolean El() {
        return bcQ;
    }

    public void Em() {
        bcQ = false;
        // Excluded fields only matter while the object is built, so they are dropped here.
        bbG = null;
    }

    // Creates the OsObject for an attached row and hands the pending observer pairs to it.
    private void En() {
        // Created at most once, and only for an open realm and a row where EG() holds. After this
        // the pending pairs belong to the OsObject and observerPairs is null.
        if (bbC.sharedRealm != null && !bbC.sharedRealm.isClosed() && bbD.EG()) {
            if (bcR == null) {
                bcR = new OsObject(bbC.sharedRealm, (UncheckedRow)bbD);
                bcR.a(observerPairs);
                observerPairs = null;
            }
        }
    }

    public boolean isLoaded() {
        return !(bbD instanceof io.realm.internal.l);
    }

    public void load() {
        if (bbD instanceof io.realm.internal.l) {
            ((io.realm.internal.l)bbD).Fk();
        }
    }

    @Override
    public void b(io.realm.internal.o row) {
        this.bbD = row;
        // Pending pairs are each called once with a null change set before the OsObject takes them
        // over.
        Ek();
        if (row.EG()) {
            En();
        }
    }


    /**
     * Wraps a listener that only receives the object so that it can be used as an object change listener.
     * @param <T>
     */
    static class b_2<T extends ab> implements ad<T> {
        private final x<T> bcT;

        b_2(x<T> listener) {
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            this.bcT = listener;
        }

        @Override
        public void a(T object, i changeSet) {
            bcT.bk(object);
        }

        @Override
        public boolean equals(Object o) {
            // Wrappers are equal when they hold the same listener instance; hashCode follows that
            // listener to stay consistent with equals.
            return o instanceof b_2 && (this.bcT == ((b_2) o).bcT);
        }

        @Override
        public int hashCode() {
            return bcT.hashCode();
        }
    }

    private static class a_2 implements io.realm.internal.k.a_2<OsObject.a_2> {
        @Override
        public void a(OsObject.a_2 observer, Object object) {
            observer.a((ab) object, null);
        }
    }
}
