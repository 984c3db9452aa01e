// Stand-in for Realm's BaseRealm: what every Realm instance has (thread, schema, the per-thread object context); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Row;

import java.util.List;

/** The members under their real names; `a`, its superclass, holds them under the obfuscated ones. */
public abstract class BaseRealm extends a {

    public static final ThreadLocal<RealmObjectContext> objectContext = o;

    public final long threadId = g_2;
    private final RealmSchema schema = new ImmutableRealmSchema(this);

    BaseRealm() {
    }

    public void checkIfValid() {
        f();
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /** The tables the proxies' rows live in, one set for the process as the store is one. */
    public OsSharedRealm getSharedRealm() {
        return w();
    }

    /** The realm, row and column keys a proxy is bound to when it is built. */
    public static final class RealmObjectContext extends a.e {

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            a(realm, row, columnInfo, acceptDefaultValue, excludeFields);
        }

        public void clear() {
            a();
        }

        /** Every `a` is a BaseRealm (its one subclass). */
        @Override
        public BaseRealm e() {
            return (BaseRealm) super.e();
        }

        /** Every row the tables hand out is an UncheckedRow, a Row. */
        @Override
        public Row f() {
            return (Row) super.f();
        }

        public BaseRealm getRealm() {
            return e();
        }

        public Row getRow() {
            return f();
        }

        public ColumnInfo getColumnInfo() {
            return c();
        }

        public boolean getAcceptDefaultValue() {
            return b();
        }

        public List<String> getExcludeFields() {
            return d();
        }
    }
}
