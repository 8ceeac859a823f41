/*
 * Returns the app's share of processor time since the previous call, across all cores. The last
 * reading is kept in static fields, so the first call returns 0.
 */
package com.evrirex.lib.frameutils.os.cpu;

import android.os.Process;
import android.os.SystemClock;

/**
 * Measures the app's processor use since the last call.
 */
public class CpuUsage {

    private static long sLastCpuMs = -1;
    private static long sLastWallMs;

    public static synchronized CpuInfo getCpuInfo() {
        CpuInfo info = new CpuInfo();
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        if (sLastCpuMs >= 0 && wall > sLastWallMs) {
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            // For example, 400 ms of CPU over 1000 ms on 4 cores gives 0.1; the result never
            // exceeds 1.
            info.appCpuRatio = Math.min(1d, (double) (cpu - sLastCpuMs) / ((wall - sLastWallMs) * cores));
        }
        sLastCpuMs = cpu;
        sLastWallMs = wall;
        return info;
    }
}
