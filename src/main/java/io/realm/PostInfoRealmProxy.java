package io.realm;

import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostInfo;
import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostLabelResult;
import com.IOFutureTech.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.IOFutureTech.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance stands for one stored PostInfo row: reads and writes go to that row through bbL,
 * list getters hand out cached RealmList wrappers, and equals and hashCode compare by location in
 * the store rather than by field values. The copy methods cast both managed and plain PostInfo
 * objects to PostRealmAccessor, so they rely on PostInfo itself implementing that interface;
 * otherwise those casts throw ClassCastException.
 */
public class PostInfoRealmProxy extends PostInfo implements RealmObjectProxy, PostRealmAccessor {

    /**
     * Holds the column index of each PostInfo field, looked up by name in the given table. The 16
     * fields follow the order of bbO and of the schema in createRealmObjectSchema(RealmSchema).
     */
    static final class PostInfoColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each index is assigned once in the constructor and changed again only by
         * copyColumnInfoFrom, which overwrites all 16 together, so the set always comes from one
         * table. The accessors read these fields directly on every call rather than looking names
         * up in the map.
         */
        public long idIndex;
        public long senderIdIndex;
        public long senderNicknameIndex;
        public long senderThumbnailAvatarURLIndex;
        /**
         * petListIndex, storageListIndex and labelsIndex name link-list columns: the getters pass
         * them to getLinkList and validateTable checks them with table.af, never with the scalar
         * getters or setters.
         */
        public long petListIndex;
        public long postDateIndex;
        public long storageListIndex;
        public long contentIndex;
        public long distanceKMIndex;
        public long latitudeIndex;
        public long longitudeIndex;
        public long replyCountIndex;
        public long likeCountIndex;
        public long isYouLikeIndex;
        public long hotPointIndex;
        public long labelsIndex;

        /**
         * Each index is resolved by column name, so the table's physical column order does not
         * matter. The name-to-index map is handed to setIndicesMap() once all 16 are in.
         */
        PostInfoColumnInfo(String path, Table table) {
            // Sized for the 16 entries added below, one per field, keyed by the same names that
            // are passed to getValidColumnIndex.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(16);
            // Each result is kept twice, in a public field that the accessors read directly and in
            // indicesMap under the same name, and the two must stay in step for name-based and
            // field-based lookups to agree.
            this.idIndex = getValidColumnIndex(path, table, "PostInfo", "id");
            indicesMap.put("id", this.idIndex);

            this.senderIdIndex = getValidColumnIndex(path, table, "PostInfo", "senderId");
            indicesMap.put("senderId", this.senderIdIndex);

            this.senderNicknameIndex = getValidColumnIndex(path, table, "PostInfo", "senderNickname");
            indicesMap.put("senderNickname", this.senderNicknameIndex);

            this.senderThumbnailAvatarURLIndex = getValidColumnIndex(path, table, "PostInfo", "senderThumbnailAvatarURL");
            indicesMap.put("senderThumbnailAvatarURL", this.senderThumbnailAvatarURLIndex);

            this.petListIndex = getValidColumnIndex(path, table, "PostInfo", "petList");
            indicesMap.put("petList", this.petListIndex);

            this.postDateIndex = getValidColumnIndex(path, table, "PostInfo", "postDate");
            indicesMap.put("postDate", this.postDateIndex);

            this.storageListIndex = getValidColumnIndex(path, table, "PostInfo", "storageList");
            indicesMap.put("storageList", this.storageListIndex);

            this.contentIndex = getValidColumnIndex(path, table, "PostInfo", "content");
            indicesMap.put("content", this.contentIndex);

            this.distanceKMIndex = getValidColumnIndex(path, table, "PostInfo", "distanceKM");
            indicesMap.put("distanceKM", this.distanceKMIndex);

            this.latitudeIndex = getValidColumnIndex(path, table, "PostInfo", "latitude");
            indicesMap.put("latitude", this.latitudeIndex);

            this.longitudeIndex = getValidColumnIndex(path, table, "PostInfo", "longitude");
            indicesMap.put("longitude", this.longitudeIndex);

            this.replyCountIndex = getValidColumnIndex(path, table, "PostInfo", "replyCount");
            indicesMap.put("replyCount", this.replyCountIndex);

            this.likeCountIndex = getValidColumnIndex(path, table, "PostInfo", "likeCount");
            indicesMap.put("likeCount", this.likeCountIndex);

            this.isYouLikeIndex = getValidColumnIndex(path, table, "PostInfo", "isYouLike");
            indicesMap.put("isYouLike", this.isYouLikeIndex);

            this.hotPointIndex = getValidColumnIndex(path, table, "PostInfo", "hotPoint");
            indicesMap.put("hotPoint", this.hotPointIndex);

            // labels is the last of the 16 lookups. Adding a field means a new index field, a
            // lookup here, a line in copyColumnInfoFrom, an entry in bbO, a line in
            // createRealmObjectSchema, a block in validateTable and a new expected count there,
            // all kept in the same order.
            this.labelsIndex = getValidColumnIndex(path, table, "PostInfo", "labels");
            indicesMap.put("labels", this.labelsIndex);

            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites this object's indices in place rather than building a new object, so any code
         * already holding this PostInfoColumnInfo sees the other object's indices afterwards.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            // other must be a PostInfoRealmProxy.PostInfoColumnInfo; any other ColumnInfo fails this cast with ClassCastException.
            final PostInfoRealmProxy.PostInfoColumnInfo otherInfo = (PostInfoRealmProxy.PostInfoColumnInfo) other;
            this.idIndex = otherInfo.idIndex;
            this.senderIdIndex = otherInfo.senderIdIndex;
            this.senderNicknameIndex = otherInfo.senderNicknameIndex;
            this.senderThumbnailAvatarURLIndex = otherInfo.senderThumbnailAvatarURLIndex;
            this.petListIndex = otherInfo.petListIndex;
            this.postDateIndex = otherInfo.postDateIndex;
            this.storageListIndex = otherInfo.storageListIndex;
            this.contentIndex = otherInfo.contentIndex;
            this.distanceKMIndex = otherInfo.distanceKMIndex;
            this.latitudeIndex = otherInfo.latitudeIndex;
            this.longitudeIndex = otherInfo.longitudeIndex;
            this.replyCountIndex = otherInfo.replyCountIndex;
            this.likeCountIndex = otherInfo.likeCountIndex;
            this.isYouLikeIndex = otherInfo.isYouLikeIndex;
            this.hotPointIndex = otherInfo.hotPointIndex;
            this.labelsIndex = otherInfo.labelsIndex;

            // The name-to-index map from other is copied too, so both the index fields and the map
            // end up matching other.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        @Override
        public ColumnInfo copy() {
            return copyColumnInfo();
        }

        @Override
        public Object clone() {
            return copyColumnInfo();
        }

        /**
         * copy() and clone() both return this cast of super.copy(), so a copy is always a PostInfoRealmProxy.PostInfoColumnInfo.
         */
        public final PostInfoRealmProxy.PostInfoColumnInfo copyColumnInfo() {
            return (PostInfoRealmProxy.PostInfoColumnInfo) super.copy();
        }

    }
    /**
     * Column indices for this object's table, set from the object context in
     * realm$injectObjectContext. Every accessor reads its index from here, so none of them can
     * work before that method has run.
     */
    private PostInfoRealmProxy.PostInfoColumnInfo bcu;
    /**
     * Realm and row of this object, set once in realm$injectObjectContext and handed out by
     * realmGet$proxyState(). It stays null until then, and every accessor, equals and hashCode
     * dereference it.
     */
    private ProxyState<PostInfo> bbL;
    /**
     * bcv, bcw and bcx hold the RealmList wrappers for petList, storageList and labels. Each stays
     * null until its getter first runs and is then returned on every later read; the setters
     * change the link list underneath rather than these fields.
     */
    private RealmList<PetInfo> bcv;
    private RealmList<StorageUploadResultObject> bcw;
    private RealmList<PostLabelResult> bcx;
    /**
     * Shared across all instances and filled once when the class is loaded.
     */
    private static final List<String> bbO;
    static {
        // Field names in the same order as PostInfoColumnInfo and the schema. The list is wrapped unmodifiable so
        // the shared static copy cannot be changed.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("senderId");
        fieldNames.add("senderNickname");
        fieldNames.add("senderThumbnailAvatarURL");
        fieldNames.add("petList");
        fieldNames.add("postDate");
        fieldNames.add("storageList");
        fieldNames.add("content");
        fieldNames.add("distanceKM");
        fieldNames.add("latitude");
        fieldNames.add("longitude");
        fieldNames.add("replyCount");
        fieldNames.add("likeCount");
        fieldNames.add("isYouLike");
        fieldNames.add("hotPoint");
        fieldNames.add("labels");
        bbO = Collections.unmodifiableList(fieldNames);
    }

