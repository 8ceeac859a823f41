/*
 * Installs native thread and memory hooks through the Matrix HookManager in every process, then
 * starts watchdogs in the main process only. run picks one setup path from the build flags:
 * debugRun hooks every thread and every shared library with tracing and logging on, while
 * releaseRun applies only thread-stack shrinking and the WebView pre-allocation hook, on 32-bit
 * processes and only when VMShrinkControl enables them. The static dump and dumpThread read the
 * same PthreadHook and MemoryHook singletons that run configured. They write that data to
 * per-process files under the external cache "matrix" directory on a light thread pool.
 */
package com.evrirex.common.tasks;

import android.content.Context;

import com.tencent.matrix.hook.HookManager;
import com.tencent.matrix.hook.memory.MemoryHook;
import com.tencent.matrix.hook.memory.WVPreAllocHook;
import com.tencent.matrix.hook.pthread.PthreadHook;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.fixer.vmshrink.VMShrinkControl;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.common.watchdog.ThreadWatchdog;
import com.evrirex.common.watchdog.VMSizeWatchdog;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.File;

/**
 * 开启
 */
public class InitMatrixHookTask extends Task {
    private static final String TAG = "InitMatrixHookTask";

    public boolean runOnMainThread() {
        return false;
    }

    /**
     * Returning false makes the task run in every process, so run itself checks mIsMainProcess
     * before starting the watchdogs.
     */
    public boolean onlyInMainProcess() {
        return false;
    }

    public void run() {
        // One flag drives two choices: full tracing hooks instead of release shrinking, and
        // whether VMSizeWatchdog is started further down.
        boolean debug = AppConfig.DEBUG || !AppConfig.isPulish;
        if (debug) {
            debugRun();
        } else {
            releaseRun();
        }
        // Hooks are installed in every process; the watchdogs below start only in the main
        // process.
        if (!mIsMainProcess) {
            return;
        }
        // Both limits come from VMShrinkControl for this context and are handed unchanged to
        // ThreadWatchdog.
        int dumpMax = VMShrinkControl.threadOverDumpCount(mContext);
        long dumpAfter = VMShrinkControl.delayTime(mContext);
        ThreadWatchdog watchdog = new ThreadWatchdog(mContext, dumpMax, dumpAfter);
        watchdog.start();
        VMSizeWatchdog sizeWatchDog;
        // VMSizeWatchdog is started only in debug or unpublished builds; release main processes
        // get only ThreadWatchdog.
        if (debug) {
            sizeWatchDog = new VMSizeWatchdog(mContext);
            sizeWatchDog.start();
        }
    }

    private void debugRun() {
        try {
            // The pattern ".*" matches every thread name, so all pthreads are hooked with tracing,
            // release tracing, stack shrinking and logging enabled.
            PthreadHook.INSTANCE.addHookThread(".*")
                    .setThreadTraceEnabled(true)
                    .enableTracePthreadRelease(true)
                    .setThreadStackShrinkConfig(new PthreadHook.ThreadStackShrinkConfig().setEnabled(true))
                    .enableLogger(true);

            // ".*" selects every loaded .so library; the stack trace log threshold is set to 0.
            MemoryHook.INSTANCE.addHookSo(".*")
                    .enableStacktrace(true)
                    .stacktraceLogThreshold(0)
                    .enableMmapHook(true);
            // The three hooks are registered together and take effect at the single commitHooks
            // call; any exception is caught so the launch sequence continues.
            HookManager.INSTANCE
                    .addHook(PthreadHook.INSTANCE)
                    .addHook(WVPreAllocHook.INSTANCE)
                    .addHook(MemoryHook.INSTANCE)
                    .commitHooks();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs off the caller's thread on the light pool. The directory comes from ContextManager's
     * context, while the passed context is used only to get the process name.
     */
    public static void dump(final Context context) {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            public void run() {
                String logDir = ContextManager.getContext().getExternalCacheDir() + File.separator + "matrix";
                File file = new File(logDir);
                // Creates the "matrix" directory if it is missing; the result of mkdirs is not
                // checked.
                file.mkdirs();

                {
                    // Each file name is prefixed with the current process name, so processes that
                    // dump write to separate files.
                    String log = logDir + File.separator + ProcessUtils.getCurProcessName(context) + "_pthread_hook.log";
                    PthreadHook.INSTANCE.dump(log);
                }
                {
                    String log = logDir + File.separator + ProcessUtils.getCurProcessName(context) + "_memory_hook.log";
                    String json = logDir + File.separator + ProcessUtils.getCurProcessName(context) + "_memory_hook.json";
                    // The memory hook writes a text log and a JSON file side by side.
                    MemoryHook.INSTANCE.dump(log, json);
                }
            }
        });
    }

    /**
     * Same steps as dump, but writes only the pthread hook log.
     */
    public static void dumpThread(final Context context) {
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            public void run() {
                String logDir = ContextManager.getContext().getExternalCacheDir() + File.separator + "matrix";
                File file = new File(logDir);
                file.mkdirs();

                {
                    String log = logDir + File.separator + ProcessUtils.getCurProcessName(context) + "_pthread_hook.log";
                    PthreadHook.INSTANCE.dump(log);
                }
            }
        });
    }

    private void releaseRun() {
        // Release hooks are applied only in 32-bit processes; 64-bit processes return with no
        // hooks.
        if (android.os.Process.is64Bit()) {
            return;
        }
        boolean shrinkThreadStack = VMShrinkControl.shrinkThreadStack(mContext);
        boolean shrinkWebView = VMShrinkControl.shrinkWVReservation(mContext);
        // When neither switch is on, commitHooks is skipped entirely.
        if (!shrinkThreadStack && !shrinkWebView) {
            return;
        }
        if (shrinkThreadStack) {
            // Uses the same all-thread pattern as debugRun, but with tracing, release tracing and
            // logging off, so only stack shrinking stays active.
            PthreadHook.INSTANCE.addHookThread(".*")
                    .setThreadTraceEnabled(false)
                    .enableTracePthreadRelease(false)
                    .setThreadStackShrinkConfig(new PthreadHook.ThreadStackShrinkConfig().setEnabled(true))
                    .enableLogger(false);
            HookManager.INSTANCE
                    .addHook(PthreadHook.INSTANCE);
        }
        if (shrinkWebView) {
            HookManager.INSTANCE
                    .addHook(WVPreAllocHook.INSTANCE);
        }
        // One commit covers whichever of the two hooks was added above.
        try {
            HookManager.INSTANCE.commitHooks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
