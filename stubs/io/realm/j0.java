// Stand-in for Realm's RealmSchema under its obfuscated name `j0` (q_2 extends it); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.ColumnInfo;

import java.util.Map;
import java.util.Set;

/** The schema as q_2 (MutableRealmSchema) extends it: the realm in `e`, and the class schemas it lists, gets and makes. */
public abstract class j0 extends RealmSchema {

    /** realm */
    final a e;

    j0(a realm, Map<Class<? extends RealmModel>, ColumnInfo> columnIndices) {
        super(columnIndices);
        this.e = realm;
    }

    /** checkNotEmpty */
    void a(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /** getAll */
    public abstract Set<h0> a();

    /** get */
    public abstract h0 b(String className);

    /** create */
    public abstract h0 a(String className);
}
