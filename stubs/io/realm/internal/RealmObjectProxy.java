// Stand-in for Realm's RealmObjectProxy: what a generated proxy offers (its ProxyState); only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy {

    ProxyState<?> realmGet$proxyState();

    void realm$injectObjectContext();

    /** The depth an unmanaged copy was made at. */
    class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
