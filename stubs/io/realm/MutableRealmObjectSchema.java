// Stand-in for Realm's MutableRealmObjectSchema (MutableRealmSchema makes them); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.Table;

public class MutableRealmObjectSchema extends RealmObjectSchema {

    MutableRealmObjectSchema(BaseRealm realm, RealmSchema schema, Table table) {
        super(realm, schema, table);
    }
}
