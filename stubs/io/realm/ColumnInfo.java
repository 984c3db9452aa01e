// Stand-in for Realm's ColumnInfo in the package p0 and StreamRealmProxy import it from; only the generated proxies in src/main/java/io/realm use it.
package io.realm;

/** io.realm.internal.ColumnInfo as p0 (copy named `a`) and StreamRealmProxy (copy) extend it; a subclass overrides one of the two names. */
public abstract class ColumnInfo extends io.realm.internal.ColumnInfo {

    protected ColumnInfo(int mapSize) {
        super(mapSize);
    }

    /** copy */
    protected void a(ColumnInfo src, ColumnInfo dst) {
        copy(src, dst);
    }

    protected void copy(ColumnInfo src, ColumnInfo dst) {
        a(src, dst);
    }

    @Override
    protected final void a(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
        a((ColumnInfo) src, (ColumnInfo) dst);
    }
}
