/*
 * Declares the realmGet$/realmSet$ accessor pairs for a pet record. It holds string avatar, name
 * and birthday fields, boxed Integer codes that can hold null, and a RealmList of
 * StorageUploadResultObject photo entries.
 */
package io.realm;

import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

public interface PetRealmAccessor {
    String realmGet$avatarId();

    void realmSet$avatarId(String value);

    String realmGet$avatarURL();

    void realmSet$avatarURL(String value);

    String realmGet$avatarThumbnailURL();

    void realmSet$avatarThumbnailURL(String value);

    Integer realmGet$sex();

    void realmSet$sex(Integer value);

    Integer realmGet$marriageStatus();

    void realmSet$marriageStatus(Integer value);

    Integer realmGet$petId();

    void realmSet$petId(Integer value);

    Integer realmGet$breed();

    void realmSet$breed(Integer value);

    String realmGet$name();

    void realmSet$name(String value);

    /**
     * birthday is kept as a String, not a Date, so no date parsing happens at this level.
     */
    String realmGet$birthday();

    void realmSet$birthday(String value);

    RealmList<StorageUploadResultObject> realmGet$photoStorageList();

    void realmSet$photoStorageList(RealmList<StorageUploadResultObject> value);
}
