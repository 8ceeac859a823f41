/*
 * Reads two remote configuration switches and, depending on them, stops the runtime's finalizer
 * watchdog daemon through reflection, installs a default uncaught-exception handler that drops the
 * watchdog's TimeoutException, or both. fixWatchdog is the entry point. It parses
 * "stopFinalizerWatchdog" as a threshold in seconds. When that threshold is positive, the SDK is
 * at most Android P, and the runtime's MAX_FINALIZE_NANOS in whole seconds is at or below it,
 * fixWatchdog queues stopWatching on a pool thread and logs the outcome as "1" or "0". Separately,
 * an "ignoreFinalizerWatchdog" value of "1" triggers ignoreException.
 */
package com.evrirex.common.fixer;

import android.os.Build;
import android.text.TextUtils;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * 停止FinalizerWatchdog
 */
public class FinalizerWatchdogFixer {
    /**
     * Default threshold in seconds for the no-argument needFix; fixWatchdog passes the configured
     * value instead.
     */
    private static final int NEED_FIX_THRESHOLD = 30;//期望的最大超时时间

    /**
     * Whole seconds read from Daemons.MAX_FINALIZE_NANOS; null until the first getSystemMaxTime
     * call, then reused.
     */
    private static Integer cachedSystemMaxTime;

    /**
     * Converts nanoseconds to seconds by integer division, so 10,000,000,000 ns becomes 10 and
     * fractions are dropped; any reflection failure caches 10, so the lookup is not retried.
     */
    private static int getSystemMaxTime() {
        if (cachedSystemMaxTime == null) {
            try {
                Class daemonsClass = Class.forName("java.lang.Daemons");
                Field field = daemonsClass.getDeclaredField("MAX_FINALIZE_NANOS");
                field.setAccessible(true);
                cachedSystemMaxTime = (int) ((long) field.get(null) / (1000 * 1000 * 1000));
            } catch (Throwable e) {
                cachedSystemMaxTime = 10;
            }
        }
        return cachedSystemMaxTime;
    }

    /**
     * Reads the daemon singleton INSTANCE and its superclass's thread field, and invokes the
     * superclass's stop only when a thread is present; returns true whenever reflection succeeds,
     * even if no thread was running, and false on any Throwable.
     */
    private static synchronized boolean stopWatching() {
        try {
            Class watchdogClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = watchdogClass.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object obj = field.get(null);
            Field threadField = watchdogClass.getSuperclass().getDeclaredField("thread");
            threadField.setAccessible(true);
            if (threadField.get(obj) != null) {
                Method stopMethod = watchdogClass.getSuperclass().getDeclaredMethod("stop");
                stopMethod.setAccessible(true);
                stopMethod.invoke(obj);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean needFix() {
        return needFix(NEED_FIX_THRESHOLD);
    }

    /**
     * True when the runtime timeout is at or below the threshold: a system value of 10 with
     * threshold 30 gives true, a system value of 60 with threshold 30 gives false.
     */
    private static boolean needFix(int threshold) {
        int systemMaxTime = getSystemMaxTime();
        return systemMaxTime <= threshold;
    }


    public static synchronized void fixWatchdog() {
        // -1 means a missing, empty or non-numeric configuration value never passes the positive
        // check below.
        int stopFinalizerWatchdog = -1;
        String stopFinalizerWatchdogValue = PzcenterBll.getInstance().getConfigure("stopFinalizerWatchdog");
        if (!TextUtils.isEmpty(stopFinalizerWatchdogValue)) {
            try {
                stopFinalizerWatchdog = Integer.parseInt(stopFinalizerWatchdogValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (stopFinalizerWatchdog > 0 &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
                needFix(stopFinalizerWatchdog)) {
            // Runs asynchronously, so fixWatchdog returns before the daemon is stopped and the
            // result event is logged.
            ThreadPoolExecutorUtil.getWeightThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    boolean result = stopWatching();
                    Map<String, String> popw = new HashMap<>();
                    popw.put("result", result ? "1" : "0");
                    UmsAgentManager.systemLog(ContextManager.getContext(), "stopFinalizerWatchdog", popw);
                }
            });
        }

        // Checked independently of the stop branch, so both actions can apply in one call.
        if (TextUtils.equals("1", PzcenterBll.getInstance().getConfigure("ignoreFinalizerWatchdog"))) {
            ignoreException();
        }
    }

    /**
     * Marker type with no members; ignoreException uses it to recognise a default handler it
     * installed earlier.
     */
    abstract static class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    }

    /**
     * Wraps whatever default handler is current and delegates to it for everything except the
     * watchdog timeout.
     */
    private static void ignoreException() {
        final String processName = Utils.getCurProcessName(ContextManager.getContext());
        XesLog.d("FinalizerWatchdogFixer", "ignoreException start " + processName);

        final Thread.UncaughtExceptionHandler systemUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Stops the handler from being wrapped around itself when this method runs more than once.
        if (systemUncaughtHandler instanceof UncaughtExceptionHandler) {
            XesLog.d("FinalizerWatchdogFixer", "return");
            //已经覆盖过了，不能覆盖
            return;
        }
        Thread.UncaughtExceptionHandler handler = new UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                XesLog.d("FinalizerWatchdogFixer", "异常发生:" + processName + t.getName() + "," + e.toString());
                // An exception is swallowed only when the thread name is exactly
                // "FinalizerWatchdogDaemon" and it is a TimeoutException; with no previous
                // handler, other exceptions are only logged.
                if (t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
                    XesLog.d("FinalizerWatchdogFixer", "指定异常忽略");
                    return;
                }
                if (systemUncaughtHandler != null) {
                    systemUncaughtHandler.uncaughtException(t, e);
                    XesLog.d("FinalizerWatchdogFixer", "异常调用链:" + systemUncaughtHandler.toString());
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
