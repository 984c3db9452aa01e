// Stand-in for Realm's ImportFlag: an option of a copy into the realm; only the generated proxies in src/main/java/io/realm use it.
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
