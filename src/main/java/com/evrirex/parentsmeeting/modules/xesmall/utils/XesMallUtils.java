package com.evrirex.parentsmeeting.modules.xesmall.utils;

/**
 * 商城通用方法
 */
public class XesMallUtils {

    private XesMallUtils() {
    }

    /**
     * The value at index in a callback's data, or null when the array is too short.
     */
    public static Object convertObjIndex(Object[] objects, int index) {
        if (objects == null || index < 0 || index >= objects.length) {
            return null;
        }
        return objects[index];
    }
}
