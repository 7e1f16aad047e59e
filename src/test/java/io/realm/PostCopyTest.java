/*
 * Checks that copying an unmanaged post into the database gives a separate managed object whose
 * every field reads back through managed proxies. It first builds the graph in memory: a post with
 * two pets, one label, and one stored photo that is also the first pet's only photo. It then
 * copies the post with copyToRealm and walks the copy: scalar fields, unset fields that must read
 * as null, the pet list with its nested photo list, the shared photo as a single row, and the
 * label.
 */
package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostInfo;
import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostLabelResult;
import com.IOFutureTech.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import java.util.Date;

import org.junit.Test;

public class PostCopyTest {

    @Test
    public void copiedPostReadsBackThroughManagedObjects() {
        // Opens the database on the test thread; every call below must stay on this thread, since
        // the database refuses use from any other.
        Realm realm = Realm.getInstance(new RealmConfiguration("PostCopyTest.realm"));

        StorageUploadResultObject photo = new StorageUploadResultObject();
        photo.realmSet$storageId(11);
        photo.realmSet$url("u11");
        photo.realmSet$SHA1("h11");
        PetInfo dog = new PetInfo();
        dog.realmSet$petId(1);
        dog.realmSet$name("Mochi");
        dog.realmSet$sex(1);
        dog.realmSet$photoStorageList(new RealmList<StorageUploadResultObject>());
        dog.realmGet$photoStorageList().add(photo);
        PetInfo cat = new PetInfo();
        // The second pet gets only an id and no photo list at all, so the copy is expected to read
        // that list back as empty, not null.
        cat.realmSet$petId(2);
        PostLabelResult label = new PostLabelResult();
        label.realmSet$id(5);
        label.realmSet$name("walk");
        label.realmSet$hidden(Boolean.TRUE);

        PostInfo post = new PostInfo();
        post.realmSet$id(100);
        post.realmSet$senderNickname("Ann");
        post.realmSet$postDate(new Date(1500000000000L));
        // 25.5 is exact in binary (51/2), so the float round trip can be compared with a zero
        // delta.
        post.realmSet$latitude(25.5f);
        post.realmSet$likeCount(9);
        post.realmSet$isYouLike(1);
        post.realmSet$petList(new RealmList<PetInfo>());
        post.realmGet$petList().add(dog);
        post.realmGet$petList().add(cat);
        // The pet's photo is also one of the post's stored files: one source object, one row.
        post.realmSet$storageList(new RealmList<StorageUploadResultObject>());
        post.realmGet$storageList().add(photo);
        post.realmSet$labels(new RealmList<PostLabelResult>());
        post.realmGet$labels().add(label);

        PostInfo managed = realm.copyToRealm(post);

        // The result must be a new object, not the unmanaged one passed in.
        assertNotSame(post, managed);
        assertTrue(RealmObject.isManaged(managed));
        assertEquals(100, managed.realmGet$id());
        assertEquals("Ann", managed.realmGet$senderNickname());
        // senderId was never set, so the copied row must hold null, which needs a nullable column
        // for it.
        assertNull(managed.realmGet$senderId());
        assertEquals(1500000000000L, managed.realmGet$postDate().getTime());
        assertNull(managed.realmGet$distanceKM());
        assertEquals(25.5f, managed.realmGet$latitude(), 0f);
        assertEquals(9, managed.realmGet$likeCount());
        assertEquals(1, managed.realmGet$isYouLike());

        RealmList<PetInfo> pets = managed.realmGet$petList();
        assertTrue(pets.isManaged());
        assertEquals(2, pets.size());
        PetInfo managedDog = pets.get(0);
        assertTrue(RealmObject.isManaged(managedDog));
        assertEquals(Integer.valueOf(1), managedDog.realmGet$petId());
        assertEquals("Mochi", managedDog.realmGet$name());
        assertEquals(Integer.valueOf(1), managedDog.realmGet$sex());
        assertNull(managedDog.realmGet$breed());
        assertEquals(1, managedDog.realmGet$photoStorageList().size());
        StorageUploadResultObject managedPhoto = managedDog.realmGet$photoStorageList().get(0);
        assertEquals(11, managedPhoto.realmGet$storageId());
        assertEquals("u11", managedPhoto.realmGet$url());
        assertEquals("h11", managedPhoto.realmGet$SHA1());
        assertNull(managedPhoto.realmGet$postId());
        assertEquals(Integer.valueOf(2), pets.get(1).realmGet$petId());
        assertEquals(0, pets.get(1).realmGet$photoStorageList().size());

        assertEquals(1, managed.realmGet$storageList().size());
        // The post's stored file must be the very row the dog's photo list points to, not a second
        // copy.
        assertEquals(managedPhoto, managed.realmGet$storageList().get(0));
        // Counts the whole table, so it relies on the database holding no other stored files
        // before this copy; one row shows the shared source photo was written once.
        assertEquals(1, realm.getTable(StorageUploadResultObject.class).size());

        PostLabelResult managedLabel = managed.realmGet$labels().get(0);
        assertEquals(Integer.valueOf(5), managedLabel.realmGet$id());
        assertEquals("walk", managedLabel.realmGet$name());
        assertEquals(Boolean.TRUE, managedLabel.realmGet$hidden());
        realm.close();
    }
}
