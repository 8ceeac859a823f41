/*
 * Loads the native "sliver" library and sets up ByteHook in automatic, debug mode when the class
 * is first used, then wraps native thread-suspension calls in static Java methods. javaNativeInit
 * caches its result in shared static flags so the native init step runs at most once. The private
 * static callbacks pass suspend-stop and retry events on to whichever OnSuspendStop and SliverLog
 * listeners were last registered through the setters.
 */
package com.bytedance.android.bytehook;

import android.os.Build;
import android.util.Log;

import com.evrirex.lib.framework.utils.FrameCrashReport;

import java.io.File;

public class Sliver {
    static String TAG = "Sliver";

    /**
     * loadLib becomes true only if both the library load and byteHook finish without throwing;
     * hasInit makes javaNativeInit call nativeInit at most once.
     */
    static boolean loadLib = false, hasInit = false;
    /**
     * Holds the first nativeInit result, which is returned unchanged on every later call.
     */
    private static int initStatus = 1;
    public static int SUC_CODE = 11110;
    public static int SUC_CODE_2 = 11111;

    static {
        // If loadLibrary or byteHook throws, loadLib stays false and javaNativeInit returns -1
        // without touching native code.
        try {
            System.loadLibrary("sliver");
            byteHook();
            loadLib = true;
        } catch (Throwable e) {
            Log.i(TAG, "loadLibrary", e);
        }
    }

    public static void byteHook() {
        ByteHook.ConfigBuilder builder = new ByteHook.ConfigBuilder();

        ByteHook.Config config = builder
                .setMode(ByteHook.Mode.AUTOMATIC)
                .setDebug(true)
                .build();

        // The return value is only logged, so a failing init code still lets loadLib be set to
        // true.
        int ret = ByteHook.init(config);
        Log.i(TAG, "bytehook init, return: " + ret);
    }

    public static int javaNativeInit() {
        if (!loadLib) {
            return -1;
        }
        // A second call returns the stored first result, even a failure code, without calling
        // nativeInit again.
        if (hasInit) {
            return initStatus;
        }
        hasInit = true;
        int sdkInt = Build.VERSION.SDK_INT;
        initStatus = nativeInit(sdkInt);
        // The rename threads start only when nativeInit returned one of the two success codes and
        // the API level is below 31.
        if ((initStatus == SUC_CODE || initStatus == SUC_CODE_2) && sdkInt < 31) {
            // A helper thread renames this thread while it waits
            new Thread() {
                @Override
                public void run() {
                    Log.i(TAG, "javaNativeInit:thread");
                    final Object obj = new Object();
                    final boolean[] renamed = new boolean[1];
                    // The outer thread captures itself so the inner thread can rename it, both
                    // through setName and natively, while the outer one blocks until that
                    // finishes.
                    final Thread target = currentThread();
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                target.setName(TAG);
                                setThreadName(target, TAG);
                            } catch (Throwable throwable) {
                                Log.e(TAG, "setThreadName", throwable);
                                FrameCrashReport.postCatchedException(throwable);
                            }
                            synchronized (obj) {
                                renamed[0] = true;
                                obj.notifyAll();
                            }
                        }
                    }.start();
                    synchronized (obj) {
                        try {
                            // The flag is set under the same lock, so a notify that happens before
                            // the wait is not lost, and the loop absorbs spurious wakeups.
                            while (!renamed[0]) {
                                obj.wait();
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    Log.i(TAG, "javaNativeInit:end");
                }
            }.start();
        }
        return initStatus;
    }

    public static int javaSuspendThread(Thread target, File path, int trycount) {
        // Passes the thread's current name and the path as a string, so path must not be null.
        return suspendThread(target, target.getName(), path.getPath(), trycount);
    }

    public static void javaSuspendStop() {
        suspendStop();
    }

    public interface OnSuspendStop {
        public void onSuspendStop(String tmp);
    }

    public static OnSuspendStop onSuspendStop;

    public static void setOnSuspendStop(OnSuspendStop onSuspendStop) {
        Sliver.onSuspendStop = onSuspendStop;
    }

    public interface SliverLog {
        public void log(String key, String txt);
    }

    public static SliverLog sliverLog;

    public static void setSliverLog(SliverLog sliverLog) {
        Sliver.sliverLog = sliverLog;
    }

    /**
     * With no listener registered, the path is only logged.
     */
    private static void onSuspendStop(String tmp) {
        Log.i(TAG, "onSuspendStop:path=" + tmp);
        if (onSuspendStop != null) {
            onSuspendStop.onSuspendStop(tmp);
        }
    }

    private static void onTry1(int w, int trycount) {
        if (sliverLog != null) {
            sliverLog.log("onTry1", "onTry:w=" + w + ",trycount=" + trycount);
        }
    }

    private static void onTry2(int w, int trycount) {
        if (sliverLog != null) {
            sliverLog.log("onTry2", "onTry:w=" + w + ",trycount=" + trycount);
        }
    }

    private static void onFindThreadId(int w, long tid, int trycount) {
        if (sliverLog != null) {
            // A trycount of 0 is logged under key FindThread_NO and any other value, such as 3,
            // under FindThread_HAS.
            if (trycount == 0) {
                sliverLog.log("FindThread_NO", "onFindThreadId:w=" + w + ",tid=" + tid + ",trycount=" + trycount);
            } else {
                sliverLog.log("FindThread_HAS", "onFindThreadId:w=" + w + ",tid=" + tid + ",trycount=" + trycount);
            }
        }
    }


    private static native int nativeInit(int i);

    private static native int suspendThread(Thread target, String str, String str2, int i);

    private static native void suspendStop();

    private static native int setThreadName(Thread target, String str);
}
