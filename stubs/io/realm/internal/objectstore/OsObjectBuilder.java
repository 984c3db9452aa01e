// Stand-in for Realm's OsObjectBuilder: collects a row's cells, then adds the row or writes them onto the row with the same primary key; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.RealmList;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OsObjectBuilder {

    private final Table table;
    private final Map<Long, Object> cells = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, long maxColumnIndex, Set<ImportFlag> flags) {
        this.table = table;
    }

    public void addInteger(long columnKey, Integer value) {
        cells.put(columnKey, value);
    }

    public void addInteger(long columnKey, Long value) {
        cells.put(columnKey, value);
    }

    public void addString(long columnKey, String value) {
        cells.put(columnKey, value);
    }

    public void addBoolean(long columnKey, Boolean value) {
        cells.put(columnKey, value);
    }

    /** The rows of the list's objects, each a proxy of a stored row. */
    public void addObjectList(long columnKey, RealmList<?> list) {
        List<Long> links = new ArrayList<>();
        for (Object item : list) {
            links.add(((RealmObjectProxy) item).realmGet$proxyState().getRow$realm().getIndex());
        }
        cells.put(columnKey, links);
    }

    public UncheckedRow createNewObject() {
        return table.getUncheckedRow(table.addRow(cells));
    }

    public void updateExistingObject() {
        table.updateRow(cells);
    }
}
