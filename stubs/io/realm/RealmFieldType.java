// Stand-in for the object database library: the column types the proxies use.
package io.realm;

/**
 * Fewer constants than the library, which also has OBJECT, DOUBLE and BINARY, among others.
 */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    FLOAT,
    DATE,
    LIST
}
