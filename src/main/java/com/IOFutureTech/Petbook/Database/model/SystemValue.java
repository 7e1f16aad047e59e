/*
 * A key/value pair of strings stored by Realm, with plain getters and setters. The constructor
 * only acts when the instance is a Realm-generated proxy subclass: it lets that proxy attach its
 * object context before any field is used.
 */
package com.IOFutureTech.Petbook.Database.model;

import io.realm.RealmObject;
import io.realm.SystemValueAccessor;
import io.realm.internal.RealmObjectProxy;

/**
 * A stored key and value (table class_PBSystemValue); key is the primary key.
 */
public class SystemValue extends RealmObject implements SystemValueAccessor {
    private String key;
    private String value;

    public SystemValue() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
