package com.evrirex.lib.framework.launchTask;

import android.os.SystemClock;

import com.evrirex.lib.framework.launchTask.utils.DispatcherLog;

/**
 * Measures start-up time: {@link #startRecord()} sets the start, each {@link #endRecord(String)}
 * logs the time since then.
 */
public class LaunchTimer {

    private static long sStartTime;

    public static void startRecord() {
        sStartTime = SystemClock.elapsedRealtime();
    }

    public static void endRecord(String msg) {
        long cost = sStartTime == 0 ? 0 : SystemClock.elapsedRealtime() - sStartTime;
        DispatcherLog.i(msg + " cost " + cost + "ms");
    }
}
