/*
 * Tests the Realm layer end to end. It covers schemas built and checked through
 * DefaultRealmModuleMediator, objects copied in and updated by primary key, detached copies made
 * to a given depth, and list setters on managed objects. It also covers the identity and toString
 * of proxies, read-only RealmResults, change listeners kept by ProxyState, and cached DynamicRealm
 * instances. Each test opens stores under a path of its own, built from PREFIX, and makes model
 * objects with the small factories at the bottom of the class.
 */
package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.IOFutureTech.Petbook.Database.model.SystemValue;
import com.IOFutureTech.Petbook.Network.model.Result.NotificationResult.GetNotificationObject;
import com.IOFutureTech.Petbook.Network.model.Result.NotificationResult.GetNotificationObjectInvolver;
import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostInfo;
import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostLabelResult;
import com.IOFutureTech.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.InvalidRow;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

/** The database part's jobs, each from the stand-in Realm through the module mediator to the proxies. */
public class DatabaseJobsTest {
    // The stand-in keeps one store per path for the whole run, so every test uses paths of its own.
    private static final String PREFIX = "DatabaseJobsTest-";

    @Test
    public void schemaCreatesListTargetsFirstAndValidatesWhatItCreated() {
        // A bare SharedRealm and schema with no tables yet, so every table found later was made by
        // the calls below.
        SharedRealm shared = new SharedRealm(PREFIX + "schema");
        RealmSchema schema = new RealmSchema(shared);
        // Creating PostInfo's schema also creates the classes that its lists point to, as the loop
        // below checks.
        DefaultRealmModuleMediator.createRealmObjectSchema(PostInfo.class, schema);
        DefaultRealmModuleMediator.createRealmObjectSchema(GetNotificationObject.class, schema);
        for (String name : new String[] {"PetInfo", "StorageUploadResultObject", "PostLabelResult", "GetNotificationObjectInvolver"}) {
            assertTrue(name, schema.contains(name));
        }
        // PBSystemValue, the table behind SystemValue, is linked from neither PostInfo nor
        // GetNotificationObject, so it does not exist yet.
        assertFalse(schema.contains("PBSystemValue"));
        // PostInfo and its targets already exist at this point, so this loop also shows that
        // creating a class a second time passes.
        for (Class<? extends RealmModel> clazz : DefaultRealmModuleMediator.getModelClasses()) {
            DefaultRealmModuleMediator.createRealmObjectSchema(clazz, schema);
        }
        for (Class<? extends RealmModel> clazz : DefaultRealmModuleMediator.getModelClasses()) {
            // validateTable returns column info for every model class once the tables match the
            // classes.
            assertNotNull(clazz.getName(), DefaultRealmModuleMediator.validateTable(clazz, shared, false));
        }
        // The map has one entry per PostInfo field: the same 16 columns that the postInfo helper
        // below builds by hand.
        assertEquals(16, DefaultRealmModuleMediator.validateTable(PostInfo.class, shared, false).getIndicesMap().size());
    }

