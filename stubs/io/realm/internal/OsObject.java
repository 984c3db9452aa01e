// Stand-in for Realm's OsObject: row creation and the observers of a row; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import io.realm.RealmModel;

import java.util.HashMap;

public class OsObject {

    private final OsSharedRealm sharedRealm;
    private final UncheckedRow row;
    private ObserverPairList<ObjectObserverPair> observerPairs = new ObserverPairList<>();

    /** A change listener of one object. */
    public interface ObjectObserverPair<T extends RealmModel> {
        void onChange(T object, Object changeSet);
    }

    public OsObject(OsSharedRealm sharedRealm, UncheckedRow row) {
        this.sharedRealm = sharedRealm;
        this.row = row;
    }

    /** The observers that waited in a ProxyState until this object was made. */
    public void setObserverPairs(ObserverPairList<ObjectObserverPair> observerPairs) {
        this.observerPairs = observerPairs;
    }

    public static long createRow(Table table) {
        return table.addRow(new HashMap<>());
    }

    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumn, Object primaryKeyValue) {
        return table.addRow(primaryKeyColumn, primaryKeyValue);
    }
}
