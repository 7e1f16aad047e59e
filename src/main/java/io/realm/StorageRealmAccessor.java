/*
 * Declares a get and set pair for each of the five stored fields, so copy code can read and write
 * any object of this model through one type.
 */
package io.realm;

/**
 * Copy code casts both plain and proxied objects to this type.
 */
public interface StorageRealmAccessor {
    public int realmGet$storageId();
    public void realmSet$storageId(int value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$thumbnailURL();
    public void realmSet$thumbnailURL(String value);
    public String realmGet$SHA1();
    public void realmSet$SHA1(String value);
    public Integer realmGet$postId();
    public void realmSet$postId(Integer value);
}
