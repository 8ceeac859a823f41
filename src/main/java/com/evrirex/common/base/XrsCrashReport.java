/*
 * Sets up Bugly crash reporting for the current process and adds app context to every crash
 * report. init() configures Bugly, registers a crash callback and starts reporting only once the
 * app is seen in the foreground or after a delay in some sub-processes. It also hooks
 * ActivityThread's main handler so that certain system-message failures are retried or swallowed
 * instead of crashing. On each crash, the callback gathers extra key/value data, runs the
 * registered ErrorRun hooks and writes a JSON record to external cache. The static state is shared
 * by all of these paths: the main thread, the ErrorRun list and the once-only flags.
 */
package com.evrirex.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.BuglyBroadcastReceiver;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.AppRunningDescEntity;
import com.evrirex.common.fixer.FinalizerWatchdogFixer;
import com.evrirex.common.util.CacheFile;
import com.evrirex.common.util.ProcessUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.StorageChecker;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ErrorRun;
import com.evrirex.lib.framework.utils.FrameCrashReport;
import com.evrirex.lib.framework.utils.LooperHook;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.framework.utils.sp.SharedPrefLoopHook;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.xcrash.XCrashModule;
import com.evrirex.lib.xesmonitor.XesMonitor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static-only facade: every member is static, so the whole process shares one set of Bugly
 * settings.
 */
public class XrsCrashReport {
    private static final String TAG = "XrsCrashReport";
    /**
     * 保存在外置sd卡中的文件夹名
     */
    public final static String BUGLY_RECORD_DIR = "buglyRecord";
    /**
     * Set on the first init() call so that later calls return at once; check and set are two
     * separate steps, not one atomic step.
     */
    private static volatile boolean init;
	/**
	 * Captured in init(); XesThreadLocal compares the calling thread against it.
	 */
	private static Thread mainThread;
	/**
	 * Holds stack snapshots taken when the main thread looks up its Looper; XesThreadLocal keeps
	 * at most 11 of them.
	 */
	private static final ArrayList<Exception> exceptions = new ArrayList<>();
	/**
	 * When true, XesThreadLocal stops recording snapshots; nothing shown here assigns it.
	 */
	private static boolean creash = false;
    /**
     * The bar identifying messages containing ExecTransaction task.
     */
    public static final int EXECUTE_TRANSACTION = 159;

    /**
     * The bar identifying messages containing unbindService task.
     */
    public static final int UNBIND_SERVICE = 122;
    /**
     * The bar identifying messages containing startService task.
     */
    public static final int SERVICE_ARGS = 115;

    /**
     * The bar identifying messages containing Activity Launching task.
     */
    public static final int LAUNCH_ACTIVITY = 100;

    /**
     * The bar identifying messages containing Activity destroy task.
     */
    public static final int DESTROY_ACTIVITY = 109;

    /**
     * The bar identifying messages containing sleeping before activity destroy
     */
    public static final int SLEEPING = 137;

