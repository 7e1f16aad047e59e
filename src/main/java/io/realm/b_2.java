package io.realm;

/**
 * Enum representing whether matching should be case sensitive or not.
 */
public enum b_2 {

    SENSITIVE(true),
    INSENSITIVE(false);

    private final boolean value;

    private b_2(boolean value) {
        this.value = value;
    }

    /**
     * true for SENSITIVE, false for INSENSITIVE.
     */
    public boolean DQ() {
        return value;
    }
}
