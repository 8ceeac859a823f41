/*
 * Hooks the xCrash library into the app and reports its crash logs through a CrashMonitorCallback.
 * init registers one TypeICrashCallback each for Java crashes, native crashes and ANRs. When a
 * crash happens, that callback appends app context to the tombstone file xCrash has just written.
 * Right after init, a background task parses every tombstone then on disk into CrashInfo objects,
 * passes the batch to the callback, copies each file into the external cache and deletes it. The
 * public static fields and lastIrc are shared state that the crash callbacks read, so they appear
 * in a report only if set before the crash.
 */
package com.evrirex.lib.monitor.xcrash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.lib.frameutils.os.StorageChecker;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.MonitorDebugLog;
import com.evrirex.lib.monitor.ThreadPool;
import com.evrirex.lib.monitor.entity.AppRunningEntity;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.mem.MemoryMonitor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

/**
 * 使用时，在Application调用，传入回调
 */
public class XCrashModule {

    private static String TAG = "XCrashModule";
    /**
     * pattern, lastIrc, lastLottieView and planId are written by outside code and copied into
     * every tombstone by TypeICrashCallback.onCrash; a null value is passed to appendSection as it
     * is.
     */
    public static String pattern;
    public static String lastIrc;
    public static String lastLottieView;
    public static String planId;
    /**
     * Stays null until setBlackList is called; while it is null, setLastIrc accepts every value.
     */
    private static Set<String> blackList;

    private static AppRunningEntity runningEntity;
    public static void init(final Context context,boolean isCrashTest, final CrashMonitorCallback crashMonitorCallback) {

        // The three callbacks differ only in the type label, which is later handed to
        // onRunningCrash.
        final TypeICrashCallback typeIJavaCrashCallback = new TypeICrashCallback(context,"Java", crashMonitorCallback);
        final TypeICrashCallback typeINativeCrashCallback = new TypeICrashCallback(context,"Native", crashMonitorCallback);
        final TypeICrashCallback typeIAnrCrashCallback = new TypeICrashCallback(context,"anr", crashMonitorCallback);

        // Rethrow is on for all three crash kinds, so the crash still goes on after the callback
        // runs. Each kind keeps at most 10 log files, thread dumps cover only threads whose names
        // match the whitelist patterns (at most 10), and 3 placeholder files of 512 KB are kept.
        final XCrash.InitParameters initParameters = new XCrash.InitParameters()
                .setAppVersion(getAppVersion(context))
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(typeIJavaCrashCallback)
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(typeINativeCrashCallback)
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(typeIAnrCrashCallback)
                .setPlaceholderCountMax(3)
                .enableAnrCrashHandler()
                .setPlaceholderSizeKb(512)
                .setLogFileMaintainDelayMs(1000);

        // The upload task is started only after XCrash.init, because TombstoneManager works on the
        // log directory that init configures.
        XCrash.init(context, initParameters);
        // Parsing and reporting run on the pool, off the caller's thread; any exception is printed
        // and dropped so that a bad log cannot break startup.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendThenDeleteCrashLogs(context, crashMonitorCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void setRunningEntity(AppRunningEntity runningEntity) {
        XCrashModule.runningEntity  = runningEntity;
    }


    /**
     * Reports one file as a one-element list, then copies and deletes it. If parsing throws, the
     * exception leaves before the copy and delete, so the file stays on disk.
     */
    private static void sendThenDeleteCrashLog(Context context, String logPath, CrashMonitorCallback crashMonitorCallback) throws Exception {
        Log.d(TAG, logPath);
        if (crashMonitorCallback != null) {
            crashMonitorCallback.onCrash(Collections.singletonList(wrapCrashMessage(TombstoneParser.parse(logPath, null))));
        }
        copyTombstoneFile(context, logPath);
        TombstoneManager.deleteTombstone(logPath);
    }

