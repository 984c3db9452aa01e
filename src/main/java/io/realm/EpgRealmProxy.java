/*
 * Maps the Epg model onto rows of the "Epg" table of a Realm. EpgColumnInfo holds the column keys,
 * looked up by property name, and the realmGet$/realmSet$ accessors read and write the bound row
 * through those keys. A proxy is bound in three steps: the shared BaseRealm.objectContext is
 * filled, EpgRealmProxy is constructed so that realm$injectObjectContext copies the realm, row and
 * column info into proxyState, and the context is cleared. The static copyOrUpdate, update and
 * copy methods put an unmanaged Epg into the realm through OsObjectBuilder, and insertOrUpdate
 * writes the same columns through native table calls. createDetachedCopy goes the other way, and
 * each static path carries a cache map so that an object already handled is reused.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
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
public class EpgRealmProxy extends Epg
    implements RealmObjectProxy, EpgRealmProxyInterface {

    // Column keys of the "Epg" table
    static final class EpgColumnInfo extends ColumnInfo {

        /**
         * Each key is found by property name in the "Epg" object schema, and every getter, setter
         * and static path reaches its column only through these fields, so each name here must
         * match the one declared in createExpectedObjectSchemaInfo.
         */
        long idIndex;
        long titleIndex;
        long startIndex;
        long endIndex;
        long descriptionIndex;
        long channelIdIndex;
        long startTimestampIndex;
        long stopTimestampIndex;
        long channelsIndex;
        long recordingPathIndex;
        long jobIdIndex;
        long maxColumnIndex; // passed to OsObjectBuilder when building rows

        EpgColumnInfo(OsSchemaInfo schemaInfo) {
            // 11 is the number of columns, matching the eleven keys below and the count passed in
            // createExpectedObjectSchemaInfo.
            super(11);
            // This looks up the "Epg" entry of the passed schema, the same class name that
            // createExpectedObjectSchemaInfo declares.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Epg");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.startIndex = addColumnDetails("start", "start", objectSchemaInfo);
            this.endIndex = addColumnDetails("end", "end", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            this.channelIdIndex = addColumnDetails("channelId", "channelId", objectSchemaInfo);
            this.startTimestampIndex = addColumnDetails("startTimestamp", "startTimestamp", objectSchemaInfo);
            this.stopTimestampIndex = addColumnDetails("stopTimestamp", "stopTimestamp", objectSchemaInfo);
            this.channelsIndex = addColumnDetails("channels", "channels", objectSchemaInfo);
            this.recordingPathIndex = addColumnDetails("recordingPath", "recordingPath", objectSchemaInfo);
            this.jobIdIndex = addColumnDetails("jobId", "jobId", objectSchemaInfo);
            // Read from the schema after the keys; copy and update size their OsObjectBuilder with
            // this value.
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final EpgColumnInfo src = (EpgColumnInfo) rawSrc;
            final EpgColumnInfo dst = (EpgColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.titleIndex = src.titleIndex;
            dst.startIndex = src.startIndex;
            dst.endIndex = src.endIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.channelIdIndex = src.channelIdIndex;
            dst.startTimestampIndex = src.startTimestampIndex;
            dst.stopTimestampIndex = src.stopTimestampIndex;
            dst.channelsIndex = src.channelsIndex;
            dst.recordingPathIndex = src.recordingPathIndex;
            dst.jobIdIndex = src.jobIdIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class loads, and getExpectedObjectSchemaInfo hands out this one instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set in realm$injectObjectContext from the context's column info; every accessor takes its
     * column keys from here.
     */
    private EpgRealmProxy.EpgColumnInfo columnInfo;
    // Realm, row and construction state of this object
    private ProxyState<Epg> proxyState;
    /**
     * Filled on the first realmGet$channels call and returned on later calls, so one proxy hands
     * out the same RealmList each time.
     */
    private RealmList<MovieItem> channelsRealmList;

    /**
     * Relies on proxyState being set before this body runs. The field has no initializer, so a
     * value assigned during superclass construction is not reset here; with no value set, this
     * call throws NullPointerException.
     */
    EpgRealmProxy() {
        proxyState.setConstructionFinished();
    }

    // Binds this proxy to the realm, row and column keys of the current object context
    @Override
    public void realm$injectObjectContext() {
        // A proxy that already has a proxyState keeps its first binding, so a repeated call
        // ignores whatever context is current then.
        if (proxyState != null) {
            return;
        }
        // The context is filled by newProxyInstance and by copyOrUpdate just before they construct a
        // proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (EpgRealmProxy.EpgColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<Epg>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Both callers shown, newProxyInstance and copyOrUpdate, pass false here and an empty
        // exclude list, so for those proxies every setter returns early while construction is
        // unfinished.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String realmGet$id() {
        // checkIfValid comes first in every getter, so the realm is checked before the row is
        // touched.
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    /**
     * This setter never writes the value. id gets its value when the row is created, through the
     * builder in copy and update or through createRowWithPrimaryKey in insertOrUpdate.
     */
    @Override
    public void realmSet$id(String value) {
        // id is the primary key. Outside construction, setting it always throws; under construction
        // the call does nothing.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            // Primary Key
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    @Override
    public void realmSet$title(String value) {
        // Under construction, a write without accepted defaults is dropped. Otherwise the value is
        // written through the row's table with the final flag true.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // title has its last flag false in the schema, so null is stored rather than refused.
            if (value == null) {
                row.getTable().setNull(columnInfo.titleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.titleIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Outside construction the write goes through the row itself rather than its table, after
        // the realm check.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
        }
    }

    @Override
    public String realmGet$start() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.startIndex);
    }

    @Override
    public void realmSet$start(String value) {
        // start has its last flag true in the schema, like every field whose setter refuses null. Null is
        // rejected in both branches before any write.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // The null test comes after the default-value test, so when defaults are not
                // accepted a null is dropped rather than rejected.
                throw new IllegalArgumentException("Trying to set non-nullable field 'start' to null.");
            }
            row.getTable().setString(columnInfo.startIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'start' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.startIndex, value);
    }

    @Override
    public String realmGet$end() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.endIndex);
    }

    @Override
    public void realmSet$end(String value) {
        // Same null rule as start, since end also has its last flag true in the schema.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'end' to null.");
            }
            row.getTable().setString(columnInfo.endIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'end' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.endIndex, value);
    }

    @Override
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    @Override
    public void realmSet$description(String value) {
        // Same null rule as start, since description also has its last flag true in the schema.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'description' to null.");
            }
            row.getTable().setString(columnInfo.descriptionIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'description' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
    }

    @Override
    public String realmGet$channelId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.channelIdIndex);
    }

    @Override
    public void realmSet$channelId(String value) {
        // channelId, like title, has its last schema flag false, so null is stored in both
        // branches instead of throwing.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.channelIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.channelIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.channelIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.channelIdIndex, value);
        }
    }

    @Override
    public long realmGet$startTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.startTimestampIndex);
    }

    @Override
    public void realmSet$startTimestamp(long value) {
        // A primitive long has no null case, so both branches write the value directly;
        // stopTimestamp and jobId follow the same pattern.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.startTimestampIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startTimestampIndex, value);
    }

    @Override
    public long realmGet$stopTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.stopTimestampIndex);
    }

    @Override
    public void realmSet$stopTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.stopTimestampIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.stopTimestampIndex, value);
    }

    @Override
    public RealmList<MovieItem> realmGet$channels() {
        proxyState.getRealm$realm().checkIfValid();
        // Only the first call builds the wrapper around the row's OsList; later calls skip that
        // step but still run the realm check above.
        if (channelsRealmList != null) {
            return channelsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.channelsIndex);
            // The wrapper uses MovieItem as its element class over the row's channels OsList; the
            // static copy paths pass these items to StreamRealmProxy.
            channelsRealmList = new RealmList<MovieItem>(MovieItem.class, osList, proxyState.getRealm$realm());
            return channelsRealmList;
        }
    }

    @Override
    public void realmSet$channels(RealmList<MovieItem> value) {
        // Under construction, with defaults accepted and "channels" not excluded, control does not
        // return; after any copying it falls through to the list write below.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // When "channels" is in the excluded fields, the write is skipped entirely.
            if (proxyState.getExcludeFields$realm().contains("channels")) {
                return;
            }
            // Items not yet managed are copied into this realm through realm.copyToRealm and collected in a
            // new list, so the caller's list is left untouched. Null items and managed items are
            // kept as they are.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<MovieItem> original = value;
                value = new RealmList<MovieItem>();
                for (MovieItem item : original) {
                    // Example: a list [managed A, null, unmanaged B] becomes [A, null, the realm
                    // copy of B].
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item, new ImportFlag[]{}));
                    }
                }
            }
        }

        // Both managed proxies and the construction path end here, and the row's channels OsList
        // is read fresh rather than through channelsRealmList.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.channelsIndex);
        int objects = 0;
        // The write is chosen by size. Example: if 3 rows are stored and the new list has 3 items,
        // rows 0 to 2 are replaced in place with setRow. If the new list has 2 items, the stored
        // list is emptied first and then 2 rows are appended with addRow.
        if (value == null || value.size() != osList.size()) {
            osList.removeAll();
            // A null value leaves the stored list empty, because removeAll has already run.
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each linked object is validated before its row index is read, and the cast that
                // follows needs a RealmObjectProxy.
                this.proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                // setRow replaces position i and keeps the list length, which equals value's size
                // in this branch.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    @Override
    public String realmGet$recordingPath() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.recordingPathIndex);
    }

    @Override
    public void realmSet$recordingPath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.recordingPathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.recordingPathIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.recordingPathIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.recordingPathIndex, value);
        }
    }

    @Override
    public int realmGet$jobId() {
        proxyState.getRealm$realm().checkIfValid();
        // Every write path shown stores an int, so for rows written by this class the narrowing
        // cast returns the stored value unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.jobIdIndex);
    }

    @Override
    public void realmSet$jobId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.jobIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.jobIdIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 11 here must stay equal to the number of builder calls below and to super(11) in
        // EpgColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Epg", 11, 0);
        // id is the only property declared with all three flags true, and it is the column that
        // copyOrUpdate and insertOrUpdate search by.
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, true);
        builder.addPersistedProperty("title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("start", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("end", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("channelId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("startTimestamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("stopTimestamp", RealmFieldType.INTEGER, false, false, true);
        // channels is the only link property here, a LIST pointing at rows of the "Stream" class.
        builder.addPersistedLinkProperty("channels", RealmFieldType.LIST, "Stream");
        builder.addPersistedProperty("recordingPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("jobId", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Each call returns the same instance, built when the class loaded.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Unlike the schema info, a new EpgColumnInfo is built on each call from the schema passed in.
     */
    public static EpgRealmProxy.EpgColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new EpgRealmProxy.EpgColumnInfo(schemaInfo);
    }

    // Creates a proxy bound to the given row
    private static EpgRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The context must be filled before new EpgRealmProxy() and cleared afterwards, because
        // realm$injectObjectContext reads it when binding.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The column info comes from the given realm's schema for Epg, so the proxy uses the keys
        // of the realm it is bound to.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Epg.class), false, Collections.<String>emptyList());
        EpgRealmProxy proxy = new EpgRealmProxy();
        objectContext.clear();
        return proxy;
    }

    /**
     * Builds an unmanaged Epg holding the field values of realmObject and follows channels one
     * level deeper per step until maxDepth. cache maps each source object to its copy and to the
     * shallowest depth at which that copy was filled.
     */
    public static Epg createDetachedCopy(Epg realmObject, int currentDepth, int maxDepth,
                        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null input, or a depth past maxDepth, yields null. For example, with maxDepth 0 only
        // the top object is copied, at depth 0, and its channels are set to null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Epg unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Epg();
            // The new copy is cached before its fields are filled, so a later lookup of
            // realmObject during the channel recursion finds this copy.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // An object cached at depth 2 and now met at depth 1 is filled again, and its minDepth
            // becomes 1, so links cut off by maxDepth on the deeper visit are followed this time.
            // Met again at depth 2 or deeper, the cached copy is returned as is.
            if (currentDepth >= cachedObject.minDepth) {
                return (Epg) cachedObject.object;
            }
            unmanagedObject = (Epg) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$start(realmObject.realmGet$start());
        unmanagedObject.realmSet$end(realmObject.realmGet$end());
        unmanagedObject.realmSet$description(realmObject.realmGet$description());
        unmanagedObject.realmSet$channelId(realmObject.realmGet$channelId());
        unmanagedObject.realmSet$startTimestamp(realmObject.realmGet$startTimestamp());
        unmanagedObject.realmSet$stopTimestamp(realmObject.realmGet$stopTimestamp());
        // At the last allowed depth the channels list is set to null instead of being followed.
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$channels((RealmList<MovieItem>) null);
        } else {
            RealmList<MovieItem> managedChannelsList = realmObject.realmGet$channels();
            RealmList<MovieItem> unmanagedChannelsList = new RealmList<MovieItem>();
            // The empty list is attached before the items are copied, and
            // StreamRealmProxy.createDetachedCopy copies each item at currentDepth + 1 with the
            // same cache.
            unmanagedObject.realmSet$channels(unmanagedChannelsList);
            int nextDepth = currentDepth + 1;
            int size = managedChannelsList.size();
            for (int i = 0; i < size; i++) {
                MovieItem item = StreamRealmProxy.createDetachedCopy(managedChannelsList.get(i), nextDepth, maxDepth,
                        cache);
                unmanagedChannelsList.add(item);
            }
        }
        unmanagedObject.realmSet$recordingPath(realmObject.realmGet$recordingPath());
        unmanagedObject.realmSet$jobId(realmObject.realmGet$jobId());
        return unmanagedObject;
    }

    /**
     * Writes all of newObject's values, id included, through an OsObjectBuilder and then calls
     * updateExistingObject. The result is realmObject, the proxy that copyOrUpdate bound to the
     * row it found by that id.
     */
    static Epg update(Realm realm,
                 EpgRealmProxy.EpgColumnInfo columnInfo, Epg realmObject, Epg newObject, Map<RealmModel, RealmObjectProxy> cache,
                 Set<ImportFlag> flags) {
        Table table = realm.getTable(Epg.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.addString(columnInfo.idIndex, newObject.realmGet$id());
        builder.addString(columnInfo.titleIndex, newObject.realmGet$title());
        builder.addString(columnInfo.startIndex, newObject.realmGet$start());
        builder.addString(columnInfo.endIndex, newObject.realmGet$end());
        builder.addString(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.addString(columnInfo.channelIdIndex, newObject.realmGet$channelId());
        builder.addInteger(columnInfo.startTimestampIndex, newObject.realmGet$startTimestamp());
        builder.addInteger(columnInfo.stopTimestampIndex, newObject.realmGet$stopTimestamp());
        RealmList<MovieItem> channelsList = newObject.realmGet$channels();
        if (channelsList != null) {
            // A fresh list collects the managed items and is handed to the builder whole.
            RealmList<MovieItem> managedChannelsList = new RealmList<MovieItem>();
            for (int i = 0; i < channelsList.size(); i++) {
                MovieItem channelsItem = channelsList.get(i);
                // An item already handled in this operation is taken from the cache. Otherwise it
                // goes through StreamRealmProxy.copyOrUpdate, with update always true here, unlike
                // copy, which passes on its own flag.
                MovieItem cachedstream = (MovieItem) cache.get(channelsItem);
                if (cachedstream != null) {
                    managedChannelsList.add(cachedstream);
                } else {
                    managedChannelsList.add(StreamRealmProxy.copyOrUpdate(realm,
                            (StreamRealmProxy.StreamColumnInfo) realm.getSchema().getColumnInfo(MovieItem.class),
                            channelsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.channelsIndex, managedChannelsList);
        } else {
            // A null channels list is written as an empty list.
            builder.addObjectList(columnInfo.channelsIndex, new RealmList<MovieItem>());
        }
        builder.addString(columnInfo.recordingPathIndex, newObject.realmGet$recordingPath());
        builder.addInteger(columnInfo.jobIdIndex, newObject.realmGet$jobId());
        // This runs only after every column, channels included, has been added to the builder.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Returns a managed Epg for object in one of four ways. A same-realm proxy comes back as is,
     * and an object handled earlier in the operation returns its cached result. With update true
     * and an existing row holding the same id, that row is updated; in every other case copy makes
     * a new row.
     */
    @SuppressWarnings("cast")
    public static Epg copyOrUpdate(Realm realm,
                        EpgRealmProxy.EpgColumnInfo columnInfo, Epg object, boolean update,
                        Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy from a realm with a different threadId is rejected. One already in a realm with the
        // same path is returned unchanged, with no copy made.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The context is taken before the cache check, but it is used only when an existing row is
        // bound below.
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Epg) cachedRealmObject;
        }

        EpgRealmProxy realmObject = null;
        boolean canUpdate = update;
        // Example: with update true and id "a" already stored, findFirstString returns that row's
        // index and the row is updated. If no row has "a", it returns -1, canUpdate drops to false
        // and copy creates a new row.
        if (canUpdate) {
            Table table = realm.getTable(Epg.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.findFirstString(pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new EpgRealmProxy();
                    // The bound proxy is cached under object before update runs, so a later cache
                    // lookup of object during update returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // finally clears the shared context even when constructing the proxy throws,
                    // so the next construction does not see this row.
                    objectContext.clear();
                }
            }
        }

        // copy is also reached with update true when no row had the id, and it then passes that
        // true on to the channel items.
        return (canUpdate)
                ? update(realm, columnInfo, realmObject, object, cache, flags)
                : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's scalar values, binds a proxy to it, then fills the
     * channels links. A newObject already in the cache returns its earlier copy, and no new row is
     * made.
     */
    public static Epg copy(Realm realm,
                        EpgRealmProxy.EpgColumnInfo columnInfo,
                        Epg newObject,
                        boolean update,
                        Map<RealmModel, RealmObjectProxy> cache,
                        Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Epg) cachedRealmObject;
        }

        Table table = realm.getTable(Epg.class);
        // Every non-link column is added before createNewObject, so the row exists with its id and
        // values before any linked object is copied.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.addString(columnInfo.idIndex, newObject.realmGet$id());
        builder.addString(columnInfo.titleIndex, newObject.realmGet$title());
        builder.addString(columnInfo.startIndex, newObject.realmGet$start());
        builder.addString(columnInfo.endIndex, newObject.realmGet$end());
        builder.addString(columnInfo.descriptionIndex, newObject.realmGet$description());
        builder.addString(columnInfo.channelIdIndex, newObject.realmGet$channelId());
        builder.addInteger(columnInfo.startTimestampIndex, newObject.realmGet$startTimestamp());
        builder.addInteger(columnInfo.stopTimestampIndex, newObject.realmGet$stopTimestamp());
        builder.addString(columnInfo.recordingPathIndex, newObject.realmGet$recordingPath());
        builder.addInteger(columnInfo.jobIdIndex, newObject.realmGet$jobId());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        EpgRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);
        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<MovieItem> channelsList = newObject.realmGet$channels();
        // When channelsList is null the links step is skipped, and the new row's list stays as
        // createNewObject made it.
        if (channelsList != null) {
            RealmList<MovieItem> channelsManagedCopy = realmObjectCopy.realmGet$channels();
            // The fresh row's list is cleared before adding, so it ends up with only the items of
            // channelsList, in the same order.
            channelsManagedCopy.clear();
            for (int i = 0; i < channelsList.size(); i++) {
                MovieItem channelsItem = channelsList.get(i);
                MovieItem cacheStream = (MovieItem) cache.get(channelsItem);
                if (cacheStream != null) {
                    channelsManagedCopy.add(cacheStream);
                } else {
                    channelsManagedCopy.add(StreamRealmProxy.copyOrUpdate(realm,
                            (StreamRealmProxy.StreamColumnInfo) realm.getSchema().getColumnInfo(MovieItem.class),
                            channelsItem, update, cache, flags));
                }
            }
        }
        return realmObjectCopy;
    }

    /**
     * Writes object into the table without building a proxy for it and returns the index of the
     * row written. cache maps each written object to its row index, so items met again reuse their
     * row.
     */
    public static long insertOrUpdate(Realm realm, Epg object,
                         Map<RealmModel, Long> cache) {
        // An object already managed by a realm with the same path is not written at all; its own
        // row index is returned.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Epg.class);
        long tableNativePtr = table.getNativePtr();
        EpgRealmProxy.EpgColumnInfo columnInfo = (EpgRealmProxy.EpgColumnInfo) realm.getSchema().getColumnInfo(Epg.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = object.realmGet$id();
        long rowIndex = -1L;
        // With a null id the search is skipped and rowIndex stays -1, so createRowWithPrimaryKey
        // is called with the null key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // The row index is cached before the channels are written, so a lookup of object in the
        // same cache during StreamRealmProxy.insertRow finds this row.
        cache.put(object, rowIndex);
        String realmGet$title = object.realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        String realmGet$start = object.realmGet$start();
        if (realmGet$start != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.startIndex, rowIndex, realmGet$start, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.startIndex, rowIndex, false);
        }
        String realmGet$end = object.realmGet$end();
        if (realmGet$end != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endIndex, rowIndex, realmGet$end, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endIndex, rowIndex, false);
        }
        String realmGet$description = object.realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }
        String realmGet$channelId = object.realmGet$channelId();
        if (realmGet$channelId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.channelIdIndex, rowIndex, realmGet$channelId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.channelIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.startTimestampIndex, rowIndex, object.realmGet$startTimestamp(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.stopTimestampIndex, rowIndex, object.realmGet$stopTimestamp(), false);
        OsList channelsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.channelsIndex);
        RealmList<MovieItem> channelsList = object.realmGet$channels();
        // As in realmSet$channels, equal sizes rewrite rows in place with setRow. Example: 2
        // stored links and a 2-item list become the 2 new rows at positions 0 and 1. A 3-item list
        // or a null list clears the stored links first, and then each item is appended.
        if (channelsList != null && channelsList.size() == channelsOsList.size()) {
            int objectCount = channelsList.size();
            for (int i = 0; i < objectCount; i++) {
                MovieItem channelsItem = channelsList.get(i);
                Long cacheItemIndexstream = cache.get(channelsItem);
                if (cacheItemIndexstream == null) {
                    // An item not yet in the cache is written by StreamRealmProxy.insertRow, whose
                    // returned row index is then linked.
                    cacheItemIndexstream = StreamRealmProxy.insertRow(realm, channelsItem, cache);
                }
                channelsOsList.setRow(i, cacheItemIndexstream);
            }
        } else {
            channelsOsList.removeAll();
            if (channelsList != null) {
                for (MovieItem channelsItem : channelsList) {
                    Long cacheItemIndexstream = cache.get(channelsItem);
                    if (cacheItemIndexstream == null) {
                        cacheItemIndexstream = StreamRealmProxy.insertRow(realm, channelsItem, cache);
                    }
                    channelsOsList.addRow(cacheItemIndexstream);
                }
            }
        }

        String realmGet$recordingPath = object.realmGet$recordingPath();
        if (realmGet$recordingPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.recordingPathIndex, rowIndex, realmGet$recordingPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.recordingPathIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.jobIdIndex, rowIndex, object.realmGet$jobId(), false);
        return rowIndex;
    }

    /**
     * Hashes the realm path, table name and row index, the same three values that equals compares,
     * so equal proxies hash alike. The result is ((17 * 31 + hash of path) * 31 + hash of table
     * name) * 31 + folded index.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The index is folded from 64 to 32 bits by XOR of its high and low halves. For row 5 the
        // high half is 0, so 5 is added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // The class must match exactly, so only another EpgRealmProxy can be equal, and then only
        // one bound to the same realm path, table name and row index.
        if (EpgRealmProxy.class != o.getClass()) return false;

        EpgRealmProxy aEpg = (EpgRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aEpg.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aEpg.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.getRow$realm().getIndex() == aEpg.proxyState.getRow$realm().getIndex();
    }
}
