// Stand-in for android-job's PersistableBundleCompat: the string/int/long extras handed to a job.
package com.evernote.android.job.util.support;

import java.util.HashMap;
import java.util.Map;

/**
 * Values are kept only in memory; the library's class can also save them to XML and load them
 * back.
 */
public final class PersistableBundleCompat {

    private final Map<String, Object> values = new HashMap<>();

    public PersistableBundleCompat() {
    }

    public PersistableBundleCompat(PersistableBundleCompat bundle) {
        values.putAll(bundle.values);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }
}
