package com.evrirex.common.util.memory;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * Reads the memory of the device and of the app's process.
 */
public class MemoryUtil {

    public static RamInfo getRamInfo(Context context) {
        RamInfo info = new RamInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            info.availMemKb = memoryInfo.availMem / 1024;
            info.totalMemKb = memoryInfo.totalMem / 1024;
            info.isLowMemory = memoryInfo.lowMemory;
        }
        return info;
    }

    /**
     * The process's memory read in the process itself (no system call into the activity
     * manager), with the page in front as its scene.
     */
    public static PssInfo getAppPssInfo2(Context context) {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        PssInfo info = new PssInfo();
        info.totalPssKb = memoryInfo.getTotalPss();
        info.dalvikPssKb = memoryInfo.dalvikPss;
        info.nativePssKb = memoryInfo.nativePss;
        info.otherPssKb = memoryInfo.otherPss;
        Activity top = com.evrirex.common.activitymanager.ActivityManager.getInstance().getTopActivity(true);
        info.scene = top != null ? top.getClass().getSimpleName() : "";
        return info;
    }
}
