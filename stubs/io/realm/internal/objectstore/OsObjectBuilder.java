// Stand-in for Realm's OsObjectBuilder: collects a row's cells, then adds the row or writes them onto the row with the same primary key; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal.objectstore;

import io.realm.RealmList;
import io.realm.m_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Members under the obfuscated names (n0, r0, p0, Series, ServerInfo) and the real ones (StreamRealmProxy). */
public class OsObjectBuilder {

    private final Table table;
    private final Map<Long, Object> cells = new LinkedHashMap<>();

    public OsObjectBuilder(Table table, long maxColumnIndex, Set<? extends m_2> flags) {
        this.table = table;
    }

    /** addInteger */
    public void a(long columnKey, Integer value) {
        cells.put(columnKey, value);
    }

    /** addInteger */
    public void a(long columnKey, Long value) {
        cells.put(columnKey, value);
    }

    /** addString */
    public void a(long columnKey, String value) {
        cells.put(columnKey, value);
    }

    /** addBoolean */
    public void a(long columnKey, Boolean value) {
        cells.put(columnKey, value);
    }

    /** addObjectList: the rows of the list's objects, each a proxy of a stored row. */
    public void a(long columnKey, RealmList<?> list) {
        List<Long> links = new ArrayList<>();
        for (Object item : list) {
            links.add(((RealmObjectProxy) item).realmGet$proxyState().getRow$realm().getIndex());
        }
        cells.put(columnKey, links);
    }

    public void addInteger(long columnKey, Integer value) {
        a(columnKey, value);
    }

    public void addInteger(long columnKey, Long value) {
        a(columnKey, value);
    }

    public void addString(long columnKey, String value) {
        a(columnKey, value);
    }

    public void addBoolean(long columnKey, Boolean value) {
        a(columnKey, value);
    }

    public void addObjectList(long columnKey, RealmList<?> list) {
        a(columnKey, list);
    }

    /** createNewObject */
    public UncheckedRow a() {
        return createNewObject();
    }

    public UncheckedRow createNewObject() {
        return table.getUncheckedRow(table.addRow(cells));
    }

    /** updateExistingObject */
    public void d() {
        updateExistingObject();
    }

    public void updateExistingObject() {
        table.updateRow(cells);
    }
}
