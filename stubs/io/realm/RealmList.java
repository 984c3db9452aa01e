// Stand-in for Realm's RealmList: a plain list field of a model (the store keeps the given instances).
package io.realm;

import io.realm.internal.OsList;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    /** The realm of the object whose list field this is; null for a list the app makes. */
    private final BaseRealm realm;

    public RealmList() {
        super();
        realm = null;
    }

    @SafeVarargs
    public RealmList(E... items) {
        super(Arrays.asList(items));
        realm = null;
    }

    /** The list field of a stored object, as its generated proxy makes it (the items stay in this list). */
    public RealmList(Class<E> clazz, OsList osList, BaseRealm realm) {
        super();
        this.realm = realm;
    }

    /** The list belongs to a stored object. */
    public boolean isManaged() {
        return realm != null;
    }
}
