/*
 * Builds an unmanaged post graph with setter accessors, copies it into a Realm opened from a named
 * configuration, and prints every field read back through the managed copies. The post links two
 * pets (one holding a photo), one stored file and one label. Printing follows the same links, so
 * each nested list appears under its parent, and the Realm is closed once printing ends.
 */
package example;

import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostInfo;
import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostLabelResult;
import com.IOFutureTech.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

/**
 * Opens a database on the in-memory stand-in, copies in a post with two pets (one with a photo), a
 * stored file and a label, and prints every field read back through the managed objects.
 */
public final class DatabaseExample {
    private DatabaseExample() {
    }

    public static void main(String[] args) {
        // Opened first and closed at the end; every read below goes through this instance.
        Realm realm = Realm.getInstance(new RealmConfiguration("example.realm"));

        // storage builds one unmanaged file record. This photo has no post id, so postId stays
        // null.
        StorageUploadResultObject photo = storage(11, "https://example.com/p/11.jpg", "https://example.com/p/11_t.jpg", "5d41402abc4b2a76b9719d911017c592", null);
        PetInfo dog = new PetInfo();
        dog.realmSet$petId(1);
        dog.realmSet$name("Mochi");
        dog.realmSet$sex(1);
        dog.realmSet$breed(42);
        dog.realmSet$birthday("2015-04-01");
        dog.realmSet$marriageStatus(0);
        dog.realmSet$avatarId("a1");
        dog.realmSet$avatarURL("https://example.com/a/1.jpg");
        dog.realmSet$avatarThumbnailURL("https://example.com/a/1_t.jpg");
        // Each list is set to a fresh RealmList before realmGet$ adds to it, so the add goes into
        // that list.
        dog.realmSet$photoStorageList(new RealmList<StorageUploadResultObject>());
        dog.realmGet$photoStorageList().add(photo);
        // This pet gets only petId and name, with no photo list assigned.
        PetInfo cat = new PetInfo();
        cat.realmSet$petId(2);
        cat.realmSet$name("Tofu");

        PostLabelResult label = new PostLabelResult();
        label.realmSet$id(5);
        label.realmSet$name("walk");
        // hidden takes a boxed Boolean, so it is passed as Boolean.FALSE.
        label.realmSet$hidden(Boolean.FALSE);

        PostInfo post = new PostInfo();
        post.realmSet$id(100);
        post.realmSet$senderId("u7");
        post.realmSet$senderNickname("Ann");
        post.realmSet$senderThumbnailAvatarURL("https://example.com/u/7_t.jpg");
        post.realmSet$petList(new RealmList<PetInfo>());
        post.realmGet$petList().add(dog);
        post.realmGet$petList().add(cat);
        // The post date is given as epoch milliseconds and prints back as the same number through
        // getTime.
        post.realmSet$postDate(new Date(1500000000000L));
        post.realmSet$storageList(new RealmList<StorageUploadResultObject>());
        // This stored file carries post id 100, matching the post's own id.
        post.realmGet$storageList().add(storage(12, "https://example.com/s/12.mp4", "https://example.com/s/12_t.jpg", "7d793037a0760186574b0282f2f435e7", 100));
        post.realmSet$content("Morning walk");
        post.realmSet$distanceKM(2.5f);
        post.realmSet$latitude(25.03f);
        post.realmSet$longitude(121.56f);
        post.realmSet$replyCount(3);
        post.realmSet$likeCount(9);
        post.realmSet$isYouLike(1);
        post.realmSet$hotPoint(7.5f);
        post.realmSet$labels(new RealmList<PostLabelResult>());
        post.realmGet$labels().add(label);

        // copyToRealm copies the post and everything it links to, then returns the managed copy.
        // The unmanaged originals are not the objects printed below.
        PostInfo managed = realm.copyToRealm(post);
        // isManaged shows whether each printed object is the managed copy rather than an unmanaged
        // original.
        System.out.println("PostInfo managed=" + RealmObject.isManaged(managed) + " id=" + managed.realmGet$id()
                + " senderId=" + managed.realmGet$senderId() + " senderNickname=" + managed.realmGet$senderNickname()
                + " senderThumbnailAvatarURL=" + managed.realmGet$senderThumbnailAvatarURL()
                + " postDate=" + managed.realmGet$postDate().getTime() + " content=" + managed.realmGet$content()
                + " distanceKM=" + managed.realmGet$distanceKM() + " latitude=" + managed.realmGet$latitude()
                + " longitude=" + managed.realmGet$longitude() + " replyCount=" + managed.realmGet$replyCount()
                + " likeCount=" + managed.realmGet$likeCount() + " isYouLike=" + managed.realmGet$isYouLike()
                + " hotPoint=" + managed.realmGet$hotPoint());
        for (PetInfo pet : managed.realmGet$petList()) {
            System.out.println("  PetInfo managed=" + RealmObject.isManaged(pet) + " petId=" + pet.realmGet$petId()
                    + " name=" + pet.realmGet$name() + " sex=" + pet.realmGet$sex() + " breed=" + pet.realmGet$breed()
                    + " birthday=" + pet.realmGet$birthday() + " marriageStatus=" + pet.realmGet$marriageStatus()
                    + " avatarId=" + pet.realmGet$avatarId() + " avatarURL=" + pet.realmGet$avatarURL()
                    + " avatarThumbnailURL=" + pet.realmGet$avatarThumbnailURL()
                    + " photos=" + pet.realmGet$photoStorageList().size());
            // Nested photos are printed under their pet with a deeper indent.
            for (StorageUploadResultObject item : pet.realmGet$photoStorageList()) {
                print("    photo", item);
            }
        }
        for (StorageUploadResultObject item : managed.realmGet$storageList()) {
            print("  storage", item);
        }
        for (PostLabelResult item : managed.realmGet$labels()) {
            System.out.println("  PostLabelResult managed=" + RealmObject.isManaged(item) + " id=" + item.realmGet$id()
                    + " name=" + item.realmGet$name() + " hidden=" + item.realmGet$hidden());
        }
        realm.close();
    }

    /**
     * postId is an Integer, so it can be null, as for the pet photo.
     */
    private static StorageUploadResultObject storage(int storageId, String url, String thumbnailURL, String sha1, Integer postId) {
        StorageUploadResultObject item = new StorageUploadResultObject();
        item.realmSet$storageId(storageId);
        item.realmSet$url(url);
        item.realmSet$thumbnailURL(thumbnailURL);
        item.realmSet$SHA1(sha1);
        item.realmSet$postId(postId);
        return item;
    }

    /**
     * Shared by pet photos and post storage; the prefix carries the indent and the source.
     */
    private static void print(String prefix, StorageUploadResultObject item) {
        System.out.println(prefix + " StorageUploadResultObject managed=" + RealmObject.isManaged(item)
                + " storageId=" + item.realmGet$storageId() + " url=" + item.realmGet$url()
                + " thumbnailURL=" + item.realmGet$thumbnailURL() + " SHA1=" + item.realmGet$SHA1()
                + " postId=" + item.realmGet$postId());
    }
}
