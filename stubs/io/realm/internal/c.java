// Stand-in for Realm's ColumnInfo under its obfuscated name `c` (n0, r0); only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

public abstract class c extends ColumnInfo {

    protected c(int mapSize) {
        super(mapSize);
    }

    /** copy, as n0 and r0 override it. */
    protected abstract void a(c src, c dst);

    @Override
    protected final void a(ColumnInfo src, ColumnInfo dst) {
        a((c) src, (c) dst);
    }
}
