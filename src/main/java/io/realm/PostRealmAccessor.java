/*
 * Declares the realmGet$/realmSet$ accessor pairs for a post record. These cover its int id and
 * Date postDate, the sender and content strings, primitive coordinates and counters, and three
 * RealmList relations for labels, pets and stored files.
 */
package io.realm;

import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostLabelResult;
import com.IOFutureTech.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import java.util.Date;

public interface PostRealmAccessor {

    int realmGet$id();

    void realmSet$id(int id);

    Date realmGet$postDate();

    void realmSet$postDate(Date postDate);

    float realmGet$hotPoint();

    void realmSet$hotPoint(float hotPoint);

    String realmGet$senderId();

    void realmSet$senderId(String senderId);

    String realmGet$senderNickname();

    void realmSet$senderNickname(String senderNickname);

    String realmGet$senderThumbnailAvatarURL();

    void realmSet$senderThumbnailAvatarURL(String senderThumbnailAvatarURL);

    String realmGet$content();

    void realmSet$content(String content);

    float realmGet$latitude();

    void realmSet$latitude(float latitude);

    float realmGet$longitude();

    void realmSet$longitude(float longitude);

    int realmGet$likeCount();

    void realmSet$likeCount(int likeCount);

    int realmGet$replyCount();

    void realmSet$replyCount(int replyCount);

    /**
     * isYouLike is an int rather than a boolean, and this interface places no limit on the values
     * it may take.
     */
    int realmGet$isYouLike();

    void realmSet$isYouLike(int isYouLike);

    /**
     * Each list relation is read and replaced as a whole RealmList through its pair.
     */
    RealmList<PostLabelResult> realmGet$labels();

    void realmSet$labels(RealmList<PostLabelResult> labels);

    RealmList<PetInfo> realmGet$petList();

    void realmSet$petList(RealmList<PetInfo> petList);

    RealmList<StorageUploadResultObject> realmGet$storageList();

    void realmSet$storageList(RealmList<StorageUploadResultObject> storageList);

    /**
     * distanceKM is a boxed Float, so unlike the primitive latitude and longitude it can hold
     * null.
     */
    Float realmGet$distanceKM();

    void realmSet$distanceKM(Float distanceKM);
}
