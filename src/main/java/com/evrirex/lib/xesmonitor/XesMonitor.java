/*
 * Keeps one Session per scene key in sSessions from startMonitor to endMonitor. Sessions that ask
 * for CPU, memory or web share GlobalSampleTask, which calls onSample on its own thread to add
 * each sample to every sampling session. A session with an fps owner registers itself as a draw
 * listener on the main thread and counts frames. endMonitor removes the session and stops both
 * sources through stop. It turns the sums into averages, a frame rate and launch flags, writes
 * them to XesLog and UmsAgentManager, and writes them to GlobalMonitor when the config asks.
 */
package com.evrirex.lib.xesmonitor;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesmonitor.cpu.CpuInfo;
import com.evrirex.lib.xesmonitor.launch.LaunchMonitorTask;
import com.evrirex.lib.xesmonitor.mem.MemoryMonitor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Measures a scene between {@link #startMonitor} and {@link #endMonitor}: processor and heap
 * samples, the frame rate of a page, the launch time. At the end the figures go to the log and
 * to the analytics records.
 */
public class XesMonitor {

    private static final String TAG = "XesMonitor";

    /**
     * The latest processor sample.
     */
    public static volatile CpuInfo sLastCpuInfo;

    /**
     * The figures of the latest sample, for crash reports.
     */
    public static volatile Map<String, String> sLastMonitorData;

    /**
     * Every access locks the map, because onSample walks it on the sampler thread while
     * startMonitor and endMonitor change it from their callers.
     */
    private static final Map<String, Session> sSessions = new HashMap<>();

    /**
     * One running measurement.
     */
    private static class Session implements ViewTreeObserver.OnDrawListener {
        /**
         * The scene name, plus the fps owner's simple class name when an owner is set.
         */
        final String key;
        Map<String, String> extra;
        boolean uploadToAllApp;
        final long startMs = SystemClock.elapsedRealtime();
        /**
         * True while this session holds one GlobalSampleTask user; stop clears it so that user is
         * released only once.
         */
        boolean sampling;
        boolean fps;
        View fpsView;
        /**
         * The frame count runs from the first counted draw to the last; firstFrameNanos and
         * lastFrameNanos mark those two draws.
         */
        long frames;
        long firstFrameNanos;
        long lastFrameNanos;
        /**
         * Sums over all samples, changed and read under the session's lock; endMonitor divides
         * them by samples.
         */
        double cpuSum;
        long memSumKb;
        long memMaxKb;
        int samples;

        Session(String key) {
            this.key = key;
        }

        /**
         * Counts each frame that the owner's view draws.
         */
        @Override
        public void onDraw() {
            // stop clears fps before the listener is removed on the main thread, so draws in
            // between are not counted.
            if (!fps) {
                return;
            }
            long frameTimeNanos = System.nanoTime();
            if (frames == 0) {
                firstFrameNanos = frameTimeNanos;
            }
            frames++;
            lastFrameNanos = frameTimeNanos;
        }
    }

    private static String key(String scene, XesMonitorConfig config) {
        // Example: scene "live" with an activity owner of class MainActivity gives
        // "live:MainActivity", so two pages in one scene are measured apart.
        return config != null && config.fpsOwner != null ? scene + ":" + config.fpsOwner.getClass().getSimpleName() : scene;
    }

    public static void startMonitor(String scene, XesMonitorConfig config) {
        if (config == null) {
            return;
        }
        final Session session = new Session(key(scene, config));
        session.extra = config.extraParam;
        session.uploadToAllApp = config.uploadToAllApp;
        Session old;
        synchronized (sSessions) {
            // A second start with the same key replaces the running session; the old one is
            // stopped and its figures are never reported.
            old = sSessions.put(session.key, session);
        }
        if (old != null) {
            stop(old);
        }
        if (config.cpu || config.mem || config.web) {
            session.sampling = true;
            GlobalSampleTask.get().acquire();
        }
        if (config.fpsOwner != null) {
            session.fps = true;
            final Object owner = config.fpsOwner;
            // Runs on the main thread, where the view tree is changed. The check on session.fps
            // skips registering if stop ran before this post.
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    View view = fpsView(owner);
                    if (session.fps && view != null) {
                        session.fpsView = view;
                        view.getViewTreeObserver().addOnDrawListener(session);
                    }
                }
            });
        }
    }

    public static void endMonitor(String scene, XesMonitorConfig config) {
        if (config == null) {
            return;
        }
        Session session;
        synchronized (sSessions) {
            // The key is built again from the config, so endMonitor needs the same scene and the
            // same fps owner as startMonitor to find the session.
            session = sSessions.remove(key(scene, config));
        }
        if (session == null) {
            return;
        }
        stop(session);
        Map<String, String> data = new LinkedHashMap<>();
        if (session.extra != null) {
            data.putAll(session.extra);
        }
        data.put("scene", session.key);
        data.put("duration", String.valueOf(SystemClock.elapsedRealtime() - session.startMs));
        synchronized (session) {
            // Without samples, e.g. when no CPU, memory or web sampling was asked for, no cpu or
            // memory figures are written.
            if (session.samples > 0) {
                data.put("cpu", String.valueOf(session.cpuSum / session.samples));
                data.put("memAvgKb", String.valueOf(session.memSumKb / session.samples));
                data.put("memMaxKb", String.valueOf(session.memMaxKb));
            }
        }
        // The first frame only starts the clock. Example: 61 frames over 1 second give
        // (61-1)/1.0=60 fps. At least two frames, with time between them, are needed.
        if (session.frames > 1 && session.lastFrameNanos > session.firstFrameNanos) {
            double seconds = (session.lastFrameNanos - session.firstFrameNanos) / 1e9;
            data.put("fps", String.valueOf((session.frames - 1) / seconds));
        }
        // The launch flags are static values, read as they stand when the session ends.
        if (config.launch) {
            data.put("hasPrivacyDialog", String.valueOf(LaunchMonitorTask.hasPrivacyDialog));
            data.put("hasLogin", String.valueOf(LaunchMonitorTask.hasLogin));
            data.put("hasAdv", String.valueOf(LaunchMonitorTask.hasAdv));
        }
        XesLog.dt(TAG, "endMonitor " + data);
        UmsAgentManager.systemLog(ContextManager.getContext(), "xes_monitor", data);
        if (session.uploadToAllApp && ContextManager.getContext() != null) {
            GlobalMonitor.getsInstance(ContextManager.getContext()).writeSingleLog("monitor_" + session.key, data);
        }
    }

    /**
     * The view whose frames measure the owner's frame rate: an activity's window, a fragment's view
     * or the view itself.
     */
    private static View fpsView(Object owner) {
        if (owner instanceof Activity) {
            return ((Activity) owner).getWindow().getDecorView();
        } else if (owner instanceof androidx.fragment.app.Fragment) {
            // This is null before the fragment's view exists, and then no frame rate is measured.
            return ((androidx.fragment.app.Fragment) owner).getView();
        } else if (owner instanceof View) {
            return (View) owner;
        }
        return null;
    }

    private static void stop(final Session session) {
        session.fps = false;
        // fpsView is set only once the listener has been registered; it is removed on the main
        // thread, like the registration.
        if (session.fpsView != null) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    session.fpsView.getViewTreeObserver().removeOnDrawListener(session);
                }
            });
        }
        if (session.sampling) {
            session.sampling = false;
            GlobalSampleTask.get().release();
        }
    }

    /**
     * Takes a sample into the running measurements.
     */
    static void onSample(CpuInfo cpuInfo, MemoryMonitor.HeapInfo heapInfo) {
        // The latest figures are kept for crash reports even when no session is sampling.
        Map<String, String> data = new LinkedHashMap<>();
        if (cpuInfo != null) {
            data.put("cpu", String.valueOf(cpuInfo.appCpuRatio));
        }
        data.put("heapKb", String.valueOf(heapInfo.allocatedKb));
        data.put("heapMaxKb", String.valueOf(heapInfo.maxMemKb));
        sLastMonitorData = data;
        synchronized (sSessions) {
            for (Session session : sSessions.values()) {
                // Sessions that measure only the frame rate take no samples.
                if (!session.sampling) {
                    continue;
                }
                synchronized (session) {
                    session.samples++;
                    // On the sampler's first run there is no CPU ratio yet, so 0 is added for this
                    // sample.
                    session.cpuSum += cpuInfo == null ? 0 : cpuInfo.appCpuRatio;
                    session.memSumKb += heapInfo.allocatedKb;
                    session.memMaxKb = Math.max(session.memMaxKb, heapInfo.allocatedKb);
                }
            }
        }
    }
}
