// Stand-in for Realm's ImportFlag under its obfuscated name `m_2` (n0, r0); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

/** ImportFlag implements it, so OsObjectBuilder takes the flags of either name. */
public interface m_2 {
}
