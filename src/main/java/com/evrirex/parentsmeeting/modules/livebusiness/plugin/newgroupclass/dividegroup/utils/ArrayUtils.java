/*
 * Unboxes Long arguments into a new long array of the same length; a null element throws
 * NullPointerException when it is unboxed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils;

public class ArrayUtils {
    public static long[] toPrimitives(Long... objects) {
        final long[] result = new long[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = objects[i];
        }
        return result;
    }
}
