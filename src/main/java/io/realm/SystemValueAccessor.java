/*
 * Getters and setters for a record's string key and value.
 */
package io.realm;

public interface SystemValueAccessor {
    String getKey();

    String getValue();

    void setKey(String value);

    void setValue(String value);
}
