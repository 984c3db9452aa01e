// Stand-in for Realm's MutableRealmObjectSchema under its obfuscated name `p_2` (q_2); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.Table;

public class p_2 extends h0 {

    p_2(a realm, j0 schema, Table table) {
        super(realm, schema, table);
    }
}
