/*
 * Maps the MovieItem model onto a Realm table named "Stream" that has 15 stored columns and one
 * computed backlink. Each instance is a managed proxy: every accessor reads or writes the backing
 * row through ProxyState, using column indices that StreamColumnInfo resolves once from the
 * schema. Static helpers move plain MovieItem data in and out of the database. copyOrUpdate picks
 * update or insert by the streamId primary key, insertRow writes through native table calls
 * without building proxies, and createDetachedCopy copies a managed object back into a plain
 * MovieItem. A thread-local object context carries the realm, row and column info into each new
 * proxy, so it must be set before construction and cleared afterwards.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.data.local.model.MovieItem;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses MovieItem so callers can use a managed object wherever the model type is expected,
 * while every overridden getter and setter goes to the database row instead of Java fields.
 */
public class StreamRealmProxy extends MovieItem implements io.realm.internal.RealmObjectProxy, StreamRealmProxyInterface {

    /**
     * Holds the column index of each persisted "Stream" property, looked up by name, so accessors
     * never search for columns by name. An index stays valid only for the schema it was read from.
     */
    static final class StreamColumnInfo extends io.realm.internal.ColumnInfo {
        long streamIdIndex;
        long numIndex;
        long nameIndex;
        long streamTypeIndex;
        long streamIconIndex;
        long addedIndex;
        long categoryIdIndex;
        long customSidIndex;
        long directSourceIndex;
        long epgChannelIdIndex;
        long tvArchiveIndex;
        long tvArchiveDurationIndex;
        long seriesNoIndex;
        long containerExtensionIndex;
        long isFavoriteIndex;
        /**
         * Copied from the object schema and passed to OsObjectBuilder in insert and update to size
         * its column buffer.
         */
        long maxColumnIndex;

