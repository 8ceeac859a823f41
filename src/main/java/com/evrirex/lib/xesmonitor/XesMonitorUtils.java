/*
 * Device figures: the core count from the runtime and the total RAM from MemoryMonitor.
 */
package com.evrirex.lib.xesmonitor;

import android.content.Context;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesmonitor.mem.MemoryMonitor;

public class XesMonitorUtils {

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * @return the total memory of the device in KB
     */
    public static long getAllMemory() {
        // Returns 0 while no application context is available.
        Context context = ContextManager.getContext();
        return context == null ? 0 : MemoryMonitor.getRamInfo(context).totalMemKb;
    }
}
