package com.evrirex.common.util.memory;

import android.content.Context;

import com.evrirex.lib.frameutils.os.XesDeviceYearClass;

/**
 * The year the device's hardware belongs to (see XesDeviceYearClass); slow to compute, callers
 * run it off the main thread and keep the result.
 */
public class YearClass {

    public static int get(Context context) {
        return XesDeviceYearClass.getYear(context);
    }
}