    /**
     * bbL is not assigned in this class before this line, so it must already have been set, as
     * realm$injectObjectContext() does, by the time this body runs. Otherwise this throws NullPointerException.
     */
    PostInfoRealmProxy() {
        bbL.Em();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call keeps the existing bbL, so the context below is read only once per object.
        if (this.bbL != null) {
            return;
        }

        // The context must hold this object's data before construction, as copyOrUpdate(Realm, PostInfo, boolean,
        // Map) arranges around new PostInfoRealmProxy(). getColumnInfo() supplies the column indices kept in bcu.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.bcu = (PostInfoRealmProxy.PostInfoColumnInfo) context.getColumnInfo();
        // The context's realm, row, default-value flag and excluded field names are copied into
        // the new ProxyState one by one; the context object itself is not kept in any field here.
        this.bbL = new ProxyState<PostInfo>(this);
        bbL.setRealm$realm(context.getRealm());
        bbL.setRow$realm(context.getRow());
        bbL.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        bbL.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Like every getter, this first calls bbL.Eg().DC() and only then reads the row. The column is
     * read as a long and narrowed to int, so a stored value outside the int range would wrap;
     * 2147483648 would read back as -2147483648.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        bbL.Eg().DC();
        return (int) bbL.Eh().getLong(bcu.idIndex);
    }

    public void realmSet$id(int value) {
        // The id can only be given when the row is created, as copy() does through
        // realm.createObjectInternal(PostInfo.class, id, ...). When bbL.El() is false, every call ends in the
        // exception below.
        if (bbL.El()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary Key
        bbL.Eg().DC();
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * String getters have no isNull branch, unlike realmGet$postDate and realmGet$distanceKM;
     * whatever getString returns for a null cell goes straight back to the caller.
     */
    public String realmGet$senderId() {
        bbL.Eg().DC();
        return bbL.Eh().getString(bcu.senderIdIndex);
    }

    public void realmSet$senderId(String value) {
        // While bbL.El() holds, the write goes straight to the table at this row's index, and it
        // is dropped unless bbL.Ei() also holds. Null is stored as an explicit null, not skipped.
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bcu.senderIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(bcu.senderIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Otherwise DC() runs before any write, and null clears the column through setNull() instead of
        // setString().
        bbL.Eg().DC();
        if (value == null) {
            bbL.Eh().setNull(bcu.senderIdIndex);
        } else {
            bbL.Eh().setString(bcu.senderIdIndex, value);
        }
    }

    /**
     * Same read path as realmGet$senderId, using senderNicknameIndex.
     */
    public String realmGet$senderNickname() {
        bbL.Eg().DC();
        return bbL.Eh().getString(bcu.senderNicknameIndex);
    }

    /**
     * Same two write paths as realmSet$senderId, against senderNicknameIndex: a table write at the
     * row's index while bbL.El() holds, a row write after bbL.Eg().DC() otherwise.
     */
    public void realmSet$senderNickname(String value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bcu.senderNicknameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(bcu.senderNicknameIndex, row.getIndex(), value, true);
            }
            return;
        }

        bbL.Eg().DC();
        if (value == null) {
            bbL.Eh().setNull(bcu.senderNicknameIndex);
        } else {
            bbL.Eh().setString(bcu.senderNicknameIndex, value);
        }
    }

    public String realmGet$senderThumbnailAvatarURL() {
        bbL.Eg().DC();
        return bbL.Eh().getString(bcu.senderThumbnailAvatarURLIndex);
    }

    /**
     * Same pattern again for senderThumbnailAvatarURLIndex; the value is stored as given, with no
     * length or format check in this class.
     */
    public void realmSet$senderThumbnailAvatarURL(String value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bcu.senderThumbnailAvatarURLIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(bcu.senderThumbnailAvatarURLIndex, row.getIndex(), value, true);
            }
            return;
        }

