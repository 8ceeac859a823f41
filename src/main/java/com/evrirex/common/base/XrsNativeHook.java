/*
 * Decides, on a pool thread and separately for each process, whether to install a native EGL hook.
 * Once the hook is installed, it logs each EGL call or error it reports, together with the main
 * thread's stack and the top activity, locally and to the unified business log. Two values persist
 * in ShareDataManager: a launch counter for each process, and a crash flag shared by all
 * processes. onCrash sets that flag for any type except 4, after which initRun stops before the
 * hook on every run. In publish builds, only launches whose stored count modulo 3 is 1 reach the
 * hook.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.NativeHook;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.HashMap;

public class XrsNativeHook {
    /**
     * initRun skips the hook whenever this key reads 1; onCrash is what writes it.
     */
    private static String SHARE_DATA_HOOK_ON_CRASH = "share_data_hook_on_crash_v4";
    /**
     * The key gets "_" and the process name appended, so each process keeps its own launch count.
     */
    private static String SHARE_DATA_NATIVE_TIMES = "share_data_native_times";
    static String TAG = "XrsNativeHook";
    private static String eventid = "egl_hook_event_v1";

    /**
     * initRun is run on the shared pool, keeping the storage reads and the library loading off the
     * caller's thread.
     */
    public static void init(final String processName) {
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                initRun(processName);
            }
        });
    }

    public static void initRun(String processName) {
        int times = ShareDataManager.getInstance().getInt(SHARE_DATA_NATIVE_TIMES + "_" + processName, 0, 2);
        int isHookOnCrash = ShareDataManager.getInstance().getInt(SHARE_DATA_HOOK_ON_CRASH, -1, 2);
        XesLog.dt(TAG, "initRun:crash=" + isHookOnCrash + ",sdk=" + Build.VERSION.SDK_INT + ",times=" + times + ",processName=" + processName);
        // The counter is written before any early return, so every launch counts, including those
        // that skip the hook.
        ShareDataManager.getInstance().put(SHARE_DATA_NATIVE_TIMES + "_" + processName, times + 1, 2);
        if (isHookOnCrash == 1) {
            return;
        }
        // 正式环境下只在每三次启动中的一次开启
        if (AppConfig.isPulish) {
            // Worked example: stored counts 0, 1, 2, 3, 4 on successive launches give remainders
            // 0, 1, 2, 0, 1, so only the second and fifth launches go on.
            if (times % 3 != 1) {
                return;
            }
        }
        if ("OXF-AN00".equalsIgnoreCase(DeviceInfo.getDeviceProduct())) {
            return;
        }
        // 主进程中先加载cut_video
        try {
            // A null processName becomes "null", which has no colon, so null is treated like the
            // main process.
            if (!(processName + "").contains(":")) {
                // A load failure is caught and ignored, and hook setup continues either way.
                System.loadLibrary("cut_video");
            }
        } catch (Throwable e) {

        }
        // The listener is registered only after the native init call has returned.
        NativeHook.javaNativeInit();
        NativeHook.setOnEglCall(new NativeHook.OnEglCall() {
            @Override
            public void onEglCall(String method, String dli_fname, String dli_sname, int tid) {
                // The stack is taken from the main looper's thread, which need not be the thread
                // tid reported by the hook, so the log shows what the UI thread was doing at that
                // moment.
                StackTraceElement[] mainStackTraceElement = Looper.getMainLooper().getThread().getStackTrace();
                StringBuilder mainStackTrace = new StringBuilder();
                for (int i = 0; i < mainStackTraceElement.length; i++) {
                    StackTraceElement m = mainStackTraceElement[i];
                    mainStackTrace.append("\tat ").append(m).append("\n");
                }
                Activity activity = ActivityUtils.getTopActivity();
                XesLog.dt(TAG, "onEglCall:method=" + method + ",dli_fname=" + dli_fname + ",dli_sname=" + dli_sname + ",tid=" + tid + ",activity=" + activity + "\n" + mainStackTrace);
                // Each value is turned into a string with + "", so a null argument or activity is
                // stored as "null".
                HashMap mapkv = new HashMap();
                mapkv.put("eventid", eventid);
                mapkv.put("logtype", "onEglCall");
                mapkv.put("method", method + "");
                mapkv.put("dli_fname", dli_fname + "");
                mapkv.put("dli_sname", dli_sname + "");
                mapkv.put("tid", tid + "");
                mapkv.put("activity", activity + "");
                // Both callbacks write with the same eventid and the same "1001829" id; they
                // differ only in logtype and the extra errorCode.
                UnifyLog.writeLiveBusLog(-1, mapkv, "1001829", true);
            }

            @Override
            public void onEglErr(String method, String dli_fname, String dli_sname, int tid, int code) {
                StackTraceElement[] mainStackTraceElement = Looper.getMainLooper().getThread().getStackTrace();
                StringBuilder mainStackTrace = new StringBuilder();
                for (int i = 0; i < mainStackTraceElement.length; i++) {
                    StackTraceElement m = mainStackTraceElement[i];
                    mainStackTrace.append("\tat ").append(m).append("\n");
                }
                Activity activity = ActivityUtils.getTopActivity();
                XesLog.et(TAG, "onEglErr:method=" + method + ",dli_fname=" + dli_fname + ",dli_sname=" + dli_sname + ",tid=" + tid + ",activity=" + activity + "\n" + mainStackTrace);
                HashMap mapkv = new HashMap();
                mapkv.put("eventid", eventid);
                mapkv.put("logtype", "onEglErr");
                mapkv.put("method", method + "");
                mapkv.put("dli_fname", dli_fname + "");
                mapkv.put("dli_sname", dli_sname + "");
                mapkv.put("tid", tid + "");
                // Example: code 12291 is written as "0x3003"; a negative code gives its
                // two's-complement form, so -1 becomes "0xffffffff".
                mapkv.put("errorCode", "0x" + Integer.toHexString(code));
                mapkv.put("activity", activity + "");
                UnifyLog.writeLiveBusLog(-1, mapkv, "1001829", true);
            }
        });
    }

    /**
     * Type 4 is logged but leaves the flag unset; any Exception from storage is caught and
     * printed, so this method does not throw one.
     */
    public static void onCrash(int method) {
        try {
            XesLog.dt(TAG, "onCrash:type=" + method);
            if (method != 4) {
                ShareDataManager.getInstance().put(SHARE_DATA_HOOK_ON_CRASH, 1, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
