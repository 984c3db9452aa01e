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
public class n0 extends Category
    implements io.realm.internal.n_2, o0 {

    /**
     * Built once when the class loads; r0() returns this shared instance.
     */
    private static final OsObjectSchemaInfo k = q0();

    private n0.a i;
    private v<Category> j;

    n0() {
        j.f();
    }

    @SuppressWarnings("cast")
    public static Category b(w realm, n0.a columnInfo,
        Category object, boolean update, Map<d0, io.realm.internal.n_2> cache,
        Set<m_2> flags) {
        if (object instanceof io.realm.internal.n_2) {
            io.realm.internal.n_2 existingProxy = (io.realm.internal.n_2) object;
            // Only an object attached to a Realm goes through the thread and path checks.
            if (existingProxy.N().c() != null) {
                final io.realm.a otherRealm = existingProxy.N().c();
                // Copying across Realm instances whose g_2 differ is refused, not converted.
                if (otherRealm.g_2 != realm.g_2) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already in this same Realm file is returned as is, without copying.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.a.e objectContext = io.realm.a.o.get();
        // The cache maps each source object to its copy, so an object reached twice yields one
        // copy, not two rows.
        io.realm.internal.n_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Category) cachedRealmObject;
        }

        Category realmObject = null;
        boolean canUpdate = update;
        // With update set, an existing row with the same primary key is reused instead of creating
        // a new row.
        if (canUpdate) {
            Table table = realm.b(Category.class);
            // Column h holds "categoryId", the primary key.
            long pkColumnIndex = columnInfo.h;
            long rowIndex = table.a(pkColumnIndex, object.a());
            // No row has this key, so the call falls back to creating a new object.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The proxy is built while the thread context is set; finally clears the context
                // even if construction throws.
                try {
                    objectContext.a(realm, table.f(rowIndex), columnInfo, false, Collections.emptyList());
                    realmObject = new n0();
                    // Cached before its fields are written, so a second reference to the same
                    // source reuses this proxy.
                    cache.put(object, (io.realm.internal.n_2) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return canUpdate ? a(realm, columnInfo, realmObject, object, cache, flags) : a(realm, columnInfo, object, update, cache, flags);
    }

    public static Category a(w realm, n0.a columnInfo,
        Category newObject, boolean update, Map<d0, io.realm.internal.n_2> cache,
        Set<m_2> flags) {
        io.realm.internal.n_2 cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Category) cachedRealmObject;
        }

        Table table = realm.b(Category.class);
        // Column count e comes from the schema, so the builder matches the table layout.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.f, Integer.valueOf(newObject.e()));
        builder.a(columnInfo.g, newObject.d());
        // The primary key is written with the other fields; the new row is created with this key.
        builder.a(columnInfo.h, Integer.valueOf(newObject.a()));
        builder.a(columnInfo.i, newObject.b0());
        builder.a(columnInfo.j, Integer.valueOf(newObject.q()));
        builder.a(columnInfo.k, Boolean.valueOf(newObject.O()));
        builder.a(columnInfo.l, newObject.e0());
        builder.a(columnInfo.m, Integer.valueOf(newObject.V()));

        // Create the underlying object and cache it
        n0 realmObjectCopy = a(realm, builder.a());
        // Cached so later references to newObject in the same copy reuse this object.
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    public static long a(w realm, Category object, Map<d0, Long> cache) {
        // An object already stored in this Realm file is not written again; its row index is
        // returned.
        if (object instanceof io.realm.internal.n_2 && ((io.realm.internal.n_2)object).N().c() != null && ((io.realm.internal.n_2)object).N().c().getPath().equals(realm.getPath())) {
            return ((io.realm.internal.n_2)object).N().d().getIndex();
        }
        Table table = realm.b(Category.class);
        long tableNativePtr = table.getNativePtr();
        n0.a columnInfo = (n0.a) realm.s().a(Category.class);
        long pkColumnIndex = columnInfo.h;
        long rowIndex = -1L;
        Integer primaryKeyValue = object.a();
        // The key comes from an int, so after boxing it is never null and the lookup always runs.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.a());
        }
        // No row with this key exists yet, so one is created holding the key, and the fields are
        // set below.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Cached before the fields are written, so another reference to the same object maps to
        // this row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.f, rowIndex, object.e(), false);
        String realmGet$title = object.d();
        // A null string is stored as a null cell rather than skipped, so an old value on a reused
        // row is cleared.
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }
        String realmGet$categoryName = object.b0();
        if (realmGet$categoryName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$categoryName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.j, rowIndex, object.q(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.k, rowIndex, object.O(), false);
        String realmGet$type = object.e0();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.l, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.l, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, object.V(), false);
        return rowIndex;
    }

    public static Category a(Category realmObject, int currentDepth, int maxDepth, Map<d0, io.realm.internal.n_2.a<d0>> cache) {
        // Past maxDepth, or for a null input, the result is null instead of a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check cache
        io.realm.internal.n_2.a<d0> cachedObject = cache.get(realmObject);
        Category unmanagedObject;
        if (cachedObject == null) {
            // Object does not exist in cache. Create detached counterpart and add to cache
            unmanagedObject = new Category();
            cache.put(realmObject, new io.realm.internal.n_2.a<d0>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (Category)cachedObject.b;
            } else {
                unmanagedObject = (Category)cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }

        // Copy all fields of this object into new object.
        unmanagedObject.d(realmObject.e());
        unmanagedObject.c(realmObject.d());
        unmanagedObject.a(realmObject.a());
        unmanagedObject.u(realmObject.b0());
        unmanagedObject.m(realmObject.q());
        unmanagedObject.c(realmObject.O());
        unmanagedObject.f(realmObject.e0());
        unmanagedObject.f(realmObject.V());

        return unmanagedObject;
    }

    /**
     * Overwrites every field of the existing row, the primary key included, with values from
     * newObject. Returns the managed object passed in, not newObject.
     */
    static Category a(w realm, n0.a columnInfo, Category realmObject, Category newObject, Map<d0, io.realm.internal.n_2> cache, Set<m_2> flags) {
        Table table = realm.b(Category.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);

        // Add all non-"object reference" fields
        builder.a(columnInfo.f, Integer.valueOf(newObject.e()));
        builder.a(columnInfo.g, newObject.d());
        builder.a(columnInfo.h, Integer.valueOf(newObject.a()));
        builder.a(columnInfo.i, newObject.b0());
        builder.a(columnInfo.j, Integer.valueOf(newObject.q()));
        builder.a(columnInfo.k, Boolean.valueOf(newObject.O()));
        builder.a(columnInfo.l, newObject.e0());
        builder.a(columnInfo.m, Integer.valueOf(newObject.V()));

        // Writes the built values onto the existing row instead of creating a new one.
        builder.d();
        return realmObject;
    }

    @Override
    @SuppressWarnings("cast")
    public void g0() {
        // Runs only once; later calls keep the first state.
        if (this.j != null) {
            return;
        }

        // Column info and state are taken from the thread's context, so this must run while that
        // context is set.
        final io.realm.a.e objectContext = io.realm.a.o.get();
        this.i = (n0.a) objectContext.c();
        this.j = new v<>(this);
        j.a(objectContext.e());
        j.b(objectContext.f());
        j.a(objectContext.b());
        j.a(objectContext.d());
    }

    @Override
    public v<?> N() {
        return j;
    }

    @Override
    public int e() {
        // Every getter calls j.c().f() before reading the row.
        j.c().f();
        return (int) j.d().g(i.f);
    }

    @Override
    public void d(int value) {
        if (j.e()) {
            final boolean addToEndOfTable = true;
            // When j.e() holds but j.a() does not, the write is dropped without error.
            if (!j.a()) {
                return;
            }
            final io.realm.internal.p_2 row = j.d();
            row.b().a(i.f, row.getIndex(), value, addToEndOfTable);
            return;
        }

        j.c().f();
        j.d().a(i.f, value);
    }

    @Override
    public String d() {
        j.c().f();
        return j.d().h(i.g);
    }

    @Override
    public void c(String value) {
        if (j.e()) {
            final boolean addToEndOfTable = true;
            if (!j.a()) {
                return;
            }
            final io.realm.internal.p_2 row = j.d();
            if (value == null) {
                // Null is rejected in both branches, matching the required flag on "title" in the
                // schema.
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            row.b().a(i.g, row.getIndex(), value, addToEndOfTable);
            return;
        }

        j.c().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
        }
        j.d().a(i.g, value);
    }

    @Override
    public int a() {
        j.c().f();
        return (int) j.d().g(i.h);
    }

    @Override
    public void a(int value) {
        // When j.e() holds the new key is ignored; in every other case changing the primary key
        // throws.
        if (j.e()) {
            // Primary Key
            return;
        }

        j.c().f();
        throw new RealmException("Primary key field 'categoryId' cannot be changed after object was created.");
    }

    @Override
    public String b0() {
        j.c().f();
        return j.d().h(i.i);
    }

    @Override
    public void u(String value) {
        if (j.e()) {
            final boolean addToEndOfTable = true;
            if (!j.a()) {
                return;
            }
            final io.realm.internal.p_2 row = j.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'categoryName' to null.");
            }
            row.b().a(i.i, row.getIndex(), value, addToEndOfTable);
            return;
        }

        j.c().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'categoryName' to null.");
        }
        j.d().a(i.i, value);
    }

    @Override
    public int q() {
        j.c().f();
        return (int) j.d().g(i.j);
    }

    @Override
    public void m(int value) {
        if (j.e()) {
            final boolean addToEndOfTable = true;
            if (!j.a()) {
                return;
            }
            final io.realm.internal.p_2 row = j.d();
            row.b().a(i.j, row.getIndex(), value, addToEndOfTable);
            return;
        }

        j.c().f();
        j.d().a(i.j, value);
    }

    @Override
    public boolean O() {
        j.c().f();
        return j.d().e(i.k);
    }

    @Override
    public void c(boolean value) {
        if (j.e()) {
            final boolean addToEndOfTable = true;
            if (!j.a()) {
                return;
            }
            final io.realm.internal.p_2 row = j.d();
            row.b().a(i.k, row.getIndex(), value, addToEndOfTable);
            return;
        }

        j.c().f();
        j.d().a(i.k, value);
    }

    @Override
    public String e0() {
        j.c().f();
        return j.d().h(i.l);
    }

    @Override
    public void f(String value) {
        if (j.e()) {
            final boolean addToEndOfTable = true;
            if (!j.a()) {
                return;
            }
            final io.realm.internal.p_2 row = j.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            row.b().a(i.l, row.getIndex(), value, addToEndOfTable);
            return;
        }

        j.c().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
        }
        j.d().a(i.l, value);
    }

    @Override
    public int V() {
        j.c().f();
        return (int) j.d().g(i.m);
    }

    @Override
    public void f(int value) {
        if (j.e()) {
            final boolean addToEndOfTable = true;
            if (!j.a()) {
                return;
            }
            final io.realm.internal.p_2 row = j.d();
            row.b().a(i.m, row.getIndex(), value, addToEndOfTable);
            return;
        }

        j.c().f();
        j.d().a(i.m, value);
    }

    private static OsObjectSchemaInfo q0() {
        // The 8 here must equal the number of fields added below and the count passed to super in
        // n0.a.
        final OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("Category", 8, 0);
        builder.a("id", RealmFieldType.INTEGER, false, false, true);
        builder.a("title", RealmFieldType.STRING, false, false, true);
        builder.a("categoryId", RealmFieldType.INTEGER, true, true, true);
        builder.a("categoryName", RealmFieldType.STRING, false, false, true);
        builder.a("parentId", RealmFieldType.INTEGER, false, false, true);
        builder.a("locked", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("type", RealmFieldType.STRING, false, false, true);
        builder.a("order", RealmFieldType.INTEGER, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo r0() {
        return k;
    }

    public static n0.a a(OsSchemaInfo schemaInfo) {
        return new n0.a(schemaInfo);
    }

    /**
     * The context is set before the proxy is constructed and cleared right after.
     */
    private static n0 a(io.realm.a realm, io.realm.internal.p_2 row) {
        final io.realm.a.e objectContext = io.realm.a.o.get();
        objectContext.a(realm, row, realm.s().a(Category.class), false, Collections.emptyList());
        n0 obj = new n0();
        objectContext.a();
        return obj;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // When this check fails no getter runs, so the string is built only if the check passes.
        if (!f0.d(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Category = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(e());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(d());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        stringBuilder.append(a());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryName:");
        stringBuilder.append(b0());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{parentId:");
        stringBuilder.append(q());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locked:");
        stringBuilder.append(O());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(e0());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(V());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Identity comes from the Realm path, table name and row index, not from field values, so
        // two proxies for one row hash alike.
        String realmName = j.c().getPath();
        String tableName = j.d().b().d();
        long rowIndex = j.d().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only exact n0 instances compare equal; a plain unmanaged Category never equals a proxy.
        if (o == null || n0.class != o.getClass()) return false;

        n0 aCategory = (n0)o;

        String path = j.c().getPath();
        String otherPath = aCategory.j.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = j.d().b().d();
        String otherTableName = aCategory.j.d().b().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (j.d().getIndex() != aCategory.j.d().getIndex()) return false;

        return true;
    }

    /**
     * Column keys for Category, looked up by field name; e holds the column count from the schema.
     */
    static final class a extends io.realm.internal.c {
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        long l;
        long m;
        long e;

        a(OsSchemaInfo schemaInfo) {
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("Category");
            this.f = a("id", "id", objectSchemaInfo);
            this.g = a("title", "title", objectSchemaInfo);
            this.h = a("categoryId", "categoryId", objectSchemaInfo);
            this.i = a("categoryName", "categoryName", objectSchemaInfo);
            this.j = a("parentId", "parentId", objectSchemaInfo);
            this.k = a("locked", "locked", objectSchemaInfo);
            this.l = a("type", "type", objectSchemaInfo);
            this.m = a("order", "order", objectSchemaInfo);
            this.e = objectSchemaInfo.a();
        }

        @Override
        protected final void a(io.realm.internal.c rawSrc, io.realm.internal.c rawDst) {
            final n0.a src = (n0.a) rawSrc;
            final n0.a dst = (n0.a) rawDst;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
            dst.l = src.l;
            dst.m = src.m;
            dst.e = src.e;
        }
    }
}
