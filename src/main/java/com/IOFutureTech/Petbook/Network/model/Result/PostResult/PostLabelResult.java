/*
 * A Realm model of one post label: a boxed id, a name and a hidden flag. Each is reached through a
 * realmGet$/realmSet$ pair from PostLabelRealmAccessor. The constructor injects a Realm proxy's
 * context when there is one.
 */
package com.IOFutureTech.Petbook.Network.model.Result.PostResult;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.PostLabelRealmAccessor;

/**
 * A label of a post; id is the primary key.
 */
public class PostLabelResult extends RealmObject implements PostLabelRealmAccessor {
    /**
     * Boxed, so an unset id is null rather than 0.
     */
    private Integer id;
    private String name;
    /**
     * A boxed Boolean, so it has three states: true, false, or null when no value was given.
     */
    private Boolean hidden;

    public PostLabelResult() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer realmGet$id() {
        return id;
    }

    public void realmSet$id(Integer value) {
        this.id = value;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public Boolean realmGet$hidden() {
        return hidden;
    }

    public void realmSet$hidden(Boolean value) {
        this.hidden = value;
    }
}
