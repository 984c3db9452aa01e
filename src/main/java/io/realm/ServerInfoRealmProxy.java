/*
 * Binds a seven-field server record (url, port, httpsPort, serverProtocol, rtmpPort, timezone,
 * timeNow) to a table row. ServerInfoColumnInfo resolves the column indices from the schema, and
 * buildSchemaInfo describes the table once at class load. Instance accessors read and write
 * through the ProxyState's row, which realm$injectObjectContext takes from the thread's object
 * context. createRowProxy fills that context before constructing a proxy and clears it afterwards.
 * Static helpers copy an unmanaged object into the table, through an OsObjectBuilder in
 * insertObject or through direct native calls in insertRow, or out of it in createDetachedCopy,
 * with identity caches so one source object is not copied twice.
 */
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
     * Maps each of the seven property names to its column index in the ServerInfo schema; every
     * accessor and insert helper passes these indices to the row or table.
     */
    static final class ServerInfoColumnInfo extends ColumnInfo {
        long urlIndex;
        long portIndex;
        long httpsPortIndex;
        long serverProtocolIndex;
        long rtmpPortIndex;
        long timezoneIndex;
        long timeNowIndex;
        /**
         * Highest column index the schema reports; insertObject sizes its OsObjectBuilder with it.
         */
        long maxColumnIndex;

        ServerInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 matches the number of addColumnDetails calls below. Each call registers a
            // property under the same Java and internal name.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ServerInfo");
            this.urlIndex = addColumnDetails("url", "url", objectSchemaInfo);
            this.portIndex = addColumnDetails("port", "port", objectSchemaInfo);
            this.httpsPortIndex = addColumnDetails("httpsPort", "httpsPort", objectSchemaInfo);
            this.serverProtocolIndex = addColumnDetails("serverProtocol", "serverProtocol", objectSchemaInfo);
            this.rtmpPortIndex = addColumnDetails("rtmpPort", "rtmpPort", objectSchemaInfo);
            this.timezoneIndex = addColumnDetails("timezone", "timezone", objectSchemaInfo);
            this.timeNowIndex = addColumnDetails("timeNow", "timeNow", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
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

    /**
     * Cast from the thread's object context in realm$injectObjectContext; supplies the column
     * index for every row access.
     */
    private ServerInfoColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; every accessor dereferences it.
     */
    private ProxyState<ChannelRepository> proxyState;
    /**
     * Built once when the class loads and returned unchanged by getSchemaInfo.
     */
    private static final OsObjectSchemaInfo schemaInfo = buildSchemaInfo();

    ServerInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once injected, so a second call keeps the original realm, row and column
        // info.
        if (proxyState != null) {
            return;
        }
        // Reads the per-thread context that createRowProxy fills just before constructing a proxy.
        // The values are copied into a fresh ProxyState, so clearing the context afterwards leaves
        // this object bound.
        final BaseRealm.RealmObjectContext threadState = BaseRealm.objectContext.get();
        columnInfo = (ServerInfoColumnInfo) threadState.getColumnInfo();
        proxyState = new ProxyState<ChannelRepository>(this);
        proxyState.setRealm$realm(threadState.getRealm());
        proxyState.setRow$realm(threadState.getRow());
        proxyState.setAcceptDefaultValue$realm(threadState.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(threadState.getExcludeFields());
    }

    /**
     * Lets other code, such as checkValidObject and copyOrUpdate, reach this object's realm and
     * row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$url() {
        // checkIfValid runs before the row is touched, so a read on an unusable realm fails there
        // rather than in the row.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        // Two paths. While the object is under construction, the write goes to the table by row
        // index and is dropped unless default values are accepted. Afterwards the realm is checked
        // and the row itself is written. Null throws IllegalArgumentException on both paths.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'url' to null.");
            } else {
                row.getTable().setString(columnInfo.urlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'url' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.urlIndex, value);
        }
    }

    @Override
    public long realmGet$port() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.portIndex);
    }

    @Override
    public void realmSet$port(long value) {
        // Same two paths as realmSet$url; a primitive long cannot be null, so no value is
        // rejected.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.portIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.portIndex, value);
        }
    }

    @Override
    public long realmGet$httpsPort() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.httpsPortIndex);
    }

    @Override
    public void realmSet$httpsPort(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.httpsPortIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.httpsPortIndex, value);
        }
    }

    @Override
    public String realmGet$serverProtocol() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.serverProtocolIndex);
    }

    @Override
    public void realmSet$serverProtocol(String value) {
        // Same pattern as realmSet$url: ignored during construction without default values, and
        // null throws in either phase.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'serverProtocol' to null.");
            } else {
                row.getTable().setString(columnInfo.serverProtocolIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'serverProtocol' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.serverProtocolIndex, value);
        }
    }

    @Override
    public long realmGet$rtmpPort() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.rtmpPortIndex);
    }

    @Override
    public void realmSet$rtmpPort(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.rtmpPortIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.rtmpPortIndex, value);
        }
    }

    @Override
    public String realmGet$timezone() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.timezoneIndex);
    }

    @Override
    public void realmSet$timezone(String value) {
        // Same pattern as realmSet$url, with the null check in both phases.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timezone' to null.");
            } else {
                row.getTable().setString(columnInfo.timezoneIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timezone' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.timezoneIndex, value);
        }
    }

    @Override
    public String realmGet$timeNow() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.timeNowIndex);
    }

    @Override
    public void realmSet$timeNow(String value) {
        // Same pattern as realmSet$url, with the null check in both phases.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeNow' to null.");
            } else {
                row.getTable().setString(columnInfo.timeNowIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeNow' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.timeNowIndex, value);
        }
    }

    /**
     * Describes the ServerInfo class with seven persisted properties: four strings and three
     * integers, each added with the flags false, false, true.
     */
    private static OsObjectSchemaInfo buildSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ServerInfo", 7, 0);
        builder.addPersistedProperty("url", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("port", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("httpsPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("serverProtocol", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("rtmpPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("timezone", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("timeNow", RealmFieldType.STRING, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public static ServerInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ServerInfoColumnInfo(schemaInfo);
    }

    // Builds a managed proxy bound to the given row
    private static ServerInfoRealmProxy createRowProxy(BaseRealm realm, Row row) {
        // Puts the realm, the row, the schema's column info, no default values and no excluded
        // fields into the thread-local context, where realm$injectObjectContext reads them for the
        // new proxy. clear runs right after construction so these values do not carry over to the
        // next proxy built on this thread.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ChannelRepository.class), false, Collections.emptyList());
        ServerInfoRealmProxy proxy = new ServerInfoRealmProxy();
        objectContext.clear();
        return proxy;
    }

    /**
     * Returns the object itself when it is already managed by a realm at the same path, and throws
     * when its realm has a different thread id. It returns the earlier copy when the cache holds
     * one; otherwise it inserts a new row through insertObject, passing the update flag along.
     */
    public static ChannelRepository copyOrUpdate(Realm realm, ServerInfoColumnInfo columnInfo,
                                        ChannelRepository object, boolean update,
                                        Map<RealmModel, RealmObjectProxy> cache,
                                        Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            // An unmanaged object has no realm and goes straight to the copy path; a managed one
            // whose realm has another path is copied too.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so an object from the same file is
                // still rejected when its realm instance has a different thread id.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other"
                            + " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext threadState = BaseRealm.objectContext.get();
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
        // The cache is keyed by the source object: inserting the same instance twice in one copy
        // returns the first proxy instead of adding a second row.
        RealmObjectProxy existing = cache.get(object);
        if (existing != null) {
            return (ChannelRepository) existing;
        }

        Table table = realm.getTable(ChannelRepository.class);
        // The builder collects values by column index, receives the import flags, and creates the
        // row in one step with createNewObject.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        builder.addString(columnInfo.urlIndex, object.realmGet$url());
        // Getter results are boxed with Long.valueOf for the builder's integer entries.
        builder.addInteger(columnInfo.portIndex, Long.valueOf(object.realmGet$port()));
        builder.addInteger(columnInfo.httpsPortIndex, Long.valueOf(object.realmGet$httpsPort()));
        builder.addString(columnInfo.serverProtocolIndex, object.realmGet$serverProtocol());
        builder.addInteger(columnInfo.rtmpPortIndex, Long.valueOf(object.realmGet$rtmpPort()));
        builder.addString(columnInfo.timezoneIndex, object.realmGet$timezone());
        builder.addString(columnInfo.timeNowIndex, object.realmGet$timeNow());
        // The new row is wrapped in a managed proxy and cached against its source before being
        // returned.
        ServerInfoRealmProxy proxy = createRowProxy(realm, builder.createNewObject());
        cache.put(object, proxy);

        return proxy;
    }

    /**
     * Writes one object into a new row through direct native table calls and returns the row
     * index, without building a proxy. An object already managed by a realm at this path is not
     * copied; its existing row index is returned.
     */
    public static long insertRow(Realm realm, ChannelRepository object,
                                                 Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy &&
                ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null &&
                ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(ChannelRepository.class);
        long tableNativePtr = table.getNativePtr();
        ServerInfoColumnInfo columnInfo = (ServerInfoColumnInfo) realm.getSchema().getColumnInfo(ChannelRepository.class);
        // The row index is cached against the source object before any field is written.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$url = object.realmGet$url();
        // A null string is written as an explicit null rather than skipped; the same choice
        // repeats for each string column below.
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
     * Builds an unmanaged ChannelRepository holding the same seven values, or returns null beyond
     * maxDepth or for null input. The cache keeps each copy with the shallowest depth it was
     * reached at. A source seen again at the same or greater depth gets the cached copy unchanged;
     * one reached shallower refills that copy and lowers minDepth. Example: a first copy at depth
     * 2 is reached again at depth 1; since 1 < 2, the fields are rewritten and minDepth becomes 1.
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
            if (currentDepth >= cachedObject.minDepth) {
                return (ChannelRepository) cachedObject.object;
            }
            unmanagedObject = (ChannelRepository) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        // Plain value copies; with no linked objects, depth only matters for the cache rule above.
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
        // Null-safe comparison: two null paths count as equal, and a single null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        final String tableName = proxyState.getRow$realm().getTable().getName();
        final String otherTableName = aServerInfo.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aServerInfo.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        final String realmName = proxyState.getRealm$realm().getPath();
        final String tableName = proxyState.getRow$realm().getTable().getName();
        final long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

}
