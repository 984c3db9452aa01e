// Stand-in for Realm's RealmObjectSchema under its obfuscated name `h0` (q_2); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.Table;

/** The schema of one class: its realm, the schema it belongs to and its table. */
public abstract class h0 {

    final a realm;
    final j0 schema;
    final Table table;

    h0(a realm, j0 schema, Table table) {
        this.realm = realm;
        this.schema = schema;
        this.table = table;
    }
}
