/*
 * Sits in front of whichever default uncaught-exception handler existed when it was built. Each
 * crash is logged through HotFixLog and passes two patch-protection checks, then goes to the saved
 * handler. The fast-crash check counts crashes within ten seconds of application start, per patch
 * version, in Tinker's shared preferences. It cleans the patch on the third such crash. The second
 * check cleans and disables Tinker when the cause chain shows Xposed together with a specific
 * IllegalAccessError message.
 */
package com.evrirex.common.tinker.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.tencent.tinker.lib.util.TinkerLog;
import com.evrirex.common.tinker.log.HotFixLog;
import com.evrirex.common.tinker.reporter.XesTinkerReport;
import com.evrirex.common.tinker.util.TinkerUtils;
import com.evrirex.common.tinker.util.XesTinkerManager;

import java.util.Arrays;
import java.util.HashMap;

public class SampleUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    //Xposed安装后加载应用进程时，应用的AndroidManifest.xml会被ResKeeper替换掉，
    //Tinker patch需要依赖解析AndroidManifest.xml获取component，因此导致无法正常patch
    //resources.arsc由于发生了变化，patch后会导致系统资源id的变化，进而导致和应用本身的资源id不一致，应用的资源无法正常加载
    private static final String DALVIK_XPOSED_CRASH = "Class ref in pre-verified class resolved to unexpected implementation";
    private static final String TAG = "TINKER_TASK_SampleUncaughtExHandler";
    /**
     * Compared with the incremented count, so the patch is cleaned on the third quick crash for a
     * version: stored 0 gives 1, stored 1 gives 2, and stored 2 gives 3.
     */
    public static final int MAX_CRASH_COUNT = 3;
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    /**
     * The default handler at construction time; every call to uncaughtException ends by delegating
     * to it, so the usual crash handling still follows the patch checks.
     */
    private final Thread.UncaughtExceptionHandler ueh;


    public SampleUncaughtExceptionHandler() {
        ueh = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable throwable) {
        TinkerLog.e(TAG, "uncaughtException:" + throwable.getMessage());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("logtype", "crash");
        params.put("message", throwable.getMessage());
        // Arrays.toString joins all stack frames into one bracketed, comma-separated string for
        // the log entry.
        params.put("stacktrace", Arrays.toString(throwable.getStackTrace()));
        HotFixLog.log2Kibana(params);

        // Runs before the Xposed check, and its boolean result is ignored. Both checks may clean
        // the patch for the same crash, and neither stops the final delegation.
        tinkerFastCrashProtect();

        tinkerPreVerifiedCrashHandler(throwable);

        ueh.uncaughtException(thread, throwable);
    }

    /**
     * 解决Xposed框架加载plugin apk导致的问题
     * 原因原理:
     * Xposed安装后加载应用进程时，应用的AndroidManifest.xml会被ResKeeper替换掉，
     * Tinker patch需要依赖解析AndroidManifest.xml获取component，因此导致无法正常patch
     * resources.arsc由于发生了变化，patch后会导致系统资源id的变化，进而导致和应用本身的资源id不一致，应用的资源无法正常加载
     *
     * 解决方案:
     * Crash发生后，判断应用是否存在Xposed包，如果存在且是IllegalAccessError错误，那么清除patch文件
     */
    private void tinkerPreVerifiedCrashHandler(Throwable throwable) {
        ApplicationLike tinkerApplicationLike =  XesTinkerManager.getTinkerApplicationLike();
        // Both checks need the application and a successfully loaded patch; without them there is
        // nothing to clean.
        if (tinkerApplicationLike == null || tinkerApplicationLike.getApplication() == null) {
            TinkerLog.w(TAG, "applicationlike is null");
            return ;
        }
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(tinkerApplicationLike)) {
            TinkerLog.w(TAG, "tinker is not loaded");
            return;
        }

        // Once any throwable in the chain shows Xposed, the flag stays true, so a deeper cause
        // only needs to match the IllegalAccessError message.
        boolean haveXposedExists = false;
        Throwable ex = throwable;
        while (ex != null) {
            if (!haveXposedExists) {
                haveXposedExists = TinkerUtils.isXposedExists(ex);
            }

            boolean isXposedCrash = ex instanceof IllegalAccessError
                    && ex.getMessage() != null && ex.getMessage().contains(DALVIK_XPOSED_CRASH);

            if (haveXposedExists && isXposedCrash) {
                XesTinkerReport.onXposedCrash();
                TinkerLog.e(TAG, "have xposed: just clean tinker");
                //kill all other process to ensure that all process's code is the same.
                ShareTinkerInternals.killAllOtherProcess(tinkerApplicationLike.getApplication());
                // Cleans the patch and then records Tinker as disabled in shared preferences
                // through ShareTinkerInternals, after the other processes have been killed.
                TinkerApplicationHelper.cleanPatch(tinkerApplicationLike);
                ShareTinkerInternals.setTinkerDisableWithSharedPreferences(tinkerApplicationLike.getApplication());
                return;
            }

            // Moves down the cause chain; the loop ends when getCause returns null.
            ex = ex.getCause();
        }
    }

    /**
     * 启动后短时间内多次崩溃时清除补丁
     *
     * @return 是否清除了补丁
     */
    private boolean tinkerFastCrashProtect() {
        ApplicationLike tinkerApplicationLike = XesTinkerManager.getTinkerApplicationLike();
        if (tinkerApplicationLike == null || tinkerApplicationLike.getApplication() == null) {
            return false;
        }
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(tinkerApplicationLike)) {
            return false;
        }
        // Example: a crash 4,000 ms after start gives 4000, which is inside the 10,000 ms window
        // and is counted. At 10,000 ms or later the method returns without touching the counter.
        long elapsedTime = SystemClock.elapsedRealtime() - tinkerApplicationLike.getApplicationStartElapsedTime();
        //this process may not install tinker, so we use TinkerManager instead
        if (elapsedTime >= QUICK_CRASH_ELAPSE) {
            return false;
        }
        String currentVersion = TinkerApplicationHelper.getCurrentVersion(tinkerApplicationLike);
        if (ShareTinkerInternals.isNullOrNil(currentVersion)) {
            return false;
        }

        // MODE_MULTI_PROCESS lets every process of the app read the same crash counter file.
        SharedPreferences sp = tinkerApplicationLike.getApplication().getSharedPreferences(
                ShareConstants.TINKER_SHARE_PREFERENCE_CONFIG, Context.MODE_MULTI_PROCESS);

        // Keyed by the current patch version string, so a different patch version starts counting
        // from zero.
        int fastCrashCount = sp.getInt(currentVersion, 0) + 1;
        if (fastCrashCount >= MAX_CRASH_COUNT) {
            XesTinkerReport.onFastCrashProtect();
            TinkerApplicationHelper.cleanPatch(tinkerApplicationLike);
            TinkerLog.e(TAG, "tinker has fast crash more than %d, we just clean patch!",
                    fastCrashCount);
            return true;
        } else {
            // commit writes synchronously, so the new count is persisted before the crash is
            // passed on to the original handler.
            sp.edit().putInt(currentVersion, fastCrashCount).commit();
            TinkerLog.e(TAG, "tinker has fast crash %d times", fastCrashCount);
            return false;
        }
    }
}
