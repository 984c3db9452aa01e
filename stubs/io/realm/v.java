// Stand-in for Realm's ProxyState under its obfuscated name `v` (n0, r0); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import io.realm.internal.p_2;

import java.util.List;

/** A proxy's realm, row and construction state, under the names n0 and r0 call them by. */
public final class v<E extends d0> {

    private a realm;
    private p_2 row;
    private boolean underConstruction = true;
    private boolean acceptDefaultValue;
    private List<String> excludeFields;

    public v(E owner) {
    }

    /** setConstructionFinished */
    public void f() {
        underConstruction = false;
        excludeFields = null;
    }

    /** isUnderConstruction */
    public boolean e() {
        return underConstruction;
    }

    /** getAcceptDefaultValue$realm */
    public boolean a() {
        return acceptDefaultValue;
    }

    /** setAcceptDefaultValue$realm */
    public void a(boolean acceptDefaultValue) {
        this.acceptDefaultValue = acceptDefaultValue;
    }

    /** setRealm$realm */
    public void a(a realm) {
        this.realm = realm;
    }

    /** setRow$realm */
    public void b(p_2 row) {
        this.row = row;
    }

    /** setExcludeFields$realm */
    public void a(List<String> excludeFields) {
        this.excludeFields = excludeFields;
    }

    /** getRealm$realm */
    public a c() {
        return realm;
    }

    /** getRow$realm */
    public p_2 d() {
        return row;
    }
}
