// Stand-in for Realm's ColumnInfo: a model's column keys by field name; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public abstract class ColumnInfo {

    private final Map<String, Long> columnKeys;

    protected ColumnInfo(int mapSize) {
        columnKeys = new HashMap<>(mapSize);
    }

    /** Records and returns the column key of the property realmName. */
    protected final long addColumnDetails(String javaName, String realmName, OsObjectSchemaInfo objectSchemaInfo) {
        long columnKey = objectSchemaInfo.getColumnKey(realmName);
        columnKeys.put(javaName, columnKey);
        return columnKey;
    }

    /** A computed field that lists the objects of sourceClass whose sourceField links here: its key is that column's. */
    protected final void addBacklinkDetails(OsSchemaInfo schemaInfo, String javaName, String sourceClass, String sourceField) {
        columnKeys.put(javaName, schemaInfo.getObjectSchemaInfo(sourceClass).getColumnKey(sourceField));
    }

    /** Puts the column keys of src into dst. */
    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
