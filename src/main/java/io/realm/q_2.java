package io.realm;

import io.realm.internal.Table;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Schema view built straight from the tables of e.w(). Lookups return null for absent classes, and
 * creation goes directly to createTable.
 */
class q_2 extends j0 {

    q_2(a realm) {
        super(realm, null);
    }

    @Override
    public Set<h0> a() {
        long size = e.w().size();
        Set<h0> realmObjectSchemas = new LinkedHashSet<h0>((int) size);
        for (int i = 0; i < size; i++) {
            String className = Table.b(e.w().getTableName(i));
            h0 realmObjectSchema = b(className);
            if (realmObjectSchema != null) {
                realmObjectSchemas.add(realmObjectSchema);
            }
        }
        return realmObjectSchemas;
    }

    @Override
    public h0 b(String className) {
        a(className, "Null or empty class names are not allowed");
        String internalTableName = Table.c(className);
        // An unknown class gives null instead of an exception, so callers must check the result.
        if (!e.w().hasTable(internalTableName)) {
            return null;
        }
        Table table = e.w().getTable(internalTableName);
        return new p_2(e, this, table);
    }

    @Override
    public h0 a(String className) {
        a(className, "Null or empty class names are not allowed");
        String internalTableName = Table.c(className);
        // Names longer than Table.k characters are rejected before createTable runs, so no table
        // is made for them.
        if (className.length() > Table.k) {
            throw new IllegalArgumentException(String.format(Locale.US, "Class name is too long. Limit is %1$d characters: %2$s",
                    Table.k, className.length()));
        }
        return new p_2(e, this, e.w().createTable(internalTableName));
    }
}
