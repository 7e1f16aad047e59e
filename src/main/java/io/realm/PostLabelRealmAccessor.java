/*
 * Declares getter and setter pairs for an id, a name and a hidden flag, implemented by
 * PostLabelResultRealmProxy.
 */
package io.realm;

/**
 * Accessors use boxed types, so each field can hold null.
 */
public interface PostLabelRealmAccessor {

  public Integer realmGet$id();
  public void realmSet$id(Integer value);
  public String realmGet$name();
  public void realmSet$name(String value);
  public Boolean realmGet$hidden();
  public void realmSet$hidden(Boolean value);
}
