/*
 * Joins arrays end to end: concat joins two byte arrays and tolerates null, and concatAll joins
 * any number of generic arrays.
 */
package com.evrirex.base.live.rtc.util;

import java.util.Arrays;

public class BufferUtils {

    /**
     * 字节数组的合并
     *
     * @return 合并后的数组
     */
    public static <T> byte[] concat(byte[] a, byte[] b) {
        // When one side is null the other array is returned as is, not copied. Both null yields
        // null.
        if (a == null) {
            return b;
        } else if (b == null) {
            return a;
        }

        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }


    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        // Arrays.copyOf keeps the runtime type and elements of first. For example, lengths 2, 3
        // and 1 give a six-slot result, with the rest arrays copied at offsets 2 and 5.
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
