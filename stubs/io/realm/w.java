// Stand-in for Realm under its obfuscated name `w` (the realm n0 and r0 copy into); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

/** Realm as n0 and r0 name it; Realm holds every member. */
public class w extends Realm {
}
