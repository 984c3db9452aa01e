// Stand-in for Realm's Row: one object's cells by column key; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

public interface Row {

    long getIndex();

    Table getTable();

    long getLong(long columnKey);

    String getString(long columnKey);

    boolean getBoolean(long columnKey);

    boolean isNull(long columnKey);

    OsList getModelList(long columnKey);

    void setLong(long columnKey, long value);

    void setString(long columnKey, String value);

    void setBoolean(long columnKey, boolean value);

    void setNull(long columnKey);

    boolean isValid();
}
