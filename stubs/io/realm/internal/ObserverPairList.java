// Stand-in for Realm's ObserverPairList: the observers waiting on a row, each with its listener; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObserverPairList<T> {

    /** What foreach calls with each pair and its observer. */
    public interface Callback<T> {
        void onCalled(T pair, Object observer);
    }

    private final Map<T, Object> pairs = new LinkedHashMap<>();

    public void foreach(Callback<T> callback) {
        for (Map.Entry<T, Object> pair : new ArrayList<>(pairs.entrySet())) {
            callback.onCalled(pair.getKey(), pair.getValue());
        }
    }
}
