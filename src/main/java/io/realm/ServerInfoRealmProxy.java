package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import app.data.model.entity.ChannelRepository;

public class ServerInfoRealmProxy extends ChannelRepository
        implements RealmObjectProxy, ServerInfoInterface {

    /**
     * Column indexes of the ServerInfo table, resolved by field name from the schema. super(7)
     * matches the seven fields registered in buildSchemaInfo.
     */
    static final class ServerInfoColumnInfo extends ColumnInfo {
        long urlIndex;
        long portIndex;
        long httpsPortIndex;
        long serverProtocolIndex;
        long rtmpPortIndex;
        long timezoneIndex;
        long timeNowIndex;
        long maxColumnIndex;

        ServerInfoColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            // The class name and each field name must match buildSchemaInfo exactly, or the lookup
            // fails.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("ServerInfo");
            this.urlIndex = a("url", "url", objectSchemaInfo);
            this.portIndex = a("port", "port", objectSchemaInfo);
            this.httpsPortIndex = a("httpsPort", "httpsPort", objectSchemaInfo);
            this.serverProtocolIndex = a("serverProtocol", "serverProtocol", objectSchemaInfo);
            this.rtmpPortIndex = a("rtmpPort", "rtmpPort", objectSchemaInfo);
            this.timezoneIndex = a("timezone", "timezone", objectSchemaInfo);
            this.timeNowIndex = a("timeNow", "timeNow", objectSchemaInfo);
            // Taken from the schema, not counted here. insertObject sizes its OsObjectBuilder with
            // this value.
            this.maxColumnIndex = objectSchemaInfo.a();
        }

        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ServerInfoColumnInfo src = (ServerInfoColumnInfo) rawSrc;
            final ServerInfoColumnInfo dst = (ServerInfoColumnInfo) rawDst;
            dst.urlIndex = src.urlIndex;
            dst.portIndex = src.portIndex;
            dst.httpsPortIndex = src.httpsPortIndex;
            dst.serverProtocolIndex = src.serverProtocolIndex;
            dst.rtmpPortIndex = src.rtmpPortIndex;
            dst.timezoneIndex = src.timezoneIndex;
            dst.timeNowIndex = src.timeNowIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    private ServerInfoColumnInfo columnInfo;
    /**
     * Null until g0 runs; every accessor dereferences it.
     */
    private ProxyState<ChannelRepository> proxyState;
    private static final OsObjectSchemaInfo schemaInfo = buildSchemaInfo();

    ServerInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void g0() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext threadState = BaseRealm.o.get();
        columnInfo = (ServerInfoColumnInfo) threadState.c();
        proxyState = new ProxyState<ChannelRepository>(this);
        proxyState.setRealm$realm(threadState.e());
        proxyState.setRow$realm(threadState.f());
        proxyState.setAcceptDefaultValue$realm(threadState.b());
        proxyState.setExcludeFields$realm(threadState.d());
    }

    @Override
    public ProxyState<?> N() {
        return proxyState;
    }

    @Override
    public String realmGet$url() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().h(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'url' to null.");
            } else {
                row.b().a(columnInfo.urlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'url' to null.");
            }
            proxyState.getRow$realm().a(columnInfo.urlIndex, value);
        }
    }

    @Override
    public long realmGet$port() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().g(columnInfo.portIndex);
    }

    @Override
    public void realmSet$port(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.b().a(columnInfo.portIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().f();
            proxyState.getRow$realm().a(columnInfo.portIndex, value);
        }
    }

    @Override
    public long realmGet$httpsPort() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().g(columnInfo.httpsPortIndex);
    }

    @Override
    public void realmSet$httpsPort(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.b().a(columnInfo.httpsPortIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().f();
            proxyState.getRow$realm().a(columnInfo.httpsPortIndex, value);
        }
    }

    @Override
    public String realmGet$serverProtocol() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().h(columnInfo.serverProtocolIndex);
    }

    @Override
    public void realmSet$serverProtocol(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'serverProtocol' to null.");
            } else {
                row.b().a(columnInfo.serverProtocolIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'serverProtocol' to null.");
            }
            proxyState.getRow$realm().a(columnInfo.serverProtocolIndex, value);
        }
    }

    @Override
    public long realmGet$rtmpPort() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().g(columnInfo.rtmpPortIndex);
    }

    @Override
    public void realmSet$rtmpPort(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.b().a(columnInfo.rtmpPortIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().f();
            proxyState.getRow$realm().a(columnInfo.rtmpPortIndex, value);
        }
    }

    @Override
    public String realmGet$timezone() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().h(columnInfo.timezoneIndex);
    }

    @Override
    public void realmSet$timezone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timezone' to null.");
            } else {
                row.b().a(columnInfo.timezoneIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timezone' to null.");
            }
            proxyState.getRow$realm().a(columnInfo.timezoneIndex, value);
        }
    }

    @Override
    public String realmGet$timeNow() {
        proxyState.getRealm$realm().f();
        return proxyState.getRow$realm().h(columnInfo.timeNowIndex);
    }

    @Override
    public void realmSet$timeNow(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeNow' to null.");
            } else {
                row.b().a(columnInfo.timeNowIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().f();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeNow' to null.");
            }
            proxyState.getRow$realm().a(columnInfo.timeNowIndex, value);
        }
    }

    /**
     * Seven fields, matching super(7) in ServerInfoColumnInfo. The names here are the keys the
     * column-info constructor looks up.
     */
    private static OsObjectSchemaInfo buildSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ServerInfo", 7, 0);
        builder.a("url", RealmFieldType.STRING, false, false, true);
        builder.a("port", RealmFieldType.INTEGER, false, false, true);
        builder.a("httpsPort", RealmFieldType.INTEGER, false, false, true);
        builder.a("serverProtocol", RealmFieldType.STRING, false, false, true);
        builder.a("rtmpPort", RealmFieldType.INTEGER, false, false, true);
        builder.a("timezone", RealmFieldType.STRING, false, false, true);
        builder.a("timeNow", RealmFieldType.STRING, false, false, true);
        return builder.a();
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public static ServerInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ServerInfoColumnInfo(schemaInfo);
    }

    // Builds a managed proxy bound to the given row
    private static ServerInfoRealmProxy createRowProxy(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.o.get();
        objectContext.a(realm, row, realm.s().a(ChannelRepository.class), false, Collections.emptyList());
        ServerInfoRealmProxy proxy = new ServerInfoRealmProxy();
        objectContext.a();
        return proxy;
    }

    public static ChannelRepository copyOrUpdate(Realm realm, ServerInfoColumnInfo columnInfo,
                                        ChannelRepository object, boolean update,
                                        Map<RealmModel, RealmObjectProxy> cache,
                                        Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.N().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.N().getRealm$realm();
                if (otherRealm.g_2 != realm.g_2) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other"
                            + " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext threadState = BaseRealm.o.get();
        // The cache keeps one source object from being copied twice within one call chain.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ChannelRepository) cachedRealmObject;
        } else {
            return insertObject(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static ChannelRepository insertObject(Realm realm, ServerInfoColumnInfo columnInfo,
                                                 ChannelRepository object, boolean update,
                                                 Map<RealmModel, RealmObjectProxy> cache,
                                                 Set<ImportFlag> flags) {
        // Checked again here because insertObject can be called directly, without copyOrUpdate.
        RealmObjectProxy existing = cache.get(object);
        if (existing != null) {
            return (ChannelRepository) existing;
        }

        Table table = realm.b(ChannelRepository.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        builder.a(columnInfo.urlIndex, object.realmGet$url());
        builder.a(columnInfo.portIndex, Long.valueOf(object.realmGet$port()));
        builder.a(columnInfo.httpsPortIndex, Long.valueOf(object.realmGet$httpsPort()));
        builder.a(columnInfo.serverProtocolIndex, object.realmGet$serverProtocol());
        builder.a(columnInfo.rtmpPortIndex, Long.valueOf(object.realmGet$rtmpPort()));
        builder.a(columnInfo.timezoneIndex, object.realmGet$timezone());
        builder.a(columnInfo.timeNowIndex, object.realmGet$timeNow());
        ServerInfoRealmProxy proxy = createRowProxy(realm, builder.a());
        // Recorded only after the row exists, so a failed build leaves no cache entry.
        cache.put(object, proxy);

        return proxy;
    }

    public static long insertRow(Realm realm, ChannelRepository object,
                                                 Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy &&
                ((RealmObjectProxy) object).N().getRealm$realm() != null &&
                ((RealmObjectProxy) object).N().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).N().getRow$realm().getIndex();
        }
        Table table = realm.b(ChannelRepository.class);
        long tableNativePtr = table.getNativePtr();
        ServerInfoColumnInfo columnInfo = (ServerInfoColumnInfo) realm.s().a(ChannelRepository.class);
        long rowIndex = OsObject.createRow(table);
        // Cached before any column is set, so a repeated reference to this object resolves to the
        // same row index.
        cache.put(object, rowIndex);
        String realmGet$url = object.realmGet$url();
        // Null strings are stored with nativeSetNull here, whereas the setters throw on null.
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.portIndex, rowIndex, object.realmGet$port(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.httpsPortIndex, rowIndex, object.realmGet$httpsPort(), false);
        String realmGet$serverProtocol = object.realmGet$serverProtocol();
        if (realmGet$serverProtocol != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.serverProtocolIndex, rowIndex, realmGet$serverProtocol, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.serverProtocolIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.rtmpPortIndex, rowIndex, object.realmGet$rtmpPort(), false);
        String realmGet$timezone = object.realmGet$timezone();
        if (realmGet$timezone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timezoneIndex, rowIndex, realmGet$timezone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timezoneIndex, rowIndex, false);
        }
        String realmGet$timeNow = object.realmGet$timeNow();
        if (realmGet$timeNow != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.timeNowIndex, rowIndex, realmGet$timeNow, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.timeNowIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Returns null once currentDepth exceeds maxDepth or the input is null. The cache records the
     * depth at which each copy was made.
     */
    public static ChannelRepository createDetachedCopy(ChannelRepository realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ChannelRepository unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new ChannelRepository();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth is reused as is. A copy first made at
            // depth 3 and reached again at depth 1 gets refilled and its depth set to 1.
            if (currentDepth >= cachedObject.a) {
                return (ChannelRepository) cachedObject.b;
            }
            unmanagedObject = (ChannelRepository) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        unmanagedObject.realmSet$url(realmObject.realmGet$url());
        unmanagedObject.realmSet$port(realmObject.realmGet$port());
        unmanagedObject.realmSet$httpsPort(realmObject.realmGet$httpsPort());
        unmanagedObject.realmSet$serverProtocol(realmObject.realmGet$serverProtocol());
        unmanagedObject.realmSet$rtmpPort(realmObject.realmGet$rtmpPort());
        unmanagedObject.realmSet$timezone(realmObject.realmGet$timezone());
        unmanagedObject.realmSet$timeNow(realmObject.realmGet$timeNow());
        return unmanagedObject;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ServerInfoRealmProxy.class != obj.getClass()) return false;
        ServerInfoRealmProxy aServerInfo = (ServerInfoRealmProxy)obj;

        final String path = proxyState.getRealm$realm().getPath();
        final String otherPath = aServerInfo.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        final String tableName = proxyState.getRow$realm().b().d();
        final String otherTableName = aServerInfo.proxyState.getRow$realm().b().d();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aServerInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        final String realmName = proxyState.getRealm$realm().getPath();
        final String tableName = proxyState.getRow$realm().b().d();
        final long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the same three parts as equals, so equal proxies hash alike. The row index is
        // folded to 32 bits: 5 stays 5, while bits above 2^32 are XORed into the low half.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

}