    /**
     * The name is "tombstone_", then the hour stamp yyyy-MM-dd-HH in the default zone, then "-"
     * and the epoch milliseconds; two copies made in the same millisecond get the same name.
     */
    private static String genFileName() {
        long t = System.currentTimeMillis();
        SimpleDateFormat prefix = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.CHINA);
        prefix.setTimeZone(TimeZone.getDefault());
        return "tombstone_" + prefix.format(new Date(t)) + "-" +
                System.currentTimeMillis();
    }

    private static void copyTombstoneFile(Context context, String filePath) {
        // getExternalCacheDir exists from API level 8 (FROYO) on. A null context or empty path
        // skips the copy silently.
        if (context != null && !TextUtils.isEmpty(filePath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File externalCacheDir = context.getExternalCacheDir();
            // Null when external storage is not available; the copy is then skipped and the caller
            // still deletes the original.
            if (externalCacheDir == null) {
                return;
            }
            String dir = externalCacheDir.getAbsolutePath() + File.separator + "xeslog/";
            String newCopyFile = dir + genFileName() + ".txt";
            // The copy result is only logged; a failed copy does not stop the caller from deleting
            // the original.
            boolean copyFile = CFileUtils.copyFile(filePath, newCopyFile);
            XesLog.dt(TAG, "copyTombstoneFile:copyFile=" + copyFile + ",newPath$Name=" + newCopyFile);
        }
    }


    private static void sendThenDeleteCrashLogs(Context context, CrashMonitorCallback crashMonitorCallback) throws Exception {
        File[] allTombstones = TombstoneManager.getAllTombstones();

        List<CrashInfo> crashInfoList = new ArrayList<>();
        Log.e(TAG, "sendThenDeleteCrashLogs" + allTombstones.length);
        // A file that throws IOException is left out of the report, but it is still copied and
        // deleted below if any other file parsed. Any other exception aborts the whole batch, and
        // then nothing is deleted.
        for (File f : allTombstones) {
            Log.e(TAG, "sendThenDeleteCrashLogs" + f.getAbsolutePath());
            try {
                crashInfoList.add(wrapCrashMessage(TombstoneParser.parse(f.getAbsolutePath(), null)));
            } catch (IOException e) {
                Log.e(TAG, "IOException" + e.getMessage());
            }
        }
        // With no tombstones, or none that parsed, nothing is reported, copied or deleted, so the
        // files wait for the next init.
        if (!crashInfoList.isEmpty()) {
            Log.e(TAG, crashInfoList.size() + "");
            if (crashMonitorCallback != null) {
                crashMonitorCallback.onCrash(crashInfoList);
            }
            // Each file is copied before it is deleted, so the cache copy outlives the xCrash
            // original.
            for (File f : allTombstones) {
                copyTombstoneFile(context, f.getAbsolutePath());
                TombstoneManager.deleteTombstone(f.getAbsoluteFile());
            }
        }
    }


    /**
     * Returns "" when the package is not found.
     */
    private static String getAppVersion(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MonitorDebugLog.d("getAppVersion:e=" + e.getMessage());
        }
        return versionName;
    }

    /**
     * Known keys are removed one by one, so the map left over becomes extras. That includes the
     * sections appended in TypeICrashCallback.onCrash, such as planId, lastIrc and the memory
     * figures.
     */
    private static CrashInfo wrapCrashMessage(Map<String, String> xCrashMap) {
        CrashInfo crashInfo = new CrashInfo();
        crashInfo.crashId = xCrashMap.remove("crashId");
        if (crashInfo.crashId != null) {
            // Line breaks are stripped so the id is one unbroken token.
            crashInfo.crashId = crashInfo.crashId.replace("\n", "");
        }
        crashInfo.startTime = xCrashMap.remove("Start time");
        crashInfo.crashTime = xCrashMap.remove("Crash time");
        crashInfo.crashType = xCrashMap.remove("Crash type");
        crashInfo.processId = xCrashMap.remove("pid");
        crashInfo.processName = xCrashMap.remove("pname");
        crashInfo.threadId = xCrashMap.remove("tid");
        crashInfo.threadName = xCrashMap.remove("tname");
        crashInfo.nativeCrashCode = xCrashMap.remove("code");
        crashInfo.nativeCrashSignal = xCrashMap.remove("signal");
        crashInfo.nativeCrashBacktrace = xCrashMap.remove("backtrace");
        crashInfo.nativeCrashStack = xCrashMap.remove("stack");
        crashInfo.javaCrashStacktrace = xCrashMap.remove("java stacktrace");
        crashInfo.abortMessage = xCrashMap.remove("Abort message");
        crashInfo.foreground = xCrashMap.remove("foreground");
        crashInfo.extras = xCrashMap;
        XesLog.dt(TAG, "wrapCrashMessage:crashInfo=" + crashInfo);
        // crashMessage joins the parts present. With code C, signal S and Java stack first line L
        // it becomes "C | S | L". A Java crash gives just L. A native crash without a Java stack
        // keeps the trailing " | ".
        StringBuilder errorName = new StringBuilder();
        if (!TextUtils.isEmpty(crashInfo.nativeCrashCode)) {
            errorName.append(crashInfo.nativeCrashCode);
            errorName.append(" | ");
        }
        if (!TextUtils.isEmpty(crashInfo.nativeCrashSignal)) {
            errorName.append(crashInfo.nativeCrashSignal);
            errorName.append(" | ");
        }
        if (crashInfo.javaCrashStacktrace != null) {
            String[] lines = crashInfo.javaCrashStacktrace.split("\n");
            if (lines.length > 0) {
                String javaCrash = lines[0];
                errorName.append(javaCrash);
            }
        }
        crashInfo.crashMessage = String.valueOf(errorName);
        return crashInfo;
    }

    /**
     * Calls WebView.getCrashExtraMessage by reflection. Any failure, such as a missing class or
     * method or a throw inside the call, is caught and yields "".
     */
    private static String getWebViewCrashInfo(Context context) {
        try {
            String webViewCrashMessage;
            Class<?> webViewClass = Class.forName("com.tencent.smtt.sdk.WebView");
            Method initMethod = webViewClass.getMethod("getCrashExtraMessage", new Class[]{Context.class});
            webViewCrashMessage = (String) initMethod.invoke(null, new Object[]{context});
            Log.e("webViewCrashMessage", webViewCrashMessage);
            return webViewCrashMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * java crash 测试
     */
    public static void test() {
        // Passing false throws the test crash on the calling thread.
        XCrash.testJavaCrash(false);
    }

    /**
     * A null or empty string resets the list to an empty set. If the JSON fails to parse, the
     * previous set stays in place.
     */
    public static void setBlackList(String json) {
        try {
            if(TextUtils.isEmpty(json)){
                blackList = new HashSet<>();
            }else{
                List<String> list = JsonUtil.fromJsonList(json, String.class);
                blackList = new HashSet<>(list);
            }
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    public static Set<String> getBlackList() {
        return blackList;
    }

    public static void setLastIrc(String irc){
        // A black-listed value is ignored, so lastIrc keeps its previous value.
        boolean exclude = blackList != null && blackList.contains(irc);
        if (!exclude){
            lastIrc = irc;
        }
    }
    /**
     * xCrash calls this after it writes a tombstone. It adds extra sections to that file, which
     * later parsing picks up as extras.
     */
    static class TypeICrashCallback implements ICrashCallback {
        CrashMonitorCallback crashMonitorCallback;
        String type;
        Context context;

        TypeICrashCallback(Context context, String type, CrashMonitorCallback crashMonitorCallback) {
            this.context = context;
            this.type = type;
            this.crashMonitorCallback = crashMonitorCallback;
        }

        @Override
        public void onCrash(String logPath, String emergency) throws Exception {
            MonitorDebugLog.d("xCrashPath+callback:type=" + type + ",logPath=" + logPath);
            // The crash id is a random UUID with its dashes removed (32 hex digits);
            // wrapCrashMessage reads it back as crashId.
            TombstoneManager.appendSection(logPath, "crashId", UUID.randomUUID().toString().replace("-", ""));
            TombstoneManager.appendSection(logPath, "planId", planId);
            TombstoneManager.appendSection(logPath, "pattern", pattern);
            TombstoneManager.appendSection(logPath, "lastIrc", lastIrc);
            // Heap info is fetched once for each of the two values, so the used and max figures
            // come from separate calls.
            TombstoneManager.appendSection(logPath, "useMem", MemoryMonitor.getAppHeapInfo().allocatedKb + "");
            TombstoneManager.appendSection(logPath, "maxMem", MemoryMonitor.getAppHeapInfo().maxMemKb + "");
            TombstoneManager.appendSection(logPath, "lastLottieView", lastLottieView);
            TombstoneManager.appendSection(logPath, "ActivityName", crashMonitorCallback != null ? crashMonitorCallback.getActivityName() : null);
            TombstoneManager.appendSection(logPath, "webviewCrashInfo", getWebViewCrashInfo(context));
            TombstoneManager.appendSection(logPath, "netType", UnifyLog.getSyslog().ac);
            TraceData traceData = MemoryMonitor.getTraceData();
            TombstoneManager.appendSection(logPath, "allMem", traceData.getAppMem());
            TombstoneManager.appendSection(logPath, "availMem", traceData.getFreeMem());
            TombstoneManager.appendSection(logPath, "availMemPer", traceData.getFreeMemPer());
            TombstoneManager.appendSection(logPath, "romSpace", traceData.getFreeDiskSpace());
            TombstoneManager.appendSection(logPath, "romSpacePer", traceData.getFreeDiskSpacePer());
            // The same message is written under two keys that differ only in letter case, so it
            // appears twice in extras.
            String x5Info = WebView.getCrashExtraMessage(ContextManager.getContext());
            TombstoneManager.appendSection(logPath, "x5CrashInfo", x5Info);
            TombstoneManager.appendSection(logPath, "dataStorage", StorageChecker.getDataStorageDesc());
            TombstoneManager.appendSection(logPath, "x5crashInfo", x5Info);
            TombstoneManager.appendSection(logPath, "lastMonitorData", XesMonitor.sLastMonitorData.toString());

            // Runs only after every section has been appended. The label is "Java", "Native" or
            // "anr", as set in init.
            if (crashMonitorCallback != null) {
                crashMonitorCallback.onRunningCrash(type);
            }
        }
    }
}
