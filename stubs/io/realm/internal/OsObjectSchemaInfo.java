// Stand-in for Realm's OsObjectSchemaInfo: a model class's name and its columns in order; only the generated proxies in src/main/java/io/realm use it.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OsObjectSchemaInfo {

    private final String className;
    /** The persisted properties; a property's position is its column key. */
    private final List<String> columns;

    private OsObjectSchemaInfo(String className, List<String> columns) {
        this.className = className;
        this.columns = Collections.unmodifiableList(new ArrayList<>(columns));
    }

    String getClassName() {
        return className;
    }

    long getColumnKey(String property) {
        return columns.indexOf(property);
    }

    public long getMaxColumnIndex() {
        return columns.size() - 1;
    }

    /** Collects the properties of a class in column order. */
    public static class Builder {
        private final String className;
        private final List<String> persisted;
        private final List<String> computed;

        public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
            this.className = className;
            this.persisted = new ArrayList<>(persistedPropertyCapacity);
            this.computed = new ArrayList<>(computedPropertyCapacity);
        }

        public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            persisted.add(name);
            return this;
        }

        /** A column linking to rows of linkedClassName. */
        public Builder addPersistedLinkProperty(String name, RealmFieldType type, String linkedClassName) {
            persisted.add(name);
            return this;
        }

        /** A field computed from the links of another class; it has no column. */
        public Builder addComputedLinkProperty(String name, String targetClassName, String targetFieldName) {
            computed.add(name);
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, persisted);
        }
    }
}
