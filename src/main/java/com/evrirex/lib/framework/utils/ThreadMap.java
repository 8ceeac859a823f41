/*
 * Keeps one process-wide concurrent map of named objects that callers put, read or take out.
 */
package com.evrirex.lib.framework.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide named values that one part of the app leaves for another.
 */
public class ThreadMap {

    private static final ThreadMap INSTANCE = new ThreadMap();

    private final ConcurrentHashMap<String, Object> mMap = new ConcurrentHashMap<>();

    public static ThreadMap getInstance() {
        return INSTANCE;
    }

    public void addKey(String key, Object value) {
        // ConcurrentHashMap takes no null keys or values, so a null key is ignored and a null
        // value removes the entry instead.
        if (key == null) {
            return;
        }
        if (value == null) {
            mMap.remove(key);
        } else {
            mMap.put(key, value);
        }
    }

    public Object getKey(String key) {
        return key == null ? null : mMap.get(key);
    }

    public Object getAndRemoveKey(String key) {
        return key == null ? null : mMap.remove(key);
    }
}
