/*
 * A Realm model with no stored fields, used as the element type of a notification's involver list;
 * its constructor only lets a Realm proxy attach its context.
 */
package com.IOFutureTech.Petbook.Network.model.Result.NotificationResult;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * One involver of a notification; it has no stored fields.
 */
public class GetNotificationObjectInvolver extends RealmObject {
    public GetNotificationObjectInvolver() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