    @Test
    public void validationRefusesTablesThatDifferFromTheirClass() {
        // The store has no table at all, so validation asks for a migration and names the missing
        // class.
        assertMigration("none", SystemValue.class, false, "'PBSystemValue' class is missing");
        // As the helpers use it, b takes name, type, primary, indexed and required. This table has
        // only the key column, one short of SystemValue's two.
        newClass("few", "PBSystemValue").b("key", RealmFieldType.STRING, true, true, false);
        assertMigration("few", SystemValue.class, false, "less than expected - expected 2 but was 1");
        // A third column fails while extra columns are not allowed, and the same table passes once
        // allowExtraColumns is true.
        systemValue("extra", RealmFieldType.STRING, true, true, false, false, false).b("note", RealmFieldType.STRING, false, false, false);
        assertMigration("extra", SystemValue.class, false, "more than expected - expected 2 but was 3");
        assertNotNull(DefaultRealmModuleMediator.validateTable(SystemValue.class, new SharedRealm(PREFIX + "extra"), true));
        // The valid shape is a String key that is primary, indexed and nullable, and a value that
        // is neither primary nor required. Each case below changes one of these settings; here the
        // key is not primary.
        systemValue("noKey", RealmFieldType.STRING, false, true, false, false, false);
        assertMigration("noKey", SystemValue.class, false, "Primary key not defined for field 'key'");
        // Here the primary key sits on value instead of key, and the message reports the move from
        // value to key.
        systemValue("keyMoved", RealmFieldType.STRING, false, true, false, true, false);
        assertMigration("keyMoved", SystemValue.class, false, "changed, from field value to field key");
        // The key column is an integer, while the class declares it as a String.
        systemValue("keyType", RealmFieldType.INTEGER, true, true, false, false, false);
        assertMigration("keyType", SystemValue.class, false, "Invalid type 'String' for field 'key'");
        // The key column is required, which the class's String key does not accept.
        systemValue("keyRequired", RealmFieldType.STRING, true, true, true, false, false);
        assertMigration("keyRequired", SystemValue.class, false, "field 'key' does not support null values");
        // The key column is primary but has no index.
        systemValue("noIndex", RealmFieldType.STRING, true, false, false, false, false);
        assertMigration("noIndex", SystemValue.class, false, "Index not defined for field 'key'");
        systemValue("valueRequired", RealmFieldType.STRING, true, true, false, false, true);
        assertMigration("valueRequired", SystemValue.class, false, "Field 'value' is required");

        // Columns are found by name, so another order passes; a primitive column must not take null.
        postInfo("reordered", true, true, PetInfo.class);
        assertNotNull(DefaultRealmModuleMediator.validateTable(PostInfo.class, new SharedRealm(PREFIX + "reordered"), false));
        postInfo("nullableLatitude", true, false, PetInfo.class);
        assertMigration("nullableLatitude", PostInfo.class, false, "Field 'latitude' does support null values");
        // The petList column links to PostLabelResult instead of PetInfo, so the list's target
        // class does not match.
        postInfo("petListTarget", true, true, PostLabelResult.class);
        assertMigration("petListTarget", PostInfo.class, false, "Invalid RealmList type for field 'petList'");
    }

    @Test
    public void updateFindsTheRowByItsKeyAndChangesItInPlace() {
        Realm realm = open("update");
        PostInfo first = post(1, "old");
        first.realmSet$petList(list(pet(7, "Mochi")));
        first.realmSet$storageList(list(file(11, "u11")));
        // copyToRealm stores the post and, through its lists, pet 7 and file 11. It returns the
        // managed proxy that the checks below read after the update.
        PostInfo managed = realm.copyToRealm(first);
        SystemValue value = realm.copyToRealm(systemValue("theme", "dark"));
        // A pet with a null id is stored too, so that a null key can be looked up again later.
        PetInfo nameless = realm.copyToRealm(pet(null, "stray"));

        PostInfo second = post(1, "new");
        second.realmSet$likeCount(4);
        second.realmSet$petList(list(pet(8, "Tofu"), pet(7, "Momo")));
        // The id is again 1, so the existing row is updated in place, and a proxy equal to the
        // earlier one is returned.
        assertEquals(managed, realm.copyToRealmOrUpdate(second));
        assertEquals(1, realm.getTable(PostInfo.class).size());
        assertEquals("new", managed.realmGet$content());
        assertEquals(4, managed.realmGet$likeCount());
        // The stored list follows the source's order: pet 8 first, then pet 7.
        assertEquals(2, managed.realmGet$petList().size());
        assertEquals("Tofu", managed.realmGet$petList().get(0).realmGet$name());
        // Pet 7 is the same row, renamed; pet 8 is new; the stored file list follows the null source.
        assertEquals("Momo", managed.realmGet$petList().get(1).realmGet$name());
        // Three PetInfo rows: pet 7 reused, pet 8 added, and the null-id pet stored above.
        assertEquals(3, realm.getTable(PetInfo.class).size());
        assertEquals(0, managed.realmGet$storageList().size());

        // Updating by the string key "theme" changes the existing SystemValue row and leaves one
        // row.
        assertEquals(value, realm.copyToRealmOrUpdate(systemValue("theme", "light")));
        assertEquals("light", value.getValue());
        assertEquals(1, realm.getTable(SystemValue.class).size());
        // The null key is matched like any other value: the null-id pet is found and renamed, and
        // the pet count stays at three.
        assertEquals(nameless, realm.copyToRealmOrUpdate(pet(null, "found")));
        assertEquals("found", nameless.realmGet$name());
        assertEquals(3, realm.getTable(PetInfo.class).size());

        // Unlike copyToRealmOrUpdate, copyToRealm refuses a key that already exists, here post id
        // 1.
        try {
            realm.copyToRealm(post(1, "again"));
            fail("a taken key was stored twice");
        } catch (RealmException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Primary key value already exists: 1"));
        }
    }

