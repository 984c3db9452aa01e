// Stand-in for Realm's RealmObjectProxy: what a generated proxy offers (its ProxyState); only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

/**
 * p0, SeriesRealmProxy and ServerInfoRealmProxy implement N() and g0(), StreamRealmProxy realmGet$proxyState() and
 * realm$injectObjectContext(): each pair is one member under two names, and a proxy implements one of them.
 */
public interface RealmObjectProxy {

    /** realmGet$proxyState */
    default ProxyState<?> N() {
        return realmGet$proxyState();
    }

    default ProxyState<?> realmGet$proxyState() {
        return N();
    }

    /** realm$injectObjectContext */
    default void g0() {
        realm$injectObjectContext();
    }

    default void realm$injectObjectContext() {
        g0();
    }

    /** The depth an unmanaged copy was made at, under both names: minDepth/object and a/b. */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;
        public int a;
        public final E b;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
            this.a = minDepth;
            this.b = object;
        }
    }
}
