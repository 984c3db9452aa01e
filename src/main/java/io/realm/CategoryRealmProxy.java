/*
 * Links the Category model to one row of the Category table in a Realm. The static methods move
 * data between the two: copyOrUpdate either returns an object that is already managed, updates the
 * row that has the same categoryId, or falls back to copy to insert a new row. insertOrUpdate
 * writes a row directly through the native table. createDetachedCopy builds an unmanaged Category
 * from a managed one. Each proxy instance is bound to one row through proxyState and columnInfo,
 * which are taken from the thread's object context; the code fills that context just before each
 * construction and clears it afterwards. The expected schema and CategoryColumnInfo both name the
 * same eight properties in the same order.
 */
package io.realm;

import app.content.data.model.Category;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The proxy class implementation. It is implemented by extending {@link Category}.
 */
@SuppressWarnings("all")
public class CategoryRealmProxy extends Category
    implements io.realm.internal.RealmObjectProxy, CategoryRealmProxyInterface {

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo() returns this shared instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for the row this proxy reads and writes. It is set once in
     * realm$injectObjectContext from the object context, and every accessor uses it to index the
     * row.
     */
    private CategoryRealmProxy.CategoryColumnInfo columnInfo;
    /**
     * Holds this instance's realm, row, default-value flag and excluded fields. It stays null
     * until realm$injectObjectContext runs, and the accessors, equals and hashCode all dereference
     * it.
     */
    private ProxyState<Category> proxyState;

    /**
     * In this class it is called only by copyOrUpdate and newProxyInstance, each right after
     * filling the thread's object context. So proxyState is expected to be set through
     * realm$injectObjectContext by this point. Marking construction finished moves the setters
     * from their construction branch to the normal write path.
     */
    CategoryRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns a managed Category for object. That is the object itself when a realm with the same
     * path already manages it, an earlier result from cache, the existing row updated in place
     * when update is true and the key is found, or otherwise a new copy. With update true and
     * categoryId 7 not in the table, findFirstLong gives -1, canUpdate becomes false, and copy
     * inserts a new row.
     */
    @SuppressWarnings("cast")
    public static Category copyOrUpdate(Realm realm, CategoryRealmProxy.CategoryColumnInfo columnInfo,
        Category object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        if (object instanceof io.realm.internal.RealmObjectProxy) {
            io.realm.internal.RealmObjectProxy existingProxy = (io.realm.internal.RealmObjectProxy) object;
            if (existingProxy.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = existingProxy.realmGet$proxyState().getRealm$realm();
                // Copying across Realm instances whose threadId differ is refused, not converted.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same path means the same realm file, so there is nothing to copy and the
                // managed object is returned unchanged.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already made during this operation, so an
        // object reached twice yields one row, not two.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Category) cachedRealmObject;
        }

        Category realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Category.class);
            // Column categoryIdIndex holds "categoryId", the primary key.
            long pkColumnIndex = columnInfo.categoryIdIndex;
            long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$categoryId());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The proxy constructor reads this context to bind itself to the row it found.
                    // Clearing in finally keeps the context from carrying over to a later
                    // construction if the constructor throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new CategoryRealmProxy();
                    // It is cached before update runs, so this source object maps to this proxy
                    // for the rest of the operation.
                    cache.put(object, (io.realm.internal.RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new row that holds every field of newObject and returns a proxy bound to it. A
     * source already in cache gets its earlier proxy back, and no row is added.
     */
    public static Category copy(Realm realm, CategoryRealmProxy.CategoryColumnInfo columnInfo,
        Category newObject, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache,
        Set<ImportFlag> flags) {
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Category) cachedRealmObject;
        }

        Table table = realm.getTable(Category.class);
        // Column count maxColumnIndex comes from the schema, so the builder matches the table layout.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idIndex, Integer.valueOf(newObject.realmGet$id()));
        // Strings reach the builder exactly as the getters return them, null included; the proxy
        // setters' null checks are not on this path.
        builder.addString(columnInfo.titleIndex, newObject.realmGet$title());
        // The primary key is written in the same builder as the other values, so the row is
        // created with its key already set.
        builder.addInteger(columnInfo.categoryIdIndex, Integer.valueOf(newObject.realmGet$categoryId()));
        builder.addString(columnInfo.categoryNameIndex, newObject.realmGet$categoryName());
        builder.addInteger(columnInfo.parentIdIndex, Integer.valueOf(newObject.realmGet$parentId()));
        builder.addBoolean(columnInfo.lockedIndex, Boolean.valueOf(newObject.realmGet$locked()));
        builder.addString(columnInfo.typeIndex, newObject.realmGet$type());
        builder.addInteger(columnInfo.orderIndex, Integer.valueOf(newObject.realmGet$order()));

        // Create the underlying object and cache it
        CategoryRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching after the insert lets a later reference to the same newObject reuse this row.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes object straight to the table through the native table pointer without creating a
     * proxy, and returns the row index. A source already managed by a realm with this path returns
     * its own row index, and nothing is written.
     */
    public static long insertOrUpdate(Realm realm, Category object, Map<RealmModel, Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((io.realm.internal.RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((io.realm.internal.RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Category.class);
        long tableNativePtr = table.getNativePtr();
        CategoryRealmProxy.CategoryColumnInfo columnInfo = (CategoryRealmProxy.CategoryColumnInfo) realm.getSchema().getColumnInfo(Category.class);
        long pkColumnIndex = columnInfo.categoryIdIndex;
        long rowIndex = -1L;
        Integer primaryKeyValue = object.realmGet$categoryId();
        if (primaryKeyValue != null) {
            // Finds the row whose categoryId equals the object's; a result of -1 means no such row
            // exists.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$categoryId());
        }
        if (rowIndex == -1L) {
            // No row has this key, so a new one is created with the key already in place, and the
            // writes below fill the other columns.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // The source object is recorded against its row index before any field is written.
        cache.put(object, rowIndex);
        // Int fields widen to long for nativeSetLong; the getters narrow them back with an int
        // cast.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, object.realmGet$id(), false);
        String realmGet$title = object.realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        } else {
            // A null string here stores null in the column instead of throwing, unlike the proxy
            // setters for title, categoryName and type.
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        String realmGet$categoryName = object.realmGet$categoryName();
        if (realmGet$categoryName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryNameIndex, rowIndex, realmGet$categoryName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryNameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.parentIdIndex, rowIndex, object.realmGet$parentId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.lockedIndex, rowIndex, object.realmGet$locked(), false);
        String realmGet$type = object.realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.orderIndex, rowIndex, object.realmGet$order(), false);
        return rowIndex;
    }

    /**
     * Builds an unmanaged Category holding this object's field values. It returns null when
     * realmObject is null or when currentDepth exceeds maxDepth; for example, maxDepth 0 and
     * currentDepth 1 returns null.
     */
    public static Category createDetachedCopy(Category realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check cache
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Category unmanagedObject;
        if (cachedObject == null) {
            // Object does not exist in cache. Create detached counterpart and add to cache
            unmanagedObject = new Category();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // The object was seen before at a depth no greater than now, for example cached at
                // depth 1 and met again at depth 2, so the earlier copy is returned unchanged.
                return (Category)cachedObject.object;
            } else {
                // The object was seen before only at a deeper level, for example cached at 2 and
                // met now at 1, so the same unmanaged object is refilled below and its minDepth
                // drops to 1.
                unmanagedObject = (Category)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }

        // Copy all fields of this object into new object.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$categoryId(realmObject.realmGet$categoryId());
        unmanagedObject.realmSet$categoryName(realmObject.realmGet$categoryName());
        unmanagedObject.realmSet$parentId(realmObject.realmGet$parentId());
        unmanagedObject.realmSet$locked(realmObject.realmGet$locked());
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$order(realmObject.realmGet$order());

        // Category has only plain fields, so the depth values matter only for the checks above and
        // no nested copy is made.
        return unmanagedObject;
    }

    /**
     * Overwrites every column of the row behind realmObject with newObject's values, the primary
     * key included, and returns realmObject itself. This method neither reads nor writes the
     * cache.
     */
    static Category update(Realm realm, CategoryRealmProxy.CategoryColumnInfo columnInfo, Category realmObject, Category newObject, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(Category.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idIndex, Integer.valueOf(newObject.realmGet$id()));
        builder.addString(columnInfo.titleIndex, newObject.realmGet$title());
        // The key is rewritten with the same value copyOrUpdate used to find this row, so the row
        // keeps its categoryId.
        builder.addInteger(columnInfo.categoryIdIndex, Integer.valueOf(newObject.realmGet$categoryId()));
        builder.addString(columnInfo.categoryNameIndex, newObject.realmGet$categoryName());
        builder.addInteger(columnInfo.parentIdIndex, Integer.valueOf(newObject.realmGet$parentId()));
        builder.addBoolean(columnInfo.lockedIndex, Boolean.valueOf(newObject.realmGet$locked()));
        builder.addString(columnInfo.typeIndex, newObject.realmGet$type());
        builder.addInteger(columnInfo.orderIndex, Integer.valueOf(newObject.realmGet$order()));

        // Writes into the existing row, whereas copy calls createNewObject to add a row.
        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        // The early return makes injection happen only once; later calls keep the first realm and
        // row.
        if (this.proxyState != null) {
            return;
        }

        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        // The cast expects the context to hold Category column info, which copyOrUpdate and
        // newProxyInstance both supply.
        this.columnInfo = (CategoryRealmProxy.CategoryColumnInfo) objectContext.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        // This flag decides whether setters write while the object is under construction. Both
        // callers here pass false, so any writes made during construction are dropped.
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int realmGet$id() {
        // Every getter calls proxyState.getRealm$realm().checkIfValid() before reading the row.
        proxyState.getRealm$realm().checkIfValid();
        // The value is stored as a long, and the int cast keeps only its low 32 bits.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            final boolean addToEndOfTable = true;
            // Under construction without default values accepted, the write is dropped without error.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the row's table, using the row's index.
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.idIndex, row.getIndex(), value, addToEndOfTable);
            return;
        }

        // After construction, every write checks validity first and then writes through the row.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
    }

    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            final boolean addToEndOfTable = true;
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            // The null check comes after the default-value check, so during construction with
            // defaults not accepted, a null title is dropped without error.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            row.getTable().setString(columnInfo.titleIndex, row.getIndex(), value, addToEndOfTable);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
    }

    @Override
    public int realmGet$categoryId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.categoryIdIndex);
    }

    @Override
    public void realmSet$categoryId(int value) {
        // Under construction the new key is ignored; in every other case changing the primary key
        // throws.
        if (proxyState.isUnderConstruction()) {
            // Primary Key
            return;
        }

        // Validity is checked before the primary key error is thrown, so on an invalid realm the
        // validity error is reported instead.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'categoryId' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$categoryName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.categoryNameIndex);
    }

    @Override
    public void realmSet$categoryName(String value) {
        if (proxyState.isUnderConstruction()) {
            final boolean addToEndOfTable = true;
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            // As with title, a null is refused only when the construction-time write would
            // actually happen.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'categoryName' to null.");
            }
            row.getTable().setString(columnInfo.categoryNameIndex, row.getIndex(), value, addToEndOfTable);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'categoryName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.categoryNameIndex, value);
    }

    @Override
    public int realmGet$parentId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.parentIdIndex);
    }

    @Override
    public void realmSet$parentId(int value) {
        if (proxyState.isUnderConstruction()) {
            final boolean addToEndOfTable = true;
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            // Construction-time int writes go directly to the table, like the other int setters
            // here.
            row.getTable().setLong(columnInfo.parentIdIndex, row.getIndex(), value, addToEndOfTable);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.parentIdIndex, value);
    }

    @Override
    public boolean realmGet$locked() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.lockedIndex);
    }

    @Override
    public void realmSet$locked(boolean value) {
        if (proxyState.isUnderConstruction()) {
            final boolean addToEndOfTable = true;
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            // Booleans follow the same two paths as the int setters: the table during construction
            // and the row afterwards.
            row.getTable().setBoolean(columnInfo.lockedIndex, row.getIndex(), value, addToEndOfTable);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.lockedIndex, value);
    }

    @Override
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            final boolean addToEndOfTable = true;
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            if (value == null) {
                // The type column refuses null on both paths, as title and categoryName do.
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            row.getTable().setString(columnInfo.typeIndex, row.getIndex(), value, addToEndOfTable);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
    }

    @Override
    public int realmGet$order() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.orderIndex);
    }

    @Override
    public void realmSet$order(int value) {
        if (proxyState.isUnderConstruction()) {
            final boolean addToEndOfTable = true;
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.orderIndex, row.getIndex(), value, addToEndOfTable);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // The order setter has the same shape as the parentId setter, writing to its own column
        // key.
        proxyState.getRow$realm().setLong(columnInfo.orderIndex, value);
    }

    /**
     * Describes the Category table this proxy expects, with its eight properties in the same order
     * that CategoryColumnInfo looks them up.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 8 here must equal the number of fields added below and the count passed to super in
        // CategoryColumnInfo.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Category", 8, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, true);
        // categoryId is the only property with its third and fourth arguments set, which matches
        // its role as the key searched by copyOrUpdate and insertOrUpdate.
        builder.addPersistedProperty("categoryId", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("categoryName", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("parentId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("locked", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("order", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Every caller receives the one instance built when the class loaded.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against the schema actually opened, not against the expected schema
     * above.
     */
    public static CategoryRealmProxy.CategoryColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CategoryRealmProxy.CategoryColumnInfo(schemaInfo);
    }

    /**
     * Binds a new proxy to row through the thread's object context, using the Category column info
     * registered in the realm's schema. Clearing afterwards keeps the next construction from
     * picking up this row.
     */
    private static CategoryRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Category.class), false, Collections.emptyList());
        CategoryRealmProxy obj = new CategoryRealmProxy();
        objectContext.clear();
        return obj;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // The getters call checkIfValid, so an invalid object returns this text instead of having
        // its getters run.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // With id 1, title News, categoryId 7, categoryName Sport, parentId 0, locked false, type
        // live and order 3, the result is Category =
        // proxy[{id:1},{title:News},{categoryId:7},{categoryName:Sport},{parentId:0},{locked:false},{type:live},{order:3}].
        StringBuilder stringBuilder = new StringBuilder("Category = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        stringBuilder.append(realmGet$categoryId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryName:");
        stringBuilder.append(realmGet$categoryName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentId:");
        stringBuilder.append(realmGet$parentId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locked:");
        stringBuilder.append(realmGet$locked());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(realmGet$order());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash uses realm path, table name and row index, the same three values equals
        // compares. So equal proxies hash alike, and field values play no part.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its high and low halves; an index of 5 has
        // a high half of 0 and contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only exact CategoryRealmProxy instances compare equal; an unmanaged Category never equals a proxy.
        if (o == null || CategoryRealmProxy.class != o.getClass()) return false;

        CategoryRealmProxy aCategory = (CategoryRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aCategory.proxyState.getRealm$realm().getPath();
        // The path comparison treats two null paths as equal, and the table-name comparison below
        // does the same.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCategory.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same path, table and index means the same row, so two proxies made separately for
        // one row compare equal.
        if (proxyState.getRow$realm().getIndex() != aCategory.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * Column keys for Category, looked up by field name; maxColumnIndex is the schema's column count.
     */
    static final class CategoryColumnInfo extends io.realm.internal.ColumnInfo {
        /**
         * Column keys resolved from the opened schema, which the accessors pass to the row.
         */
        long idIndex;
        long titleIndex;
        long categoryIdIndex;
        long categoryNameIndex;
        long parentIdIndex;
        long lockedIndex;
        long typeIndex;
        long orderIndex;
        /**
         * Sizes the OsObjectBuilder used by copy and update.
         */
        long maxColumnIndex;

        CategoryColumnInfo(OsSchemaInfo schemaInfo) {
            // The 8 passed here matches the property count in createExpectedObjectSchemaInfo.
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Category");
            // addColumnDetails takes the Java field name and then the column name; they are
            // identical for every field here.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.categoryIdIndex = addColumnDetails("categoryId", "categoryId", objectSchemaInfo);
            this.categoryNameIndex = addColumnDetails("categoryName", "categoryName", objectSchemaInfo);
            this.parentIdIndex = addColumnDetails("parentId", "parentId", objectSchemaInfo);
            this.lockedIndex = addColumnDetails("locked", "locked", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.orderIndex = addColumnDetails("order", "order", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Copies every key, maxColumnIndex included, so dst resolves columns exactly as src does.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSrc, io.realm.internal.ColumnInfo rawDst) {
            final CategoryRealmProxy.CategoryColumnInfo src = (CategoryRealmProxy.CategoryColumnInfo) rawSrc;
            final CategoryRealmProxy.CategoryColumnInfo dst = (CategoryRealmProxy.CategoryColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.titleIndex = src.titleIndex;
            dst.categoryIdIndex = src.categoryIdIndex;
            dst.categoryNameIndex = src.categoryNameIndex;
            dst.parentIdIndex = src.parentIdIndex;
            dst.lockedIndex = src.lockedIndex;
            dst.typeIndex = src.typeIndex;
            dst.orderIndex = src.orderIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }
}
