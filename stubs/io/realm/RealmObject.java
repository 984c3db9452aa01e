// Stand-in for Realm's RealmObject: base class of the models; tells whether an object is stored and deletes it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** True while the object is held by the store. */
    public static boolean isValid(RealmModel object) {
        return object != null && RealmStore.contains(object);
    }

    public static boolean isManaged(RealmModel object) {
        return isValid(object);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final void deleteFromRealm() {
        RealmStore.remove(this);
    }
}
