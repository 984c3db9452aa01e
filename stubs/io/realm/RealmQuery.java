// Stand-in for Realm's RealmQuery: filters, sorts and limits the stored objects of a class by their Java field values.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Conditions are AND-ed; or() starts another alternative, so a.or().b.c means a OR (b AND c), as in Realm.
 * beginGroup()/endGroup() bracket a sub-expression. The objects are read when findAll/findFirst/count runs.
 */
public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<E> source;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private Comparator<Object> order;
    private long limit = -1;

    /** Over the store's objects of clazz, or over source when it is given (RealmResults.where). */
    RealmQuery(Class<E> clazz, List<E> source) {
        this.clazz = clazz;
        this.source = source;
        beginGroup();
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        return add(o -> matches(group, o));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object o) {
        for (List<Predicate<Object>> all : group) {
            if (all.stream().allMatch(c -> c.test(o))) {
                return true;
            }
        }
        return false;
    }

    private static Object value(Object o, String field) {
        return RealmStore.read(o, field);
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    private static boolean sameText(Object a, String b, Case casing) {
        if (a == null || b == null) {
            return a == b;
        }
        return casing == Case.INSENSITIVE ? a.toString().equalsIgnoreCase(b) : a.toString().equals(b);
    }

    private static String fold(Object s, Case casing) {
        return casing == Case.INSENSITIVE ? s.toString().toLowerCase(Locale.ROOT) : s.toString();
    }

    /** Nulls first, strings ignoring case, numbers by value, other values by their natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? -1 : 1;
        }
        if (a instanceof String && b instanceof String) {
            return String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return add(o -> sameText(value(o, field), value, casing));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(o -> same(value(o, field), value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(o -> same(value(o, field), value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(o -> same(value(o, field), value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return add(o -> !sameText(value(o, field), value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return add(o -> !same(value(o, field), value));
    }

    public RealmQuery<E> notEqualTo(String field, Long value) {
        return add(o -> !same(value(o, field), value));
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return add(o -> !same(value(o, field), value));
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        return anyOf(field, values);
    }

    public RealmQuery<E> in(String field, Long[] values) {
        return anyOf(field, values);
    }

    public RealmQuery<E> in(String field, String[] values) {
        return anyOf(field, values);
    }

    private RealmQuery<E> anyOf(String field, Object[] values) {
        return add(o -> {
            Object v = value(o, field);
            for (Object candidate : values) {
                if (same(v, candidate)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return add(o -> {
            Object v = value(o, field);
            return v != null && value != null && fold(v, casing).contains(fold(value, casing));
        });
    }

    public RealmQuery<E> beginsWith(String field, String value, Case casing) {
        return add(o -> {
            Object v = value(o, field);
            return v != null && value != null && fold(v, casing).startsWith(fold(value, casing));
        });
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return add(o -> value(o, field) != null && compare(value(o, field), value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, long value) {
        return add(o -> value(o, field) != null && compare(value(o, field), value) >= 0);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return add(o -> value(o, field) != null && compare(value(o, field), value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return add(o -> value(o, field) != null && compare(value(o, field), value) <= 0);
    }

    public RealmQuery<E> between(String field, long from, long to) {
        return add(o -> {
            Object v = value(o, field);
            return v != null && compare(v, from) >= 0 && compare(v, to) <= 0;
        });
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(o -> value(o, field) != null);
    }

    /**
     * Any non-null value of a field that is not text or a collection counts as not empty here,
     * whereas Realm accepts isNotEmpty only on string, binary and list fields and throws
     * IllegalArgumentException for other types.
     */
    public RealmQuery<E> isNotEmpty(String field) {
        return add(o -> {
            Object v = value(o, field);
            if (v instanceof CharSequence) {
                return ((CharSequence) v).length() > 0;
            }
            return v instanceof Collection ? !((Collection<?>) v).isEmpty() : v != null;
        });
    }

    public RealmQuery<E> sort(String field) {
        return sort(new String[] {field}, new Sort[] {Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String field, Sort sortOrder) {
        return sort(new String[] {field}, new Sort[] {sortOrder});
    }

    /** Replaces any earlier order: by the first field, then the next on ties. */
    public RealmQuery<E> sort(String[] fields, Sort[] sortOrders) {
        if (fields.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<Object> result = (a, b) -> 0;
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            Comparator<Object> byField = (a, b) -> compare(value(a, field), value(b, field));
            result = result.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        order = result;
        return this;
    }

    public RealmQuery<E> limit(long n) {
        if (n < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + n);
        }
        limit = n;
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> rows = source != null ? new ArrayList<>(source) : RealmStore.rows(clazz);
        List<List<Predicate<Object>>> root = groups.peekLast();
        rows.removeIf(o -> !matches(root, o));
        if (order != null) {
            rows.sort(order);
        }
        if (limit >= 0 && rows.size() > limit) {
            rows = new ArrayList<>(rows.subList(0, (int) limit));
        }
        return new RealmResults<>(clazz, rows);
    }

    public E findFirst() {
        RealmResults<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return findAll().size();
    }

    public Number max(String field) {
        return extreme(field, 1);
    }

    public Number min(String field) {
        return extreme(field, -1);
    }

    /** Long for whole-number fields, Double otherwise; null when no object has a value. */
    private Number extreme(String field, int sign) {
        Number best = null;
        for (E row : findAll()) {
            Object v = value(row, field);
            if (v instanceof Number && (best == null || compare(v, best) * sign > 0)) {
                best = (Number) v;
            }
        }
        if (best == null) {
            return null;
        }
        return best instanceof Double || best instanceof Float ? (Number) best.doubleValue() : (Number) best.longValue();
    }
}
