/*
 * A Realm model of one notification: text fields, a boxed type, and a list of involver objects.
 * Each field is reached only through its realmGet$/realmSet$ pair from NotificationRealmAccessor.
 * On an unmanaged instance these accessors simply read and write the fields. The constructor
 * injects the object context only when the instance is a Realm proxy.
 */
package com.IOFutureTech.Petbook.Network.model.Result.NotificationResult;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.NotificationRealmAccessor;
import io.realm.internal.RealmObjectProxy;

/**
 * A notification and the users involved in it; it has no primary key.
 */
public class GetNotificationObject extends RealmObject implements NotificationRealmAccessor {
    /**
     * Boxed, so the stored type can be null when no value was given, unlike a primitive that would
     * read as 0.
     */
    private Integer type;
    private String message;
    private String createDate;
    private String context;
    private String postContent;
    /**
     * Each element is a separate GetNotificationObjectInvolver Realm object. On an unmanaged
     * instance the list is null until realmSet$involverList is called.
     */
    private RealmList<GetNotificationObjectInvolver> involverList;

    public GetNotificationObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer realmGet$type() {
        return type;
    }

    public void realmSet$type(Integer value) {
        this.type = value;
    }

    public String realmGet$message() {
        return message;
    }

    public void realmSet$message(String value) {
        this.message = value;
    }

    public String realmGet$createDate() {
        return createDate;
    }

    public void realmSet$createDate(String value) {
        this.createDate = value;
    }

    public String realmGet$context() {
        return context;
    }

    public void realmSet$context(String value) {
        this.context = value;
    }

    public String realmGet$postContent() {
        return postContent;
    }

    public void realmSet$postContent(String value) {
        this.postContent = value;
    }

    public RealmList<GetNotificationObjectInvolver> realmGet$involverList() {
        return involverList;
    }

    public void realmSet$involverList(RealmList<GetNotificationObjectInvolver> value) {
        this.involverList = value;
    }
}
