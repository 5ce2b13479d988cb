package com.prisario.music.util;

import java.util.HashMap;
import java.util.Map;

/** Keeps objects in memory under a key, for state too large or too live for a saved Bundle. */
public final class TempDataStore {
    private static final Map<String, Object> DATA = new HashMap<>();

    private TempDataStore() {
    }

    public static synchronized void put(String key, Object value) {
        DATA.put(key, value);
    }

    /** The object kept under the key, or null. */
    public static synchronized Object get(String key) {
        return DATA.get(key);
    }
}
