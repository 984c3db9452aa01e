// Stand-in for Realm's RealmObject under its obfuscated name `f0` (n0, r0); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

/** RealmObject's statics under the names the proxies call them by; RealmObject extends it. */
public abstract class f0 {

    /** isValid */
    public static boolean d(RealmModel object) {
        return RealmObject.isValid(object);
    }

    /** isManaged */
    public static boolean c(RealmModel object) {
        return RealmObject.isManaged(object);
    }
}