	/**
	 * Guards CrashReport.startCrashReport() and FinalizerWatchdogFixer.fixWatchdog() so that they
	 * run only once, whether the foreground listener or the delayed sub-process task gets there
	 * first.
	 */
	private static volatile boolean isStartBuglyOnce = false;
    /**
     * processName selects the process-specific behaviour: null or the package name means the main
     * process. Call this after ContextManager holds the application context.
     */
    public static void init(final String processName) {
        if (init) {
            return;
        } else {
            init = true;
        }
        // Only the application context is used, so the crash callback and the receiver can keep it
        // for the life of the process.
        final Context context = ContextManager.getContext();
		// Recorded before any hook is installed so that XesThreadLocal can recognise main-thread
		// lookups.
		mainThread = Looper.getMainLooper().getThread();
	    String packageName = context.getPackageName();
	    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        String channelId = AppBll.getAppChannel();
        strategy.setAppChannel(channelId);
        // Only the main process uploads reports: for example, processName "pkg:push" with package
        // "pkg" gives false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // A rooted device reports under a separate Bugly app id, chosen by isRoot() at init time.
        String appid = isRoot() ? "YOUR_ROOT_BUGLY_APP_ID" : AppSDkInfo.getBuglyAPPid();
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            // Bugly calls this while it handles a crash. The returned map is sent as extra data
            // with the report. The method is synchronized so that crashes on two threads at once
            // do not build maps at the same time.
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                       String errorMessage, String errorStack) {
                // A LinkedHashMap keeps the entries in the order they were added, which fixes
                // their order in the report.
                LinkedHashMap map = new LinkedHashMap();
                try {
                    String info = WebView.getCrashExtraMessage(context);
                    AppRunningDescEntity appRunningDescEntity = BaseApplication.getInstance().getAppRunningDescEntity();
                    // Writes the local JSON record first, so a later failure in this block still
                    // leaves a file on disk.
                    markCallbackRecord(crashType, errorType, errorMessage, errorStack, info, appRunningDescEntity);
                    map.put("x5crashInfo", info);
                    ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
                    if (threadGroup != null) {
                        map.put("activeCount", "" + threadGroup.activeCount());
                    }
                    map.put("dataStorage", StorageChecker.getDataStorageDesc());
                    if (appRunningDescEntity != null) {
                        map.put("isBgProc", "" + (appRunningDescEntity.getActivityAliveCount() == 0));
                        map.put("runningInfo", "" + appRunningDescEntity.toString());
                    }
                    if (XesMonitor.sLastMonitorData != null) {
                        map.put("lastMonitorData", "" + XesMonitor.sLastMonitorData.toString());
                    }
                    // Each registered ErrorRun may add its own entries to the same map, in the
                    // order it was registered; one that throws stops the rest of this block.
                    for (int i = 0; i < errorRuns.size(); i++) {
                        ErrorRun errorRun = errorRuns.get(i);
                        errorRun.onError(map);
                    }
                } catch (Exception e1) {
                    d("XrsCrashReport", "" + e1);
                }
                // This block has its own try so that lastLottieView and the ANR hook still run if
                // anything above threw.
                try {
                    map.put("lastLottieView", XCrashModule.lastLottieView);
                    XesAnr.onCrash(crashType);
                } catch (Exception e1) {
                    d("XrsCrashReport", "" + e1);
                }
                // 2: native crash
				if (crashType == 2) {
                    try {
                        // Counts face-tracking native crashes in private prefs; commit() writes to
                        // disk before returning, so the count is stored before the process dies.
                        if (errorStack.contains("libzeuseesTracking-lib.so")) {
                            SharedPreferences sh = ContextManager.getContext().
                                    getSharedPreferences("FaceTracking", Context.MODE_PRIVATE);
                            int crash = sh.getInt("sp_face_crash", 0);
                            Log.d(TAG, "onCrashHandleStart:crash=" + crash);
                            SharedPreferences.Editor editor = sh.edit();
                            editor.putInt("sp_face_crash", crash + 1);
                            editor.commit();
                        } else if (errorStack.contains("libmmkv.so")) {
                            File cacheDir = context.getCacheDir();
                            File externalCacheDir = context.getExternalCacheDir();
                            long cacheLength = CacheFile.getTotalLength(cacheDir);
                            long externalCacheLength = CacheFile.getTotalLength(externalCacheDir);
                            map.put("fileLength1", "" + cacheLength);
                            map.put("fileLength2", "" + externalCacheLength);
                            XesLog.dt(TAG, "onCrashHandleStart:l=" + cacheDir.length() + "," + externalCacheDir.length() +
                                    "," + cacheLength + "," + externalCacheLength);
                            XesFileUtils.deleteDir(cacheDir);
                            XesFileUtils.deleteDir(externalCacheDir);
                        }
                    } catch (Exception e1) {
                        d("XrsCrashReport", "" + e1);
                    }
                }
                // Runs on every crash type after the map has been filled; its result does not
                // affect the returned map.
                XrsNativeHook.onCrash(crashType);
                return map;
            }
        });
        // Bugly debug mode follows AppConfig.DEBUG; the strategy must be fully set up before this
        // call.
        CrashReport.initCrashReport(context, appid, AppConfig.DEBUG, strategy);
        CrashReport.putUserData(context, "appversion", CrashReport.getAppVer());
        try {
            // The build timestamp is formatted as year-month-day:hour:minute:second and stored as
            // user data; a format failure only prints a stack trace.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss", Locale.CHINESE);
            Date date = new Date();
            date.setTime(AppConfig.buildTime);
            String dateStr = dateFormat.format(date);
            Log.d(TAG, "init:dateStr=" + dateStr);
            CrashReport.putUserData(context, "buildTime", dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sub-version code replaces the version Bugly detected; the earlier "appversion" entry
        // keeps the detected one.
        CrashReport.setAppVersion(context, AppConfig.APP_SUB_VERSION_CODE);
		CrashReport.setIsDevelopmentDevice(context, AppConfig.DEBUG);
        // The student id is attached only if a user entity is already loaded; later logins must
        // call setUserId().
        if (UserBll.getInstance() != null && UserBll.getInstance().getMyUserInfoEntity() != null) {
            CrashReport.setUserId(UserBll.getInstance().getMyUserInfoEntity().getStuId());
        }
		// Passes Bugly a regular filter string for crashes.
		CrashReport.setCrashRegularFilter("libTalAssess_4_4;AudioTrack init error 1109");
		// Routes caught exceptions, logs and ErrorRun registrations from the framework layer into
		// this class's Bugly wrappers.
		FrameCrashReport.setFrameCrashReport(new FrameCrashReport.CatchedException() {
			@Override
			public void postCatchedException(Throwable t) {
				XrsCrashReport.postCatchedException(t);
			}

            @Override
            public void d(String tag, String msg) {
                XrsCrashReport.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                XrsCrashReport.e(tag, msg);
            }

            @Override
            public void addError(ErrorRun errorRun) {
                XrsCrashReport.addError(errorRun);
            }
        });
        // Watches activity lifecycle for this process and reports foreground/background switches
        // through the listener below.
        CrashActivityLifecycle crashActivityLifecycle = new CrashActivityLifecycle(ContextManager.getApplication(), processName);
	    crashActivityLifecycle.setBackListener(new CrashActivityLifecycle.BackListener() {
            @Override
            public void onBack(boolean isenterbg) {
                CrashReport.getAppVer();
                // Reporting starts on the first switch into the foreground (isenterbg false);
                // later switches do nothing because of the flag.
                if (!isenterbg && !isStartBuglyOnce) {
                    CrashReport.startCrashReport();
                    FinalizerWatchdogFixer.fixWatchdog();
                    isStartBuglyOnce = true;
                }
            }
        });
        // Sub-processes (name contains ':') other than :livevideo and :browser may never come to
        // the foreground, so they start reporting after 5000 ms instead.
        boolean otherProcess = processName != null && processName.contains(":") && !processName.contains(":livevideo") && !processName.contains(":browser");
        if (otherProcess) {
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isStartBuglyOnce) {
                        CrashReport.startCrashReport();
                        FinalizerWatchdogFixer.fixWatchdog();
                        isStartBuglyOnce = true;
                    }
                }
            }, 5000);
        }
        // Hooks are installed after Bugly setup so that hook failures can be reported through
        // postCatchedException and putUserData.
        hookActivityThread();
        HookActivityManager.init();
        SharedPrefLoopHook.init(!AppConfig.isPulish);
        // Bugly's own connectivity receiver is unregistered and replaced by the one below.
        BuglyBroadcastReceiver instance = BuglyBroadcastReceiver.getInstance();
        instance.unregister(context);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // Receives CONNECTIVITY_ACTION on the main thread and hands each intent to Bugly's
            // receiver on a new thread, so Bugly's work stays off the main thread; a registration
            // failure is only printed.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    XesLog.dt(TAG, "onReceive:intent=" + intent);
                    new Thread() {
                        public void run() {
                            BuglyBroadcastReceiver instance = BuglyBroadcastReceiver.getInstance();
                            instance.onReceive(context, intent);
                        }
                    }.start();
                }
            }, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // History lookup and the cache check run on the pool so they don't delay startup; a
        // deleteCache failure is logged to Bugly.
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HistoricalProcessExit.getHistoricalProcessExit(context, processName);
                try {
                    deleteCache(context);
                } catch (Exception e) {
                    e("XrsCrashReport", "deleteCache:e=" + e);
                }
            }
        });
        // Native hooks are set up last, after the Java-side crash callback is in place.
        XrsNativeHook.init(processName);
    }

    /**
     * Reads the free space on the filesystem holding files/mmkv; below 11024 bytes it logs the
     * shallow and recursive sizes of both cache dirs.
     */
    private static void deleteCache(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + "/mmkv";
        File file = new File(path);
        long freeSpace = file.getFreeSpace();
        d(TAG, "deleteCache:freeSpace=" + freeSpace);
        if (freeSpace < 11024L) {
            File cacheDir = context.getCacheDir();
            File externalCacheDir = context.getExternalCacheDir();
            long cacheLength = CacheFile.getTotalLength(cacheDir);
            long externalCacheLength = CacheFile.getTotalLength(externalCacheDir);
            d(TAG, "deleteCache:l=" + cacheDir.length() + "," + externalCacheDir.length() +
                    "," + cacheLength + "," + externalCacheLength);
        }
    }

    /**
     * Filled through addError() and read by the crash callback; it is a plain ArrayList, so
     * registrations are not synchronized and a duplicate is run twice.
     */
    private static ArrayList<ErrorRun> errorRuns = new ArrayList<>();

    public static void addError(ErrorRun errorRun) {
        errorRuns.add(errorRun);
    }

    /**
     * 判断设备是否root
     */
    public static boolean isRoot() {
        // Root is reported if any known su path or any of several other binaries exists, or if the
        // build tags contain "test-keys".
        boolean isRoot = false;
        try {
            // The first check covers the two most common su locations; the longer list is checked
            // only when both are absent.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                if (!new File("/su").exists() &&
                        !new File("/su/bin/su").exists() &&
                        !new File("/sbin/su").exists() &&
                        !new File("/data/local/xbin/su").exists() &&
                        !new File("/data/local/bin/su").exists() &&
                        !new File("/data/local/su").exists() &&
                        !new File("/system/sd/xbin/su").exists() &&
                        !new File("/system/bin/failsafe/su").exists() &&
                        !new File("/system/bin/cufsdosck").exists() &&
                        !new File("/system/xbin/cufsdosck").exists() &&
                        !new File("/system/bin/cufsmgr").exists() &&
                        !new File("/system/xbin/cufsmgr").exists() &&
                        !new File("/system/bin/cufaevdd").exists() &&
                        !new File("/system/xbin/cufaevdd").exists() &&
                        !new File("/system/bin/conbb").exists() &&
                        !new File("/system/xbin/conbb").exists()) {
                    isRoot = false;
                } else {
                    isRoot = true;
                }
            } else {
                isRoot = true;
            }
            // Test-keys builds count as rooted even when no su binary was found.
            if ((Build.TAGS != null) && (Build.TAGS.contains("test-keys"))) {
                isRoot = true;
            }
        } catch (Exception ex) {
        }
        // An exception during the checks leaves the last value assigned, which is false unless a
        // root check already passed.
        return isRoot;
    }

    private static void e(String tag, String msg) {
        BuglyLog.e(tag, msg);
    }

    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    public static String getUserId() {
        return CrashReport.getUserId();
    }

    /**
     * Sends a handled exception to Bugly without ending the process; handleError and the hook
     * setup both report through this.
     */
    public static void postCatchedException(Throwable exception) {
        CrashReport.postCatchedException(exception);
    }

    public static void d(String tag, String msg) {
        BuglyLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        BuglyLog.i(tag, msg);
    }

    /**
     * Uses reflection to replace Looper's static sThreadLocal with a recording wrapper; any
     * reflection failure is only logged.
     */
    private static void hookLooper() {
        try {
            Field sThreadLocalField = Looper.class.getDeclaredField("sThreadLocal");
            sThreadLocalField.setAccessible(true);
            ThreadLocal<Looper> sThreadLocal = (ThreadLocal<Looper>) sThreadLocalField.get(null);
            XesThreadLocal xesThreadLocal = new XesThreadLocal(sThreadLocal);
            sThreadLocalField.set(null, xesThreadLocal);
        } catch (Exception e) {
            Log.d(TAG, "hookLooper", e);
        }
    }

    /**
     * Delegates every call to the original ThreadLocal, so Looper lookups keep returning the same
     * values while main-thread lookups are recorded.
     */
    private static class XesThreadLocal extends ThreadLocal<Looper> {
        ThreadLocal<Looper> sThreadLocal;

        public XesThreadLocal(ThreadLocal<Looper> sThreadLocal) {
            this.sThreadLocal = sThreadLocal;
        }

        @Override
        public Looper get() {
            // A thread with no Looper gets null, and nothing is recorded.
            Looper looper = sThreadLocal.get();
            if (looper == null) {
                return null;
            }
            // Each main-thread lookup stores a new Exception, which captures the current stack
            // trace.
            if (!creash) {
                Thread thread = Thread.currentThread();
                if (mainThread == thread) {
					Exception e = new Exception();
					// Trimming down to 10 before the add caps the list at 11 entries, dropping the
					// oldest first.
					while (exceptions.size() > 10) {
						exceptions.remove(0);
					}
					exceptions.add(e);
                }
            }
            return looper;
        }

        /**
         * Calls are logged and then passed straight to the wrapped ThreadLocal.
         */
        @Override
        public void set(Looper looper) {
            Log.d(TAG, "set:looper=" + looper);
            sThreadLocal.set(looper);
        }
    }

    /**
     * Hooks the main-thread handler mH of android.app.ActivityThread so that exceptions thrown
     * while it handles messages reach handleError; the outcome is stored as user data "hook" = "1"
     * on success or "2" on failure.
     */
    private static void hookActivityThread() {
        try {

            Class<?> ActivityThreadClass = Class.forName("android.app.ActivityThread");
            Field mHField = ActivityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            Method currentActivityThreadMethod = ActivityThreadClass.getMethod("currentActivityThread");
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Object mH = mHField.get(activityThread);
            // Each retry delay starts at 2000 ms, grows by 1000 ms after every retry and is reset
            // on some paths; the fields live as long as the hook.
            LooperHook.OnHookError onHookError = new LooperHook.OnHookError() {

                private int destoryTime = 2000;

                private int serverTime = 2000;

                private int sleepTime = 2000;

                private int unbindTime = 2000;

                // Returns true when it has dealt with the error itself (toast or scheduled replay)
                // and false after posting the exception to Bugly. msg.what is compared against the
                // constants declared above.
                public boolean handleError(final Message msg, Exception e, Handler.Callback callback) {
                    Throwable throwable = e.getCause();
                    String cause = (throwable != null) ? throwable.getClass().getSimpleName() : "";
                    d(TAG, "handleError:msg=" + msg + "," + "e=" + e.getClass().getSimpleName() + "," + "tc=" + cause);
                    // A launch that fails with "Activity could not be started for Intent" shows a
                    // toast instead of being reported.
                    if ((msg.what == LAUNCH_ACTIVITY) && ("" + e.getMessage()).contains("Activity could not be started for Intent")) {
                        XesToastUtils.showToast("启动失败");
                        return true;
                    } else if (msg.what == SERVICE_ARGS) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            serverTime = 2000;
                        } else {
                            boolean isSystemDead = false;
                            if ((throwable instanceof android.os.DeadSystemException)) {
                                isSystemDead = true;
                            } else if (("" + e.getMessage()).contains("DeadSystemException")) {
                                isSystemDead = true;
                            }
                            if ((throwable instanceof UndeclaredThrowableException)) {
                                UndeclaredThrowableException thr = (UndeclaredThrowableException) throwable;
                                if (thr.getCause() instanceof android.os.DeadSystemException) {
                                    isSystemDead = true;
                                }
                            }
                            // Replays while serverTime < 4100: delays of 2000, 3000 and 4000 ms,
                            // then at 5000 the error is reported.
                            if ((serverTime < 4100) && isSystemDead) {
                                final int finalServerTime = serverTime;
                                // A copy is replayed because the original may be recycled once
                                // dispatch returns.
                                final Message retryMsg = Message.obtain(msg);
                                AppMainHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        // Replays a copy of the Message through the original
                                        // callback once the delay has passed.
                                        callback.handleMessage(retryMsg);
                                    }
                                }, finalServerTime);
                                // serverTime is only reset on pre-N devices; on newer ones, each
                                // replay moves it up by 1000.
                                serverTime += 1000;
                                return true;
                            }
                        }
                    } else if ((msg.what == DESTROY_ACTIVITY) || (msg.what == EXECUTE_TRANSACTION)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            destoryTime = 2000;
                        } else {
                            try {
                                boolean isAmsDead = false;
                                // A DeadSystemException is looked for as the direct cause or one
                                // level deeper, and only while destoryTime < 4100.
                                if ((destoryTime < 4100) && ((e.getCause() instanceof android.os.DeadSystemException) || ((e.getCause() != null) && (e.getCause().getCause() instanceof android.os.DeadSystemException)))) {
                                    isAmsDead = true;
                                }
                                if (isAmsDead) {
                                    final int finalDestoryTime = destoryTime;
                                    final Message retryMsg = Message.obtain(msg);
                                    AppMainHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            callback.handleMessage(retryMsg);
                                        }
                                    }, finalDestoryTime);
                                    destoryTime += 1000;
                                    return true;
                                } else {
                                    // Any other failure resets the delay, so a later
                                    // DeadSystemException starts again at 2000 ms.
                                    destoryTime = 2000;
                                }
                            } catch (Exception ex) {
                                postCatchedException(ex);
                            }
                        }
                    } else if ((msg.what == SLEEPING)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            sleepTime = 2000;
                        } else {
                            // Same backoff as above, but only a direct DeadSystemException cause
                            // counts.
                            if ((sleepTime < 4100) && (e.getCause() instanceof android.os.DeadSystemException)) {
                                final int finalSleepTime = sleepTime;
                                final Message retryMsg = Message.obtain(msg);
                                AppMainHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        callback.handleMessage(retryMsg);
                                    }
                                }, finalSleepTime);
                                sleepTime += 1000;
                                return true;
                            } else {
                                sleepTime = 2000;
                            }
                        }
                    } else if ((msg.what == UNBIND_SERVICE)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            unbindTime = 2000;
                        } else {
                            // Unbind failures follow the same 2000/3000/4000 ms schedule before
                            // they are reported.
                            if ((unbindTime < 4100) && ((e.getCause() instanceof android.os.DeadSystemException))) {
                                final int finalUnbindTime = unbindTime;
                                final Message retryMsg = Message.obtain(msg);
                                AppMainHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        callback.handleMessage(retryMsg);
                                    }
                                }, finalUnbindTime);
                                unbindTime += 1000;
                                return true;
                            } else {
                                unbindTime = 2000;
                            }
                        }
                    }
                    // After the branches above, an EXECUTE_TRANSACTION failure in
                    // DecorCaptionView.getCaption is reported but still marked as handled.
                    if ((msg.what == EXECUTE_TRANSACTION) && (e.getMessage() != null) &&
                            e.getMessage().contains("com.android.internal.widget.DecorCaptionView.getCaption")) {
                        postCatchedException(e);
                        return true;
                    }
                    // Every other error, including retries that have run out, is reported and
                    // marked as not handled.
                    postCatchedException(e);
                    return false;
                }
            };
            // The third argument is passed as true to LooperHook.hookCall.
            LooperHook.hookCall((Handler) mH, onHookError, true);
            CrashReport.putUserData(ContextManager.getApplication(), "hook", "1");
        } catch (Exception e) {
            try {
                CrashReport.putUserData(ContextManager.getApplication(), "hook", "2");
                Log.d(TAG, "hookActivityThread", e);
                postCatchedException(e);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * 生成自定义crash日志.
     *
     * @param crashType 0,1:java 2:native 4:anr
     */
    private static void markCallbackRecord(int crashType, String errorType, String errorMessage, String errorStack, String x5CrashInfo, AppRunningDescEntity appRunningDescEntity) {
        // Any failure is logged and swallowed, so the crash callback always continues.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("eventid", BUGLY_RECORD_DIR);
            // Types 0 and 1 both map to "java"; an unknown type keeps its number, for example 3
            // becomes "3".
            switch (crashType) {
                case 0:
                    params.put("crashType", "java");
                    break;
                case 1:
                    params.put("crashType", "java");
                    break;
                case 2:
                    params.put("crashType", "native");
                    break;
                case 4:
                    params.put("crashType", "anr");
                    break;
                default:
                    //缺省值
                    params.put("crashType", crashType + "");
                    break;
            }

            // Process name and wall-clock crash time let records from different processes be told
            // apart.
            params.put("xrsProcessName", ProcessUtils.getCurProcessName(BaseApplication.getContext()));
            Date date = new Date();
            params.put("crashTime", date.toString());

            // If the version name lookup fails, the "crashVersion" key is left out.
            try {
                String versionName = BaseApplication.getContext().getPackageManager().getPackageInfo(
                        BaseApplication.getContext().getPackageName(), 0).versionName;
                params.put("crashVersion", versionName);
            } catch (Exception e) {
            }
            params.put("reason", errorType);
            params.put("backtrace1", errorMessage);
            params.put("backtrace2", errorStack);
            if (appRunningDescEntity != null) {
                params.put("isBgProc", "" + (appRunningDescEntity.getActivityAliveCount() == 0));
                params.put("runningInfo", "" + appRunningDescEntity.toString());
            }
            params.put("x5CrashInfo", x5CrashInfo);
            params.put("lastLottieView", XCrashModule.lastLottieView);

            // Gson writes a flat JSON object with all values as strings; null values such as a
            // missing x5CrashInfo are left out by default.
            Gson gson = new Gson();
            String paramJson = gson.toJson(params);
            // Records go in buglyRecord under external cache, one file per crash, named by the
            // current time in milliseconds.
            final String path = ContextManager.getApplication().getExternalCacheDir() + "/" + BUGLY_RECORD_DIR + "/";
            String fileName = "Bugly_" + System.currentTimeMillis();
            // The last argument is passed as true to writeFileFromString.
            XesFileUtils.writeFileFromString(new File(path, fileName), paramJson, true);
        } catch (Exception e) {
            Loger.e("生成自定义crash日志错误.", e);
        }
    }
}
