/*
 * Reads memory figures: getAppHeapInfo reads the Java runtime, and getRamInfo reads
 * ActivityManager. getRamInfoV2 combines both with the data partition's free space and the network
 * type into a TraceData of text values for crash records. getTraceData does the same with the
 * shared context.
 */
package com.evrirex.lib.xesmonitor.mem;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.monitor.xcrash.TraceData;

import java.util.Locale;

/**
 * Reads the memory of the app and of the device.
 */
public class MemoryMonitor {

    /**
     * The Java heap of the app.
     */
    public static class HeapInfo {
        public long freeMemKb;
        public long maxMemKb;
        public long allocatedKb;
    }

    public static HeapInfo getAppHeapInfo() {
        Runtime runtime = Runtime.getRuntime();
        HeapInfo info = new HeapInfo();
        info.freeMemKb = runtime.freeMemory() / 1024;
        info.maxMemKb = runtime.maxMemory() / 1024;
        // Allocated means the heap taken from the system minus its free part; e.g. 64 MB total and
        // 16 MB free give 49152 KB.
        info.allocatedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        return info;
    }

    public static RamInfo getRamInfo(Context context) {
        RamInfo info = new RamInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service the fields stay 0 and false.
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
     * @return free memory and disk space of the device, and the heap the app uses, as text for a
     * crash record
     */
    public static TraceData getRamInfoV2(Context context) {
        TraceData data = new TraceData();
        RamInfo ramInfo = getRamInfo(context);
        // KB is turned into MB by integer division, so 1536 KB becomes "1MB".
        data.setFreeMem(ramInfo.availMemKb / 1024 + "MB");
        // Gives an empty text when the total is 0, e.g. when ActivityManager was missing.
        data.setFreeMemPer(percent(ramInfo.availMemKb, ramInfo.totalMemKb));
        // If the disk statistics cannot be read, both disk fields are left empty and the rest of
        // the record is still filled.
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            data.setFreeDiskSpace(stat.getAvailableBytes() / (1024 * 1024) + "MB");
            data.setFreeDiskSpacePer(percent(stat.getAvailableBytes(), stat.getTotalBytes()));
        } catch (Exception e) {
            data.setFreeDiskSpace("");
            data.setFreeDiskSpacePer("");
        }
        data.setAppMem(getAppHeapInfo().allocatedKb / 1024 + "MB");
        data.setNetType(NetWorkHelper.getNetworkType(context));
        return data;
    }

    public static TraceData getTraceData() {
        return getRamInfoV2(ContextManager.getContext());
    }

    private static String percent(long part, long total) {
        // Example: 512 of 2048 gives "25.0%"; Locale.US keeps the decimal point the same on every
        // device.
        return total <= 0 ? "" : String.format(Locale.US, "%.1f%%", part * 100.0 / total);
    }
}