        StreamColumnInfo(OsSchemaInfo schemaInfo) {
            // Reserves room for the 15 persisted columns added below; the backlink is recorded
            // separately and is not counted here.
            super(15);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Stream");
            this.streamIdIndex = addColumnDetails("streamId", "streamId", objectSchemaInfo);
            this.numIndex = addColumnDetails("num", "num", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.streamTypeIndex = addColumnDetails("streamType", "streamType", objectSchemaInfo);
            this.streamIconIndex = addColumnDetails("streamIcon", "streamIcon", objectSchemaInfo);
            this.addedIndex = addColumnDetails("added", "added", objectSchemaInfo);
            this.categoryIdIndex = addColumnDetails("categoryId", "categoryId", objectSchemaInfo);
            this.customSidIndex = addColumnDetails("customSid", "customSid", objectSchemaInfo);
            this.directSourceIndex = addColumnDetails("directSource", "directSource", objectSchemaInfo);
            this.epgChannelIdIndex = addColumnDetails("epgChannelId", "epgChannelId", objectSchemaInfo);
            this.tvArchiveIndex = addColumnDetails("tvArchive", "tvArchive", objectSchemaInfo);
            this.tvArchiveDurationIndex = addColumnDetails("tvArchiveDuration", "tvArchiveDuration", objectSchemaInfo);
            this.seriesNoIndex = addColumnDetails("seriesNo", "seriesNo", objectSchemaInfo);
            this.containerExtensionIndex = addColumnDetails("containerExtension", "containerExtension", objectSchemaInfo);
            this.isFavoriteIndex = addColumnDetails("isFavorite", "isFavorite", objectSchemaInfo);
            // Records the computed "events" property as the inverse of the "channels" link on
            // "Epg" objects, so it needs no stored column of its own.
            addBacklinkDetails(schemaInfo, "events", "Epg", "channels");
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        protected final void copy(io.realm.internal.ColumnInfo rawSource, io.realm.internal.ColumnInfo rawTarget) {
            StreamColumnInfo source = (StreamColumnInfo) rawSource;
            StreamColumnInfo target = (StreamColumnInfo) rawTarget;
            target.streamIdIndex = source.streamIdIndex;
            target.numIndex = source.numIndex;
            target.nameIndex = source.nameIndex;
            target.streamTypeIndex = source.streamTypeIndex;
            target.streamIconIndex = source.streamIconIndex;
            target.addedIndex = source.addedIndex;
            target.categoryIdIndex = source.categoryIdIndex;
            target.customSidIndex = source.customSidIndex;
            target.directSourceIndex = source.directSourceIndex;
            target.epgChannelIdIndex = source.epgChannelIdIndex;
            target.tvArchiveIndex = source.tvArchiveIndex;
            target.tvArchiveDurationIndex = source.tvArchiveDurationIndex;
            target.seriesNoIndex = source.seriesNoIndex;
            target.containerExtensionIndex = source.containerExtensionIndex;
            target.isFavoriteIndex = source.isFavoriteIndex;
            target.maxColumnIndex = source.maxColumnIndex;
        }
    }

    /**
     * Built once when the class loads. The same instance is returned to every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Stays null until realm$injectObjectContext runs. Every accessor dereferences it without a
     * check.
     */
    private StreamColumnInfo columnInfo;
    private ProxyState<MovieItem> proxyState;

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have filled it
     * from a thread-local context set by the caller, as createFromRow and copyOrUpdate do;
     * otherwise this throws NullPointerException. Once construction is marked finished, setters
     * write to the row instead of taking the construction path.
     */
    StreamRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Declares the schema the code expects: 15 persisted properties and 1 computed one. For each
     * persisted property the flags are primary key, indexed and required; a property that is not
     * required, such as name or seriesNo, may hold null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Stream", 15, 1);
        // streamId is the only primary key. copyOrUpdate and insertRow look up existing rows by
        // it, and setStreamId refuses to change it on a finished object.
        builder.addPersistedProperty("streamId", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("num", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        // Marked required, which is why setStreamType rejects null in both of its branches.
        builder.addPersistedProperty("streamType", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("streamIcon", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("added", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("categoryId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("customSid", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("directSource", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("epgChannelId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("tvArchive", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("tvArchiveDuration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("seriesNo", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("containerExtension", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isFavorite", RealmFieldType.BOOLEAN, false, false, true);
        // The backlink is computed from Epg rows whose "channels" link points at this object. It
        // is never written by the copy or insert helpers below.
        builder.addComputedLinkProperty("events", "Epg", "channels");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    @Override
    public int getTvArchive() {
        // checkIfValid runs before every read, so a read on a closed realm or from the wrong
        // thread fails at once instead of touching a stale row.
        this.proxyState.getRealm$realm().checkIfValid();
        // The column holds a 64-bit integer; the cast keeps only the low 32 bits, so a stored
        // value outside the int range comes back changed.
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.tvArchiveIndex);
    }

    @Override
    public String getDirectSource() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.directSourceIndex);
    }

    @Override
    public void setDirectSource(String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                // This column is nullable, so null becomes an explicit null cell rather than an
                // exception.
                if (str == null) {
                    row.getTable().setNull(this.columnInfo.directSourceIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(this.columnInfo.directSourceIndex, row.getIndex(), str, true);
                }
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.directSourceIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.directSourceIndex, str);
            }
        }
    }

    @Override
    public String getStreamIcon() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.streamIconIndex);
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    @Override
    public String getCustomSid() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.customSidIndex);
    }

