package com.evrirex.parentsmeeting.modules.livebusiness.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Copies of log maps that can be handed to other threads.
 */
public class MapCloneUtils {

    /**
     * A thread-safe copy of the map. Entries with a null key or value are left out, since a
     * ConcurrentHashMap cannot hold them.
     */
    public static ConcurrentHashMap<String, String> mapClone(Map<String, String> map) {
        ConcurrentHashMap<String, String> copy = new ConcurrentHashMap<>();
        if (map == null) {
            return copy;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }
}
