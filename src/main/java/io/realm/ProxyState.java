/*
 * Holds the binding state of one managed model object: its realm, its row, and the flags that
 * steer setters while the object is built. A proxy fills realm, row, default-value flag and
 * excluded fields through the setters, then calls setConstructionFinished so later writes take the
 * normal path. When a pending row query completes, onQueryFinished swaps in the resolved row and
 * notifies the observers collected so far. If the row is valid and the shared realm is open, it
 * then wraps the row in an OsObject, which takes over the observer list.
 */
package io.realm;

import io.realm.internal.ObserverPairList;
import io.realm.internal.OsObject;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.PendingRow;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.UncheckedRow;

import java.util.List;

public final class ProxyState<E extends RealmModel> implements PendingRow.FrontEnd {

    /**
     * Compared by reference in checkValidObject, so two objects count as the same realm only when
     * they hold this identical instance.
     */
    private BaseRealm realm;
    private Row row;
    private OsObject osObject;
    private boolean acceptDefaultValue;
    /**
     * Starts true, so setters called before setConstructionFinished take the construction path.
     */
    private boolean underConstruction = true;
    private List<String> excludeFields;
    /**
     * Observers gathered before any OsObject exists; createObjectIfReady hands this list to the
     * OsObject and sets the field to null, so the list is only held here until that handoff.
     */
    private ObserverPairList<OsObject.ObjectObserverPair> observerPairs = new ObserverPairList<OsObject.ObjectObserverPair>();



    /**
     * Adapter passed to foreach: forwards each pair's data, cast to RealmModel, to onChange with a
     * null change set.
     */
    private static class ObserverNotifier implements ObserverPairList.Callback<OsObject.ObjectObserverPair> {
        @Override
        public void onCalled(OsObject.ObjectObserverPair observer, Object data) {
            observer.onChange((RealmModel) data, null);
        }
    }
    /**
     * Holds no state, so one static instance serves every ProxyState.
     */
    private static ObserverNotifier notifier = new ObserverNotifier();

    public ProxyState(E owner) {
    }

    private void notifyObservers() {
        observerPairs.foreach(notifier);
    }

    /**
     * Runs only while realm.sharedRealm is set and not closed. It creates the OsObject at most once, guarded
     * by osObject == null.
     */
    private void createObjectIfReady() {
        OsSharedRealm osSharedRealm = realm.sharedRealm;
        if (osSharedRealm == null) {
            return;
        }
        if (!osSharedRealm.isClosed()) {
            // If row is ready and the RealmModel has not been set in the OsObject, do it now.
            if (row.isValid() && osObject == null) {
                UncheckedRow r = (UncheckedRow) row;
                osObject = new OsObject(realm.sharedRealm, r);
                // The OsObject takes over the pending observers
                osObject.setObserverPairs(observerPairs);
                observerPairs = null;
            }
        }
    }

    public void setRealm$realm(BaseRealm realm) {
        this.realm = realm;
    }

    public void setRow$realm(Row row) {
        this.row = row;
    }

    public BaseRealm getRealm$realm() {
        return realm;
    }

    public Row getRow$realm() {
        return row;
    }

    public boolean isUnderConstruction() {
        return underConstruction;
    }

    /**
     * Clears excludeFields together with the underConstruction flag, so a finished construction
     * never reports excluded fields.
     */
    public void setConstructionFinished() {
        underConstruction = false;
        this.excludeFields = null;
    }

    public boolean getAcceptDefaultValue$realm() {
        return acceptDefaultValue;
    }

    public List<String> getExcludeFields$realm() {
        return excludeFields;
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        this.acceptDefaultValue = acceptDefaultValue;
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    /**
     * Observers are notified before createObjectIfReady runs, while this state still holds them;
     * that call then moves the list into the new OsObject.
     */
    @Override
    public void onQueryFinished(Row row) {
        // Object mirrors the new row for this RealmModel.
        this.row = row;

        notifyObservers();

        // Only a valid row can back an OsObject; createObjectIfReady checks validity again,
        // together with the state of the shared realm.
        if (row.isValid()) {
            createObjectIfReady();
        }

    }

    /**
     * Rejects a value unless it is valid, managed and bound to the very same realm instance as
     * this object. The managed check runs first, so the cast to RealmObjectProxy below is only
     * reached for managed values.
     */
    public void checkValidObject(RealmModel value) {
        if (!RealmObject.isValid(value) || !RealmObject.isManaged(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != this.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
    }
}
