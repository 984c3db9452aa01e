// Stand-in for Realm's RealmObjectSchema (MutableRealmSchema hands them out); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.Table;

/** The schema of one class: its realm, the schema it belongs to and its table. */
public abstract class RealmObjectSchema {

    final BaseRealm realm;
    final RealmSchema schema;
    final Table table;

    RealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table) {
        this.realm = realm;
        this.schema = schema;
        this.table = table;
    }
}
