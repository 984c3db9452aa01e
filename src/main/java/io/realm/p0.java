package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.media.data.model.Epg;
import app.data.local.model.MovieItem;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

// Managed proxy for Epg objects stored in a Realm
public class p0 extends Epg
    implements RealmObjectProxy, q0 {

    // Column keys of the "Epg" table
    static final class a extends ColumnInfo {

        long f; // id
        long g; // title
        long h; // start
        long i; // end
        long j; // description
        long k; // channelId
        long l; // startTimestamp
        long m; // stopTimestamp
        long n; // channels
        long o; // recordingPath
        long p; // jobId
        long e; // passed to OsObjectBuilder when building rows

        a(OsSchemaInfo schemaInfo) {
            // 11 is the number of columns, matching the eleven keys below and the count passed in
            // z0.
            super(11);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("Epg");
            this.f = a("id", "id", objectSchemaInfo);
            this.g = a("title", "title", objectSchemaInfo);
            this.h = a("start", "start", objectSchemaInfo);
            this.i = a("end", "end", objectSchemaInfo);
            this.j = a("description", "description", objectSchemaInfo);
            this.k = a("channelId", "channelId", objectSchemaInfo);
            this.l = a("startTimestamp", "startTimestamp", objectSchemaInfo);
            this.m = a("stopTimestamp", "stopTimestamp", objectSchemaInfo);
            this.n = a("channels", "channels", objectSchemaInfo);
            this.o = a("recordingPath", "recordingPath", objectSchemaInfo);
            this.p = a("jobId", "jobId", objectSchemaInfo);
            this.e = objectSchemaInfo.a();
        }

        /**
         * Copies every key from src to dst. A new column needs a line here as well as in the
         * constructor.
         */
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a src = (a) rawSrc;
            final a dst = (a) rawDst;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
            dst.l = src.l;
            dst.m = src.m;
            dst.n = src.n;
            dst.o = src.o;
            dst.p = src.p;
            dst.e = src.e;
        }
    }

    /**
     * Built once when the class loads, and A0 hands out this one instance.
     */
    private static final OsObjectSchemaInfo o = z0();

    private p0.a l;
    // Realm, row and construction state of this object
    private ProxyState<Epg> m;
    private RealmList<MovieItem> n;

    p0() {
        m.f();
    }

    // Binds this proxy to the realm, row and column keys of the current object context
    @Override
    public void g0() {
        // Binding happens once, and later calls keep the first realm and row.
        if (m != null) {
            return;
        }
        // The context is filled by a(BaseRealm, Row) and by b(...) just before they construct a
        // proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.o.get();
        l = (p0.a) context.c();
        m = new ProxyState<Epg>(this);
        m.a(context.e());
        m.b(context.f());
        m.a(context.b());
        m.a(context.d());
    }

    @Override
    public ProxyState<?> N() {
        return m;
    }

    @Override
    public String e() {
        m.c().f();
        return m.d().h(l.f);
    }

    @Override
    public void z(String value) {
        // id is the primary key. Outside the m.e() branch, setting it always throws; inside that
        // branch the call does nothing.
        if (!m.e()) {
            m.c().f();
            // Primary Key
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public String d() {
        m.c().f();
        return m.d().h(l.g);
    }

    @Override
    public void c(String value) {
        // In the m.e() branch, a false m.a() drops the write without error. Otherwise the value is
        // written through the row's table with the final flag true.
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            Row row = m.d();
            // title has its last flag false in z0, so null is stored rather than refused.
            if (value == null) {
                row.b().a(l.g, row.getIndex(), true);
            } else {
                row.b().a(l.g, row.getIndex(), value, true);
            }
            return;
        }

        m.c().f();
        if (value == null) {
            m.d().b(l.g);
        } else {
            m.d().a(l.g, value);
        }
    }

    @Override
    public String S() {
        m.c().f();
        return m.d().h(l.h);
    }

    @Override
    public void B(String value) {
        // start has its last flag true in z0, like every field whose setter refuses null. Null is
        // rejected in both branches before any write.
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            Row row = m.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'start' to null.");
            }
            row.b().a(l.h, row.getIndex(), value, true);
            return;
        }

        m.c().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'start' to null.");
        }
        m.d().a(l.h, value);
    }

    @Override
    public String L() {
        m.c().f();
        return m.d().h(l.i);
    }

    @Override
    public void w(String value) {
        // Same null rule as start, since end also has its last flag true in z0.
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            Row row = m.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'end' to null.");
            }
            row.b().a(l.i, row.getIndex(), value, true);
            return;
        }

        m.c().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'end' to null.");
        }
        m.d().a(l.i, value);
    }

    @Override
    public String k() {
        m.c().f();
        return m.d().h(l.j);
    }

    @Override
    public void q(String value) {
        // Same null rule as start, since description also has its last flag true in z0.
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            Row row = m.d();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'description' to null.");
            }
            row.b().a(l.j, row.getIndex(), value, true);
            return;
        }

        m.c().f();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'description' to null.");
        }
        m.d().a(l.j, value);
    }

    @Override
    public String a0() {
        m.c().f();
        return m.d().h(l.k);
    }

    @Override
    public void A(String value) {
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            Row row = m.d();
            if (value == null) {
                row.b().a(l.k, row.getIndex(), true);
            } else {
                row.b().a(l.k, row.getIndex(), value, true);
            }
            return;
        }

        m.c().f();
        if (value == null) {
            m.d().b(l.k);
        } else {
            m.d().a(l.k, value);
        }
    }

    @Override
    public long P() {
        m.c().f();
        return m.d().g(l.l);
    }

    @Override
    public void e(long value) {
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            Row row = m.d();
            row.b().a(l.l, row.getIndex(), value, true);
            return;
        }

        m.c().f();
        m.d().a(l.l, value);
    }

    @Override
    public long K() {
        m.c().f();
        return m.d().g(l.m);
    }

    @Override
    public void j(long value) {
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            Row row = m.d();
            row.b().a(l.m, row.getIndex(), value, true);
            return;
        }

        m.c().f();
        m.d().a(l.m, value);
    }

    @Override
    public RealmList<MovieItem> G() {
        m.c().f();
        if (n != null) {
            return n;
        } else {
            OsList osList = m.d().i(l.n);
            n = new RealmList<MovieItem>(MovieItem.class, osList, m.c());
            return n;
        }
    }

    @Override
    public void a(RealmList<MovieItem> value) {
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            // When "channels" is in m.b(), the write is skipped entirely.
            if (m.b().contains("channels")) {
                return;
            }
            // Items not yet managed are copied into this realm through realm.a and collected in a
            // new list, so the caller's list is left untouched. Null items and managed items are
            // kept as they are.
            if (value != null && !value.c()) {
                Realm realm = (Realm) m.c();
                RealmList<MovieItem> original = value;
                value = new RealmList<MovieItem>();
                for (MovieItem item : original) {
                    if (item == null || RealmObject.c(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.a(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        m.c().f();
        OsList osList = m.d().i(l.n);
        int objects = 0;
        // A null list or a change in size clears the stored links and appends them anew. Equal
        // sizes overwrite each position in place. Example: 3 stored links and a 3-item list give
        // three in-place writes, while a 2-item list gives a clear and two appends. A null value
        // leaves the list empty.
        if (value == null || value.size() != osList.e()) {
            osList.d();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                this.m.a(linkedObject);
                // Every element must be a RealmObjectProxy here, or this cast fails.
                osList.b(((RealmObjectProxy) linkedObject).N().d().getIndex());
            }
        } else {
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                this.m.a(linkedObject);
                osList.d(i, ((RealmObjectProxy) linkedObject).N().d().getIndex());
            }
        }
    }

    @Override
    public String T() {
        m.c().f();
        return m.d().h(l.o);
    }

    @Override
    public void n(String value) {
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            Row row = m.d();
            if (value == null) {
                row.b().a(l.o, row.getIndex(), true);
            } else {
                row.b().a(l.o, row.getIndex(), value, true);
            }
            return;
        }

        m.c().f();
        if (value == null) {
            m.d().b(l.o);
        } else {
            m.d().a(l.o, value);
        }
    }

    @Override
    public int f0() {
        m.c().f();
        // jobId is an INTEGER column read as long, and the cast keeps only the low 32 bits. A
        // stored 2^32 + 5 reads back as 5.
        return (int) m.d().g(l.p);
    }

    @Override
    public void h(int value) {
        if (m.e()) {
            if (!m.a()) {
                return;
            }
            Row row = m.d();
            row.b().a(l.p, row.getIndex(), value, true);
            return;
        }

        m.c().f();
        m.d().a(l.p, value);
    }

    private static OsObjectSchemaInfo z0() {
        // The 11 here must stay equal to the number of builder.a calls below and to super(11) in
        // a.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Epg", 11, 0);
        builder.a("id", RealmFieldType.STRING, true, true, true);
        builder.a("title", RealmFieldType.STRING, false, false, false);
        builder.a("start", RealmFieldType.STRING, false, false, true);
        builder.a("end", RealmFieldType.STRING, false, false, true);
        builder.a("description", RealmFieldType.STRING, false, false, true);
        builder.a("channelId", RealmFieldType.STRING, false, false, false);
        builder.a("startTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.a("stopTimestamp", RealmFieldType.INTEGER, false, false, true);
        // channels links to the "Stream" table, while the Java side types its items as MovieItem.
        builder.a("channels", RealmFieldType.LIST, "Stream");
        builder.a("recordingPath", RealmFieldType.STRING, false, false, false);
        builder.a("jobId", RealmFieldType.INTEGER, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo A0() {
        return o;
    }

    public static p0.a a(OsSchemaInfo schemaInfo) {
        return new p0.a(schemaInfo);
    }

    // Creates a proxy bound to the given row
    private static p0 a(BaseRealm realm, Row row) {
        // The context must be filled before new p0() and cleared afterwards, because g0 reads it
        // when binding.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.o.get();
        objectContext.a(realm, row, realm.s().a(Epg.class), false, Collections.<String>emptyList());
        p0 proxy = new p0();
        objectContext.a();
        return proxy;
    }

    /**
     * Copies a managed Epg into a new unmanaged one, following links down to maxDepth. A null
     * object or a depth past maxDepth yields null. The cache maps each source to its copy and to
     * the shallowest depth it was copied at.
     */
    public static Epg a(Epg realmObject, int currentDepth, int maxDepth,
                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Epg unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Epg();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy cached at the same or a shallower depth is reused as is. One reached first at
            // depth 3 and again at depth 1 is refilled at depth 1, so its channels are copied two
            // levels further.
            if (currentDepth >= cachedObject.a) {
                return (Epg) cachedObject.b;
            }
            unmanagedObject = (Epg) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.z(realmObject.e());
        unmanagedObject.c(realmObject.d());
        unmanagedObject.B(realmObject.S());
        unmanagedObject.w(realmObject.L());
        unmanagedObject.q(realmObject.k());
        unmanagedObject.A(realmObject.a0());
        unmanagedObject.e(realmObject.P());
        unmanagedObject.j(realmObject.K());
        // At maxDepth the copy's channels are set to null rather than to an empty list.
        if (currentDepth == maxDepth) {
            unmanagedObject.a((RealmList<MovieItem>) null);
        } else {
            RealmList<MovieItem> managedChannelsList = realmObject.G();
            RealmList<MovieItem> unmanagedChannelsList = new RealmList<MovieItem>();
            unmanagedObject.a(unmanagedChannelsList);
            int nextDepth = currentDepth + 1;
            int size = managedChannelsList.size();
            for (int i = 0; i < size; i++) {
                MovieItem item = x0.a(managedChannelsList.get(i), nextDepth, maxDepth,
                        cache);
                unmanagedChannelsList.add(item);
            }
        }
        unmanagedObject.n(realmObject.T());
        unmanagedObject.h(realmObject.f0());
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the row behind realmObject with the values of newObject, then
     * returns realmObject. A null channels list is written as an empty one. Items are resolved
     * through the cache or copied with update true.
     */
    static Epg a(Realm realm,
                 p0.a columnInfo, Epg realmObject, Epg newObject, Map<RealmModel, RealmObjectProxy> cache,
                 Set<ImportFlag> flags) {
        Table table = realm.b(Epg.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
        builder.a(columnInfo.f, newObject.e());
        builder.a(columnInfo.g, newObject.d());
        builder.a(columnInfo.h, newObject.S());
        builder.a(columnInfo.i, newObject.L());
        builder.a(columnInfo.j, newObject.k());
        builder.a(columnInfo.k, newObject.a0());
        builder.a(columnInfo.l, newObject.P());
        builder.a(columnInfo.m, newObject.K());
        RealmList<MovieItem> channelsList = newObject.G();
        if (channelsList != null) {
            RealmList<MovieItem> managedChannelsList = new RealmList<MovieItem>();
            for (int i = 0; i < channelsList.size(); i++) {
                MovieItem channelsItem = channelsList.get(i);
                MovieItem cachedstream = (MovieItem) cache.get(channelsItem);
                if (cachedstream != null) {
                    managedChannelsList.add(cachedstream);
                } else {
                    managedChannelsList.add(x0.b(realm,
                            (x0.a) realm.s().a(MovieItem.class),
                            channelsItem, true, cache, flags));
                }
            }
            builder.a(columnInfo.n, managedChannelsList);
        } else {
            builder.a(columnInfo.n, new RealmList<MovieItem>());
        }
        builder.a(columnInfo.o, newObject.T());
        builder.a(columnInfo.p, newObject.f0());
        builder.d();
        return realmObject;
    }

    @SuppressWarnings("cast")
    public static Epg b(Realm realm,
                        p0.a columnInfo, Epg object, boolean update,
                        Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy from a realm with a different g_2 is rejected. One already in a realm with the
        // same path is returned unchanged, with no copy made.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.N().c() != null) {
                final BaseRealm otherRealm = proxy.N().c();
                if (otherRealm.g_2 != realm.g_2) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.o.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Epg) cachedRealmObject;
        }

        p0 realmObject = null;
        boolean canUpdate = update;
        // With update set, an existing row with the same id is reused and rewritten. If no row
        // matches, the call falls back to inserting a new object.
        if (canUpdate) {
            Table table = realm.b(Epg.class);
            long pkColumnIndex = columnInfo.f;
            long rowIndex = table.a(pkColumnIndex, object.e());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The finally clears the context even if constructing the proxy throws, so a later
                // proxy is not bound to this row.
                try {
                    objectContext.a(realm, table.f(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new p0();
                    // Cached before any field is written, so a cycle back to this object resolves
                    // to the same proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate)
                ? a(realm, columnInfo, realmObject, object, cache, flags)
                : a(realm, columnInfo, object, update, cache, flags);
    }

    public static Epg a(Realm realm,
                        p0.a columnInfo,
                        Epg newObject,
                        boolean update,
                        Map<RealmModel, RealmObjectProxy> cache,
                        Set<ImportFlag> flags) {
        // An object already copied in this pass returns its copy, so shared and cyclic references
        // map to one row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Epg) cachedRealmObject;
        }

        Table table = realm.b(Epg.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
        builder.a(columnInfo.f, newObject.e());
        builder.a(columnInfo.g, newObject.d());
        builder.a(columnInfo.h, newObject.S());
        builder.a(columnInfo.i, newObject.L());
        builder.a(columnInfo.j, newObject.k());
        builder.a(columnInfo.k, newObject.a0());
        builder.a(columnInfo.l, newObject.P());
        builder.a(columnInfo.m, newObject.K());
        builder.a(columnInfo.o, newObject.T());
        builder.a(columnInfo.p, newObject.f0());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.a();
        p0 realmObjectCopy = a(realm, row);
        cache.put(newObject, realmObjectCopy);
        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<MovieItem> channelsList = newObject.G();
        if (channelsList != null) {
            RealmList<MovieItem> channelsManagedCopy = realmObjectCopy.G();
            // The new row's list is cleared before the source items are appended.
            channelsManagedCopy.clear();
            for (int i = 0; i < channelsList.size(); i++) {
                MovieItem channelsItem = channelsList.get(i);
                MovieItem cacheStream = (MovieItem) cache.get(channelsItem);
                if (cacheStream != null) {
                    channelsManagedCopy.add(cacheStream);
                } else {
                    channelsManagedCopy.add(x0.b(realm,
                            (x0.a) realm.s().a(MovieItem.class),
                            channelsItem, update, cache, flags));
                }
            }
        }
        return realmObjectCopy;
    }

    /**
     * Writes object into its row and returns the row index. An object already managed by a realm
     * with the same path returns its own index with no writes.
     */
    public static long a(Realm realm, Epg object,
                         Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).N().c() != null
                && ((RealmObjectProxy) object).N().c().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).N().d().getIndex();
        }
        Table table = realm.b(Epg.class);
        long tableNativePtr = table.getNativePtr();
        p0.a columnInfo = (p0.a) realm.s().a(Epg.class);
        long pkColumnIndex = columnInfo.f;
        String primaryKeyValue = object.e();
        long rowIndex = -1L;
        // With a null id no lookup happens, and a row is created with a null primary key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Recorded before the channels are written, so a link back to this object reuses this row
        // instead of creating another.
        cache.put(object, rowIndex);
        String realmGet$title = object.d();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.g, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.g, rowIndex, false);
        }
        String realmGet$start = object.S();
        if (realmGet$start != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.h, rowIndex, realmGet$start, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.h, rowIndex, false);
        }
        String realmGet$end = object.L();
        if (realmGet$end != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.i, rowIndex, realmGet$end, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.i, rowIndex, false);
        }
        String realmGet$description = object.k();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.j, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.j, rowIndex, false);
        }
        String realmGet$channelId = object.a0();
        if (realmGet$channelId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.k, rowIndex, realmGet$channelId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.k, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.l, rowIndex, object.P(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m, rowIndex, object.K(), false);
        OsList channelsOsList = new OsList(table.f(rowIndex), columnInfo.n);
        RealmList<MovieItem> channelsList = object.G();
        // Same rule as the channels setter: equal sizes overwrite in place, otherwise the list is
        // cleared and appended. A null list leaves it empty.
        if (channelsList != null && channelsList.size() == channelsOsList.e()) {
            int objectCount = channelsList.size();
            for (int i = 0; i < objectCount; i++) {
                MovieItem channelsItem = channelsList.get(i);
                Long cacheItemIndexstream = cache.get(channelsItem);
                if (cacheItemIndexstream == null) {
                    cacheItemIndexstream = x0.a(realm, channelsItem, cache);
                }
                channelsOsList.d(i, cacheItemIndexstream);
            }
        } else {
            channelsOsList.d();
            if (channelsList != null) {
                for (MovieItem channelsItem : channelsList) {
                    Long cacheItemIndexstream = cache.get(channelsItem);
                    if (cacheItemIndexstream == null) {
                        cacheItemIndexstream = x0.a(realm, channelsItem, cache);
                    }
                    channelsOsList.b(cacheItemIndexstream);
                }
            }
        }

        String realmGet$recordingPath = object.T();
        if (realmGet$recordingPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.o, rowIndex, realmGet$recordingPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.o, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.p, rowIndex, object.f0(), false);
        return rowIndex;
    }

    @Override
    public int hashCode() {
        String realmName = m.c().getPath();
        String tableName = m.d().b().d();
        long rowIndex = m.d().getIndex();

        // Built from the realm path, the table name and the row index, the same three parts equals
        // compares. The row index is folded to 32 bits: 5 stays 5, while 2^32 + 1 folds to 0, the
        // same as row 0.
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
        // Requires an exact class match, so an unmanaged Epg never equals a proxy.
        if (p0.class != o.getClass()) return false;

        p0 aEpg = (p0)o;

        String path = m.c().getPath();
        String otherPath = aEpg.m.c().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = m.d().b().d();
        String otherTableName = aEpg.m.d().b().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return m.d().getIndex() == aEpg.m.d().getIndex();
    }
}
