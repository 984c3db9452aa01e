// Stand-in for Realm's PendingRow: its FrontEnd callback, which ProxyState implements; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

public interface PendingRow {

    /** Told the row once the query behind it finished. */
    interface FrontEnd {
        void onQueryFinished(Row row);
    }
}
