// Stand-in for Realm's RealmObjectProxy under its obfuscated name `n_2` (n0, r0); only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import io.realm.d0;
import io.realm.v;

public interface n_2 {

    /** realmGet$proxyState */
    v<?> N();

    /** realm$injectObjectContext */
    void g0();

    /** CacheData: the depth (a) an unmanaged copy (b) was made at. */
    class a<E extends d0> {
        public int a;
        public final E b;

        public a(int a, E b) {
            this.a = a;
            this.b = b;
        }
    }
}
