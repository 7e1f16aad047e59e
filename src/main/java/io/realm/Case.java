/*
 * Case-matching option that exposes a boolean form through getValue.
 */
package io.realm;

/**
 * Enum representing whether matching should be case sensitive or not.
 */
public enum Case {

    SENSITIVE(true),
    INSENSITIVE(false);

    /**
     * Fixed per constant at construction; the two constants differ, so getValue maps one-to-one.
     */
    private final boolean value;

    private Case(boolean value) {
        this.value = value;
    }

    /**
     * true for SENSITIVE, false for INSENSITIVE.
     */
    public boolean getValue() {
        return value;
    }
}