    @Test
    public void intPrimaryKeyColumnHoldingNullIsRefused() {
        SharedRealm post = postInfo("nullId", false, true, PetInfo.class);
        // A nullable id column passes validation while the table has no rows.
        assertNotNull(DefaultRealmModuleMediator.validateTable(PostInfo.class, post, false));
        // An empty row leaves id null. Validation then refuses the table with an
        // IllegalStateException rather than a migration exception.
        post.getTable("class_PostInfo").addEmptyRow();
        assertNullKeyRefused(PostInfo.class, post, "field 'id'");

        // StorageUploadResultObject is built by hand with a nullable storageId key, and the same
        // empty-row check applies.
        SharedRealm storage = new SharedRealm(PREFIX + "nullStorageId");
        RealmObjectSchema file = new RealmSchema(storage).create("StorageUploadResultObject");
        file.b("storageId", RealmFieldType.INTEGER, true, true, false);
        file.b("postId", RealmFieldType.INTEGER, false, false, false);
        for (String name : new String[] {"url", "thumbnailURL", "SHA1"}) {
            file.b(name, RealmFieldType.STRING, false, false, false);
        }
        storage.getTable("class_StorageUploadResultObject").addEmptyRow();
        assertNullKeyRefused(StorageUploadResultObject.class, storage, "field 'storageId'");
    }

    @Test
    public void detachedCopyFollowsListsToTheGivenDepthAndCopiesSharedObjectsOnce() {
        Realm realm = open("detached");
        // The same photo instance goes into both the pet's list and the post's list.
        StorageUploadResultObject photo = file(11, "u11");
        PetInfo dog = pet(1, "Mochi");
        dog.realmSet$photoStorageList(list(photo));
        PostInfo source = post(100, "walk");
        source.realmSet$petList(list(dog));
        source.realmSet$storageList(list(photo));
        source.realmSet$labels(list(label(5, "park")));
        PostInfo managed = realm.copyToRealm(source);

        // Depth 0 copies the post's own fields only and leaves every list null, not empty.
        PostInfo flat = realm.copyFromRealm(managed, 0);
        // The copy is the plain model class, not a proxy subclass.
        assertEquals(PostInfo.class, flat.getClass());
        assertEquals(100, flat.realmGet$id());
        assertEquals("walk", flat.realmGet$content());
        assertNull(flat.realmGet$petList());
        assertNull(flat.realmGet$storageList());
        assertNull(flat.realmGet$labels());

        // Depth 1 follows the post's lists one step: the pet and the label are copied, but the
        // pet's own photo list stays null.
        PostInfo one = realm.copyFromRealm(managed, 1);
        PetInfo oneDog = one.realmGet$petList().get(0);
        assertEquals(PetInfo.class, oneDog.getClass());
        assertEquals("Mochi", oneDog.realmGet$name());
        assertNull(oneDog.realmGet$photoStorageList());
        assertEquals("park", one.realmGet$labels().get(0).realmGet$name());

        // The photo is met at depth 2 through the pet and again at depth 1 through the post.
        PostInfo two = realm.copyFromRealm(managed, 2);
        StorageUploadResultObject petPhoto = two.realmGet$petList().get(0).realmGet$photoStorageList().get(0);
        assertEquals(StorageUploadResultObject.class, petPhoto.getClass());
        assertEquals("u11", petPhoto.realmGet$url());
        // assertSame shows that within one copyFromRealm call a row reached twice becomes a single
        // detached object.
        assertSame(petPhoto, two.realmGet$storageList().get(0));
    }

