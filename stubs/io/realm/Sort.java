// Stand-in for Realm's Sort: the order RealmQuery.sort arranges results in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
