/*
 * Answers null-safe emptiness and size questions. Java picks an overload from the argument's
 * static type: typed arguments reach the narrow overloads, and anything declared as Object goes
 * through the runtime type checks of isEmpty(Object), tested in order.
 */
package com.evrirex.lib.frameutils.string;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness and size checks.
 */
public class XesEmptyUtils {

    /**
     * @return whether the object is null, or an empty collection, map, text or array
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        // Reflection also covers primitive arrays such as int[], which the Object[] overload
        // cannot take.
        if (object.getClass().isArray()) {
            return java.lang.reflect.Array.getLength(object) == 0;
        }
        // Any other non-null object counts as not empty, for example an Integer holding 0.
        return false;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
