/*
 * A Realm model of one post that links to other Realm models: its pets (PetInfo), its stored files
 * (StorageUploadResultObject) and its labels (PostLabelResult), each through a RealmList. Every
 * field is read and written only through its realmGet$/realmSet$ pair from PostRealmAccessor. A
 * Realm-generated proxy subclass can override those pairs; on a plain instance they just touch the
 * fields. The constructor injects the proxy's object context when the instance is such a proxy and
 * does nothing otherwise.
 */
package com.IOFutureTech.Petbook.Network.model.Result.PostResult;

import com.IOFutureTech.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import io.realm.PostRealmAccessor;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * A post with its sender, pets, stored files, place, counts and labels; id is the primary key.
 */
public class PostInfo extends RealmObject implements PostRealmAccessor {
    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String senderId;
    private String senderNickname;
    private String senderThumbnailAvatarURL;
    /**
     * The same PetInfo type that profile results use, so pet objects read for a profile and for a
     * post share one model.
     */
    private RealmList<PetInfo> petList;
    /**
     * A java.util.Date here, whereas PetInfo keeps its birthday as a String.
     */
    private Date postDate;
    /**
     * The same element type as PetInfo.photoStorageList, so files of posts and of pet photos are
     * held as one kind of object.
     */
    private RealmList<StorageUploadResultObject> storageList;
    private String content;
    /**
     * A boxed Float, unlike latitude and longitude, so a missing distance stays null while unset
     * coordinates read as 0.
     */
    private Float distanceKM;
    private float latitude;
    private float longitude;
    private int replyCount;
    private int likeCount;
    /**
     * Held as a primitive int rather than a boolean, so it reads as 0 when unset.
     */
    private int isYouLike;
    private float hotPoint;
    private RealmList<PostLabelResult> labels;

    public PostInfo() {
        // This is true only for a Realm-generated subclass; a plain new PostInfo() skips the
        // injection and keeps its values in these fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$senderId() {
        return senderId;
    }

    public void realmSet$senderId(String value) {
        this.senderId = value;
    }

    public String realmGet$senderNickname() {
        return senderNickname;
    }

    public void realmSet$senderNickname(String value) {
        this.senderNickname = value;
    }

    public String realmGet$senderThumbnailAvatarURL() {
        return senderThumbnailAvatarURL;
    }

    public void realmSet$senderThumbnailAvatarURL(String value) {
        this.senderThumbnailAvatarURL = value;
    }

    public RealmList<PetInfo> realmGet$petList() {
        return petList;
    }

    public void realmSet$petList(RealmList<PetInfo> value) {
        this.petList = value;
    }

    public Date realmGet$postDate() {
        return postDate;
    }

    public void realmSet$postDate(Date value) {
        this.postDate = value;
    }

    public RealmList<StorageUploadResultObject> realmGet$storageList() {
        return storageList;
    }

    public void realmSet$storageList(RealmList<StorageUploadResultObject> value) {
        this.storageList = value;
    }

    public String realmGet$content() {
        return content;
    }

    public void realmSet$content(String value) {
        this.content = value;
    }

    public Float realmGet$distanceKM() {
        return distanceKM;
    }

    public void realmSet$distanceKM(Float value) {
        this.distanceKM = value;
    }

    public float realmGet$latitude() {
        return latitude;
    }

    public void realmSet$latitude(float value) {
        this.latitude = value;
    }

    public float realmGet$longitude() {
        return longitude;
    }

    public void realmSet$longitude(float value) {
        this.longitude = value;
    }

    public int realmGet$replyCount() {
        return replyCount;
    }

    public void realmSet$replyCount(int value) {
        this.replyCount = value;
    }

    public int realmGet$likeCount() {
        return likeCount;
    }

    public void realmSet$likeCount(int value) {
        this.likeCount = value;
    }

    public int realmGet$isYouLike() {
        return isYouLike;
    }

    public void realmSet$isYouLike(int value) {
        this.isYouLike = value;
    }

    public float realmGet$hotPoint() {
        return hotPoint;
    }

    public void realmSet$hotPoint(float value) {
        this.hotPoint = value;
    }

    public RealmList<PostLabelResult> realmGet$labels() {
        return labels;
    }

    public void realmSet$labels(RealmList<PostLabelResult> value) {
        this.labels = value;
    }
}
