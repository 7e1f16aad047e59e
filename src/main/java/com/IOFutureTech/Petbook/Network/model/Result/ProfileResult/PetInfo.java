/*
 * A Realm model of one pet: identity fields, several Integer codes, avatar references, and a list
 * of photo files. The photo list uses the same StorageUploadResultObject type as a post's stored
 * files. Each field goes through its realmGet$/realmSet$ pair from PetRealmAccessor, which a Realm
 * proxy may override. The constructor injects the proxy's object context only when the instance is
 * such a proxy.
 */
package com.IOFutureTech.Petbook.Network.model.Result.ProfileResult;

import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import io.realm.PetRealmAccessor;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * A pet with its avatar and photos; petId is the primary key.
 */
public class PetInfo extends RealmObject implements PetRealmAccessor {
    /**
     * Boxed, so a pet without an id holds null here rather than 0.
     */
    private Integer petId;
    private String name;
    /**
     * sex, breed and marriageStatus are Integer codes whose meanings are not defined in this
     * class; each is null when absent.
     */
    private Integer sex;
    private Integer breed;
    /**
     * Kept as a String, not parsed into a Date, so whatever text was stored comes back unchanged.
     */
    private String birthday;
    private Integer marriageStatus;
    /**
     * The avatar is held three ways (an id, a full URL and a thumbnail URL), each set separately,
     * so they are not kept in step by this class.
     */
    private String avatarId;
    private String avatarURL;
    private String avatarThumbnailURL;
    /**
     * Each element is a separate StorageUploadResultObject Realm object; on an unmanaged instance
     * the list is null until set.
     */
    private RealmList<StorageUploadResultObject> photoStorageList;

    public PetInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer realmGet$petId() {
        return petId;
    }

    public void realmSet$petId(Integer value) {
        this.petId = value;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public Integer realmGet$sex() {
        return sex;
    }

    public void realmSet$sex(Integer value) {
        this.sex = value;
    }

    public Integer realmGet$breed() {
        return breed;
    }

    public void realmSet$breed(Integer value) {
        this.breed = value;
    }

    public String realmGet$birthday() {
        return birthday;
    }

    public void realmSet$birthday(String value) {
        this.birthday = value;
    }

    public Integer realmGet$marriageStatus() {
        return marriageStatus;
    }

    public void realmSet$marriageStatus(Integer value) {
        this.marriageStatus = value;
    }

    public String realmGet$avatarId() {
        return avatarId;
    }

    public void realmSet$avatarId(String value) {
        this.avatarId = value;
    }

    public String realmGet$avatarURL() {
        return avatarURL;
    }

    public void realmSet$avatarURL(String value) {
        this.avatarURL = value;
    }

    public String realmGet$avatarThumbnailURL() {
        return avatarThumbnailURL;
    }

    public void realmSet$avatarThumbnailURL(String value) {
        this.avatarThumbnailURL = value;
    }

    public RealmList<StorageUploadResultObject> realmGet$photoStorageList() {
        return photoStorageList;
    }

    public void realmSet$photoStorageList(RealmList<StorageUploadResultObject> value) {
        this.photoStorageList = value;
    }
}