    @Test
    public void detachedCopyCopiesAnInvolverLinkedTwiceOnce() {
        Realm realm = open("involvers");
        GetNotificationObjectInvolver involver = new GetNotificationObjectInvolver();
        GetNotificationObject notification = new GetNotificationObject();
        // One unmanaged involver is put into the list twice.
        notification.realmSet$involverList(list(involver, involver));
        GetNotificationObject managed = realm.copyToRealm(notification);
        // The involver is stored as a single row, linked twice.
        assertEquals(1, realm.getTable(GetNotificationObjectInvolver.class).size());
        RealmList<GetNotificationObjectInvolver> copies = realm.copyFromRealm(managed, 1).realmGet$involverList();
        assertEquals(2, copies.size());
        // The detached list keeps both entries, and both refer to one copy.
        assertSame(copies.get(0), copies.get(1));
    }

    @Test
    public void listSetterLinksManagedObjectsOfItsOwnDatabaseOnly() {
        Realm realm = open("lists");
        PostInfo managed = realm.copyToRealm(post(1, "walk"));
        PostLabelResult park = realm.copyToRealm(label(1, "park"));
        PostLabelResult river = realm.copyToRealm(label(2, "river"));
        // Managed items of this store are linked in the order given, river first.
        managed.realmSet$labels(list(river, park));
        assertEquals(2, managed.realmGet$labels().size());
        assertEquals(river, managed.realmGet$labels().get(0));

        // Once the object is built, an unmanaged item is refused, not copied in.
        try {
            // park is managed but label 3 is not, so the setter refuses the call.
            managed.realmSet$labels(list(park, label(3, "sea")));
            fail("an unmanaged item was linked");
        } catch (IllegalArgumentException expected) {
            assertEquals("Each element of 'value' must be a valid managed object.", expected.getMessage());
        }
        // The list holds one link, park, so the setter had already replaced the old list and
        // linked park when it met the unmanaged item. The table still has two labels, so nothing
        // was copied in.
        assertEquals(1, managed.realmGet$labels().size());
        assertEquals(2, realm.getTable(PostLabelResult.class).size());

        // A managed label from another store, opened at a path of its own.
        PostLabelResult foreign = open("lists-other").copyToRealm(label(4, "hill"));
        try {
            managed.realmSet$labels(list(foreign));
            fail("an item of another database was linked");
        } catch (IllegalArgumentException expected) {
            assertEquals("Each element of 'value' must belong to the same Realm.", expected.getMessage());
        }
        // Setting null clears the list, and the getter then returns an empty list, not null.
        managed.realmSet$labels(null);
        assertEquals(0, managed.realmGet$labels().size());
    }

    @Test
    public void managedIdentityIsPathTableAndRowAndAnInvalidObjectSaysSo() {
        Realm realm = open("identity");
        PetInfo source = pet(1, "Mochi");
        source.realmSet$photoStorageList(list(file(11, "u11")));
        PetInfo managed = realm.copyToRealm(source);
        // get wraps the row returned by the table's ag(0) in a new proxy, so two distinct objects
        // stand over one row.
        PetInfo again = realm.get(PetInfo.class, null, realm.getTable(PetInfo.class).ag(0));
        assertNotSame(managed, again);
        // Equality and hashCode come from the path, table and row, not from the Java object.
        assertEquals(managed, again);
        assertEquals(managed.hashCode(), again.hashCode());
        assertNotEquals(managed, realm.copyToRealm(pet(2, "Tofu")));
        // The same content in another store is a row at another path, so the two are not equal.
        assertNotEquals(managed, open("identity-other").copyToRealm(pet(1, "Mochi")));
        // An unmanaged source is never equal to its managed copy.
        assertNotEquals(managed, source);
        // toString lists every field in schema order, shows null values as null, and gives a list
        // as its element type and size.
        assertEquals("PetInfo = [{petId:1},{name:Mochi},{sex:null},{breed:null},{birthday:null},{marriageStatus:null},"
                + "{avatarId:null},{avatarURL:null},{avatarThumbnailURL:null},{photoStorageList:RealmList<StorageUploadResultObject>[1]}]",
                managed.toString());
        assertEquals("Invalid object", invalid(realm, PetInfo.class).toString());
    }

