/*
 * Turns the shared realm's tables into per-class schemas. getAll walks table indices from zero to
 * the shared realm's size, maps each table name to a class name and looks it up through get, so
 * both share the same existence check. get and create both turn the class name into an internal
 * table name with Table.getTableNameForClass before touching the shared realm.
 */
package io.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Schema view built straight from the tables of realm.getSharedRealm(). Lookups return null for
 * absent classes, and creation goes directly to createTable.
 */
class MutableRealmSchema extends RealmSchema {

    MutableRealmSchema(BaseRealm realm) {
        super(realm, null);
    }

    @Override
    public Set<RealmObjectSchema> getAll() {
        long size = realm.getSharedRealm().size();
        // The long table count is cast to int only to size the set; insertion order follows table
        // index order.
        Set<RealmObjectSchema> realmObjectSchemas = new LinkedHashSet<RealmObjectSchema>((int) size);
        for (int i = 0; i < size; i++) {
            String className = Table.getClassNameForTable(realm.getSharedRealm().getTableName(i));
            // Any name for which get returns null is skipped rather than added.
            RealmObjectSchema realmObjectSchema = get(className);
            if (realmObjectSchema != null) {
                realmObjectSchemas.add(realmObjectSchema);
            }
        }
        return realmObjectSchemas;
    }

    @Override
    public RealmObjectSchema get(String className) {
        checkNotEmpty(className, "Null or empty class names are not allowed");
        String internalTableName = Table.getTableNameForClass(className);
        if (!realm.getSharedRealm().hasTable(internalTableName)) {
            return null;
        }
        Table table = realm.getSharedRealm().getTable(internalTableName);
        // Each call wraps the table in a new MutableRealmObjectSchema, so repeated lookups of one
        // class return distinct objects.
        return new MutableRealmObjectSchema(realm, this, table);
    }

    @Override
    public RealmObjectSchema create(String className) {
        checkNotEmpty(className, "Null or empty class names are not allowed");
        String internalTableName = Table.getTableNameForClass(className);
        // Names longer than Table.CLASS_NAME_MAX_LENGTH characters are rejected before createTable
        // runs, so no table is made for them.
        if (className.length() > Table.CLASS_NAME_MAX_LENGTH) {
            throw new IllegalArgumentException(String.format(Locale.US, "Class name is too long. Limit is %1$d characters: %2$s",
                    Table.CLASS_NAME_MAX_LENGTH, className.length()));
        }
        return new MutableRealmObjectSchema(realm, this, realm.getSharedRealm().createTable(internalTableName));
    }
}
