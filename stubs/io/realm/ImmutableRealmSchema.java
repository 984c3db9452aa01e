// Stand-in for Realm's ImmutableRealmSchema: the schema of a Realm, which reads column keys but lists, gets and makes no class schemas; only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import java.util.Set;

class ImmutableRealmSchema extends RealmSchema {

    private static final String IMMUTABLE = "This 'RealmSchema' is immutable.";

    ImmutableRealmSchema(BaseRealm realm) {
        super(realm, null);
    }

    @Override
    public Set<RealmObjectSchema> getAll() {
        throw new UnsupportedOperationException(IMMUTABLE);
    }

    @Override
    public RealmObjectSchema get(String className) {
        throw new UnsupportedOperationException(IMMUTABLE);
    }

    @Override
    public RealmObjectSchema create(String className) {
        throw new UnsupportedOperationException(IMMUTABLE);
    }
}
