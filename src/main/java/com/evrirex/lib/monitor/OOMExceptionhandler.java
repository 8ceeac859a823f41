/*
 * Installs a process-wide default uncaught-exception handler that runs ahead of whichever handler
 * was the default before. On a crash it checks the throwable's cause chain for an
 * OutOfMemoryError, writes an hprof file named by the current time in milliseconds if one is
 * found, and then always hands the throwable on to the earlier handler.
 */
package com.evrirex.lib.monitor;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

/**
 * Writes a heap dump when the app runs out of memory, before the crash goes on as usual; the
 * dump lands in the cache folder "xesoom".
 */
public class OOMExceptionhandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "OOMExceptionhandler";
    /**
     * Guards init so repeated calls don't wrap this handler around itself, which would dump twice
     * per crash.
     */
    private static boolean sInit;

    private final Thread.UncaughtExceptionHandler mDefault;

    private OOMExceptionhandler(Thread.UncaughtExceptionHandler defaultHandler) {
        mDefault = defaultHandler;
    }

    /**
     * Synchronized so two threads cannot both pass the sInit check and each install a wrapper.
     */
    public static synchronized void init() {
        if (sInit) {
            return;
        }
        sInit = true;
        // Captures the current default before replacing it, so crashes still reach it afterwards.
        Thread.setDefaultUncaughtExceptionHandler(new OOMExceptionhandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (isOutOfMemory(e)) {
            // Any failure while dumping, including another OutOfMemoryError, is only logged, so
            // the crash still reaches the earlier handler.
            try {
                Context context = ContextManager.getContext();
                File dir = new File(context.getCacheDir(), "xesoom");
                dir.mkdirs();
                Debug.dumpHprofData(new File(dir, System.currentTimeMillis() + ".hprof").getAbsolutePath());
            } catch (Throwable dumpError) {
                Log.e(TAG, "dump failed", dumpError);
            }
        }
        // Null when no default handler existed before init; the throwable then stops here.
        if (mDefault != null) {
            mDefault.uncaughtException(t, e);
        }
    }

    /**
     * Walks the cause chain, so an OutOfMemoryError wrapped in another exception still counts; a
     * null input returns false.
     */
    private static boolean isOutOfMemory(Throwable e) {
        while (e != null) {
            if (e instanceof OutOfMemoryError) {
                return true;
            }
            e = e.getCause();
        }
        return false;
    }
}
