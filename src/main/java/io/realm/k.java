package io.realm;

/**
 * A one-method callback interface. a() receives a T value together with a j.
 */
public interface k <T>{
    void a(T value, j details);
}
