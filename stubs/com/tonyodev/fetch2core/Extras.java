// Stand-in for Fetch2's Extras: read-only string key/values stored with a download.
package com.tonyodev.fetch2core;

import java.util.Collections;
import java.util.Map;

/**
 * Reads only strings, ints and longs, and a value that does not parse as a number gives the
 * default; Fetch2's Extras has more typed getters.
 */
public class Extras {

    protected final Map<String, String> data;

    public Extras(Map<String, String> data) {
        this.data = new java.util.HashMap<>(data);
    }

    public String getString(String key, String defaultValue) {
        String value = data.get(key);
        return value != null ? value : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String value = data.get(key);
        try {
            return value != null ? Integer.parseInt(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = data.get(key);
        try {
            return value != null ? Long.parseLong(value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Map<String, String> getMap() {
        return Collections.unmodifiableMap(data);
    }
}