        bbL.Eg().DC();
        if (value == null) {
            bbL.Eh().setNull(bcu.senderThumbnailAvatarURLIndex);
        } else {
            bbL.Eh().setString(bcu.senderThumbnailAvatarURLIndex, value);
        }
    }

    /**
     * The first call wraps the link column in a RealmList and keeps it in bcv, and later calls return that
     * same instance. The setter edits the same link column in place and never resets bcv.
     */
    public RealmList<PetInfo> realmGet$petList() {
        bbL.Eg().DC();
        // use the cached value if available
        if (bcv != null) {
            return bcv;
        } else {
            // The wrapper is tied to bbL.Eg(), the same object that realmSet$petList later
            // compares each element's realm against, and to this row's link list for petListIndex.
            LinkView linkView = bbL.Eh().getLinkList(bcu.petListIndex);
            bcv = new RealmList<PetInfo>(PetInfo.class, linkView, bbL.Eg());
            return bcv;
        }
    }

    public void realmSet$petList(RealmList<PetInfo> value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            // While bbL.El() holds, a list named in bbL.Ej() is left untouched by this setter.
            if (bbL.Ej().contains("petList")) {
                return;
            }
            // An unmanaged list is replaced by a new one before linking. Nulls and managed items
            // are kept, every other item goes through realm.copyToRealm(item), and the caller's list object
            // is left as passed.
            if (value != null && !value.isManaged()) {
                // copyToRealm needs a Realm, so bbL.Eg() is cast here; if it is any other kind of
                // object the cast throws ClassCastException before the link list below is cleared.
                final Realm realm = (Realm) bbL.Eg();
                final RealmList<PetInfo> original = value;
                value = new RealmList<PetInfo>();
                for (PetInfo item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Links are removed before the new ones are checked. An element that fails part way leaves
        // the list cleared and holding only the elements before it. A null value leaves the list
        // empty.
        bbL.Eg().DC();
        LinkView links = bbL.Eh().getLinkList(bcu.petListIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // The unchecked cast lets one loop apply the RealmModel checks below; value may by now be
        // the rebuilt list from the bbL.El() branch rather than the list the caller passed.
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Every element must be managed and valid. Its bbL.Eg() must also be the same object
            // as this one's, compared by reference, so an element from a second instance open on
            // the same file is rejected too.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().Eg() != bbL.Eg()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the element's row index is linked, in value's order, and duplicates are added
            // again: a value of [a, a] gives two links to a's row and a list size of 2.
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().Eh().getIndex());
        }
    }

    public Date realmGet$postDate() {
        bbL.Eg().DC();
        // The isNull() check runs first, so a null cell reads back as null and getDate() is read only for a
        // set value.
        if (bbL.Eh().isNull(bcu.postDateIndex)) {
            return null;
        }
        return (java.util.Date) bbL.Eh().getDate(bcu.postDateIndex);
    }

    /**
     * Same two write paths as the String setters but through setDate; null becomes a null cell,
     * which realmGet$postDate then reports as null.
     */
    public void realmSet$postDate(Date value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bcu.postDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(bcu.postDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        bbL.Eg().DC();
        if (value == null) {
            bbL.Eh().setNull(bcu.postDateIndex);
        } else {
            bbL.Eh().setDate(bcu.postDateIndex, value);
        }
    }

    /**
     * Same lazy caching as realmGet$petList, kept in bcw and built over the storageList link
     * column.
     */
    public RealmList<StorageUploadResultObject> realmGet$storageList() {
        bbL.Eg().DC();
        // use the cached value if available
        if (bcw != null) {
            return bcw;
        } else {
            LinkView linkView = bbL.Eh().getLinkList(bcu.storageListIndex);
            bcw = new RealmList<StorageUploadResultObject>(StorageUploadResultObject.class, linkView, bbL.Eg());
            return bcw;
        }
    }

    /**
     * Same rules as realmSet$petList, applied to storageListIndex and to the name "storageList" in
     * bbL.Ej(): clear first, then add each valid element of this realm in order.
     */
    public void realmSet$storageList(RealmList<StorageUploadResultObject> value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            if (bbL.Ej().contains("storageList")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) bbL.Eg();
                final RealmList<StorageUploadResultObject> original = value;
                value = new RealmList<StorageUploadResultObject>();
                for (StorageUploadResultObject item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        bbL.Eg().DC();
        LinkView links = bbL.Eh().getLinkList(bcu.storageListIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().Eg() != bbL.Eg()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().Eh().getIndex());
        }
    }

    /**
     * content is read like the other String fields; nothing is cached, so each call reads the cell
     * again.
     */
    public String realmGet$content() {
        bbL.Eg().DC();
        return bbL.Eh().getString(bcu.contentIndex);
    }

    /**
     * Same write pattern as the other String setters, against contentIndex; an empty string is
     * written as a string, and only null takes the setNull branch.
     */
    public void realmSet$content(String value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bcu.contentIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(bcu.contentIndex, row.getIndex(), value, true);
            }
            return;
        }

        bbL.Eg().DC();
        if (value == null) {
            bbL.Eh().setNull(bcu.contentIndex);
        } else {
            bbL.Eh().setString(bcu.contentIndex, value);
        }
    }

    public Float realmGet$distanceKM() {
        bbL.Eg().DC();
        // distanceKM is the only nullable number, and a null cell reads back as null. latitude,
        // longitude, hotPoint and the int fields have no null branch; they match the columns given
        // the last flag in createRealmObjectSchema(RealmSchema).
        if (bbL.Eh().isNull(bcu.distanceKMIndex)) {
            return null;
        }
        // getFloat's result is cast to float and then boxed to Float by the return, so a stored
        // 1.5 comes back as the Float 1.5.
        return (float) bbL.Eh().getFloat(bcu.distanceKMIndex);
    }

    /**
     * Takes a boxed Float so callers can store null; a non-null value is unboxed with floatValue()
     * before either write path.
     */
    public void realmSet$distanceKM(Float value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            if (value == null) {
                row.getTable().setNull(bcu.distanceKMIndex, row.getIndex(), true);
            } else {
                row.getTable().setFloat(bcu.distanceKMIndex, row.getIndex(), value.floatValue(), true);
            }
            return;
        }

        bbL.Eg().DC();
        if (value == null) {
            bbL.Eh().setNull(bcu.distanceKMIndex);
        } else {
            bbL.Eh().setFloat(bcu.distanceKMIndex, value.floatValue());
        }
    }

    /**
     * Primitive float getter: there is no isNull check, so the value comes straight from getFloat.
     */
    public float realmGet$latitude() {
        bbL.Eg().DC();
        return (float) bbL.Eh().getFloat(bcu.latitudeIndex);
    }

    /**
     * No range check happens here; a latitude of 200 is passed to setFloat as 200 on either path.
     */
    public void realmSet$latitude(float value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            // Primitive fields have no null branch; the value is always written.
            row.getTable().setFloat(bcu.latitudeIndex, row.getIndex(), value, true);
            return;
        }

        bbL.Eg().DC();
        bbL.Eh().setFloat(bcu.latitudeIndex, value);
    }

    /**
     * Mirror of realmGet$latitude for longitudeIndex.
     */
    public float realmGet$longitude() {
        bbL.Eg().DC();
        return (float) bbL.Eh().getFloat(bcu.longitudeIndex);
    }

    /**
     * Same float write as realmSet$latitude, against longitudeIndex, again with no range check.
     */
    public void realmSet$longitude(float value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            row.getTable().setFloat(bcu.longitudeIndex, row.getIndex(), value, true);
            return;
        }

        bbL.Eg().DC();
        bbL.Eh().setFloat(bcu.longitudeIndex, value);
    }

    /**
     * Read as long and narrowed to int in the same way as realmGet$id.
     */
    @SuppressWarnings("cast")
    public int realmGet$replyCount() {
        bbL.Eg().DC();
        return (int) bbL.Eh().getLong(bcu.replyCountIndex);
    }

    /**
     * The int is widened to long for setLong, so every int round-trips unchanged; writing -5
     * stores -5 and realmGet$replyCount returns -5.
     */
    public void realmSet$replyCount(int value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            row.getTable().setLong(bcu.replyCountIndex, row.getIndex(), value, true);
            return;
        }

        bbL.Eg().DC();
        // Integer columns are written with setLong(), the float and string columns with setFloat() and setString().
        bbL.Eh().setLong(bcu.replyCountIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$likeCount() {
        bbL.Eg().DC();
        return (int) bbL.Eh().getLong(bcu.likeCountIndex);
    }

    /**
     * Same int-to-long write as realmSet$replyCount, with no lower bound here; a negative count is
     * stored as given.
     */
    public void realmSet$likeCount(int value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            row.getTable().setLong(bcu.likeCountIndex, row.getIndex(), value, true);
            return;
        }

        bbL.Eg().DC();
        bbL.Eh().setLong(bcu.likeCountIndex, value);
    }

    /**
     * Stored in an INTEGER column like the counters, not as a boolean, so any int can be held:
     * writing 2 reads back 2.
     */
    @SuppressWarnings("cast")
    public int realmGet$isYouLike() {
        bbL.Eg().DC();
        return (int) bbL.Eh().getLong(bcu.isYouLikeIndex);
    }

    public void realmSet$isYouLike(int value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            row.getTable().setLong(bcu.isYouLikeIndex, row.getIndex(), value, true);
            return;
        }

        bbL.Eg().DC();
        bbL.Eh().setLong(bcu.isYouLikeIndex, value);
    }

    /**
     * hotPoint is a primitive float like latitude and longitude, read with getFloat and with no
     * null branch.
     */
    public float realmGet$hotPoint() {
        bbL.Eg().DC();
        return (float) bbL.Eh().getFloat(bcu.hotPointIndex);
    }

    /**
     * Same float write as realmSet$latitude, against hotPointIndex.
     */
    public void realmSet$hotPoint(float value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            final Row row = bbL.Eh();
            row.getTable().setFloat(bcu.hotPointIndex, row.getIndex(), value, true);
            return;
        }

        bbL.Eg().DC();
        bbL.Eh().setFloat(bcu.hotPointIndex, value);
    }

    /**
     * Same lazy caching as realmGet$petList, kept in bcx and built over the labels link column.
     */
    public RealmList<PostLabelResult> realmGet$labels() {
        bbL.Eg().DC();
        // use the cached value if available
        if (bcx != null) {
            return bcx;
        } else {
            LinkView linkView = bbL.Eh().getLinkList(bcu.labelsIndex);
            bcx = new RealmList<PostLabelResult>(PostLabelResult.class, linkView, bbL.Eg());
            return bcx;
        }
    }

    /**
     * Same rules as realmSet$petList, applied to labelsIndex and to the name "labels" in bbL.Ej().
     */
    public void realmSet$labels(RealmList<PostLabelResult> value) {
        if (bbL.El()) {
            if (!bbL.Ei()) {
                return;
            }
            if (bbL.Ej().contains("labels")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) bbL.Eg();
                final RealmList<PostLabelResult> original = value;
                value = new RealmList<PostLabelResult>();
                for (PostLabelResult item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        bbL.Eg().DC();
        LinkView links = bbL.Eh().getLinkList(bcu.labelsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().Eg() != bbL.Eg()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().Eh().getIndex());
        }
    }

    /**
     * Builds the PostInfo schema only when it is absent. An existing entry is returned as is,
     * without checking its fields.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("PostInfo")) {
            realmObjectSchema = realmSchema.create("PostInfo");
            // Only id sets all three flags to true. The primitive fields set just the last one,
            // and the String, Date and Float fields set none.
            realmObjectSchema.b("id", RealmFieldType.INTEGER, true, true, true);
            realmObjectSchema.b("senderId", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("senderNickname", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("senderThumbnailAvatarURL", RealmFieldType.STRING, false, false, false);
            // A LIST field needs its target class in the schema, so PetInfo is added first when
            // missing. The same holds for StorageUploadResultObject and PostLabelResult below.
            if (!realmSchema.contains("PetInfo")) {
                PetInfoRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // List fields are added with the target class's RealmObjectSchema instead of the three
            // boolean flags the scalar fields take.
            realmObjectSchema.b("petList", RealmFieldType.LIST, realmSchema.get("PetInfo"));
            realmObjectSchema.b("postDate", RealmFieldType.DATE, false, false, false);
            if (!realmSchema.contains("StorageUploadResultObject")) {
                StorageUploadResultObjectRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("storageList", RealmFieldType.LIST, realmSchema.get("StorageUploadResultObject"));
            realmObjectSchema.b("content", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("distanceKM", RealmFieldType.FLOAT, false, false, false);
            realmObjectSchema.b("latitude", RealmFieldType.FLOAT, false, false, true);
            realmObjectSchema.b("longitude", RealmFieldType.FLOAT, false, false, true);
            realmObjectSchema.b("replyCount", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("likeCount", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("isYouLike", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.b("hotPoint", RealmFieldType.FLOAT, false, false, true);
            if (!realmSchema.contains("PostLabelResult")) {
                PostLabelResultRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.b("labels", RealmFieldType.LIST, realmSchema.get("PostLabelResult"));
            return realmObjectSchema;
        }
        // Reached only when PostInfo was already in the schema; the caller gets the same kind of
        // result either way and cannot tell whether it was just built.
        return realmSchema.get("PostInfo");
    }

    /**
     * Checks an existing PostInfo table against the 16 fields this class expects and returns the
     * column indices found there. Every mismatch throws RealmMigrationNeededException, except the
     * table.al check on id, which throws IllegalStateException. Checks run in a fixed order and
     * stop at the first failure, so one call reports only one problem.
     */
    @SuppressWarnings("cast")
    public static PostInfoRealmProxy.PostInfoColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table name looked up here is the same literal that getTableName() returns.
        if (!sharedRealm.hasTable("class_PostInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'PostInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_PostInfo");
        final long columnCount = table.Fc();
        // Exactly 16 columns are expected. Fewer always fail. More are logged and accepted only
        // when allowExtraColumns is true; for example, 18 columns log "expected 16 but was 18" and
        // the checks go on.
        if (columnCount != 16) {
            if (columnCount < 16) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 16 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 16 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 16 but was " + columnCount);
            }
        }
        // Types are collected by column name, so the checks below do not depend on the column
        // order in the file.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Every column is entered, extra ones included, with table.O(i) as key and table.P(i) as
        // value; the loop runs columnCount times, so 18 columns give 18 iterations.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.O(i), table.P(i));
        }

        // Built before the field checks because they need its indices for table.ab, table.af and
        // the primary key comparison.
        final PostInfoRealmProxy.PostInfoColumnInfo columnInfo = new PostInfoRealmProxy.PostInfoColumnInfo(sharedRealm.getPath(), table);

        // id must be the table's primary key column, at the index that PostInfoColumnInfo resolved. A key on any
        // other column is reported by that column's name.
        if (!table.Ft()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.Fs() != columnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.O(table.Fs()) + " to field id");
            }
        }

        // For id the type check compares against RealmFieldType.INTEGER while the message names
        // the Java type int; the same split holds for the other int fields below.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // When table.ab holds for the id column, any result of table.al other than -1 ends in
        // IllegalStateException rather than a migration exception.
        if (table.ab(columnInfo.idIndex)) {
            if (table.al(columnInfo.idIndex) != -1L) {
                throw new IllegalStateException("Cannot migrate an object with null value in field 'id'. Either maintain the same type for primary key field 'id', or remove the object with null value before migration.");
            }
        }
        // The id column must also pass table.ak; the message names a missing index.
        if (!table.ak(table.bW("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // Each scalar field gets the same steps in a fixed order: its name must be in columnTypes,
        // its RealmFieldType must match, then the table.ab test must give the expected answer. The
        // first failing step throws, so a column of the wrong type is reported only once its name
        // is found.
        if (!columnTypes.containsKey("senderId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'senderId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("senderId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'senderId' in existing Realm file.");
        }
        // String, Date and Float columns must pass table.ab, while the primitive float and int
        // columns below must fail it. The two groups differ only in this test.
        if (!table.ab(columnInfo.senderIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'senderId' is required. Either set @Required to field 'senderId' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("senderNickname")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'senderNickname' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("senderNickname") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'senderNickname' in existing Realm file.");
        }
        if (!table.ab(columnInfo.senderNicknameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'senderNickname' is required. Either set @Required to field 'senderNickname' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("senderThumbnailAvatarURL")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'senderThumbnailAvatarURL' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("senderThumbnailAvatarURL") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'senderThumbnailAvatarURL' in existing Realm file.");
        }
        if (!table.ab(columnInfo.senderThumbnailAvatarURLIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'senderThumbnailAvatarURL' is required. Either set @Required to field 'senderThumbnailAvatarURL' or migrate using RealmObjectSchema.setNullable().");
        }

        // List columns are checked in three steps: the column is present with LIST type, the
        // target class table exists, and af(column) matches that table through c().
        if (!columnTypes.containsKey("petList")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'petList'");
        }
        if (columnTypes.get("petList") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'PetInfo' for field 'petList'");
        }
        if (!sharedRealm.hasTable("class_PetInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_PetInfo' for field 'petList'");
        }
        Table petInfoTable = sharedRealm.getTable("class_PetInfo");
        if (!table.af(columnInfo.petListIndex).c(petInfoTable)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'petList': '" + table.af(columnInfo.petListIndex).getName() + "' expected - was '" + petInfoTable.getName() + "'");
        }

        // postDate must pass table.ab like the String fields, in line with realmGet$postDate being
        // able to return null.
        if (!columnTypes.containsKey("postDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'postDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("postDate") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'postDate' in existing Realm file.");
        }
        if (!table.ab(columnInfo.postDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'postDate' is required. Either set @Required to field 'postDate' or migrate using RealmObjectSchema.setNullable().");
        }

        // Same three list checks as petList, against the class_StorageUploadResultObject table.
        if (!columnTypes.containsKey("storageList")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'storageList'");
        }
        if (columnTypes.get("storageList") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'StorageUploadResultObject' for field 'storageList'");
        }
        if (!sharedRealm.hasTable("class_StorageUploadResultObject")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_StorageUploadResultObject' for field 'storageList'");
        }
        Table storageTable = sharedRealm.getTable("class_StorageUploadResultObject");
        if (!table.af(columnInfo.storageListIndex).c(storageTable)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'storageList': '" + table.af(columnInfo.storageListIndex).getName() + "' expected - was '" + storageTable.getName() + "'");
        }

        if (!columnTypes.containsKey("content")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'content' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("content") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'content' in existing Realm file.");
        }
        if (!table.ab(columnInfo.contentIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'content' is required. Either set @Required to field 'content' or migrate using RealmObjectSchema.setNullable().");
        }

        // distanceKM is the boxed Float, so it sits with the columns that must pass table.ab; only
        // its message wording differs from the String fields.
        if (!columnTypes.containsKey("distanceKM")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'distanceKM' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("distanceKM") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Float' for field 'distanceKM' in existing Realm file.");
        }
        if (!table.ab(columnInfo.distanceKMIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'distanceKM' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'distanceKM' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("latitude")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'latitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("latitude") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'latitude' in existing Realm file.");
        }
        // This is the opposite test from the String columns: a primitive field must fail table.ab.
        if (table.ab(columnInfo.latitudeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'latitude' does support null values in the existing Realm file. Use corresponding boxed type for field 'latitude' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("longitude")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'longitude' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("longitude") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'longitude' in existing Realm file.");
        }
        if (table.ab(columnInfo.longitudeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'longitude' does support null values in the existing Realm file. Use corresponding boxed type for field 'longitude' or migrate using RealmObjectSchema.setNullable().");
        }

        // replyCount, likeCount and isYouLike all expect INTEGER and must fail table.ab, the same
        // rule as the float primitives latitude, longitude and hotPoint.
        if (!columnTypes.containsKey("replyCount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'replyCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("replyCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'replyCount' in existing Realm file.");
        }
        if (table.ab(columnInfo.replyCountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'replyCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'replyCount' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("likeCount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'likeCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("likeCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'likeCount' in existing Realm file.");
        }
        if (table.ab(columnInfo.likeCountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'likeCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'likeCount' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isYouLike")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isYouLike' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isYouLike") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'isYouLike' in existing Realm file.");
        }
        if (table.ab(columnInfo.isYouLikeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isYouLike' does support null values in the existing Realm file. Use corresponding boxed type for field 'isYouLike' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("hotPoint")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'hotPoint' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hotPoint") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'hotPoint' in existing Realm file.");
        }
        if (table.ab(columnInfo.hotPointIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'hotPoint' does support null values in the existing Realm file. Use corresponding boxed type for field 'hotPoint' or migrate using RealmObjectSchema.setNullable().");
        }

        // labels is the last field; a table that gets past this block has all 16 expected fields
        // with the expected types and table.ab results.
        if (!columnTypes.containsKey("labels")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'labels'");
        }
        if (columnTypes.get("labels") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'PostLabelResult' for field 'labels'");
        }
        if (!sharedRealm.hasTable("class_PostLabelResult")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_PostLabelResult' for field 'labels'");
        }
        Table labelTable = sharedRealm.getTable("class_PostLabelResult");
        if (!table.af(columnInfo.labelsIndex).c(labelTable)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'labels': '" + table.af(columnInfo.labelsIndex).getName() + "' expected - was '" + labelTable.getName() + "'");
        }

        // The returned indices come from the constructor call above; extra columns accepted
        // through allowExtraColumns are let through but get no field here.
        return columnInfo;
    }

    /**
     * Joins the prefix "class_" with the class name. validateTable spells out the same literal, so
     * both must change together.
     */
    public static String getTableName() {
        return "class_PostInfo";
    }

    /**
     * Copies an object into realm or, with update set, overwrites the row that holds the same id.
     */
    @SuppressWarnings("cast")
    public static PostInfo copyOrUpdate(Realm realm, PostInfo object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This check must come before the path check below. Otherwise an object from the same
        // file, but held by an instance with a different threadId, would be returned as is instead of
        // rejected.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy) object).realmGet$proxyState().Eg().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A managed object already stored at this path is returned unchanged. No copy and no
        // update happen, even when update is true.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy) object).realmGet$proxyState().Eg().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache is checked before any lookup or write, so an object met twice in one operation
        // maps to its first result; a post listed in two places of one graph gets one row, not
        // two.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PostInfo) cachedRealmObject;
        } else {
            PostInfo realmObject = null;
            // canUpdate starts as update and can only go from true to false below, never the other
            // way.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(PostInfo.class);
                long pkColumnIndex = table.Fs();
                // The id is read through PostRealmAccessor, so a plain PostInfo that is not yet
                // stored works as the source here.
                long rowIndex = table.j(pkColumnIndex, ((PostRealmAccessor) object).realmGet$id());
                // The row is looked up by primary key. -1 means no row holds this id, so canUpdate
                // turns false and a new row is created below.
                if (rowIndex != -1L) {
                    try {
                        // The context is filled just before new PostInfoRealmProxy() and cleared in the finally
                        // block, because the new object takes its row and column data from this
                        // shared context through realm$injectObjectContext(). Clearing it on failure as well keeps a
                        // half-used context from reaching the next object that is built.
                        objectContext.set(realm, table.ag(rowIndex), realm.schema.getColumnInfo(PostInfo.class), false, Collections.<String> emptyList());
                        realmObject = new PostInfoRealmProxy();
                        // The wrapper is cached before update() copies any list, so a nested
                        // object that leads back to this same source during that copy finds this
                        // wrapper instead of starting a second lookup.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // Only reached when a row was found. realmObject is the wrapper cached above, and
                // update(...) overwrites all of its fields except id.
                return update(realm, realmObject, object, cache);
            } else {
                // update keeps its original value here even after a missed lookup, so nested
                // objects are still copied in update mode.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row for newObject and copies every field into it, or returns the copy already
     * in the cache.
     */
    public static PostInfo copy(Realm realm, PostInfo newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // copy is public and can be called without copyOrUpdate, so it checks the cache itself
        // rather than relying on the caller's check.
        RealmObjectProxy realmObject = cache.get(newObject);
        if (realmObject != null) {
            return (PostInfo) realmObject;
        } else {
            // The row is created with its id in the same call, because realmSet$id throws once the
            // object is managed. The result is cached before any list is copied, so any later
            // lookup of newObject in the shared cache, including one made while copying nested
            // objects, gets this row instead of a second copy.
            PostInfo realmObject_ = (PostInfo) realm.createObjectInternal(PostInfo.class, ((PostRealmAccessor) newObject).realmGet$id(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject_);
            ((PostRealmAccessor) realmObject_).realmSet$senderId(((PostRealmAccessor) newObject).realmGet$senderId());
            ((PostRealmAccessor) realmObject_).realmSet$senderNickname(((PostRealmAccessor) newObject).realmGet$senderNickname());
            ((PostRealmAccessor) realmObject_).realmSet$senderThumbnailAvatarURL(((PostRealmAccessor) newObject).realmGet$senderThumbnailAvatarURL());

            RealmList<PetInfo> petListList = ((PostRealmAccessor) newObject).realmGet$petList();
            if (petListList != null) {
                // petListRealmList is the new row's own list, taken through its getter, so each
                // add below goes to the new row's petList link column.
                RealmList<PetInfo> petListRealmList = ((PostRealmAccessor) realmObject_).realmGet$petList();
                // Items are appended in source order. An item already in the cache is linked as
                // is; the rest are copied with the same update flag. A null source list leaves the
                // new row's list empty.
                for (int i = 0; i < petListList.size(); i++) {
                    PetInfo petListItem = petListList.get(i);
                    PetInfo cachePetInfo = (PetInfo) cache.get(petListItem);
                    if (cachePetInfo != null) {
                        petListRealmList.add(cachePetInfo);
                    } else {
                        petListRealmList.add(PetInfoRealmProxy.copyOrUpdate(realm, petListList.get(i), update, cache));
                    }
                }
            }

            ((PostRealmAccessor) realmObject_).realmSet$postDate(((PostRealmAccessor) newObject).realmGet$postDate());

            // storageList uses the same cache-then-copyOrUpdate loop as petList, passing the
            // caller's update flag down.
            RealmList<StorageUploadResultObject> storageListList = ((PostRealmAccessor) newObject).realmGet$storageList();
            if (storageListList != null) {
                RealmList<StorageUploadResultObject> storageListRealmList = ((PostRealmAccessor) realmObject_).realmGet$storageList();
                for (int i = 0; i < storageListList.size(); i++) {
                    StorageUploadResultObject storageListItem = storageListList.get(i);
                    StorageUploadResultObject cacheStorageUploadResultObject = (StorageUploadResultObject) cache.get(storageListItem);
                    if (cacheStorageUploadResultObject != null) {
                        storageListRealmList.add(cacheStorageUploadResultObject);
                    } else {
                        storageListRealmList.add(StorageUploadResultObjectRealmProxy.copyOrUpdate(realm, storageListList.get(i), update, cache));
                    }
                }
            }

            ((PostRealmAccessor) realmObject_).realmSet$content(((PostRealmAccessor) newObject).realmGet$content());
            ((PostRealmAccessor) realmObject_).realmSet$distanceKM(((PostRealmAccessor) newObject).realmGet$distanceKM());
            ((PostRealmAccessor) realmObject_).realmSet$latitude(((PostRealmAccessor) newObject).realmGet$latitude());
            ((PostRealmAccessor) realmObject_).realmSet$longitude(((PostRealmAccessor) newObject).realmGet$longitude());
            ((PostRealmAccessor) realmObject_).realmSet$replyCount(((PostRealmAccessor) newObject).realmGet$replyCount());
            ((PostRealmAccessor) realmObject_).realmSet$likeCount(((PostRealmAccessor) newObject).realmGet$likeCount());
            ((PostRealmAccessor) realmObject_).realmSet$isYouLike(((PostRealmAccessor) newObject).realmGet$isYouLike());
            ((PostRealmAccessor) realmObject_).realmSet$hotPoint(((PostRealmAccessor) newObject).realmGet$hotPoint());

            // labels is copied last, with the same loop and the same update flag.
            RealmList<PostLabelResult> labelsList = ((PostRealmAccessor) newObject).realmGet$labels();
            if (labelsList != null) {
                RealmList<PostLabelResult> labelsRealmList = ((PostRealmAccessor) realmObject_).realmGet$labels();
                for (int i = 0; i < labelsList.size(); i++) {
                    PostLabelResult labelsItem = labelsList.get(i);
                    PostLabelResult cachePostLabelResult = (PostLabelResult) cache.get(labelsItem);
                    if (cachePostLabelResult != null) {
                        labelsRealmList.add(cachePostLabelResult);
                    } else {
                        labelsRealmList.add(PostLabelResultRealmProxy.copyOrUpdate(realm, labelsList.get(i), update, cache));
                    }
                }
            }

            return realmObject_;
        }
    }

    /**
     * Builds an unmanaged PostInfo from a managed one, copying lists down to maxDepth levels.
     */
    public static PostInfo createDetachedCopy(PostInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A negative maxDepth or a null input yields null. With maxDepth 0, every scalar field is
        // copied and the three lists are set to null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache key is the stored source object. Its entry pairs the copy, in beM, with the
        // depth at which it was filled, in beL, and both are read below.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PostInfo unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.beL) {
                return (PostInfo) cachedObject.beM;
            }
            // For example, with maxDepth 2, a post first met at depth 2 has null lists; met again
            // at depth 1, the same copy is refilled here, and its lists now hold items copied at
            // depth 2.
            unmanagedObject = (PostInfo) cachedObject.beM;
            // The smaller depth is recorded before refilling, so a cycle that comes back to this
            // object reuses it instead of refilling it again.
            cachedObject.beL = currentDepth;
        } else {
            // new PostInfo() is a plain instance of the model class, not this proxy, so the result
            // is not bound to any row.
            unmanagedObject = new PostInfo();
            // The copy is registered before its fields are filled, so a cycle that reaches this
            // object again stops at this entry instead of recursing.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((PostRealmAccessor) unmanagedObject).realmSet$id(((PostRealmAccessor) realmObject).realmGet$id());
        ((PostRealmAccessor) unmanagedObject).realmSet$senderId(((PostRealmAccessor) realmObject).realmGet$senderId());
        ((PostRealmAccessor) unmanagedObject).realmSet$senderNickname(((PostRealmAccessor) realmObject).realmGet$senderNickname());
        ((PostRealmAccessor) unmanagedObject).realmSet$senderThumbnailAvatarURL(((PostRealmAccessor) realmObject).realmGet$senderThumbnailAvatarURL());

        // Deep copy of petList
        if (currentDepth == maxDepth) {
            ((PostRealmAccessor) unmanagedObject).realmSet$petList(null);
        } else {
            // Below maxDepth the copy gets a new unmanaged list, attached before it is filled.
            // Each item is copied one level deeper by PetInfoRealmProxy.createDetachedCopy.
            RealmList<PetInfo> managedpetListList = ((PostRealmAccessor) realmObject).realmGet$petList();
            RealmList<PetInfo> unmanagedpetListList = new RealmList<PetInfo>();
            ((PostRealmAccessor) unmanagedObject).realmSet$petList(unmanagedpetListList);
            // This branch runs only when currentDepth < maxDepth, so nextDepth never exceeds
            // maxDepth and no item is dropped for depth; with currentDepth 0 and maxDepth 1, each
            // item is copied at depth 1, which equals maxDepth.
            int nextDepth = currentDepth + 1;
            int size = managedpetListList.size();
            for (int i = 0; i < size; i++) {
                PetInfo item = PetInfoRealmProxy.createDetachedCopy(managedpetListList.get(i), nextDepth, maxDepth, cache);
                unmanagedpetListList.add(item);
            }
        }

        ((PostRealmAccessor) unmanagedObject).realmSet$postDate(((PostRealmAccessor) realmObject).realmGet$postDate());

        // Deep copy of storageList
        if (currentDepth == maxDepth) {
            ((PostRealmAccessor) unmanagedObject).realmSet$storageList(null);
        } else {
            // storageList follows the same rule as petList: null at maxDepth, otherwise a new list
            // attached first and filled with copies one level deeper.
            RealmList<StorageUploadResultObject> managedstorageListList = ((PostRealmAccessor) realmObject).realmGet$storageList();
            RealmList<StorageUploadResultObject> unmanagedstorageListList = new RealmList<StorageUploadResultObject>();
            ((PostRealmAccessor) unmanagedObject).realmSet$storageList(unmanagedstorageListList);
            int nextDepth = currentDepth + 1;
            int size = managedstorageListList.size();
            for (int i = 0; i < size; i++) {
                StorageUploadResultObject item = StorageUploadResultObjectRealmProxy.createDetachedCopy(managedstorageListList.get(i), nextDepth, maxDepth, cache);
                unmanagedstorageListList.add(item);
            }
        }

        ((PostRealmAccessor) unmanagedObject).realmSet$content(((PostRealmAccessor) realmObject).realmGet$content());
        ((PostRealmAccessor) unmanagedObject).realmSet$distanceKM(((PostRealmAccessor) realmObject).realmGet$distanceKM());
        ((PostRealmAccessor) unmanagedObject).realmSet$latitude(((PostRealmAccessor) realmObject).realmGet$latitude());
        ((PostRealmAccessor) unmanagedObject).realmSet$longitude(((PostRealmAccessor) realmObject).realmGet$longitude());
        ((PostRealmAccessor) unmanagedObject).realmSet$replyCount(((PostRealmAccessor) realmObject).realmGet$replyCount());
        ((PostRealmAccessor) unmanagedObject).realmSet$likeCount(((PostRealmAccessor) realmObject).realmGet$likeCount());
        ((PostRealmAccessor) unmanagedObject).realmSet$isYouLike(((PostRealmAccessor) realmObject).realmGet$isYouLike());
        ((PostRealmAccessor) unmanagedObject).realmSet$hotPoint(((PostRealmAccessor) realmObject).realmGet$hotPoint());

        // Deep copy of labels
        if (currentDepth == maxDepth) {
            ((PostRealmAccessor) unmanagedObject).realmSet$labels(null);
        } else {
            // labels follows the same depth rule, each item copied through
            // PostLabelResultRealmProxy.createDetachedCopy.
            RealmList<PostLabelResult> managedlabelsList = ((PostRealmAccessor) realmObject).realmGet$labels();
            RealmList<PostLabelResult> unmanagedlabelsList = new RealmList<PostLabelResult>();
            ((PostRealmAccessor) unmanagedObject).realmSet$labels(unmanagedlabelsList);
            int nextDepth = currentDepth + 1;
            int size = managedlabelsList.size();
            for (int i = 0; i < size; i++) {
                PostLabelResult item = PostLabelResultRealmProxy.createDetachedCopy(managedlabelsList.get(i), nextDepth, maxDepth, cache);
                unmanagedlabelsList.add(item);
            }
        }

        // The copy returned here is the one held in the cache, whether it was just made or
        // refilled.
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the existing row except id with the values of newObject.
     * realmObject must already be managed.
     */
    static PostInfo update(Realm realm, PostInfo realmObject, PostInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((PostRealmAccessor) realmObject).realmSet$senderId(((PostRealmAccessor) newObject).realmGet$senderId());
        ((PostRealmAccessor) realmObject).realmSet$senderNickname(((PostRealmAccessor) newObject).realmGet$senderNickname());
        ((PostRealmAccessor) realmObject).realmSet$senderThumbnailAvatarURL(((PostRealmAccessor) newObject).realmGet$senderThumbnailAvatarURL());
        // Lists are replaced, not merged: a stored [a, b] with a source [b, c] ends as [b, c].
        RealmList<PetInfo> petListList = ((PostRealmAccessor) newObject).realmGet$petList();
        RealmList<PetInfo> petListRealmList = ((PostRealmAccessor) realmObject).realmGet$petList();
        // Clearing first makes the stored list match the source exactly. A null source list leaves
        // it empty rather than keeping the old links.
        petListRealmList.clear();
        if (petListList != null) {
            // Items already in the cache are linked as they are and are not updated a second time.
            for (int i = 0; i < petListList.size(); i++) {
                PetInfo petListItem = petListList.get(i);
                PetInfo cachepetList = (PetInfo) cache.get(petListItem);
                if (cachepetList != null) {
                    petListRealmList.add(cachepetList);
                } else {
                    // Nested objects are always copied in update mode here, whatever flag started
                    // the copy.
                    petListRealmList.add(PetInfoRealmProxy.copyOrUpdate(realm, petListList.get(i), true, cache));
                }
            }
        }
        ((PostRealmAccessor) realmObject).realmSet$postDate(((PostRealmAccessor) newObject).realmGet$postDate());
        // storageList is replaced in the same way, clearing first and copying nested items with
        // update set to true.
        RealmList<StorageUploadResultObject> storageListList = ((PostRealmAccessor) newObject).realmGet$storageList();
        RealmList<StorageUploadResultObject> storageListRealmList = ((PostRealmAccessor) realmObject).realmGet$storageList();
        storageListRealmList.clear();
        if (storageListList != null) {
            for (int i = 0; i < storageListList.size(); i++) {
                StorageUploadResultObject storageListItem = storageListList.get(i);
                StorageUploadResultObject cachestorageList = (StorageUploadResultObject) cache.get(storageListItem);
                if (cachestorageList != null) {
                    storageListRealmList.add(cachestorageList);
                } else {
                    storageListRealmList.add(StorageUploadResultObjectRealmProxy.copyOrUpdate(realm, storageListList.get(i), true, cache));
                }
            }
        }
        ((PostRealmAccessor) realmObject).realmSet$content(((PostRealmAccessor) newObject).realmGet$content());
        ((PostRealmAccessor) realmObject).realmSet$distanceKM(((PostRealmAccessor) newObject).realmGet$distanceKM());
        ((PostRealmAccessor) realmObject).realmSet$latitude(((PostRealmAccessor) newObject).realmGet$latitude());
        ((PostRealmAccessor) realmObject).realmSet$longitude(((PostRealmAccessor) newObject).realmGet$longitude());
        ((PostRealmAccessor) realmObject).realmSet$replyCount(((PostRealmAccessor) newObject).realmGet$replyCount());
        ((PostRealmAccessor) realmObject).realmSet$likeCount(((PostRealmAccessor) newObject).realmGet$likeCount());
        ((PostRealmAccessor) realmObject).realmSet$isYouLike(((PostRealmAccessor) newObject).realmGet$isYouLike());
        ((PostRealmAccessor) realmObject).realmSet$hotPoint(((PostRealmAccessor) newObject).realmGet$hotPoint());
        // labels is replaced last, by the same clear-and-refill steps.
        RealmList<PostLabelResult> labelsList = ((PostRealmAccessor) newObject).realmGet$labels();
        RealmList<PostLabelResult> labelsRealmList = ((PostRealmAccessor) realmObject).realmGet$labels();
        labelsRealmList.clear();
        if (labelsList != null) {
            for (int i = 0; i < labelsList.size(); i++) {
                PostLabelResult labelsItem = labelsList.get(i);
                PostLabelResult cachelabels = (PostLabelResult) cache.get(labelsItem);
                if (cachelabels != null) {
                    labelsRealmList.add(cachelabels);
                } else {
                    labelsRealmList.add(PostLabelResultRealmProxy.copyOrUpdate(realm, labelsList.get(i), true, cache));
                }
            }
        }
        // Returns the same managed object it was given, now holding newObject's values; id is left
        // as it was.
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object prints a fixed text instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Fields are printed in schema order, each as {name:value} joined by commas, e.g. PostInfo
        // = [{id:7},{senderId:null},...]; the nullable getters are called twice, once for the test
        // and once for the value.
        StringBuilder stringBuilder = new StringBuilder("PostInfo = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderId:");
        stringBuilder.append(realmGet$senderId() != null ? realmGet$senderId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderNickname:");
        stringBuilder.append(realmGet$senderNickname() != null ? realmGet$senderNickname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{senderThumbnailAvatarURL:");
        stringBuilder.append(realmGet$senderThumbnailAvatarURL() != null ? realmGet$senderThumbnailAvatarURL() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{petList:");
        // Lists print only their size, for example "RealmList<PetInfo>[3]" for three items. Null
        // strings, dates and distanceKM print as "null".
        stringBuilder.append("RealmList<PetInfo>[").append(realmGet$petList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{postDate:");
        stringBuilder.append(realmGet$postDate() != null ? realmGet$postDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{storageList:");
        stringBuilder.append("RealmList<StorageUploadResultObject>[").append(realmGet$storageList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(realmGet$content() != null ? realmGet$content() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{distanceKM:");
        stringBuilder.append(realmGet$distanceKM() != null ? realmGet$distanceKM() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latitude:");
        stringBuilder.append(realmGet$latitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longitude:");
        stringBuilder.append(realmGet$longitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{replyCount:");
        stringBuilder.append(realmGet$replyCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{likeCount:");
        stringBuilder.append(realmGet$likeCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isYouLike:");
        stringBuilder.append(realmGet$isYouLike());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hotPoint:");
        stringBuilder.append(realmGet$hotPoint());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{labels:");
        stringBuilder.append("RealmList<PostLabelResult>[").append(realmGet$labels().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The list setters and the copy methods read realmGet$proxyState().Eg() from here to compare ownership by
     * reference.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return bbL;
    }

    /**
     * The hash uses the file path, table name and row index, not field values. It stays the same
     * when fields change and agrees with equals().
     */
    @Override
    public int hashCode() {
        // Reads through bbL, so calling hashCode before realm$injectObjectContext has set it
        // throws NullPointerException.
        String realmName = bbL.Eg().getPath();
        String tableName = bbL.Eh().getTable().getName();
        long rowIndex = bbL.Eh().getIndex();

        // Usual 17 and 31 accumulation over path, table name and the folded row index, in that
        // order; equals compares the same three values, so equal objects give equal hashes.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. Index 5 gives 5, and index 2^32 + 1 gives 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only two objects of this exact class can be equal. An unmanaged PostInfo with the same
        // id is never equal to one of these.
        if (o == null || getClass() != o.getClass()) return false;

        PostInfoRealmProxy aPostInfo = (PostInfoRealmProxy)o;

        // Path, table name and row index are compared in that order; a null path on both sides
        // counts as a match, as does a null table name on both sides.
        String path = bbL.Eg().getPath();
        String otherPath = aPostInfo.bbL.Eg().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = bbL.Eh().getTable().getName();
        String otherTableName = aPostInfo.bbL.Eh().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same file, table and row index mean the same stored object.
        if (bbL.Eh().getIndex() != aPostInfo.bbL.Eh().getIndex()) return false;

        return true;
    }

}
