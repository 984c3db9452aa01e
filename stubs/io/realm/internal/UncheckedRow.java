// Stand-in for Realm's UncheckedRow: a row of a Table, read and written by column key; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

/**
 * Reads and writes one row's cells in its Table by index; getLong gives 0 for a non-number cell,
 * and getBoolean gives false unless the cell holds true.
 */
public class UncheckedRow implements Row {

    private final Table table;
    private final long index;

    UncheckedRow(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    @Override
    public long getIndex() {
        return index;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public long getLong(long columnKey) {
        Object value = table.get(columnKey, index);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    @Override
    public String getString(long columnKey) {
        return (String) table.get(columnKey, index);
    }

    @Override
    public boolean getBoolean(long columnKey) {
        return Boolean.TRUE.equals(table.get(columnKey, index));
    }

    @Override
    public boolean isNull(long columnKey) {
        return table.get(columnKey, index) == null;
    }

    @Override
    public OsList getModelList(long columnKey) {
        return new OsList(this, columnKey);
    }

    @Override
    public void setLong(long columnKey, long value) {
        table.set(columnKey, index, value);
    }

    @Override
    public void setString(long columnKey, String value) {
        table.set(columnKey, index, value);
    }

    @Override
    public void setBoolean(long columnKey, boolean value) {
        table.set(columnKey, index, value);
    }

    @Override
    public void setNull(long columnKey) {
        table.set(columnKey, index, null);
    }

    @Override
    public boolean isValid() {
        return table.hasRow(index);
    }
}