    @Override
    public String getStreamType() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.streamTypeIndex);
    }

    @Override
    public long getCategoryId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getLong(this.columnInfo.categoryIdIndex);
    }

    @Override
    public void setNum(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                row.getTable().setLong(this.columnInfo.numIndex, row.getIndex(), (long) value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.numIndex, (long) value);
        }
    }

    @Override
    public int getNum() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.numIndex);
    }

    @Override
    public void setCustomSid(String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                if (str == null) {
                    row.getTable().setNull(this.columnInfo.customSidIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(this.columnInfo.customSidIndex, row.getIndex(), str, true);
                }
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.customSidIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.customSidIndex, str);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class check is used instead of instanceof, so a plain MovieItem never equals a
        // proxy, even if every field matches.
        if (obj == null || StreamRealmProxy.class != obj.getClass()) {
            return false;
        }
        StreamRealmProxy other = (StreamRealmProxy) obj;
        String path = this.proxyState.getRealm$realm().getPath();
        String path2 = other.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, and a single null path makes the
        // objects unequal.
        if (path == null ? path2 != null : !path.equals(path2)) {
            return false;
        }
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        String otherTableName = other.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
            return false;
        }
        // Compares row positions only. No column values are read, so two rows holding identical
        // data are still unequal.
        return this.proxyState.getRow$realm().getIndex() == other.proxyState.getRow$realm().getIndex();
    }

    @Override
    public boolean getIsFavorite() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.isFavoriteIndex);
    }

    @Override
    public String getName() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.nameIndex);
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            // The cast requires the context to hold this class's column info. A context set up for
            // another model type throws ClassCastException here.
            this.columnInfo = (StreamColumnInfo) context.getColumnInfo();
            ProxyState<MovieItem> newProxyState = new ProxyState<>(this);
            this.proxyState = newProxyState;
            newProxyState.setRealm$realm(context.getRealm());
            this.proxyState.setRow$realm(context.getRow());
            this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(context.getExcludeFields());
        }
    }

    @Override
    public int hashCode() {
        String path = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long index = this.proxyState.getRow$realm().getIndex();
        // index ^ (index >>> 32) folds the high half of the 64-bit row index into the low half
        // before the cast to int, so indices that differ only above bit 31 still tend to hash
        // differently.
        return ((((527 + (path != null ? path.hashCode() : 0)) * 31) + (tableName != null ? tableName.hashCode() : 0)) * 31) + ((int) (index ^ (index >>> 32)));
    }

    @Override
    public void setStreamType(String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                if (str != null) {
                    row.getTable().setString(this.columnInfo.streamTypeIndex, row.getIndex(), str, true);
                    return;
                }
                throw new IllegalArgumentException("Trying to set non-nullable field 'streamType' to null.");
            }
            // During construction without default values, the write is dropped, as in the other
            // setters.
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (str != null) {
            this.proxyState.getRow$realm().setString(this.columnInfo.streamTypeIndex, str);
            return;
        }
        throw new IllegalArgumentException("Trying to set non-nullable field 'streamType' to null.");
    }

    @Override
    public String getEpgChannelId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.epgChannelIdIndex);
    }

    @Override
    public void setStreamIcon(String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                if (str == null) {
                    row.getTable().setNull(this.columnInfo.streamIconIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(this.columnInfo.streamIconIndex, row.getIndex(), str, true);
                }
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.streamIconIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.streamIconIndex, str);
            }
        }
    }

    @Override
    public void setContainerExtension(String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                if (str == null) {
                    row.getTable().setNull(this.columnInfo.containerExtensionIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(this.columnInfo.containerExtensionIndex, row.getIndex(), str, true);
                }
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.containerExtensionIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.containerExtensionIndex, str);
            }
        }
    }

    @Override
    public void setStreamId(int value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'streamId' cannot be changed after object was created.");
        }
    }

    @Override
    public Integer getSeriesNo() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.seriesNoIndex)) {
            return null;
        }
        return Integer.valueOf((int) this.proxyState.getRow$realm().getLong(this.columnInfo.seriesNoIndex));
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Stream = proxy[");
        sb.append("{streamId:");
        sb.append(getStreamId());
        sb.append("}");
        sb.append(",");
        sb.append("{num:");
        sb.append(getNum());
        sb.append("}");
        sb.append(",");
        sb.append("{name:");
        // Nullable fields print the literal text null when empty. streamType is required and is
        // appended directly.
        sb.append(getName() != null ? getName() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{streamType:");
        sb.append(getStreamType());
        sb.append("}");
        sb.append(",");
        sb.append("{streamIcon:");
        sb.append(getStreamIcon() != null ? getStreamIcon() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{added:");
        sb.append(getAdded());
        sb.append("}");
        sb.append(",");
        sb.append("{categoryId:");
        sb.append(getCategoryId());
        sb.append("}");
        sb.append(",");
        sb.append("{customSid:");
        sb.append(getCustomSid() != null ? getCustomSid() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{directSource:");
        sb.append(getDirectSource() != null ? getDirectSource() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{epgChannelId:");
        sb.append(getEpgChannelId() != null ? getEpgChannelId() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{tvArchive:");
        sb.append(getTvArchive());
        sb.append("}");
        sb.append(",");
        sb.append("{tvArchiveDuration:");
        sb.append(getTvArchiveDuration());
        sb.append("}");
        sb.append(",");
        sb.append("{seriesNo:");
        sb.append(getSeriesNo() != null ? getSeriesNo() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{containerExtension:");
        sb.append(getContainerExtension() != null ? getContainerExtension() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{isFavorite:");
        sb.append(getIsFavorite());
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }

    @Override
    public long getAdded() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getLong(this.columnInfo.addedIndex);
    }

    @Override
    public int getTvArchiveDuration() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.tvArchiveDurationIndex);
    }

    @Override
    public int getStreamId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.streamIdIndex);
    }

    @Override
    public void setSeriesNo(Integer num) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                if (num == null) {
                    row.getTable().setNull(this.columnInfo.seriesNoIndex, row.getIndex(), true);
                    return;
                } else {
                    row.getTable().setLong(this.columnInfo.seriesNoIndex, row.getIndex(), (long) num.intValue(), true);
                    return;
                }
            } else {
                return;
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (num == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.seriesNoIndex);
            } else {
                this.proxyState.getRow$realm().setLong(this.columnInfo.seriesNoIndex, (long) num.intValue());
            }
        }
    }

    @Override
    public void setCategoryId(long value) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                row.getTable().setLong(this.columnInfo.categoryIdIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.categoryIdIndex, value);
        }
    }

    @Override
    public void setTvArchive(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                row.getTable().setLong(this.columnInfo.tvArchiveIndex, row.getIndex(), (long) value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.tvArchiveIndex, (long) value);
        }
    }

    @Override
    public void setEpgChannelId(String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                if (str == null) {
                    row.getTable().setNull(this.columnInfo.epgChannelIdIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(this.columnInfo.epgChannelIdIndex, row.getIndex(), str, true);
                }
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.epgChannelIdIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.epgChannelIdIndex, str);
            }
        }
    }

    @Override
    public String getContainerExtension() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.containerExtensionIndex);
    }

    @Override
    public void setName(String str) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                if (str == null) {
                    row.getTable().setNull(this.columnInfo.nameIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(this.columnInfo.nameIndex, row.getIndex(), str, true);
                }
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.nameIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.nameIndex, str);
            }
        }
    }

    @Override
    public void setTvArchiveDuration(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                row.getTable().setLong(this.columnInfo.tvArchiveDurationIndex, row.getIndex(), (long) value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.tvArchiveDurationIndex, (long) value);
        }
    }

    @Override
    public void setAdded(long value) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                row.getTable().setLong(this.columnInfo.addedIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.addedIndex, value);
        }
    }

    @Override
    public void setIsFavorite(boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (this.proxyState.getAcceptDefaultValue$realm()) {
                io.realm.internal.Row row = this.proxyState.getRow$realm();
                row.getTable().setBoolean(this.columnInfo.isFavoriteIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.isFavoriteIndex, value);
        }
    }

    /**
     * Creates fresh column info that reads its indices from the given schema. The OsSchemaInfo
     * must contain a "Stream" object schema, since the constructor looks it up by that name.
     */
    public static StreamColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new StreamColumnInfo(osSchemaInfo);
    }

    /**
     * Wraps an existing row in a new proxy. The context is filled first so that
     * realm$injectObjectContext picks up this row, and it is cleared afterwards so a later
     * construction on the same thread does not reuse it. Default values are refused and no fields
     * are excluded.
     */
    private static StreamRealmProxy createFromRow(BaseRealm realm, io.realm.internal.Row row) {
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        context.set(realm, row, realm.getSchema().getColumnInfo(MovieItem.class), false, Collections.emptyList());
        StreamRealmProxy proxy = new StreamRealmProxy();
        context.clear();
        return proxy;
    }

    /**
     * Returns a managed object for movieItem, reusing work already done in this copy pass through
     * cache. A managed object from another thread is rejected. One already stored in this realm
     * file is returned as it is. Anything else is either written over the row with the same
     * streamId, when update is true and such a row exists, or inserted as a new row.
     */
    public static MovieItem copyOrUpdate(Realm realm, StreamColumnInfo columnInfo, MovieItem movieItem, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if ((movieItem instanceof io.realm.internal.RealmObjectProxy) && ((io.realm.internal.RealmObjectProxy) movieItem).realmGet$proxyState().getRealm$realm() != null) {
            BaseRealm otherRealm = ((io.realm.internal.RealmObjectProxy) movieItem).realmGet$proxyState().getRealm$realm();
            // Thread check comes first: a managed object from another thread throws
            // IllegalArgumentException even if it lives in the same file.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            } else if (otherRealm.getPath().equals(realm.getPath())) {
                return movieItem;
            }
        }
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already made for them during this
        // operation, so an object reached twice is copied only once.
        io.realm.internal.RealmObjectProxy cachedProxy = cache.get(movieItem);
        if (cachedProxy != null) {
            return (MovieItem) cachedProxy;
        }
        StreamRealmProxy proxy = null;
        if (update) {
            Table table = realm.getTable(MovieItem.class);
            long rowIndex = table.findFirstLong(columnInfo.streamIdIndex, (long) movieItem.getStreamId());
            // -1 means no row has this streamId. The call then falls back to insert, since there
            // is nothing to update.
            if (rowIndex == -1) {
                update = false;
            } else {
                try {
                    // The proxy is built inside try/finally so the thread-local context is cleared
                    // even if construction throws. The proxy is cached before update runs.
                    context.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    proxy = new StreamRealmProxy();
                    cache.put(movieItem, proxy);
                } finally {
                    context.clear();
                }
            }
        }
        if (update) {
            return update(realm, columnInfo, proxy, movieItem, cache, flags);
        }
        return insert(realm, columnInfo, movieItem, update, cache, flags);
    }

    /**
     * Copies all 15 field values into an OsObjectBuilder and creates a new row from them in one
     * step, then wraps the row in a proxy. The update argument is not read. A source already in
     * cache returns its earlier copy instead.
     */
    public static MovieItem insert(Realm realm, StreamColumnInfo columnInfo, MovieItem movieItem, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        io.realm.internal.RealmObjectProxy existing = cache.get(movieItem);
        if (existing != null) {
            return (MovieItem) existing;
        }
        Table table = realm.getTable(MovieItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.addInteger(columnInfo.streamIdIndex, Integer.valueOf(movieItem.getStreamId()));
        builder.addInteger(columnInfo.numIndex, Integer.valueOf(movieItem.getNum()));
        builder.addString(columnInfo.nameIndex, movieItem.getName());
        builder.addString(columnInfo.streamTypeIndex, movieItem.getStreamType());
        builder.addString(columnInfo.streamIconIndex, movieItem.getStreamIcon());
        builder.addInteger(columnInfo.addedIndex, Long.valueOf(movieItem.getAdded()));
        builder.addInteger(columnInfo.categoryIdIndex, Long.valueOf(movieItem.getCategoryId()));
        builder.addString(columnInfo.customSidIndex, movieItem.getCustomSid());
        builder.addString(columnInfo.directSourceIndex, movieItem.getDirectSource());
        builder.addString(columnInfo.epgChannelIdIndex, movieItem.getEpgChannelId());
        builder.addInteger(columnInfo.tvArchiveIndex, Integer.valueOf(movieItem.getTvArchive()));
        builder.addInteger(columnInfo.tvArchiveDurationIndex, Integer.valueOf(movieItem.getTvArchiveDuration()));
        // seriesNo is passed as the boxed Integer, so a null source value is handed to the builder
        // as null instead of being unboxed.
        builder.addInteger(columnInfo.seriesNoIndex, movieItem.getSeriesNo());
        builder.addString(columnInfo.containerExtensionIndex, movieItem.getContainerExtension());
        builder.addBoolean(columnInfo.isFavoriteIndex, Boolean.valueOf(movieItem.getIsFavorite()));
        // createNewObject creates and fills the row. createFromRow then sets the thread-local
        // context so the new proxy binds to that row.
        StreamRealmProxy proxy = createFromRow(realm, builder.createNewObject());
        cache.put(movieItem, proxy);
        return proxy;
    }

    /**
     * Writes movieItem straight into the table through native calls and returns its row index,
     * without building a proxy. A managed object already in this realm file is not written; its
     * existing index is returned. The cache maps each written object to its row index.
     */
    public static long insertRow(Realm realm, MovieItem movieItem, Map<RealmModel, Long> cache) {
        if ((movieItem instanceof io.realm.internal.RealmObjectProxy) && ((io.realm.internal.RealmObjectProxy) movieItem).realmGet$proxyState().getRealm$realm() != null && ((io.realm.internal.RealmObjectProxy) movieItem).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((io.realm.internal.RealmObjectProxy) movieItem).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(MovieItem.class);
        long nativePtr = table.getNativePtr();
        StreamColumnInfo columnInfo = (StreamColumnInfo) realm.getSchema().getColumnInfo(MovieItem.class);
        long pkColumnIndex = columnInfo.streamIdIndex;
        // Looks for an existing row with this streamId through the native table pointer. A found
        // row is overwritten field by field below, not duplicated.
        long rowIndex = Integer.valueOf(movieItem.getStreamId()) != null ? Table.nativeFindFirstInt(nativePtr, pkColumnIndex, (long) movieItem.getStreamId()) : -1;
        if (rowIndex == -1) {
            // No row with this key exists, so a new one is created with the key already set. The
            // remaining columns are filled in below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, Integer.valueOf(movieItem.getStreamId()));
        }
        // Cached before the fields are written, so the source object already maps to its row while
        // the writes below are carried out.
        cache.put(movieItem, Long.valueOf(rowIndex));
        // The trailing false marks each write as a real value, not a default.
        Table.nativeSetLong(nativePtr, columnInfo.numIndex, rowIndex, (long) movieItem.getNum(), false);
        String name = movieItem.getName();
        // Each nullable field is written as a string or as an explicit null. Without the else
        // branch, a reused row would keep its old value when the source field is null.
        if (name != null) {
            Table.nativeSetString(nativePtr, columnInfo.nameIndex, rowIndex, name, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String streamType = movieItem.getStreamType();
        if (streamType != null) {
            Table.nativeSetString(nativePtr, columnInfo.streamTypeIndex, rowIndex, streamType, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.streamTypeIndex, rowIndex, false);
        }
        String streamIcon = movieItem.getStreamIcon();
        if (streamIcon != null) {
            Table.nativeSetString(nativePtr, columnInfo.streamIconIndex, rowIndex, streamIcon, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.streamIconIndex, rowIndex, false);
        }
        Table.nativeSetLong(nativePtr, columnInfo.addedIndex, rowIndex, movieItem.getAdded(), false);
        Table.nativeSetLong(nativePtr, columnInfo.categoryIdIndex, rowIndex, movieItem.getCategoryId(), false);
        String customSid = movieItem.getCustomSid();
        if (customSid != null) {
            Table.nativeSetString(nativePtr, columnInfo.customSidIndex, rowIndex, customSid, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.customSidIndex, rowIndex, false);
        }
        String directSource = movieItem.getDirectSource();
        if (directSource != null) {
            Table.nativeSetString(nativePtr, columnInfo.directSourceIndex, rowIndex, directSource, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.directSourceIndex, rowIndex, false);
        }
        String epgChannelId = movieItem.getEpgChannelId();
        if (epgChannelId != null) {
            Table.nativeSetString(nativePtr, columnInfo.epgChannelIdIndex, rowIndex, epgChannelId, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.epgChannelIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(nativePtr, columnInfo.tvArchiveIndex, rowIndex, (long) movieItem.getTvArchive(), false);
        Table.nativeSetLong(nativePtr, columnInfo.tvArchiveDurationIndex, rowIndex, (long) movieItem.getTvArchiveDuration(), false);
        Integer seriesNo = movieItem.getSeriesNo();
        if (seriesNo != null) {
            Table.nativeSetLong(nativePtr, columnInfo.seriesNoIndex, rowIndex, (long) seriesNo.intValue(), false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.seriesNoIndex, rowIndex, false);
        }
        String containerExtension = movieItem.getContainerExtension();
        if (containerExtension != null) {
            Table.nativeSetString(nativePtr, columnInfo.containerExtensionIndex, rowIndex, containerExtension, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.containerExtensionIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(nativePtr, columnInfo.isFavoriteIndex, rowIndex, movieItem.getIsFavorite(), false);
        return rowIndex;
    }

    /**
     * Copies a managed object into a plain MovieItem, so the result can be used after the realm
     * closes. Returns null when movieItem is null or currentDepth is above maxDepth; for example,
     * with maxDepth 0, depth 0 is copied and depth 1 yields null.
     */
    public static MovieItem createDetachedCopy(MovieItem movieItem, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        MovieItem unmanagedObject;
        if (currentDepth > maxDepth || movieItem == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(movieItem);
        // First visit: a new plain object is registered at this depth before its fields are
        // filled.
        if (cachedObject == null) {
            unmanagedObject = new MovieItem();
            cache.put(movieItem, new io.realm.internal.RealmObjectProxy.CacheData<>(currentDepth, unmanagedObject));
        } else if (currentDepth >= cachedObject.minDepth) {
            return (MovieItem) cachedObject.object;
        } else {
            // Reached again at a shallower depth than before: the same copy object is reused, its
            // recorded depth is lowered to the current one, and its fields are copied again.
            MovieItem cachedCopy = (MovieItem) cachedObject.object;
            cachedObject.minDepth = currentDepth;
            unmanagedObject = cachedCopy;
        }
        // Each value is read through the source's getters, so for a managed source every read is
        // checked against the realm. The copy calls MovieItem's own setters, not this proxy's.
        unmanagedObject.setStreamId(movieItem.getStreamId());
        unmanagedObject.setNum(movieItem.getNum());
        unmanagedObject.setName(movieItem.getName());
        unmanagedObject.setStreamType(movieItem.getStreamType());
        unmanagedObject.setStreamIcon(movieItem.getStreamIcon());
        unmanagedObject.setAdded(movieItem.getAdded());
        unmanagedObject.setCategoryId(movieItem.getCategoryId());
        unmanagedObject.setCustomSid(movieItem.getCustomSid());
        unmanagedObject.setDirectSource(movieItem.getDirectSource());
        unmanagedObject.setEpgChannelId(movieItem.getEpgChannelId());
        unmanagedObject.setTvArchive(movieItem.getTvArchive());
        unmanagedObject.setTvArchiveDuration(movieItem.getTvArchiveDuration());
        unmanagedObject.setSeriesNo(movieItem.getSeriesNo());
        unmanagedObject.setContainerExtension(movieItem.getContainerExtension());
        unmanagedObject.setIsFavorite(movieItem.getIsFavorite());
        return unmanagedObject;
    }

    /**
     * Writes every field of newObject over the existing row that has the same streamId, found by
     * the builder's primary key value, and returns realmObject unchanged as the managed result.
     * cache is not read here; copyOrUpdate fills it before calling.
     */
    static MovieItem update(Realm realm, StreamColumnInfo columnInfo, MovieItem realmObject, MovieItem newObject, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(MovieItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        // The key is included so that updateExistingObject can locate the row to overwrite; it has
        // the same value as the row already found.
        builder.addInteger(columnInfo.streamIdIndex, Integer.valueOf(newObject.getStreamId()));
        builder.addInteger(columnInfo.numIndex, Integer.valueOf(newObject.getNum()));
        builder.addString(columnInfo.nameIndex, newObject.getName());
        builder.addString(columnInfo.streamTypeIndex, newObject.getStreamType());
        builder.addString(columnInfo.streamIconIndex, newObject.getStreamIcon());
        builder.addInteger(columnInfo.addedIndex, Long.valueOf(newObject.getAdded()));
        builder.addInteger(columnInfo.categoryIdIndex, Long.valueOf(newObject.getCategoryId()));
        builder.addString(columnInfo.customSidIndex, newObject.getCustomSid());
        builder.addString(columnInfo.directSourceIndex, newObject.getDirectSource());
        builder.addString(columnInfo.epgChannelIdIndex, newObject.getEpgChannelId());
        builder.addInteger(columnInfo.tvArchiveIndex, Integer.valueOf(newObject.getTvArchive()));
        builder.addInteger(columnInfo.tvArchiveDurationIndex, Integer.valueOf(newObject.getTvArchiveDuration()));
        builder.addInteger(columnInfo.seriesNoIndex, newObject.getSeriesNo());
        builder.addString(columnInfo.containerExtensionIndex, newObject.getContainerExtension());
        builder.addBoolean(columnInfo.isFavoriteIndex, Boolean.valueOf(newObject.getIsFavorite()));
        // Replaces the stored values in place. A nullable field that is null in newObject becomes
        // null in the row.
        builder.updateExistingObject();
        return realmObject;
    }
}
