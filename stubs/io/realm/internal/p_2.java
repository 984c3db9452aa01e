// Stand-in for Realm's Row under its obfuscated name `p_2` (n0, r0; p0, SeriesRealmProxy, ServerInfoRealmProxy and ProxyState call these letters on Row); only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

/** Row extends it with the real names. */
public interface p_2 {

    long getIndex();

    /** getTable */
    Table b();

    /** getLong */
    long g(long columnKey);

    /** getString */
    String h(long columnKey);

    /** getBoolean */
    boolean e(long columnKey);

    /** getModelList */
    OsList i(long columnKey);

    /** setLong */
    void a(long columnKey, long value);

    /** setString */
    void a(long columnKey, String value);

    /** setBoolean */
    void a(long columnKey, boolean value);

    /** setNull */
    void b(long columnKey);

    /** isValid */
    boolean c();
}
