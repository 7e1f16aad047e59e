// Stand-in for the object database library: an ordered collection of managed objects.
package io.realm;

/**
 * Only isLoaded is declared; the library's interface also extends List and adds sorting.
 */
public interface OrderedRealmCollection<E> {
    /** True once the collection's rows are available. */
    boolean isLoaded();
}
