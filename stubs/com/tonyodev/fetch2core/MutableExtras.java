// Stand-in for Fetch2's MutableExtras: Extras that can be filled before they go on a Request.
package com.tonyodev.fetch2core;

import java.util.HashMap;

public class MutableExtras extends Extras {

    public MutableExtras() {
        super(new HashMap<>());
    }

    public void putString(String key, String value) {
        data.put(key, value);
    }

    public void putInt(String key, int value) {
        data.put(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        data.put(key, String.valueOf(value));
    }

    public Extras toExtras() {
        return new Extras(new HashMap<>(data));
    }
}
