package io.realm;

import app.data.local.model.MovieItem;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;
import java.util.Set;

/**
 * The proxy of MovieItem (table "Stream") under the name p0 calls it by, for the channels of an Epg. It is
 * StreamRealmProxy: each static here hands the call to the StreamRealmProxy static that does the same.
 */
public final class x0 {

    /** The column keys of "Stream"; StreamRealmProxy.StreamColumnInfo is the one subclass. */
    abstract static class a extends ColumnInfo {
        a(int mapSize) {
            super(mapSize);
        }
    }

    /** copyOrUpdate */
    public static MovieItem b(Realm realm, a columnInfo, MovieItem object, boolean update,
                              Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return StreamRealmProxy.copyOrUpdate(realm, (StreamRealmProxy.StreamColumnInfo) columnInfo, object, update, cache, flags);
    }

    /** insertOrUpdate: the row index of object */
    public static long a(Realm realm, MovieItem object, Map<RealmModel, Long> cache) {
        return StreamRealmProxy.insertRow(realm, object, cache);
    }

    /** createDetachedCopy */
    public static MovieItem a(MovieItem realmObject, int currentDepth, int maxDepth,
                              Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return StreamRealmProxy.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
