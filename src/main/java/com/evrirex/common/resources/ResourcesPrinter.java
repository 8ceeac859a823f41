package com.evrirex.common.resources;

import com.evrirex.lib.log.Loger;

/**
 * The log of the resource download steps.
 */
public class ResourcesPrinter {

    private static final String TAG = "XesResources";

    public static void print(String msg) {
        Loger.d(TAG, msg);
    }
}
