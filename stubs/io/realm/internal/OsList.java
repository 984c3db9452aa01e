// Stand-in for Realm's OsList: a list cell of a row, holding the row indices it links to; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import java.util.List;

public class OsList {

    private final UncheckedRow row;
    private final List<Long> links;

    public OsList(UncheckedRow row, long columnKey) {
        this.row = row;
        this.links = row.getTable().links(columnKey, row.getIndex());
    }

    public void addNull() {
        links.add(null);
    }

    public boolean isValid() {
        return row.isValid();
    }

    public void addRow(long targetRow) {
        links.add(targetRow);
    }

    public boolean isEmpty() {
        return links.isEmpty();
    }

    public void removeAll() {
        links.clear();
    }

    public void setRow(long pos, long targetRow) {
        links.set((int) pos, targetRow);
    }

    public long size() {
        return links.size();
    }

    public void insertNull(long pos) {
        links.add((int) pos, null);
    }

    public void remove(long pos) {
        links.remove((int) pos);
    }

    public void setNull(long pos) {
        links.set((int) pos, null);
    }
}
