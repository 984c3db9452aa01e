// Stand-in for Realm's BaseRealm: what every Realm instance has (thread, schema, the per-thread object context); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Row;

import java.util.List;

public abstract class BaseRealm {

    /** The context a proxy reads its realm, row and column keys from while it is built. */
    public static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    /** The thread that opened this instance. */
    public final long threadId = Thread.currentThread().getId();
    /** The tables the proxies' rows live in, one set for the process as the store is one. */
    final OsSharedRealm sharedRealm = OsSharedRealm.getInstance();
    private final RealmSchema schema = new ImmutableRealmSchema(this);

    BaseRealm() {
    }

    /** The in-memory store has no file: every instance works on the one store of this name. */
    public String getPath() {
        return "default.realm";
    }

    /** An instance is used on the thread that opened it. */
    public void checkIfValid() {
        if (Thread.currentThread().getId() != threadId) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public OsSharedRealm getSharedRealm() {
        return sharedRealm;
    }

    /** The realm, row and column keys a proxy is bound to when it is built. */
    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public void clear() {
            set(null, null, null, false, null);
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }
    }
}
