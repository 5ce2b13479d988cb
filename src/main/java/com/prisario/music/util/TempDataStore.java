/*
 * Keeps objects in one static map under string keys. A put replaces any earlier value, and both
 * methods lock the class so threads can share the map.
 */
package com.prisario.music.util;

import java.util.HashMap;
import java.util.Map;

/** Objects kept in memory under a key. */
public final class TempDataStore {
    private static final Map<String, Object> DATA = new HashMap<>();

    private TempDataStore() {
    }

    public static synchronized void put(String key, Object value) {
        DATA.put(key, value);
    }

    public static synchronized Object get(String key) {
        return DATA.get(key);
    }
}
