// Stand-in for Realm's OsSharedRealm: the tables, by name, that the proxies' rows live in; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OsSharedRealm {

    private static final OsSharedRealm INSTANCE = new OsSharedRealm();

    private final Map<String, Table> tables = new LinkedHashMap<>();

    private OsSharedRealm() {
    }

    /** The one set of tables of the process, as the in-memory store is one. */
    public static OsSharedRealm getInstance() {
        return INSTANCE;
    }

    /** The tables stay for the life of the process. */
    public boolean isClosed() {
        return false;
    }

    public synchronized long size() {
        return tables.size();
    }

    public synchronized String getTableName(int index) {
        return new ArrayList<>(tables.keySet()).get(index);
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            throw new IllegalArgumentException("The class '" + name + "' doesn't exist in this Realm.");
        }
        return table;
    }

    public synchronized Table createTable(String name) {
        if (tables.containsKey(name)) {
            throw new IllegalStateException("The class '" + name + "' already exists in this Realm.");
        }
        Table table = new Table(name);
        tables.put(name, table);
        return table;
    }
}
