// Stand-in for Realm's RealmModel under its obfuscated name `d0` (n0, r0); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

/** RealmModel extends it, so every model is a d0. */
public interface d0 {
}
