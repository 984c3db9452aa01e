// Stand-in for Realm's RealmSchema: the column keys of each model class, and the class schemas a realm lists, gets and makes; only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Holds the column keys it is given; no mediator registers any, so no class has them here. */
public abstract class RealmSchema {

    private final Map<Class<? extends RealmModel>, ColumnInfo> columnInfos;
    final BaseRealm realm;

    RealmSchema(BaseRealm realm, Map<Class<? extends RealmModel>, ColumnInfo> columnInfos) {
        this.realm = realm;
        this.columnInfos = columnInfos != null ? columnInfos : new HashMap<>();
    }

    public ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        ColumnInfo columnInfo = columnInfos.get(clazz);
        if (columnInfo == null) {
            throw new IllegalStateException("No validated schema information found for " + clazz.getSimpleName());
        }
        return columnInfo;
    }

    void checkNotEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public abstract Set<RealmObjectSchema> getAll();

    public abstract RealmObjectSchema get(String className);

    public abstract RealmObjectSchema create(String className);
}
