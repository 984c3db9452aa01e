// Stand-in for Realm's OsList: a list cell of a row, holding the row indices it links to; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import java.util.List;

/** Members under the obfuscated names p0 and o_2 call them by. */
public class OsList {

    private final UncheckedRow row;
    private final List<Long> links;

    public OsList(UncheckedRow row, long columnKey) {
        this.row = row;
        this.links = row.b().links(columnKey, row.getIndex());
    }

    /** addNull */
    public void a() {
        links.add(null);
    }

    /** isValid */
    public boolean b() {
        return row.c();
    }

    /** addRow */
    public void b(long targetRow) {
        links.add(targetRow);
    }

    /** isEmpty */
    public boolean c() {
        return links.isEmpty();
    }

    /** removeAll */
    public void d() {
        links.clear();
    }

    /** setRow */
    public void d(long pos, long targetRow) {
        links.set((int) pos, targetRow);
    }

    /** size */
    public long e() {
        return links.size();
    }

    /** insertNull */
    public void e(long pos) {
        links.add((int) pos, null);
    }

    /** remove */
    public void f(long pos) {
        links.remove((int) pos);
    }

    /** setNull */
    public void g(long pos) {
        links.set((int) pos, null);
    }

    public void addNull() {
        a();
    }

    public boolean isValid() {
        return b();
    }

    public void addRow(long targetRow) {
        b(targetRow);
    }

    public boolean isEmpty() {
        return c();
    }

    public void removeAll() {
        d();
    }

    public void setRow(long pos, long targetRow) {
        d(pos, targetRow);
    }

    public long size() {
        return e();
    }

    public void insertNull(long pos) {
        e(pos);
    }

    public void remove(long pos) {
        f(pos);
    }

    public void setNull(long pos) {
        g(pos);
    }
}
