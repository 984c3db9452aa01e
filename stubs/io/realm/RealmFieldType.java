// Stand-in for Realm's RealmFieldType: the column types the proxies declare in their schema; only the generated proxies in src/main/java/io/realm use it.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    LIST
}
