package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import app.media.data.model.PlayerPosition;

/**
 * Proxy over one PlayerPosition row. All state lives in the row reached through e, which g0 sets
 * up lazily.
 */
public class r0 extends PlayerPosition    implements io.realm.internal.n_2, s0 {

    // Column indices of the PlayerPosition table
    static final class a extends io.realm.internal.c {
        long f;
        long g;
        long h;
        long e;
        a(OsSchemaInfo schemaInfo) {
            // Three must match the number of fields declared in p0.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("PlayerPosition");
            this.f = a("url", "url", objectSchemaInfo);
            this.g = a("position", "position", objectSchemaInfo);
            this.h = a("percent", "percent", objectSchemaInfo);
            this.e = objectSchemaInfo.a();
        }

        /**
         * Must copy every index field, e included, or a refreshed column info keeps stale
         * positions.
         */
        @Override
        protected final void a(io.realm.internal.c src, io.realm.internal.c dst) {
            final r0.a srcInfo = (r0.a) src;
            final r0.a dstInfo = (r0.a) dst;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
            dstInfo.e = srcInfo.e;
        }
    }

    /**
     * Built once when the class loads and shared by every call to q0.
     */
    private static final OsObjectSchemaInfo f = p0();

    private r0.a d;
    private v<PlayerPosition> e;

    r0() {
        e.f();
    }

    private static OsObjectSchemaInfo p0() {
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("PlayerPosition", 3, 0);

        // url is the primary key: its setter refuses changes, and every lookup for an existing row
        // searches column f.
        builder.a("url", RealmFieldType.STRING, true, true, true);
        builder.a("position", RealmFieldType.INTEGER, false, false, true);
        builder.a("percent", RealmFieldType.INTEGER, false, false, true);

        return builder.a();
    }

    public static OsObjectSchemaInfo q0() {
        return f;
    }

    @Override
    public void g0() {
        // Runs once; later calls keep the first state. Realm, row and column info all come from
        // the current object context.
        if (e != null) {
            return;
        }
        final io.realm.a.e objectContext = io.realm.a.o.get();
        this.d = (r0.a) objectContext.c();
        this.e = new v<PlayerPosition>(this);
        e.a(objectContext.e());
        e.b(objectContext.f());
        e.a(objectContext.b());
        e.a(objectContext.d());
    }

    @Override
    public v<?> N() {
        return e;
    }

    @Override
    public String b() {
        e.c().f();
        return e.d().h(d.f);
    }

    @Override
    public void a(String value) {
        // Primary Key
        if (!e.e()) {
            // Reached whenever e.e() is false, even if the value equals the current key. When
            // e.e() is true the call is ignored, since the key was written with the row.
            e.c().f();
            throw new RealmException("Primary key field 'url' cannot be changed after object was created.");
        }
    }

    @Override
    public long d0() {
        e.c().f();
        return e.d().g(d.g);
    }

    @Override
    public void a(long value) {
        // While e.e() is true, the write is skipped unless e.a() allows it, and then goes straight
        // to the table with a trailing true flag. Otherwise it is a normal row write.
        if (e.e()) {
            if (!e.a()) {
                return;
            }
            io.realm.internal.p_2 row = e.d();
            row.b().a(d.g, row.getIndex(), value, true);
        } else {
            e.c().f();
            e.d().a(d.g, value);
        }
    }

    @Override
    public int c0() {
        e.c().f();
        // Stored as a long. The cast keeps only the low 32 bits, so values set through j read back
        // unchanged.
        return (int) e.d().g(d.h);
    }

    @Override
    public void j(int value) {
        // Same deferred-write rules as a(long).
        if (e.e()) {
            if (!e.a()) {
                return;
            }
            io.realm.internal.p_2 row = e.d();
            row.b().a(d.h, row.getIndex(), value, true);
        } else {
            e.c().f();
            e.d().a(d.h, value);
        }
    }

    // Builds an unmanaged copy of the object, reusing a cached copy made at the same or a lower depth
    @SuppressWarnings("cast")
    public static PlayerPosition a(PlayerPosition realmObject, int currentDepth, int maxDepth, Map<d0, io.realm.internal.n_2.a<d0>> cache) {
        // Past maxDepth, or for null input, no copy is made.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.n_2.a<d0> cachedObject = (io.realm.internal.n_2.a) cache.get(realmObject);
        PlayerPosition unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PlayerPosition();
            // Cached before its fields are filled, so a cycle back to this object finds the entry.
            cache.put(realmObject, new io.realm.internal.n_2.a(currentDepth, unmanagedObject));
        } else {
            // A copy made at an equal or shallower depth is reused as is. One cached at depth 3
            // but reached again at depth 1 is refilled and recorded at depth 1.
            if (currentDepth >= cachedObject.a) {
                return (PlayerPosition) cachedObject.b;
            }
            unmanagedObject = (PlayerPosition) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.a(realmObject.b());
        unmanagedObject.a(realmObject.d0());
        unmanagedObject.j(realmObject.c0());
        return unmanagedObject;
    }

