// Stand-in for Realm's Table: the rows of one model class, each a map of cells by column key; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The natives take getNativePtr(). */
public class Table {

    public static final long NO_MATCH = -1;
    /** A table name holds 63 characters, its "class_" prefix included. */
    public static final int CLASS_NAME_MAX_LENGTH = 57;
    private static final String TABLE_PREFIX = "class_";
    /** Every table made, at the index that is its native pointer. */
    private static final List<Table> TABLES = new ArrayList<>();

    private final String name;
    private final long nativePtr;
    private final List<Map<Long, Object>> rows = new ArrayList<>();
    /** The column whose value identifies a row, once a row was made with a primary key. */
    private long primaryKeyColumn = NO_MATCH;

    Table(String name) {
        this.name = name;
        synchronized (TABLES) {
            nativePtr = TABLES.size();
            TABLES.add(this);
        }
    }

    public static String getClassNameForTable(String tableName) {
        return tableName.startsWith(TABLE_PREFIX) ? tableName.substring(TABLE_PREFIX.length()) : tableName;
    }

    public static String getTableNameForClass(String className) {
        return TABLE_PREFIX + className;
    }

    public long getNativePtr() {
        return nativePtr;
    }

    public String getName() {
        return name;
    }

    public long findFirstLong(long columnKey, long value) {
        return findFirst(columnKey, value);
    }

    public long findFirstString(long columnKey, String value) {
        return findFirst(columnKey, value);
    }

    public UncheckedRow getUncheckedRow(long row) {
        return new UncheckedRow(this, row);
    }

    public void setLong(long columnKey, long row, long value, boolean isDefault) {
        set(columnKey, row, value);
    }

    public void setString(long columnKey, long row, String value, boolean isDefault) {
        set(columnKey, row, value);
    }

    public void setBoolean(long columnKey, long row, boolean value, boolean isDefault) {
        set(columnKey, row, value);
    }

    public void setNull(long columnKey, long row, boolean isDefault) {
        set(columnKey, row, null);
    }

    public static long nativeFindFirstInt(long nativePtr, long columnKey, long value) {
        return of(nativePtr).findFirst(columnKey, value);
    }

    public static long nativeFindFirstString(long nativePtr, long columnKey, String value) {
        return of(nativePtr).findFirst(columnKey, value);
    }

    public static void nativeSetLong(long nativePtr, long columnKey, long row, long value, boolean isDefault) {
        of(nativePtr).set(columnKey, row, value);
    }

    public static void nativeSetString(long nativePtr, long columnKey, long row, String value, boolean isDefault) {
        of(nativePtr).set(columnKey, row, value);
    }

    public static void nativeSetBoolean(long nativePtr, long columnKey, long row, boolean value, boolean isDefault) {
        of(nativePtr).set(columnKey, row, value);
    }

    public static void nativeSetNull(long nativePtr, long columnKey, long row, boolean isDefault) {
        of(nativePtr).set(columnKey, row, null);
    }

    private static Table of(long nativePtr) {
        synchronized (TABLES) {
            return TABLES.get((int) nativePtr);
        }
    }

    /** Adds a row holding the given cells; returns its index. */
    public synchronized long addRow(Map<Long, Object> cells) {
        rows.add(new HashMap<>());
        long row = rows.size() - 1;
        cells.forEach((columnKey, value) -> set(columnKey, row, value));
        return row;
    }

    /** Adds a row whose primaryKeyColumn holds value; that column identifies the rows from then on. */
    synchronized long addRow(long primaryKeyColumn, Object value) {
        this.primaryKeyColumn = primaryKeyColumn;
        Map<Long, Object> cells = new HashMap<>();
        cells.put(primaryKeyColumn, value);
        return addRow(cells);
    }

    /** Writes the cells onto the row with the same primary key value. */
    public synchronized void updateRow(Map<Long, Object> cells) {
        long row = primaryKeyColumn == NO_MATCH ? NO_MATCH : findFirst(primaryKeyColumn, cells.get(primaryKeyColumn));
        if (row == NO_MATCH) {
            throw new IllegalStateException("No object of '" + name + "' with this primary key to update.");
        }
        cells.forEach((columnKey, value) -> set(columnKey, row, value));
    }

    synchronized boolean hasRow(long row) {
        return row >= 0 && row < rows.size();
    }

    synchronized Object get(long columnKey, long row) {
        return rows.get((int) row).get(columnKey);
    }

    /** Integers are kept as Long, as a long column holds them. */
    synchronized void set(long columnKey, long row, Object value) {
        rows.get((int) row).put(columnKey, value instanceof Integer ? Long.valueOf((Integer) value) : value);
    }

    /** The row indices a list cell links to (the list itself, made empty when the cell has none). */
    @SuppressWarnings("unchecked")
    synchronized List<Long> links(long columnKey, long row) {
        Object cell = get(columnKey, row);
        if (!(cell instanceof List)) {
            cell = new ArrayList<Long>();
            set(columnKey, row, cell);
        }
        return (List<Long>) cell;
    }

    synchronized long findFirst(long columnKey, Object value) {
        Object key = value instanceof Integer ? Long.valueOf((Integer) value) : value;
        for (int row = 0; row < rows.size(); row++) {
            if (Objects.equals(rows.get(row).get(columnKey), key)) {
                return row;
            }
        }
        return NO_MATCH;
    }
}
