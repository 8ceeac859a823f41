/*
 * A shared sampler with a count of users. acquire and release change the count, the first acquire
 * posts run on a background handler thread, and run posts itself again while users remain. Each
 * run turns the process CPU time gained since the last run into a ratio over wall time and cores,
 * and stores it in XesMonitor.sLastCpuInfo. It then hands that ratio and the heap figures to
 * XesMonitor.onSample.
 */
package com.evrirex.lib.xesmonitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

import com.evrirex.lib.xesmonitor.cpu.CpuInfo;
import com.evrirex.lib.xesmonitor.mem.MemoryMonitor;

/**
 * Samples the app's processor and heap use every {@link #internal} milliseconds on a thread of
 * its own, while any monitoring needs it.
 */
public class GlobalSampleTask implements Runnable {

    /**
     * Milliseconds between two samples.
     */
    public static int internal = 5000;

    private static GlobalSampleTask sInstance;

    private final Handler mHandler;
    private int mUsers;
    private long mLastCpuMs = -1;
    private long mLastWallMs;

    private GlobalSampleTask() {
        HandlerThread thread = new HandlerThread("xes-monitor-sample", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    static synchronized GlobalSampleTask get() {
        if (sInstance == null) {
            sInstance = new GlobalSampleTask();
        }
        return sInstance;
    }

    synchronized void acquire() {
        // Only the step from zero users to one starts the loop; later users share it.
        if (mUsers++ == 0) {
            mHandler.post(this);
        }
    }

    synchronized void release() {
        // The check on zero stops an extra release from taking the count below zero. The last
        // release cancels the pending run, and a run already in progress sees no users and does
        // not post itself again.
        if (mUsers > 0 && --mUsers == 0) {
            mHandler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        // The first run only records a baseline. Example: 400 ms of CPU over 5000 ms of wall time
        // on 4 cores gives 400/(5000*4)=0.02, and the result is capped at 1.
        if (mLastCpuMs >= 0 && wall > mLastWallMs) {
            CpuInfo info = new CpuInfo();
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            info.appCpuRatio = Math.min(1d, (double) (cpu - mLastCpuMs) / ((wall - mLastWallMs) * cores));
            XesMonitor.sLastCpuInfo = info;
        }
        mLastCpuMs = cpu;
        mLastWallMs = wall;
        XesMonitor.onSample(XesMonitor.sLastCpuInfo, MemoryMonitor.getAppHeapInfo());
        synchronized (this) {
            if (mUsers > 0) {
                // Removing first keeps a single pending run even if acquire posted one while this
                // run was executing. The delay is never under 1000 ms.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, Math.max(1000, internal));
            }
        }
    }
}
