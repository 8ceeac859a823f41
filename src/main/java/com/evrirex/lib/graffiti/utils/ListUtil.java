/*
 * Treats a null collection the same as an empty one, so callers can test emptiness without a
 * separate null check.
 */
package com.evrirex.lib.graffiti.utils;

import java.util.Collection;

/**
 * Null-safe emptiness of lists.
 */
public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
