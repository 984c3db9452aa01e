/*
 * Maps the Series model onto one row of a Realm table. Each realmGet$/realmSet$ accessor checks
 * the realm, then reads or writes the column whose index SeriesColumnInfo holds. A proxy is bound
 * to its realm, row and column info through the thread-local BaseRealm.objectContext:
 * newProxyInstance and copyOrUpdate fill it just before `new SeriesRealmProxy()` and clear it
 * right after, and realm$injectObjectContext reads it. The static helpers move data between plain
 * Series objects and the table: copyOrUpdate picks copy or update, insertOrUpdate writes through
 * native table calls, and createDetachedCopy reads a row back into an unmanaged Series.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.data.db.model.Series;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Extends Series so a managed instance can be handed out wherever a Series is expected, while its
 * realmGet$/realmSet$ methods go to the bound row rather than to the plain Series implementations.
 */
public class SeriesRealmProxy extends Series
    implements RealmObjectProxy, SeriesRealmProxyInterface {

    /**
     * Holds the column index of each persisted Series field in the currently open schema. Indices
     * are looked up by column name, so they follow the order in the file's schema, not the order
     * of the fields declared here.
     */
    static final class SeriesColumnInfo extends ColumnInfo {
        long numIndex;
        long nameIndex;
        long seriesIdIndex;
        long coverIndex;
        long plotIndex;
        long castIndex;
        long directorIndex;
        long genreIndex;
        long releaseDateIndex;
        long lastModifiedIndex;
        long ratingIndex;
        long categoryIdIndex;
        long isFavoriteIndex;
        /**
         * Taken from the schema after all columns are registered and handed to every
         * OsObjectBuilder in copy and update, so the builder knows the highest column index it may
         * be given.
         */
        long maxColumnIndex;

        SeriesColumnInfo(OsSchemaInfo schemaInfo) {
            // The 13 here, the 13 addColumnDetails calls below and the 13 in
            // createExpectedObjectSchemaInfo describe the same property set; adding or removing a
            // field means changing all three together.
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Series");
            this.numIndex = addColumnDetails("num", "num", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.seriesIdIndex = addColumnDetails("seriesId", "seriesId", objectSchemaInfo);
            this.coverIndex = addColumnDetails("cover", "cover", objectSchemaInfo);
            this.plotIndex = addColumnDetails("plot", "plot", objectSchemaInfo);
            this.castIndex = addColumnDetails("cast", "cast", objectSchemaInfo);
            this.directorIndex = addColumnDetails("director", "director", objectSchemaInfo);
            this.genreIndex = addColumnDetails("genre", "genre", objectSchemaInfo);
            this.releaseDateIndex = addColumnDetails("releaseDate", "releaseDate", objectSchemaInfo);
            this.lastModifiedIndex = addColumnDetails("lastModified", "lastModified", objectSchemaInfo);
            this.ratingIndex = addColumnDetails("rating", "rating", objectSchemaInfo);
            this.categoryIdIndex = addColumnDetails("categoryId", "categoryId", objectSchemaInfo);
            this.isFavoriteIndex = addColumnDetails("isFavorite", "isFavorite", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            SeriesColumnInfo src2 = (SeriesColumnInfo) src;
            SeriesColumnInfo dst2 = (SeriesColumnInfo) dst;
            dst2.numIndex = src2.numIndex;
            dst2.nameIndex = src2.nameIndex;
            dst2.seriesIdIndex = src2.seriesIdIndex;
            dst2.coverIndex = src2.coverIndex;
            dst2.plotIndex = src2.plotIndex;
            dst2.castIndex = src2.castIndex;
            dst2.directorIndex = src2.directorIndex;
            dst2.genreIndex = src2.genreIndex;
            dst2.releaseDateIndex = src2.releaseDateIndex;
            dst2.lastModifiedIndex = src2.lastModifiedIndex;
            dst2.ratingIndex = src2.ratingIndex;
            dst2.categoryIdIndex = src2.categoryIdIndex;
            dst2.isFavoriteIndex = src2.isFavoriteIndex;
            dst2.maxColumnIndex = src2.maxColumnIndex;
        }
    }

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo hands out this single instance
     * rather than building a new one per call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both fields stay null until realm$injectObjectContext sets them together. Every accessor,
     * and equals and hashCode, dereferences them without a null check.
     */
    private SeriesColumnInfo columnInfo;
    private ProxyState<Series> proxyState;

    /**
     * The constructor body only marks construction as finished, so proxyState must already be
     * bound when it runs. From then on each setter takes its write-through branch instead of the
     * under-construction branch.
     */
    SeriesRealmProxy() {
        proxyState.setConstructionFinished();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public void realm$injectObjectContext() {
        // Binding happens once. A second call keeps the first realm and row and ignores whatever
        // the context now holds.
        if (proxyState != null) {
            return;
        }
        // The context is only meaningful between the objectContext.set and objectContext.clear
        // calls around a proxy's construction; this read picks up the realm, row, column info,
        // default-value flag and excluded fields given there.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (SeriesColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<Series>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int realmGet$categoryId() {
        // Every getter validates the realm before touching the row. The stored long is narrowed to
        // int, so only the low 32 bits come back: a stored value of 4294967301 (2^32 + 5) would
        // read as 5.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.categoryIdIndex);
    }

    @Override
    public void realmSet$categoryId(int number) {
        // After construction the value goes straight to the row. While still under construction it
        // is written only when the context accepts default values, through Table.setLong with true
        // as the default-value flag; otherwise the call is silently dropped. Both newProxyInstance
        // and copyOrUpdate pass false, so setters called during their construction of a proxy
        // write nothing.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.categoryIdIndex, number);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.categoryIdIndex, row.getIndex(), number, true);
        }
    }

    @Override
    public int realmGet$num() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.numIndex);
    }

    @Override
    public void realmSet$num(int number) {
        // Same two-branch pattern as realmSet$categoryId, on the num column.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.numIndex, number);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.numIndex, row.getIndex(), number, true);
        }
    }

    @Override
    public int realmGet$lastModified() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lastModifiedIndex);
    }

    @Override
    public void realmSet$lastModified(int number) {
        // Same two-branch pattern as realmSet$categoryId, on the lastModified column.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.lastModifiedIndex, number);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lastModifiedIndex, row.getIndex(), number, true);
        }
    }

    @Override
    public int realmGet$seriesId() {
        proxyState.getRealm$realm().checkIfValid();
        // seriesId is the primary key column, but it reads like the other int columns, with the
        // same narrowing from long.
        return (int) proxyState.getRow$realm().getLong(columnInfo.seriesIdIndex);
    }

    @Override
    public void realmSet$seriesId(int number) {
        // seriesId is the primary key, so once construction is finished any call throws after the
        // realm check passes, even when the new value equals the stored one. During construction
        // the call does nothing, so the key stays the one the row was created with.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'seriesId' cannot be changed after object was created.");
        }
    }

    @Override
    public String realmGet$releaseDate() {
        proxyState.getRealm$realm().checkIfValid();
        // May return whatever the string column holds; this getter adds no null handling of its
        // own.
        return proxyState.getRow$realm().getString(columnInfo.releaseDateIndex);
    }

    @Override
    public void realmSet$releaseDate(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            // All string columns are declared required in createExpectedObjectSchemaInfo, so null
            // is rejected in both branches. In this branch the realm check runs first, so a closed
            // or invalid realm is reported before a null value.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'releaseDate' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.releaseDateIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            // Under construction the null check comes before any write, so a rejected null leaves
            // the default in the column untouched.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'releaseDate' to null.");
            }
            row.getTable().setString(columnInfo.releaseDateIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public String realmGet$genre() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.genreIndex);
    }

    @Override
    public void realmSet$genre(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'genre' to null.");
            }
            // The genre, director, rating, name, cover, plot and cast setters below repeat the
            // releaseDate pattern exactly, differing only in column index and message.
            proxyState.getRow$realm().setString(columnInfo.genreIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'genre' to null.");
            }
            row.getTable().setString(columnInfo.genreIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public String realmGet$director() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.directorIndex);
    }

    @Override
    public void realmSet$director(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'director' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.directorIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'director' to null.");
            }
            row.getTable().setString(columnInfo.directorIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public String realmGet$rating() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.ratingIndex);
    }

    @Override
    public void realmSet$rating(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rating' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.ratingIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rating' to null.");
            }
            row.getTable().setString(columnInfo.ratingIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'name' to null.");
            }
            row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public String realmGet$cover() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.coverIndex);
    }

    @Override
    public void realmSet$cover(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cover' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.coverIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cover' to null.");
            }
            row.getTable().setString(columnInfo.coverIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public String realmGet$plot() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.plotIndex);
    }

    @Override
    public void realmSet$plot(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'plot' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.plotIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'plot' to null.");
            }
            row.getTable().setString(columnInfo.plotIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public String realmGet$cast() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.castIndex);
    }

    @Override
    public void realmSet$cast(String value) {
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cast' to null.");
            }
            proxyState.getRow$realm().setString(columnInfo.castIndex, value);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'cast' to null.");
            }
            row.getTable().setString(columnInfo.castIndex, row.getIndex(), value, true);
        }
    }

    @Override
    public boolean realmGet$isFavorite() {
        proxyState.getRealm$realm().checkIfValid();
        // Booleans are read directly with no narrowing, unlike the int getters.
        return proxyState.getRow$realm().getBoolean(columnInfo.isFavoriteIndex);
    }

    @Override
    public void realmSet$isFavorite(boolean isFavorite) {
        // Same two-branch pattern as the int setters, using the boolean table calls.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isFavoriteIndex, isFavorite);
        } else if (proxyState.getAcceptDefaultValue$realm()) {
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isFavoriteIndex, row.getIndex(), isFavorite, true);
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Arguments are the class name, 13 persisted properties and 0 computed ones. In each
        // addPersistedProperty call the three flags are primary key, indexed and required. Only
        // seriesId sets the first two, and every property sets required.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Series", 13, 0);
        builder.addPersistedProperty("num", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("seriesId", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("cover", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("plot", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("cast", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("director", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("genre", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("releaseDate", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("lastModified", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("rating", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("categoryId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("isFavorite", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Reads the column indices from the given schema at the time of the call. Compare
     * getExpectedObjectSchemaInfo, which describes the schema this class expects rather than the
     * one actually open.
     */
    public static SeriesColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SeriesColumnInfo(schemaInfo);
    }

    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // Returns a fixed text for an invalid object, because each getter below would otherwise
        // fail its realm check. A valid object yields text such as "Series =
        // proxy[{num:1},{name:...},...,{isFavorite:false}]", with fields in schema order.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Series = proxy[");
        {
            stringBuilder.append("{num:");
            stringBuilder.append(realmGet$num());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{name:");
            stringBuilder.append(realmGet$name());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{seriesId:");
            stringBuilder.append(realmGet$seriesId());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{cover:");
            stringBuilder.append(realmGet$cover());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{plot:");
            stringBuilder.append(realmGet$plot());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{cast:");
            stringBuilder.append(realmGet$cast());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{director:");
            stringBuilder.append(realmGet$director());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{genre:");
            stringBuilder.append(realmGet$genre());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{releaseDate:");
            stringBuilder.append(realmGet$releaseDate());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{lastModified:");
            stringBuilder.append(realmGet$lastModified());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{rating:");
            stringBuilder.append(realmGet$rating());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{categoryId:");
            stringBuilder.append(realmGet$categoryId());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{isFavorite:");
            stringBuilder.append(realmGet$isFavorite());
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Uses the same three values that equals compares, so equal proxies hash alike. Field
        // values play no part, so editing a field keeps the hash, but the hash is tied to the row
        // index.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by xoring its high half into its low half. For
        // rowIndex 5 the term is 5, giving 31 * (31 * (31 * 17 + pathHash) + tableHash) + 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact proxy class, so a plain Series, even one with identical field values,
        // is never equal to a proxy.
        if (SeriesRealmProxy.class != o.getClass()) return false;

        SeriesRealmProxy aSeries = (SeriesRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSeries.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, and one null path against one
        // non-null path counts as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSeries.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal only when realm path, table name and row index all match, meaning
        // they wrap the same stored row.
        return proxyState.getRow$realm().getIndex() == aSeries.proxyState.getRow$realm().getIndex();
    }

    /**
     * Returns the argument itself when it is already managed by a realm at the same path.
     * Otherwise the cache, keyed by the source object, lets each source produce at most one
     * managed result within one call. With update true, a row whose seriesId matches the source's
     * is wrapped in a new proxy and overwritten by update. With no match, or update false, copy
     * creates a new row.
     */
    public static Series copyOrUpdate(Realm realm, SeriesColumnInfo columnInfo, Series object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy previousProxy = (RealmObjectProxy) object;
            if (previousProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm previousRealm = previousProxy.realmGet$proxyState().getRealm$realm();
                // A managed object from a realm on another thread is rejected before any lookup or
                // write takes place.
                if (previousRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread but a different path falls through and is copied into this realm
                // like an unmanaged object.
                if (previousRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (Series) cachedRealmObject;
        }

        Series realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Series.class);
            // findFirstLong returns the index of the first row whose seriesId equals the source's,
            // or Table.NO_MATCH; the variable holds that row index.
            long pkColumnIndex = table.findFirstLong(columnInfo.seriesIdIndex, object.realmGet$seriesId());
            if (pkColumnIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Passing false for acceptDefaultValue makes any setter called while the proxy
                    // is being constructed write nothing, so the existing row is not altered
                    // before update runs. The finally clears the context even when construction
                    // throws, so a stale row cannot bind the next proxy built on this thread.
                    objectContext.set(realm, table.getUncheckedRow(pkColumnIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new SeriesRealmProxy();
                    // Cached before update runs, so a later lookup of the same source within this
                    // call returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Example: update true with no row for seriesId 7 sets canUpdate false and copies; with a
        // row for 7, update overwrites that row and returns the proxy wrapping it.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static Series copy(Realm realm, SeriesColumnInfo columnInfo, Series newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checked again here because copy is also reachable without going through copyOrUpdate.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Series) cachedRealmObject;
        }

        Table table = realm.getTable(Series.class);
        // All 13 values are collected first and createNewObject creates the row in one step,
        // seriesId included. The flags are passed through to the builder.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.addInteger(columnInfo.numIndex, newObject.realmGet$num());
        builder.addString(columnInfo.nameIndex, newObject.realmGet$name());
        builder.addInteger(columnInfo.seriesIdIndex, newObject.realmGet$seriesId());
        builder.addString(columnInfo.coverIndex, newObject.realmGet$cover());
        builder.addString(columnInfo.plotIndex, newObject.realmGet$plot());
        builder.addString(columnInfo.castIndex, newObject.realmGet$cast());
        builder.addString(columnInfo.directorIndex, newObject.realmGet$director());
        builder.addString(columnInfo.genreIndex, newObject.realmGet$genre());
        builder.addString(columnInfo.releaseDateIndex, newObject.realmGet$releaseDate());
        builder.addInteger(columnInfo.lastModifiedIndex, newObject.realmGet$lastModified());
        builder.addString(columnInfo.ratingIndex, newObject.realmGet$rating());
        builder.addInteger(columnInfo.categoryIdIndex, newObject.realmGet$categoryId());
        builder.addBoolean(columnInfo.isFavoriteIndex, newObject.realmGet$isFavorite());

        // The proxy is built only after the row exists, since newProxyInstance needs the row to
        // bind to.
        SeriesRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Cached under the source object so a repeated request for the same source returns this
        // same proxy.
        cache.put(newObject, realmObjectCopy);
        return realmObjectCopy;
    }

    public static long insertOrUpdate(Realm realm, Series object, Map<RealmModel,Long> cache) {
        // An object already managed by a realm at this path is not written again; only its row
        // index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        // Works on native table calls, with no proxy and no OsObjectBuilder. The cache maps each
        // source object to its row index instead of to a proxy.
        Table table = realm.getTable(Series.class);
        long tableNativePtr = table.getNativePtr();
        SeriesColumnInfo columnInfo = (SeriesColumnInfo) realm.getSchema().getColumnInfo(Series.class);
        long pkColumnIndex = columnInfo.seriesIdIndex;
        long rowIndex = Table.NO_MATCH;
        Integer primaryKeyValue = object.realmGet$seriesId();
        if (primaryKeyValue != null) {
            // Looks up an existing row by primary key. The row index it returns is used as the
            // write target for every column below.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$seriesId());
        }
        if (rowIndex == Table.NO_MATCH) {
            // When no row has this seriesId, a new row is created with only the key set; the
            // remaining columns are filled in below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.realmGet$seriesId());
        }
        // Recorded before the column writes, so the cache already holds the row index while they
        // run.
        cache.put(object, rowIndex);
        // The final false on each native setter marks the value as explicit rather than as a
        // default.
        Table.nativeSetLong(tableNativePtr, columnInfo.numIndex, rowIndex, object.realmGet$num(), false);
        String realmGet$name = object.realmGet$name();
        // Every string column follows this pattern: a non-null value is stored as is, and null is
        // passed to nativeSetNull.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$cover = object.realmGet$cover();
        if (realmGet$cover != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.coverIndex, rowIndex, realmGet$cover, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.coverIndex, rowIndex, false);
        }
        String realmGet$plot = object.realmGet$plot();
        if (realmGet$plot != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.plotIndex, rowIndex, realmGet$plot, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.plotIndex, rowIndex, false);
        }
        String realmGet$cast = object.realmGet$cast();
        if (realmGet$cast != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.castIndex, rowIndex, realmGet$cast, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.castIndex, rowIndex, false);
        }
        String realmGet$director = object.realmGet$director();
        if (realmGet$director != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.directorIndex, rowIndex, realmGet$director, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.directorIndex, rowIndex, false);
        }
        String realmGet$genre = object.realmGet$genre();
        if (realmGet$genre != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.genreIndex, rowIndex, realmGet$genre, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.genreIndex, rowIndex, false);
        }
        String realmGet$releaseDate = object.realmGet$releaseDate();
        if (realmGet$releaseDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.releaseDateIndex, rowIndex, realmGet$releaseDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.releaseDateIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, object.realmGet$lastModified(), false);
        String realmGet$rating = object.realmGet$rating();
        if (realmGet$rating != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ratingIndex, rowIndex, realmGet$rating, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ratingIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, object.realmGet$categoryId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isFavoriteIndex, rowIndex, object.realmGet$isFavorite(), false);
        // The returned index is the row that was found or created, the same value stored in the
        // cache.
        return rowIndex;
    }

    private static SeriesRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // The context is filled only for the length of the constructor call, then cleared.
        // acceptDefaultValue false keeps construction-time setters from overwriting the values
        // just written to the row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Series.class), false, Collections.<String>emptyList());
        SeriesRealmProxy obj = new SeriesRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns an unmanaged Series holding the current field values. Past maxDepth, or for a null
     * object, the result is null; with maxDepth 0 an object at depth 0 is still copied.
     */
    public static Series createDetachedCopy(Series realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the shallowest depth at which each source was copied. Example: first
        // met at depth 2, then at depth 1. The second visit reuses the same unmanaged object,
        // lowers minDepth to 1 and copies the fields again. A later visit at depth 3 returns it
        // unchanged.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Series unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Series();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (Series) cachedObject.object;
            } else {
                unmanagedObject = (Series) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        // The fields are copied through the setters of the plain Series, one getter per field,
        // reading from the managed object each time.
        unmanagedObject.realmSet$num(realmObject.realmGet$num());
        unmanagedObject.realmSet$name(realmObject.realmGet$name());
        unmanagedObject.realmSet$seriesId(realmObject.realmGet$seriesId());
        unmanagedObject.realmSet$cover(realmObject.realmGet$cover());
        unmanagedObject.realmSet$plot(realmObject.realmGet$plot());
        unmanagedObject.realmSet$cast(realmObject.realmGet$cast());
        unmanagedObject.realmSet$director(realmObject.realmGet$director());
        unmanagedObject.realmSet$genre(realmObject.realmGet$genre());
        unmanagedObject.realmSet$releaseDate(realmObject.realmGet$releaseDate());
        unmanagedObject.realmSet$lastModified(realmObject.realmGet$lastModified());
        unmanagedObject.realmSet$rating(realmObject.realmGet$rating());
        unmanagedObject.realmSet$categoryId(realmObject.realmGet$categoryId());
        unmanagedObject.realmSet$isFavorite(realmObject.realmGet$isFavorite());
        return unmanagedObject;
    }

    /**
     * Collects all 13 values from newObject, including seriesId, and updateExistingObject applies
     * them to the table. The row itself is never passed to the builder: the seriesId value ties
     * them to the row that copyOrUpdate found by that same key.
     */
    static Series update(Realm realm, SeriesColumnInfo columnInfo, Series realmObject, Series newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(Series.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.addInteger(columnInfo.numIndex, newObject.realmGet$num());
        builder.addString(columnInfo.nameIndex, newObject.realmGet$name());
        builder.addInteger(columnInfo.seriesIdIndex, newObject.realmGet$seriesId());
        builder.addString(columnInfo.coverIndex, newObject.realmGet$cover());
        builder.addString(columnInfo.plotIndex, newObject.realmGet$plot());
        builder.addString(columnInfo.castIndex, newObject.realmGet$cast());
        builder.addString(columnInfo.directorIndex, newObject.realmGet$director());
        builder.addString(columnInfo.genreIndex, newObject.realmGet$genre());
        builder.addString(columnInfo.releaseDateIndex, newObject.realmGet$releaseDate());
        builder.addInteger(columnInfo.lastModifiedIndex, newObject.realmGet$lastModified());
        builder.addString(columnInfo.ratingIndex, newObject.realmGet$rating());
        builder.addInteger(columnInfo.categoryIdIndex, newObject.realmGet$categoryId());
        builder.addBoolean(columnInfo.isFavoriteIndex, newObject.realmGet$isFavorite());
        builder.updateExistingObject();
        // Returns the proxy given by the caller; it is bound to the updated row, so it reads the
        // new values.
        return realmObject;
    }
}
