/*
 * Binds the PostLabelResult model to one row of the class_PostLabelResult table: each realmGet$
 * and realmSet$ method reads or writes one column of the row held in bbL, at the index stored in
 * bcN. A proxy is built only after the thread's object context is filled: copyOrUpdate calls
 * threadState.set, then the constructor, then threadState.clear, and realm$injectObjectContext
 * must have read that context into bbL before the constructor body runs. The static methods
 * declare the schema, check an existing table and resolve its columns, copy plain objects in or
 * update the stored row with the same id, and make unmanaged copies.
 */
package io.realm;

import com.IOFutureTech.Petbook.Network.model.Result.PostResult.PostLabelResult;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostLabelResultRealmProxy extends PostLabelResult
    implements RealmObjectProxy, PostLabelRealmAccessor {

  /**
   * Field names in declared order, unmodifiable so no caller can change them.
   */
  private static final List<String> bbO;
  static {
    // The names are added in the same order as the fields declared in createRealmObjectSchema.
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("id");
    fieldNames.add("name");
    fieldNames.add("hidden");
    bbO = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Column indices for this object's table, taken from the thread context in
   * realm$injectObjectContext; every getter and setter reads its column index from here.
   */
  private PostLabelResultRealmProxy.PostLabelResultColumnInfo bcN;
  /**
   * Holds the realm and row this object is bound to; it stays null until realm$injectObjectContext
   * runs, and every accessor dereferences it.
   */
  private ProxyState<PostLabelResult> bbL;

  /**
   * Package-private, so proxies are created from inside io.realm, as copyOrUpdate does; bbL must
   * already be non-null here, or bbL.Em() throws NullPointerException.
   */
  PostLabelResultRealmProxy() {
    // Marks construction finished: El() turns false, so setters stop taking the construction path
    // and realmSet$id starts to throw.
    bbL.Em();
  }

  // Takes the realm, row and column info prepared for the object being created.
  @Override
  public void realm$injectObjectContext() {
    // A second call keeps the first state, so the thread state is read only once per object.
    if (bbL != null) {
      return;
    }
    // The context must have been filled for this thread beforehand; copyOrUpdate does so with
    // threadState.set just before calling the constructor.
    final BaseRealm.RealmObjectContext threadState = BaseRealm.objectContext.get();
    bcN = (PostLabelResultRealmProxy.PostLabelResultColumnInfo) threadState.getColumnInfo();
    bbL = new ProxyState<PostLabelResult>(this);
    bbL.setRealm$realm(threadState.getRealm());
    bbL.setRow$realm(threadState.getRow());
    bbL.setAcceptDefaultValue$realm(threadState.getAcceptDefaultValue());
    bbL.setExcludeFields$realm(threadState.getExcludeFields());
  }

  @Override
  public Integer realmGet$id() {
    bbL.Eg().DC();
    if (bbL.Eh().isNull(bcN.idIndex)) {
      return null;
    }
    // The stored long is narrowed to int, so a value outside the int range loses its high bits:
    // 4294967297 reads back as 1.
    return (int) bbL.Eh().getLong(bcN.idIndex);
  }

  @Override
  public void realmSet$id(Integer value) {
    // While bbL.El() is true the value is dropped, so a new object's id comes only from the key
    // passed when its row is created, as copy does through createObjectInternal.
    if (bbL.El()) {
      // default value of the primary key is always ignored.
      return;
    }

    // Primary key fields cannot be changed after creation.
    this.bbL.Eg().DC();
    // Outside construction this always throws, even when the value equals the stored id.
    throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
  }

  @Override
  public String realmGet$name() {
    bbL.Eg().DC();
    // Unlike id and hidden there is no isNull test; whatever getString returns is handed back
    // directly.
    return (java.lang.String) bbL.Eh().getString(bcN.nameIndex);
  }

  @Override
  public void realmSet$name(String value) {
    if (bbL.El()) {
      // During construction a value is stored only when default values are accepted; otherwise the
      // assignment is dropped.
      if (!bbL.Ei()) {
        return;
      }
      // On this path the cell is written through the row's table with the row index and a trailing
      // true, not through the Row setters used after construction.
      final Row row = bbL.Eh();
      if (value == null) {
        row.getTable().setNull(bcN.nameIndex, row.getIndex(), true);
      } else {
        row.getTable().setString(bcN.nameIndex, row.getIndex(), value, true);
      }
      return;
    }

    // Outside construction bbL.Eg().DC() runs before every write, just as it does before every
    // read.
    bbL.Eg().DC();
    // Null is written through its own call rather than passed as a value.
    if (value == null) {
      bbL.Eh().setNull(bcN.nameIndex);
      return;
    }
    bbL.Eh().setString(bcN.nameIndex, value);
  }

  @Override
  public Boolean realmGet$hidden() {
    bbL.Eg().DC();
    if (bbL.Eh().isNull(bcN.hiddenIndex)) {
      return null;
    }
    return (boolean) bbL.Eh().getBoolean(bcN.hiddenIndex);
  }

  @Override
  public void realmSet$hidden(Boolean value) {
    if (bbL.El()) {
      // Same construction rule as realmSet$name.
      if (!bbL.Ei()) {
        return;
      }
      final Row row = bbL.Eh();
      if (value == null) {
        row.getTable().setNull(bcN.hiddenIndex, row.getIndex(), true);
      } else {
        row.getTable().setBoolean(bcN.hiddenIndex, row.getIndex(), value, true);
      }
      return;
    }

    bbL.Eg().DC();
    if (value == null) {
      bbL.Eh().setNull(bcN.hiddenIndex);
      return;
    }
    bbL.Eh().setBoolean(bcN.hiddenIndex, value);
  }

  // Creates the schema of the class if the schema does not have it yet.
  public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
    RealmObjectSchema realmObjectSchema;
    // An existing class is returned as is; its fields are neither checked nor added here.
    if (!realmSchema.contains("PostLabelResult")) {
      // Only id passes true for the third and fourth arguments of b; name and hidden pass false in
      // all three flag positions.
      realmObjectSchema = realmSchema.create("PostLabelResult");
      // These names and types are the ones validateTable expects: id INTEGER, name STRING, hidden BOOLEAN.
      realmObjectSchema.b("id", RealmFieldType.INTEGER, true, true, false);
      realmObjectSchema.b("name", RealmFieldType.STRING, false, false, false);
      realmObjectSchema.b("hidden", RealmFieldType.BOOLEAN, false, false, false);
    } else {
      realmObjectSchema = realmSchema.get("PostLabelResult");
    }
    return realmObjectSchema;
  }

  // Checks the stored table against the expected fields and returns its column indices.
  public static PostLabelResultRealmProxy.PostLabelResultColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
    // The table name is the class name with a class_ prefix, the same string getTableName returns.
    if (!sharedRealm.hasTable("class_PostLabelResult")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'PostLabelResult' class is missing from the schema for this Realm.");
    }
    Table table = sharedRealm.getTable("class_PostLabelResult");
    // columnCount is a long, which the %1$d format in the debug message below accepts as is.
    final long columnCount = table.Fc();
    // Fewer than three columns always fails. More than three fails unless allowExtraColumns is
    // set, in which case it is only logged. Example: 4 columns with allowExtraColumns true logs a
    // warning and goes on.
    if (columnCount != 3) {
      if (columnCount < 3) {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 3 but was " + columnCount);
      }
      if (allowExtraColumns) {
        RealmLog.debug("Field count is more than expected - expected 3 but was %1$d", columnCount);
      } else {
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 3 but was " + columnCount);
      }
    }
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    // Names map to types, and the checks below look fields up by name, so column order does not
    // matter. A repeated name keeps the type of its last column.
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.O(i), table.P(i));
    }

    // Indices are resolved before the per-field checks, because the primary-key check below
    // compares against the resolved id column.
    final PostLabelResultRealmProxy.PostLabelResultColumnInfo columnInfo = new PostLabelResultRealmProxy.PostLabelResultColumnInfo(sharedRealm.getPath(), table);

    // Each failing check throws at once, so a file with several mismatches reports only the first
    // one in this order.
    if (!table.Ft()) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
    }
    // The stored primary key must be the column resolved for id, not any other column.
    if (table.Fs() != columnInfo.idIndex) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.O(table.Fs()) + " to field id");
    }
    if (!columnTypes.containsKey("id")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("id") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'id' in existing Realm file.");
    }
    // Every field runs the same sequence: present in columnTypes, exact type, then table.ab on its
    // resolved index; id also needs table.ak on the column that table.bW("id") returns.
    if (!table.ab(columnInfo.idIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
    }
    if (!table.ak(table.bW("id"))) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
    }
    if (!columnTypes.containsKey("name")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("name") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
    }
    if (!table.ab(columnInfo.nameIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
    }
    if (!columnTypes.containsKey("hidden")) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'hidden' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("hidden") != RealmFieldType.BOOLEAN) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'hidden' in existing Realm file.");
    }
    if (!table.ab(columnInfo.hiddenIndex)) {
      throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'hidden' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'hidden' or migrate using RealmObjectSchema.setNullable().");
    }
    // Reached only when all checks pass; when extra columns were allowed, the returned info still
    // holds just the id, name and hidden indices.
    return columnInfo;
  }

  /**
   * Must stay equal to the name validateTable looks up, or the table would not be found.
   */
  public static String getTableName() {
    return "class_PostLabelResult";
  }

  // Copies the object into the realm, or updates the stored object with the same primary key.
  public static PostLabelResult copyOrUpdate(Realm realm, PostLabelResult object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    // The thread check must come before the same-path shortcut below; otherwise an object from
    // another thread on the same file would be returned unchanged.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy) object).realmGet$proxyState().Eg().threadId != realm.threadId) {
      throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
    }
    // An object already managed by a realm with this path is returned as is, and nothing is
    // copied.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().Eg() != null && ((RealmObjectProxy) object).realmGet$proxyState().Eg().getPath().equals(realm.getPath())) {
      return object;
    }
    // Fetched here but used only when update is true and a stored row with the same id is found.
    final BaseRealm.RealmObjectContext threadState = BaseRealm.objectContext.get();
    // The cache maps each source object to its managed counterpart, so an object reached twice in
    // one run yields the same managed object.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (PostLabelResult) cachedRealmObject;
    } else {
      PostLabelResult realmObject = null;
      boolean canUpdate = update;
      if (canUpdate) {
        Table table = realm.getTable(PostLabelResult.class);
        // Being static, the lookup has no bcN and takes the primary key column index from the
        // table itself.
        long pkColumnIndex = table.Fs();
        // object is cast to PostLabelRealmAccessor, so it must implement that interface or a
        // ClassCastException is thrown.
        Number value = ((PostLabelRealmAccessor) object).realmGet$id();
        long rowIndex;
        // A null id is looked up on its own, since longValue() would throw on it.
        if (value == null) {
          rowIndex = table.al(pkColumnIndex);
        } else {
          rowIndex = table.j(pkColumnIndex, value.longValue());
        }
        // -1 means no stored row has this id, so the object is inserted as new even when update
        // was asked for.
        if (rowIndex != -1L) {
          try {
            // The realm, the found row, the column info, false and an empty list are stored here
            // and read back by realm$injectObjectContext when the proxy is built on the next line.
            threadState.set(realm, table.ag(rowIndex), realm.schema.getColumnInfo(PostLabelResult.class), false, Collections.<String> emptyList());
            realmObject = new PostLabelResultRealmProxy();
            // Cached before update writes name and hidden, the same order copy uses.
            cache.put(object, (RealmObjectProxy) realmObject);
          } finally {
            // Cleared even when construction throws, so the prepared realm, row and column info
            // are never picked up by a later object.
            threadState.clear();
          }
        } else {
          canUpdate = false;
        }
      }

      if (canUpdate) {
        // For an existing row only name and hidden are overwritten; id keeps its stored value.
        return update(realm, realmObject, object, cache);
      } else {
        // Reached when update is false or no row holds the id; a new row is then inserted.
        return copy(realm, object, update, cache);
      }
    }
  }

  // Creates a new managed object with the values of the given one.
  public static PostLabelResult copy(Realm realm, PostLabelResult newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    // A cache hit returns the earlier copy untouched; otherwise createObjectInternal gets the id,
    // so the new row has its key from the start and realmSet$id is never called on it.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (PostLabelResult) cachedRealmObject;
    } else {
      // default values are not accepted here.
      PostLabelResult realmObject = realm.createObjectInternal(PostLabelResult.class, ((PostLabelRealmAccessor) newObject).realmGet$id(), false, Collections.<String>emptyList());
      // Cached before the fields are set, so a cycle that leads back to newObject reuses this
      // object instead of inserting a second one.
      cache.put(newObject, (RealmObjectProxy) realmObject);
      ((PostLabelRealmAccessor) realmObject).realmSet$name(((PostLabelRealmAccessor) newObject).realmGet$name());
      ((PostLabelRealmAccessor) realmObject).realmSet$hidden(((PostLabelRealmAccessor) newObject).realmGet$hidden());
      return realmObject;
    }
  }

  // Creates an unmanaged copy, going no deeper than maxDepth.
  public static PostLabelResult createDetachedCopy(PostLabelResult realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // No field of this class links to another object, so this method never calls itself and
    // currentDepth only limits this one level.
    PostLabelResult unmanagedObject;
    // Beyond maxDepth the copy is cut to null. Example: with maxDepth 0 only the top object, at
    // depth 0, is copied.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // The cache is keyed by the managed object, so the same stored row met twice maps to one
    // unmanaged copy.
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    if (cachedObject != null) {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.beL) {
        return (PostLabelResult) cachedObject.beM;
      } else {
        // The same copy is reused but refilled below and recorded at the lower depth. Example:
        // first met at depth 3, now met at depth 1, it is refilled and stored with depth 1.
        unmanagedObject = (PostLabelResult) cachedObject.beM;
        cachedObject.beL = currentDepth;
      }
    } else {
      // A new plain PostLabelResult is recorded with its depth before its fields are filled; all
      // three fields, id included, are then copied, unlike update.
      unmanagedObject = new PostLabelResult();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    }
    ((PostLabelRealmAccessor) unmanagedObject).realmSet$id(((PostLabelRealmAccessor) realmObject).realmGet$id());
    ((PostLabelRealmAccessor) unmanagedObject).realmSet$name(((PostLabelRealmAccessor) realmObject).realmGet$name());
    ((PostLabelRealmAccessor) unmanagedObject).realmSet$hidden(((PostLabelRealmAccessor) realmObject).realmGet$hidden());
    return unmanagedObject;
  }

  // Copies the non-key fields of newObject into the managed realmObject.
  static PostLabelResult update(Realm realm, PostLabelResult realmObject, PostLabelResult newObject, Map<RealmModel, RealmObjectProxy> cache) {
    ((PostLabelRealmAccessor) realmObject).realmSet$name(((PostLabelRealmAccessor) newObject).realmGet$name());
    ((PostLabelRealmAccessor) realmObject).realmSet$hidden(((PostLabelRealmAccessor) newObject).realmGet$hidden());
    // Returns realmObject itself, now holding newObject's name and hidden, so copyOrUpdate hands
    // back the stored object rather than its argument.
    return realmObject;
  }

  @Override
  public String toString() {
    // An invalid object prints a fixed text without reading its fields. Otherwise the output looks
    // like PostLabelResult = [{id:1},{name:null},{hidden:true}].
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Each getter is called twice per field, once for the null test and once to append its value.
    StringBuilder stringBuilder = new StringBuilder("PostLabelResult = [");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{name:");
    stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{hidden:");
    stringBuilder.append(realmGet$hidden() != null ? realmGet$hidden() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    return bbL;
  }

  @Override
  public int hashCode() {
    // The hash uses the realm path, the table name and the getIndex() value, not field values, so it stays
    // the same when fields change and agrees with equals.
    String realmName = bbL.Eg().getPath();
    String tableName = bbL.Eh().getTable().getName();
    long rowIndex = bbL.Eh().getIndex();

    // Start value 17 and multiplier 31 combine path, table name and row index in that order; a
    // null path or table name adds 0.
    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit value into an int. Example: 5 gives 5, and 1L << 32 gives 1.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Only the same proxy class can compare equal; a plain PostLabelResult with the same fields
    // never does.
    if (o == null || getClass() != o.getClass()) return false;

    PostLabelResultRealmProxy aPostLabelResult = (PostLabelResultRealmProxy)o;

    // Both objects' bbL are dereferenced, so comparing with a proxy whose bbL is null throws
    // NullPointerException.
    String path = bbL.Eg().getPath();
    String otherPath = aPostLabelResult.bbL.Eg().getPath();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = bbL.Eh().getTable().getName();
    String otherTableName = aPostLabelResult.bbL.Eh().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Row index is compared last; objects match only when path, table name and getIndex() all
    // agree.
    if (bbL.Eh().getIndex() != aPostLabelResult.bbL.Eh().getIndex()) return false;

    return true;
  }

  // Column indices of the PostLabelResult table.
  static final class PostLabelResultColumnInfo extends ColumnInfo
      implements Cloneable {

    /**
     * Set from the table in the constructor or taken from another info in copyColumnInfoFrom; the
     * proxy's getters and setters use them as column arguments.
     */
    public long idIndex;
    public long nameIndex;
    public long hiddenIndex;

    @Override
    public final ColumnInfo copy() {
      // copy and clone both go through copyColumnInfo and return the same kind of object.
      return copyColumnInfo();
    }

    @Override
    public final Object clone() {
      return copyColumnInfo();
    }

    /**
     * Each index is also collected by field name in a map that is passed to f.
     */
    PostLabelResultColumnInfo(String path, Table table) {
      // Sized for exactly the three field names put below.
      final Map<String, Long> indicesMap = new HashMap<String, Long>(3);

      this.idIndex = getValidColumnIndex(path, table, "PostLabelResult", "id");
      indicesMap.put("id", this.idIndex);

      this.nameIndex = getValidColumnIndex(path, table, "PostLabelResult", "name");
      indicesMap.put("name", this.nameIndex);

      this.hiddenIndex = getValidColumnIndex(path, table, "PostLabelResult", "hidden");
      indicesMap.put("hidden", this.hiddenIndex);

      setIndicesMap(indicesMap);
    }

    @Override
    public final void copyColumnInfoFrom(ColumnInfo other) {
      // other must be this same info class; anything else fails the cast with ClassCastException.
      final PostLabelResultRealmProxy.PostLabelResultColumnInfo src = (PostLabelResultRealmProxy.PostLabelResultColumnInfo) other;
      this.idIndex = src.idIndex;
      this.nameIndex = src.nameIndex;
      this.hiddenIndex = src.hiddenIndex;

      // The map is taken along with the three indices, so lookups by name agree with the fields.
      setIndicesMap(src.getIndicesMap());
    }

    public final PostLabelResultRealmProxy.PostLabelResultColumnInfo copyColumnInfo() {
      // super.copy() names ColumnInfo's copy, not the override above, so copy, clone and this
      // method do not call one another in a loop.
      return (PostLabelResultRealmProxy.PostLabelResultColumnInfo) super.copy();
    }
  }
}
