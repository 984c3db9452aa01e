// Stand-in for Realm's Row: one object's cells by column key; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

/** The real names of p_2's members, as StreamRealmProxy and SeriesRealmProxy call them. */
public interface Row extends p_2 {

    default Table getTable() {
        return b();
    }

    default long getLong(long columnKey) {
        return g(columnKey);
    }

    default String getString(long columnKey) {
        return h(columnKey);
    }

    default boolean getBoolean(long columnKey) {
        return e(columnKey);
    }

    boolean isNull(long columnKey);

    default void setLong(long columnKey, long value) {
        a(columnKey, value);
    }

    default void setString(long columnKey, String value) {
        a(columnKey, value);
    }

    default void setBoolean(long columnKey, boolean value) {
        a(columnKey, value);
    }

    default void setNull(long columnKey) {
        b(columnKey);
    }

    default OsList getModelList(long columnKey) {
        return i(columnKey);
    }

    default boolean isValid() {
        return c();
    }
}
