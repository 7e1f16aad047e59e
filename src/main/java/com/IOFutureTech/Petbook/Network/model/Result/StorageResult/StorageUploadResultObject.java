/*
 * A Realm model of one uploaded file: its id, its full and thumbnail URLs, a SHA1 string, and the
 * id of the post it belongs to. Fields go through realmGet$/realmSet$ pairs from
 * StorageRealmAccessor. The constructor injects a Realm proxy's object context when the instance
 * is a proxy.
 */
package com.IOFutureTech.Petbook.Network.model.Result.StorageResult;

import io.realm.RealmObject;
import io.realm.StorageRealmAccessor;
import io.realm.internal.RealmObjectProxy;

/**
 * An uploaded file: its URLs, hash and the post it belongs to; storageId is the primary key.
 */
public class StorageUploadResultObject extends RealmObject implements StorageRealmAccessor {
    /**
     * Primitive, so an unset id reads as 0.
     */
    private int storageId;
    private String url;
    private String thumbnailURL;
    /**
     * Stored as the text it was given; this class does not compute or check it.
     */
    private String SHA1;
    /**
     * Boxed, unlike storageId, so a file with no post holds null here.
     */
    private Integer postId;

    public StorageUploadResultObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int realmGet$storageId() {
        return storageId;
    }

    public void realmSet$storageId(int value) {
        this.storageId = value;
    }

    public String realmGet$url() {
        return url;
    }

    public void realmSet$url(String value) {
        this.url = value;
    }

    public String realmGet$thumbnailURL() {
        return thumbnailURL;
    }

    public void realmSet$thumbnailURL(String value) {
        this.thumbnailURL = value;
    }

    public String realmGet$SHA1() {
        return SHA1;
    }

    public void realmSet$SHA1(String value) {
        this.SHA1 = value;
    }

    public Integer realmGet$postId() {
        return postId;
    }

    public void realmSet$postId(Integer value) {
        this.postId = value;
    }
}
