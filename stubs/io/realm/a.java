// Stand-in for Realm's BaseRealm under its obfuscated name `a` (n0, r0, o_2, q_2); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.p_2;

import java.util.List;

/**
 * BaseRealm's members under the names n0 and r0 call them by. BaseRealm is the one subclass, so every `a` is a
 * BaseRealm and every context holds a BaseRealm and a Row.
 */
public abstract class a {

    /** objectContext: the context a proxy reads its realm, row and column keys from while it is built. */
    public static final ThreadLocal<BaseRealm.RealmObjectContext> o = ThreadLocal.withInitial(BaseRealm.RealmObjectContext::new);

    /** threadId: the thread that opened this instance. */
    public final long g_2 = Thread.currentThread().getId();
    /** The tables the proxies' rows live in, one set for the process as the store is one. */
    final OsSharedRealm sharedRealm = OsSharedRealm.getInstance();

    a() {
    }

    /** The in-memory store has no file: every instance works on the one store of this name. */
    public String getPath() {
        return "default.realm";
    }

    /** checkIfValid: an instance is used on the thread that opened it. */
    public void f() {
        if (Thread.currentThread().getId() != g_2) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }


    /** getSharedRealm */
    public OsSharedRealm w() {
        return sharedRealm;
    }

    /** BaseRealm.RealmObjectContext under the names n0 and r0 call it by. */
    public static class e {
        private a realm;
        private p_2 row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        /** set */
        public void a(a realm, p_2 row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        /** clear */
        public void a() {
            a(null, null, null, false, null);
        }

        /** getRealm */
        public a e() {
            return realm;
        }

        /** getRow */
        public p_2 f() {
            return row;
        }

        /** getColumnInfo */
        public ColumnInfo c() {
            return columnInfo;
        }

        /** getAcceptDefaultValue */
        public boolean b() {
            return acceptDefaultValue;
        }

        /** getExcludeFields */
        public List<String> d() {
            return excludeFields;
        }
    }
}
