package com.evrirex.common.logerhelper.matrix;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * Device and app figures logged with performance data.
 */
public class ApmBill {

    /** The memory the app's Java heap uses, in MB. */
    public static float getUseMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024f / 1024f;
    }

    /** The device's total memory, in MB. */
    public static int getMemory() {
        ActivityManager activityManager = (ActivityManager) ContextManager.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return (int) (memoryInfo.totalMem / 1024 / 1024);
    }

    /** The device's preferred ABI, e.g. "arm64-v8a". */
    public static String getCPUType() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
