// Stand-in for Realm's storage engine: the one process-wide in-memory set of tables behind Realm and RealmQuery.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A table per model class (the class right below RealmObject), holding the given instances in insertion order.
 * Rows are keyed by their @PrimaryKey value, or by a fresh key when the class has none. Every access holds LOCK;
 * writes also hold WRITE, which a write transaction keeps until it commits or cancels.
 */
final class RealmStore {

    static final ReentrantLock WRITE = new ReentrantLock();
    private static final Object LOCK = new Object();
    private static final Object NULL_KEY = new Object();
    private static final Map<Class<?>, LinkedHashMap<Object, RealmModel>> TABLES = new HashMap<>();
    private static final IdentityHashMap<RealmModel, Object> KEYS = new IdentityHashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    private RealmStore() {
    }

    static Class<?> tableOf(Class<?> clazz) {
        Class<?> c = clazz;
        while (c.getSuperclass() != null && c.getSuperclass() != RealmObject.class && c.getSuperclass() != Object.class) {
            c = c.getSuperclass();
        }
        return c;
    }

    /** Inserts the object, or puts it in the place of the stored object with the same primary key. */
    static <E extends RealmModel> E put(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        WRITE.lock();
        try {
            synchronized (LOCK) {
                if (KEYS.containsKey(object)) {
                    return object;
                }
                Field pk = primaryKey(object.getClass());
                Object key = new Object();
                if (pk != null) {
                    Object value = read(object, pk);
                    key = value == null ? NULL_KEY : value;
                }
                LinkedHashMap<Object, RealmModel> rows = TABLES.computeIfAbsent(tableOf(object.getClass()), c -> new LinkedHashMap<>());
                RealmModel old = rows.put(key, object);
                if (old != null) {
                    KEYS.remove(old);
                }
                KEYS.put(object, key);
                return object;
            }
        } finally {
            WRITE.unlock();
        }
    }

    static void remove(RealmModel object) {
        WRITE.lock();
        try {
            synchronized (LOCK) {
                Object key = KEYS.remove(object);
                if (key != null) {
                    TABLES.get(tableOf(object.getClass())).remove(key);
                }
            }
        } finally {
            WRITE.unlock();
        }
    }

    static boolean contains(RealmModel object) {
        synchronized (LOCK) {
            return KEYS.containsKey(object);
        }
    }

    /** The stored instances of the class (and its subclasses), in insertion order. */
    static <E> List<E> rows(Class<E> clazz) {
        synchronized (LOCK) {
            List<E> out = new ArrayList<>();
            LinkedHashMap<Object, RealmModel> rows = TABLES.get(tableOf(clazz));
            if (rows != null) {
                for (RealmModel row : rows.values()) {
                    if (clazz.isInstance(row)) {
                        out.add(clazz.cast(row));
                    }
                }
            }
            return out;
        }
    }

    /** Removes the stored instances of the class, or of every class when clazz is null. */
    static void clear(Class<?> clazz) {
        WRITE.lock();
        try {
            synchronized (LOCK) {
                for (RealmModel row : new ArrayList<>(KEYS.keySet())) {
                    if (clazz == null || clazz.isInstance(row)) {
                        remove(row);
                    }
                }
            }
        } finally {
            WRITE.unlock();
        }
    }

    /** A copy of the tables, taken when a write transaction begins. */
    static Object save() {
        synchronized (LOCK) {
            Map<Class<?>, LinkedHashMap<Object, RealmModel>> tables = new HashMap<>();
            TABLES.forEach((c, rows) -> tables.put(c, new LinkedHashMap<>(rows)));
            return new Object[] {tables, new IdentityHashMap<>(KEYS)};
        }
    }

    /** Puts back the rows saved by save() (changes made to the fields of kept instances stay). */
    @SuppressWarnings("unchecked")
    static void restore(Object saved) {
        synchronized (LOCK) {
            Object[] parts = (Object[]) saved;
            TABLES.clear();
            TABLES.putAll((Map<Class<?>, LinkedHashMap<Object, RealmModel>>) parts[0]);
            KEYS.clear();
            KEYS.putAll((IdentityHashMap<RealmModel, Object>) parts[1]);
        }
    }

    /** The value of a model field, by its Java name. */
    static Object read(Object object, String name) {
        Field field = fields(object.getClass()).get(name);
        if (field == null) {
            throw new IllegalArgumentException(String.format("Invalid field name: '%s' for class %s", name, object.getClass().getSimpleName()));
        }
        return read(object, field);
    }

    private static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read field " + field.getName(), e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Map<String, Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            Map<String, Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new LinkedHashMap<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isAnnotationPresent(Ignore.class)
                                && !fields.containsKey(field.getName())) {
                            field.setAccessible(true);
                            fields.put(field.getName(), field);
                        }
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }
}
