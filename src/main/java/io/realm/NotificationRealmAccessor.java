/*
 * Declares paired getters and setters for six persisted notification fields, one of them a
 * RealmList of GetNotificationObjectInvolver. Each realmSet$ takes the same type its realmGet$
 * returns, so a value read from one object can be written straight into another.
 */
package io.realm;

import com.IOFutureTech.Petbook.Network.model.Result.NotificationResult.GetNotificationObjectInvolver;

/**
 * Getter and setter pairs for every persisted field of GetNotificationObject, implemented by GetNotificationObjectRealmProxy and
 * used for all its field copies.
 */
public interface NotificationRealmAccessor {
    Integer realmGet$type();
    void realmSet$type(Integer value);
    String realmGet$message();
    void realmSet$message(String value);
    String realmGet$createDate();
    void realmSet$createDate(String value);
    String realmGet$context();
    void realmSet$context(String value);
    String realmGet$postContent();
    void realmSet$postContent(String value);
    RealmList<GetNotificationObjectInvolver> realmGet$involverList();
    void realmSet$involverList(RealmList<GetNotificationObjectInvolver> value);
}