    // Writes the values of newObject into the row of realmObject
    @SuppressWarnings("cast")
    static PlayerPosition a(w realm, r0.a columnInfo, PlayerPosition realmObject, PlayerPosition newObject, Map<d0, io.realm.internal.n_2> cache, Set<m_2> flags) {
        Table table = realm.b(PlayerPosition.class);
        // Writes every field, url included, onto the existing row. d() applies the values, and the
        // proxy passed in is returned.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);

        builder.a(columnInfo.f, newObject.b());
        builder.a(columnInfo.g, Long.valueOf(newObject.d0()));
        builder.a(columnInfo.h, Integer.valueOf(newObject.c0()));

        builder.d();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // When f0.d rejects this object, its fields are not read.
        if (!f0.d(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PlayerPosition = proxy[");
        stringBuilder.append("{url:");
        stringBuilder.append(b());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{position:");
        stringBuilder.append(d0());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{percent:");
        stringBuilder.append(c0());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = e.c().getPath();
        String tableName = e.d().b().d();
        long rowIndex = e.d().getIndex();

        // Identity is realm path, table name and row index, matching equals. The index folds its
        // upper and lower 32 bits: index 5 contributes 5, and index 2^32 contributes 1.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires an exact class match, so subclasses and unmanaged PlayerPosition objects never
        // equal a proxy.
        if (r0.class != o.getClass()) return false;
        r0 aPlayerPosition = (r0)o;

        String path = e.c().getPath();
        String otherPath = aPlayerPosition.e.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = e.d().b().d();
        String otherTableName = aPlayerPosition.e.d().b().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (e.d().getIndex() != aPlayerPosition.e.d().getIndex()) return false;

        return true;
    }

    public static r0.a a(OsSchemaInfo schemaInfo) {
        return new r0.a(schemaInfo);
    }

    // Returns the object itself if this Realm already manages it; otherwise updates the row with the same url or copies it in
    public static PlayerPosition b(w realm, r0.a columnInfo, PlayerPosition object, boolean update, Map<d0, io.realm.internal.n_2> cache, Set<m_2> flags) {
        // Objects already managed by this realm are returned unchanged. Objects from a realm with
        // a different g_2 are rejected first.
        if (object instanceof io.realm.internal.n_2) {
            io.realm.internal.n_2 proxy = (io.realm.internal.n_2) object;
            if (proxy.N().c() != null) {
                final io.realm.a otherRealm = proxy.N().c();
                if (otherRealm.g_2 != realm.g_2) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.a.e objectContext = io.realm.a.o.get();
        // An object met earlier in the same copy pass returns its earlier result.
        io.realm.internal.n_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PlayerPosition) cachedRealmObject;
        }

        r0 realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.b(PlayerPosition.class);
            long rowIndex = table.a(columnInfo.f, object.b());
            // -1 means no row has this url, so the object is inserted as new instead.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The context is cleared in finally, so a failing constructor does not leave it
                // set for the next proxy.
                try {
                    objectContext.a(realm, table.f(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new r0();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        if (canUpdate) {
            return a(realm, columnInfo, realmObject, object, cache, flags);
        }
        else {
            return a(realm, columnInfo, object, update, cache, flags);
        }
    }

    // Inserts the object as a row, or reuses the row with the same url, and returns the row index
    public static long a(w realm, PlayerPosition object, Map<d0, Long> cache) {
        // If this realm already manages the object, its row index is returned and nothing is
        // written.
        if (object instanceof io.realm.internal.n_2 && ((io.realm.internal.n_2) object).N().c() != null && ((io.realm.internal.n_2) object).N().c().getPath().equals(realm.getPath())) {
            return ((io.realm.internal.n_2) object).N().d().getIndex();
        }
        Table table = realm.b(PlayerPosition.class);
        long tableNativePtr = table.getNativePtr();
        r0.a columnInfo = (r0.a) realm.s().a(PlayerPosition.class);
        long pkColumnIndex = columnInfo.f;
        String primaryKeyValue = object.b();
        long rowIndex = -1L;
        // A null url skips the search and creates a row keyed by null.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // An existing row with the same url is reused, and its position and percent are
        // overwritten.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.g, rowIndex, object.d0(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.h, rowIndex, object.c0(), false);
        return rowIndex;
    }

    // Copies an unmanaged object into the Realm as a new managed object
    public static PlayerPosition a(w realm, r0.a columnInfo, PlayerPosition object, boolean update, Map<d0, io.realm.internal.n_2> cache, Set<m_2> flags) {
        // An object already copied in this pass maps to the same proxy, so it gets only one row.
        io.realm.internal.n_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PlayerPosition) cachedRealmObject;
        }
        Table table = realm.b(PlayerPosition.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);

        builder.a(columnInfo.f, object.b());
        builder.a(columnInfo.g, Long.valueOf(object.d0()));
        builder.a(columnInfo.h, Integer.valueOf(object.c0()));

        // builder.a() creates the row; the proxy for that row is then built through the object
        // context.
        r0 realmObjectCopy = a(realm, builder.a());
        cache.put(object, realmObjectCopy);
        return realmObjectCopy;
    }

    private static r0 a(io.realm.a realm, io.realm.internal.p_2 row) {
        io.realm.a.e objectContext = io.realm.a.o.get();
        // The context holds this realm, the row and the PlayerPosition column info only while r0
        // is constructed.
        objectContext.a(realm, row, realm.s().a(PlayerPosition.class), false, Collections.<String>emptyList());
        r0 obj = new r0();
        objectContext.a();
        return obj;
    }
}
