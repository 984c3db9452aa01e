// Stand-in for Realm: a handle on the process-wide in-memory object store (queries, write transactions, inserts, deletes).
package io.realm;

import android.content.Context;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm extends BaseRealm implements Closeable {

    private static Context applicationContext;
    private Object savedRows;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    protected Realm() {
    }

    public static synchronized void init(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Every instance works on the same store. */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, null);
    }

    /** Holds the store's write lock until commit or cancel; cancel puts the saved rows back. */
    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        RealmStore.WRITE.lock();
        savedRows = RealmStore.save();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        endTransaction();
    }

    public void cancelTransaction() {
        checkInTransaction();
        RealmStore.restore(savedRows);
        endTransaction();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("No write transaction is in progress");
        }
    }

    private void endTransaction() {
        inTransaction = false;
        savedRows = null;
        RealmStore.WRITE.unlock();
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return RealmStore.put(object);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return RealmStore.put(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(RealmStore.put(object));
        }
        return stored;
    }

    public void insertOrUpdate(RealmModel object) {
        RealmStore.put(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            RealmStore.put(object);
        }
    }

    /** The store keeps the instances themselves, so the stored object is returned. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return object;
    }

    /** copyToRealm with import flags, as the generated proxies call it. */
    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        return copyToRealm(object);
    }

    /** The table of the generated proxies' rows of a model class, made on first use. */
    public Table getTable(Class<? extends RealmModel> clazz) {
        String name = Table.getTableNameForClass(RealmStore.tableOf(clazz).getSimpleName());
        OsSharedRealm sharedRealm = getSharedRealm();
        synchronized (sharedRealm) {
            return sharedRealm.hasTable(name) ? sharedRealm.getTable(name) : sharedRealm.createTable(name);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        RealmStore.clear(clazz);
    }

    public void deleteAll() {
        RealmStore.clear(null);
    }

    /** Closing a handle in a write transaction cancels the transaction. */
    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
    }
}