    @Test
    public void resultListReadsItsTableBothWaysAndRefusesEveryChange() {
        Realm realm = open("results");
        for (int id = 1; id <= 3; id++) {
            realm.copyToRealm(file(id, "u" + id));
        }
        // findAll gives a read-only list over the table's rows in the order they were stored: ids
        // 1, 2, 3.
        RealmResults<StorageUploadResultObject> results = realm.findAll(StorageUploadResultObject.class);
        assertEquals(3, results.size());
        StorageUploadResultObject second = (StorageUploadResultObject) results.get(1);
        assertEquals(2, second.realmGet$storageId());
        // contains matches managed objects of this store only. An unmanaged object with the same
        // fields and an invalid proxy are both reported as absent.
        assertTrue(results.contains(second));
        assertFalse(results.contains(file(2, "u2")));
        assertFalse(results.contains(invalid(realm, StorageUploadResultObject.class)));
        StringBuilder ids = new StringBuilder();
        for (Iterator<StorageUploadResultObject> it = results.iterator(); it.hasNext(); ) {
            ids.append(it.next().realmGet$storageId());
        }
        // listIterator(3) starts past the last element, so previous walks 3, 2, 1. Together with
        // the forward pass, the ids read "123321".
        for (ListIterator<StorageUploadResultObject> it = results.listIterator(3); it.hasPrevious(); ) {
            ids.append(it.previous().realmGet$storageId());
        }
        assertEquals("123321", ids.toString());

        List<StorageUploadResultObject> others = Collections.singletonList(second);
        // Each of the 13 cases tries one mutator, on the list or on one of its iterators. Each
        // must throw UnsupportedOperationException and leave the size at 3.
        for (int change = 0; change < 13; change++) {
            try {
                switch (change) {
                    case 0: results.add(second); break;
                    case 1: results.add(0, second); break;
                    case 2: results.addAll(others); break;
                    case 3: results.addAll(0, others); break;
                    case 4: results.set(0, second); break;
                    case 5: results.remove(0); break;
                    case 6: results.remove(second); break;
                    case 7: results.removeAll(others); break;
                    case 8: results.retainAll(others); break;
                    case 9: results.clear(); break;
                    // remove is called without next, and the catch expects
                    // UnsupportedOperationException, so the check for a missing next is not the
                    // one that fails.
                    case 10: results.iterator().remove(); break;
                    case 11: results.listIterator(1).set(second); break;
                    default: results.listIterator().add(second); break;
                }
                fail("change " + change + " was allowed");
            } catch (UnsupportedOperationException expected) {
                assertEquals(3, results.size());
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void changeListenersThroughProxyStateHearOfTheirOwnRow() {
        Realm realm = open("listeners");
        PetInfo dog = realm.copyToRealm(pet(1, "Mochi"));
        PetInfo cat = realm.copyToRealm(pet(2, "Tofu"));
        final List<String> heard = new ArrayList<String>();
        RealmObjectChangeListener<PetInfo> full = new RealmObjectChangeListener<PetInfo>() {
            public void onChange(PetInfo object, ObjectChangeSet changeSet) {
                heard.add("full:" + object.realmGet$name());
            }
        };
        RealmChangeListener<PetInfo> plain = new RealmChangeListener<PetInfo>() {
            public void onChange(PetInfo object) {
                heard.add("plain:" + object.realmGet$name());
            }
        };
        // The proxy's ProxyState holds the row's listeners; the cast reaches it through the
        // RealmObjectProxy interface.
        ProxyState<PetInfo> state = (ProxyState<PetInfo>) ((RealmObjectProxy) dog).realmGet$proxyState();
        state.addChangeListener(full);
        // The same listener is added twice, but the heard list shows one call per change.
        state.addChangeListener(full);
        state.addChangeListener(new ProxyState.RealmChangeListenerWrapper<PetInfo>(plain));
        // A change to another row calls none of dog's listeners.
        cat.realmSet$name("Tama");
        // One change to dog: the full listener and then the wrapped plain listener are each heard
        // once, in the order they were added.
        dog.realmSet$name("Momo");
        assertEquals(Arrays.asList("full:Momo", "plain:Momo"), heard);

        state.removeChangeListener(full);
        // With the full listener removed, only the plain listener hears "Moe".
        dog.realmSet$name("Moe");
        // A new wrapper around the same plain listener removes the earlier wrapper, so wrappers
        // match by the listener they hold, and the change to "Mo" is heard by no one.
        state.removeChangeListener(new ProxyState.RealmChangeListenerWrapper<PetInfo>(plain));
        dog.realmSet$name("Mo");
        assertEquals(Arrays.asList("full:Momo", "plain:Momo", "plain:Moe"), heard);

        state.addChangeListener(full);
        state.addChangeListener(new ProxyState.RealmChangeListenerWrapper<PetInfo>(plain));
        // removeAllChangeListeners drops both listeners, so setting sex adds nothing to the three
        // entries.
        state.removeAllChangeListeners();
        dog.realmSet$sex(1);
        assertEquals(3, heard.size());
        try {
            // Wrapping a null listener is refused when the wrapper is constructed.
            new ProxyState.RealmChangeListenerWrapper<PetInfo>(null);
            fail("a null listener was wrapped");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void dynamicDatabaseIsOneCachedInstancePerConfiguration() {
        RealmConfiguration configuration = new RealmConfiguration(PREFIX + "dynamic");
        DynamicRealm dynamic = DynamicRealm.getInstance(configuration);
        // The same configuration object, and a new configuration for the same path, both return
        // the cached instance.
        assertSame(dynamic, DynamicRealm.getInstance(configuration));
        assertSame(dynamic, DynamicRealm.getInstance(new RealmConfiguration(PREFIX + "dynamic")));
        // A different path gives a different instance.
        assertNotSame(dynamic, DynamicRealm.getInstance(new RealmConfiguration(PREFIX + "dynamic-other")));
        try {
            DynamicRealm.getInstance(null);
            fail("a null configuration was taken");
        } catch (IllegalArgumentException expected) {
        }
    }

    private static Realm open(String name) {
        // Every store name is prefixed, so no path is shared with another test class.
        return Realm.getInstance(new RealmConfiguration(PREFIX + name));
    }

    /** A proxy over the row of an object that is no longer in the database. */
    private static <E extends RealmModel> E invalid(Realm realm, Class<E> clazz) {
        // InvalidRow.INSTANCE is passed as the row, so the proxy reports itself as not valid, as
        // the toString and contains checks show.
        return DefaultRealmModuleMediator.newInstance(clazz, realm, InvalidRow.INSTANCE, realm.schema.getColumnInfo(clazz), false, Collections.<String>emptyList());
    }

    private static RealmObjectSchema newClass(String store, String className) {
        return new RealmSchema(new SharedRealm(PREFIX + store)).create(className);
    }

    private static RealmObjectSchema systemValue(String store, RealmFieldType keyType, boolean keyPrimary, boolean keyIndexed,
            boolean keyRequired, boolean valuePrimary, boolean valueRequired) {
        // Builds PBSystemValue's two columns; the arguments choose which of key and value is
        // primary, indexed or required, one setting per validation case.
        RealmObjectSchema schema = newClass(store, "PBSystemValue");
        schema.b("key", keyType, keyPrimary, keyIndexed, keyRequired);
        schema.b("value", RealmFieldType.STRING, valuePrimary, false, valueRequired);
        return schema;
    }

    /** A PostInfo table built by hand, its columns in another order than the proxy's own schema. */
    private static SharedRealm postInfo(String store, boolean idRequired, boolean latitudeRequired, Class<? extends RealmModel> petListTarget) {
        SharedRealm shared = new SharedRealm(PREFIX + store);
        RealmSchema schema = new RealmSchema(shared);
        // PetInfo is created first, then labels, petList and storageList each create their target
        // through the mediator as the column is added, so a different petList target can be
        // swapped in.
        DefaultRealmModuleMediator.createRealmObjectSchema(PetInfo.class, schema);
        RealmObjectSchema post = schema.create("PostInfo");
        post.b("labels", RealmFieldType.LIST, DefaultRealmModuleMediator.createRealmObjectSchema(PostLabelResult.class, schema));
        // idRequired false makes the primary key column nullable, which passes only while no row
        // holds null.
        post.b("id", RealmFieldType.INTEGER, true, true, idRequired);
        post.b("latitude", RealmFieldType.FLOAT, false, false, latitudeRequired);
        post.b("petList", RealmFieldType.LIST, DefaultRealmModuleMediator.createRealmObjectSchema(petListTarget, schema));
        post.b("storageList", RealmFieldType.LIST, DefaultRealmModuleMediator.createRealmObjectSchema(StorageUploadResultObject.class, schema));
        for (String name : new String[] {"senderId", "senderNickname", "senderThumbnailAvatarURL", "content"}) {
            post.b(name, RealmFieldType.STRING, false, false, false);
        }
        post.b("postDate", RealmFieldType.DATE, false, false, false);
        post.b("distanceKM", RealmFieldType.FLOAT, false, false, false);
        // longitude, hotPoint and the three int columns are required, as latitude must be for
        // PostInfo to pass validation.
        post.b("longitude", RealmFieldType.FLOAT, false, false, true);
        post.b("hotPoint", RealmFieldType.FLOAT, false, false, true);
        for (String name : new String[] {"replyCount", "likeCount", "isYouLike"}) {
            post.b(name, RealmFieldType.INTEGER, false, false, true);
        }
        return shared;
    }

    /**
     * Fails the test if validation passes; otherwise the migration message must contain the given
     * text.
     */
    private static void assertMigration(String store, Class<? extends RealmModel> clazz, boolean allowExtraColumns, String message) {
        try {
            DefaultRealmModuleMediator.validateTable(clazz, new SharedRealm(PREFIX + store), allowExtraColumns);
            fail(store + " passed validation");
        } catch (RealmMigrationNeededException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains(message));
        }
    }

    /**
     * A null key in a stored row is reported as an IllegalStateException that names the field.
     */
    private static void assertNullKeyRefused(Class<? extends RealmModel> clazz, SharedRealm shared, String field) {
        try {
            DefaultRealmModuleMediator.validateTable(clazz, shared, false);
            fail(clazz.getName() + " passed with a null key");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("null value in " + field));
        }
    }

    @SafeVarargs
    private static <E extends RealmModel> RealmList<E> list(E... items) {
        // The list is unmanaged: its items are only held here and become rows when the owning
        // object is copied in.
        RealmList<E> list = new RealmList<E>();
        for (E item : items) {
            list.add(item);
        }
        return list;
    }

    private static PostInfo post(int id, String content) {
        PostInfo post = new PostInfo();
        post.realmSet$id(id);
        post.realmSet$content(content);
        return post;
    }

    /**
     * The id is an Integer so that null can be passed for the null-key cases.
     */
    private static PetInfo pet(Integer id, String name) {
        PetInfo pet = new PetInfo();
        pet.realmSet$petId(id);
        pet.realmSet$name(name);
        return pet;
    }

    private static StorageUploadResultObject file(int id, String url) {
        StorageUploadResultObject file = new StorageUploadResultObject();
        file.realmSet$storageId(id);
        file.realmSet$url(url);
        return file;
    }

    private static PostLabelResult label(int id, String name) {
        PostLabelResult label = new PostLabelResult();
        label.realmSet$id(id);
        label.realmSet$name(name);
        return label;
    }

    private static SystemValue systemValue(String key, String value) {
        SystemValue systemValue = new SystemValue();
        systemValue.setKey(key);
        systemValue.setValue(value);
        return systemValue;
    }
}
