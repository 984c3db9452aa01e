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
 * Proxy over one PlayerPosition row. All state lives in the row reached through proxyState, which
 * realm$injectObjectContext sets up lazily.
 */
public class PlayerPositionRealmProxy extends PlayerPosition    implements io.realm.internal.RealmObjectProxy, PlayerPositionRealmProxyInterface {

    // Column indices of the PlayerPosition table
    static final class PlayerPositionColumnInfo extends io.realm.internal.ColumnInfo {
        long urlIndex;
        long positionIndex;
        long percentIndex;
        long maxColumnIndex;
        PlayerPositionColumnInfo(OsSchemaInfo schemaInfo) {
            // Three must match the number of fields declared in createExpectedObjectSchemaInfo.
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PlayerPosition");
            this.urlIndex = addColumnDetails("url", "url", objectSchemaInfo);
            this.positionIndex = addColumnDetails("position", "position", objectSchemaInfo);
            this.percentIndex = addColumnDetails("percent", "percent", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        /**
         * Must copy every index field, maxColumnIndex included, or a refreshed column info keeps stale
         * positions.
         */
        @Override
        protected final void copy(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final PlayerPositionRealmProxy.PlayerPositionColumnInfo srcInfo = (PlayerPositionRealmProxy.PlayerPositionColumnInfo) src;
            final PlayerPositionRealmProxy.PlayerPositionColumnInfo dstInfo = (PlayerPositionRealmProxy.PlayerPositionColumnInfo) dst;
            dstInfo.urlIndex = srcInfo.urlIndex;
            dstInfo.positionIndex = srcInfo.positionIndex;
            dstInfo.percentIndex = srcInfo.percentIndex;
            dstInfo.maxColumnIndex = srcInfo.maxColumnIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every call to getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private PlayerPositionRealmProxy.PlayerPositionColumnInfo columnInfo;
    private ProxyState<PlayerPosition> proxyState;

    PlayerPositionRealmProxy() {
        proxyState.setConstructionFinished();
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PlayerPosition", 3, 0);

        // url is the primary key: its setter refuses changes, and every lookup for an existing row
        // searches column urlIndex.
        builder.addPersistedProperty("url", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("position", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("percent", RealmFieldType.INTEGER, false, false, true);

        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    @Override
    public void realm$injectObjectContext() {
        // Runs once; later calls keep the first state. Realm, row and column info all come from
        // the current object context.
        if (proxyState != null) {
            return;
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (PlayerPositionRealmProxy.PlayerPositionColumnInfo) objectContext.getColumnInfo();
        this.proxyState = new ProxyState<PlayerPosition>(this);
        proxyState.setRealm$realm(objectContext.getRealm());
        proxyState.setRow$realm(objectContext.getRow());
        proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        // Primary Key
        if (!proxyState.isUnderConstruction()) {
            // Reached whenever the proxy is not under construction, even if the value equals the
            // current key. Under construction the call is ignored, since the key was written with the row.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'url' cannot be changed after object was created.");
        }
    }

    @Override
    public long realmGet$position() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.positionIndex);
    }

    @Override
    public void realmSet$position(long value) {
        // While under construction, the write is skipped unless default values are accepted, and then
        // goes straight to the table with a trailing true flag. Otherwise it is a normal row write.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.positionIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.positionIndex, value);
        }
    }

    @Override
    public int realmGet$percent() {
        proxyState.getRealm$realm().checkIfValid();
        // Stored as a long. The cast keeps only the low 32 bits, so values set through realmSet$percent
        // read back unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.percentIndex);
    }

    @Override
    public void realmSet$percent(int value) {
        // Same deferred-write rules as realmSet$position(long).
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            io.realm.internal.Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.percentIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.percentIndex, value);
        }
    }

    // Builds an unmanaged copy of the object, reusing a cached copy made at the same or a lower depth
    @SuppressWarnings("cast")
    public static PlayerPosition createDetachedCopy(PlayerPosition realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or for null input, no copy is made.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = (io.realm.internal.RealmObjectProxy.CacheData) cache.get(realmObject);
        PlayerPosition unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new PlayerPosition();
            // Cached before its fields are filled, so a cycle back to this object finds the entry.
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // A copy made at an equal or shallower depth is reused as is. One cached at depth 3
            // but reached again at depth 1 is refilled and recorded at depth 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (PlayerPosition) cachedObject.object;
            }
            unmanagedObject = (PlayerPosition) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$url(realmObject.realmGet$url());
        unmanagedObject.realmSet$position(realmObject.realmGet$position());
        unmanagedObject.realmSet$percent(realmObject.realmGet$percent());
        return unmanagedObject;
    }

    // Writes the values of newObject into the row of realmObject
    @SuppressWarnings("cast")
    static PlayerPosition update(Realm realm, PlayerPositionRealmProxy.PlayerPositionColumnInfo columnInfo, PlayerPosition realmObject, PlayerPosition newObject, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(PlayerPosition.class);
        // Writes every field, url included, onto the existing row. updateExistingObject() applies
        // the values, and the proxy passed in is returned.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        builder.addString(columnInfo.urlIndex, newObject.realmGet$url());
        builder.addInteger(columnInfo.positionIndex, Long.valueOf(newObject.realmGet$position()));
        builder.addInteger(columnInfo.percentIndex, Integer.valueOf(newObject.realmGet$percent()));

        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // When RealmObject.isValid rejects this object, its fields are not read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PlayerPosition = proxy[");
        stringBuilder.append("{url:");
        stringBuilder.append(realmGet$url());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{position:");
        stringBuilder.append(realmGet$position());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{percent:");
        stringBuilder.append(realmGet$percent());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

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
        if (PlayerPositionRealmProxy.class != o.getClass()) return false;
        PlayerPositionRealmProxy aPlayerPosition = (PlayerPositionRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPlayerPosition.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPlayerPosition.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aPlayerPosition.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static PlayerPositionRealmProxy.PlayerPositionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PlayerPositionRealmProxy.PlayerPositionColumnInfo(schemaInfo);
    }

    // Returns the object itself if this Realm already manages it; otherwise updates the row with the same url or copies it in
    public static PlayerPosition copyOrUpdate(Realm realm, PlayerPositionRealmProxy.PlayerPositionColumnInfo columnInfo, PlayerPosition object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Objects already managed by this realm are returned unchanged. Objects from a realm with
        // a different threadId are rejected first.
        if (object instanceof io.realm.internal.RealmObjectProxy) {
            io.realm.internal.RealmObjectProxy proxy = (io.realm.internal.RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final io.realm.BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        // An object met earlier in the same copy pass returns its earlier result.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PlayerPosition) cachedRealmObject;
        }

        PlayerPositionRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(PlayerPosition.class);
            long rowIndex = table.findFirstString(columnInfo.urlIndex, object.realmGet$url());
            // -1 means no row has this url, so the object is inserted as new instead.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The context is cleared in finally, so a failing constructor does not leave it
                // set for the next proxy.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new PlayerPositionRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        }
        else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    // Inserts the object as a row, or reuses the row with the same url, and returns the row index
    public static long insertOrUpdate(Realm realm, PlayerPosition object, Map<RealmModel, Long> cache) {
        // If this realm already manages the object, its row index is returned and nothing is
        // written.
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((io.realm.internal.RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PlayerPosition.class);
        long tableNativePtr = table.getNativePtr();
        PlayerPositionRealmProxy.PlayerPositionColumnInfo columnInfo = (PlayerPositionRealmProxy.PlayerPositionColumnInfo) realm.getSchema().getColumnInfo(PlayerPosition.class);
        long pkColumnIndex = columnInfo.urlIndex;
        String primaryKeyValue = object.realmGet$url();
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
        Table.nativeSetLong(tableNativePtr, columnInfo.positionIndex, rowIndex, object.realmGet$position(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.percentIndex, rowIndex, object.realmGet$percent(), false);
        return rowIndex;
    }

    // Copies an unmanaged object into the Realm as a new managed object
    public static PlayerPosition copy(Realm realm, PlayerPositionRealmProxy.PlayerPositionColumnInfo columnInfo, PlayerPosition object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already copied in this pass maps to the same proxy, so it gets only one row.
        io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PlayerPosition) cachedRealmObject;
        }
        Table table = realm.getTable(PlayerPosition.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        builder.addString(columnInfo.urlIndex, object.realmGet$url());
        builder.addInteger(columnInfo.positionIndex, Long.valueOf(object.realmGet$position()));
        builder.addInteger(columnInfo.percentIndex, Integer.valueOf(object.realmGet$percent()));

        // builder.createNewObject() creates the row; the proxy for that row is then built through the object
        // context.
        PlayerPositionRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(object, realmObjectCopy);
        return realmObjectCopy;
    }

    private static PlayerPositionRealmProxy newProxyInstance(io.realm.BaseRealm realm, io.realm.internal.Row row) {
        io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        // The context holds this realm, the row and the PlayerPosition column info only while the proxy
        // is constructed.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PlayerPosition.class), false, Collections.<String>emptyList());
        PlayerPositionRealmProxy obj = new PlayerPositionRealmProxy();
        objectContext.clear();
        return obj;
    }
}
