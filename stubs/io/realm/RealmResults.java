// Stand-in for Realm's RealmResults: the list of stored objects a query found (a snapshot taken when it ran).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    private final Class<E> clazz;

    RealmResults(Class<E> clazz, Collection<E> rows) {
        super(rows);
        this.clazz = clazz;
    }

    /** Deletes every object of these results from the store; true when there was something to delete. */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E row : this) {
            if (row instanceof RealmModel) {
                RealmStore.remove((RealmModel) row);
            }
        }
        clear();
        return any;
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(size() - 1);
    }

    /** A query over these results only. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(clazz, this);
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return true;
    }
}
