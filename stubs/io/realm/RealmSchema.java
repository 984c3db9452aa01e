// Stand-in for Realm's RealmSchema: the column keys of each model class; only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.HashMap;
import java.util.Map;

/** Holds the column keys it is given; no mediator registers any, so no class has them here. */
public class RealmSchema {

    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos;

    RealmSchema(Map<Class<? extends RealmModel>, ColumnInfo> columnInfos) {
        this.columnInfos = columnInfos != null ? columnInfos : new HashMap<>();
    }

    /** getColumnInfo */
    public ColumnInfo a(Class<? extends RealmModel> clazz) {
        return getColumnInfo(clazz);
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo columnInfo = columnInfos.get(clazz);
        if (columnInfo == null) {
            throw new IllegalStateException("No validated schema information found for " + clazz.getSimpleName());
        }
        return columnInfo;
    }
}
