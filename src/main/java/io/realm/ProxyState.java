package io.realm;

import io.realm.internal.ObserverPairList;
import io.realm.internal.OsObject;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.PendingRow;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.UncheckedRow;

import java.util.List;

/**
 * Per-object state of a RealmModel: its realm, row, load flags and observers. The observers wait
 * here until an OsObject is created.
 */
public final class ProxyState<E extends RealmModel> implements PendingRow.FrontEnd {

    private BaseRealm realm;
    private Row row;
    private OsObject osObject;
    private boolean loaded;
    private boolean valid = true;
    private List<String> excludeFields;
    private ObserverPairList<OsObject.ObjectObserverPair> observerPairs = new ObserverPairList<OsObject.ObjectObserverPair>();



    /**
     * Stateless, so one shared instance serves every ProxyState. It casts the data to RealmModel
     * and passes null as the second argument.
     */
    private static class ObserverNotifier implements ObserverPairList.Callback<OsObject.ObjectObserverPair> {
        @Override
        public void a(OsObject.ObjectObserverPair observer, Object data) {
            observer.a((RealmModel) data, null);
        }
    }
    private static ObserverNotifier notifier = new ObserverNotifier();

    public ProxyState(E owner) {
    }

    private void notifyObservers() {
        observerPairs.a(notifier);
    }

    /**
     * Runs only while realm.j is set and not closed. It creates the OsObject at most once, guarded
     * by osObject == null.
     */
    private void createObjectIfReady() {
        OsSharedRealm osSharedRealm = realm.j;
        if (osSharedRealm == null) {
            return;
        }
        if (!osSharedRealm.isClosed()) {
            // If row is ready and the RealmModel has not been set in the OsObject, do it now.
            if (row.c() && osObject == null) {
                UncheckedRow r = (UncheckedRow) row;
                osObject = new OsObject(realm.j, r);
                // The OsObject takes over the pending observers
                osObject.setObserverPairs(observerPairs);
                observerPairs = null;
            }
        }
    }

    public void setRealm(BaseRealm realm) {
        this.realm = realm;
    }

    public void setRow(Row row) {
        this.row = row;
    }

    public BaseRealm getRealm() {
        return realm;
    }

    public Row getRow() {
        return row;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Clears excludeFields together with the valid flag, so an invalidated state never reports
     * excluded fields.
     */
    public void invalidate() {
        valid = false;
        this.excludeFields = null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<String> getExcludeFields() {
        return excludeFields;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setExcludeFields(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    @Override
    public void a(Row row) {
        // Object mirrors the new row for this RealmModel.
        this.row = row;

        // Observers must be notified before createObjectIfReady, because that call nulls
        // observerPairs when it hands the list over.
        notifyObservers();

        if (row.c()) {
            createObjectIfReady();
        }

    }

    public void verifyManagedObject(RealmModel value) {
        if (!RealmObject.d(value) || !RealmObject.c(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Reference comparison: two Realm instances on the same file still count as different
        // realms here.
        if (((RealmObjectProxy) value).N().getRealm() != this.getRealm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
    }

    // The members above under the names the generated proxies call them by: p0 and SeriesRealmProxy use the
    // letters, StreamRealmProxy the real names.

    /** setConstructionFinished */
    public void f() {
        invalidate();
    }

    /** isUnderConstruction */
    public boolean e() {
        return isValid();
    }

    /** getAcceptDefaultValue$realm */
    public boolean a() {
        return isLoaded();
    }

    /** setAcceptDefaultValue$realm */
    public void a(boolean acceptDefaultValue) {
        setLoaded(acceptDefaultValue);
    }

    /** setRealm$realm */
    public void a(BaseRealm realm) {
        setRealm(realm);
    }

    /** setRow$realm */
    public void b(Row row) {
        setRow(row);
    }

    /** setExcludeFields$realm */
    public void a(List<String> excludeFields) {
        setExcludeFields(excludeFields);
    }

    /** getRealm$realm */
    public BaseRealm c() {
        return getRealm();
    }

    /** getRow$realm */
    public Row d() {
        return getRow();
    }

    /** getExcludeFields$realm */
    public List<String> b() {
        return getExcludeFields();
    }

    /** checkValidObject */
    public void a(RealmModel value) {
        verifyManagedObject(value);
    }

    public void setConstructionFinished() {
        invalidate();
    }

    public boolean isUnderConstruction() {
        return isValid();
    }

    public boolean getAcceptDefaultValue$realm() {
        return isLoaded();
    }

    public void setAcceptDefaultValue$realm(boolean acceptDefaultValue) {
        setLoaded(acceptDefaultValue);
    }

    public void setRealm$realm(BaseRealm realm) {
        setRealm(realm);
    }

    public void setRow$realm(Row row) {
        setRow(row);
    }

    public void setExcludeFields$realm(List<String> excludeFields) {
        setExcludeFields(excludeFields);
    }

    public BaseRealm getRealm$realm() {
        return getRealm();
    }

    public Row getRow$realm() {
        return getRow();
    }
}
