// Stand-in for the object database library: a list of (observed object, listener) pairs.
package io.realm.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ObserverPairList<T extends ObserverPairList.ObserverPair> {
    /** An observed object and its listener. */
    public abstract static class ObserverPair<K, S> {
        /**
         * Held strongly here; the library keeps the observer through a weak reference and skips
         * pairs whose observer was collected.
         */
        final K observer;
        protected final S listener;

        public ObserverPair(K observer, S listener) {
            this.observer = observer;
            this.listener = listener;
        }
    }

    /** Called for each pair with its observed object. */
    public interface Callback<T extends ObserverPair> {
        void onCalled(T pair, Object observer);
    }

    private final List<T> pairs = new ArrayList<T>();

    /** Adds a pair unless the same observer and listener are already there. */
    public void a(T pair) {
        for (T existing : pairs) {
            if (existing.observer == pair.observer && existing.listener.equals(pair.listener)) {
                return;
            }
        }
        pairs.add(pair);
    }

    public void a(Callback<T> callback) {
        for (T pair : new ArrayList<T>(pairs)) {
            callback.onCalled(pair, pair.observer);
        }
    }

    /** Removes the pair of this observer and listener. */
    public void j(Object observer, Object listener) {
        for (Iterator<T> it = pairs.iterator(); it.hasNext(); ) {
            T pair = it.next();
            if (pair.observer == observer && pair.listener.equals(listener)) {
                it.remove();
            }
        }
    }

    public void removeByObserver(Object observer) {
        for (Iterator<T> it = pairs.iterator(); it.hasNext(); ) {
            if (it.next().observer == observer) {
                it.remove();
            }
        }
    }

    public void clear() {
        pairs.clear();
    }
}
