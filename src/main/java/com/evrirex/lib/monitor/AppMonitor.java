/*
 * Runs a single process-wide monitor that, once initialised, turns crash, OOM, network, trace, H5
 * and analytics events into JSON records and hands each one to UnifyLog.writeMonitor. init reads a
 * cached property JSON to set levels and switches, then configures KOOM heap dumps, xCrash capture
 * and, when the level allows, the Sensors analytics SDK, whose events are reshaped before being
 * written. Every record carries the shared mXesLogPublicParams; the write paths refresh and
 * serialize it inside mParamsLock so each record gets one consistent snapshot. mCurrentScene is
 * updated by an activity lifecycle callback and read by the crash and network paths. Calls must
 * follow an order: setXLogHttpLogOpen before init, and the write methods only after init has set
 * isInit, since earlier calls are dropped.
 */
package com.evrirex.lib.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.kwai.koom.javaoom.KOOM;
import com.kwai.koom.javaoom.KOOMProgressListener;
import com.kwai.koom.javaoom.common.KConfig;
import com.kwai.koom.javaoom.common.KLog;
import com.kwai.koom.javaoom.common.KUtils;
import com.kwai.koom.javaoom.report.HprofUploader;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SALogWrite;
import com.sensorsdata.analytics.android.sdk.SALogWriteInterface;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.os.XesDeviceYearClass;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.entity.AppCrashEntity;
import com.evrirex.lib.monitor.entity.AppMonitorNetEntity;
import com.evrirex.lib.monitor.entity.AppMonitorNetworkEntity;
import com.evrirex.lib.monitor.entity.AppMonitorTraceEntity;
import com.evrirex.lib.monitor.entity.MonitorPropertyEntity;
import com.evrirex.lib.monitor.xcrash.CrashInfo;
import com.evrirex.lib.monitor.xcrash.CrashMonitorCallback;
import com.evrirex.lib.monitor.xcrash.CrashUtils;
import com.evrirex.lib.monitor.xcrash.PostInfo;
import com.evrirex.lib.monitor.xcrash.XCrashModule;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.unifylog.UnifyLogUtil;
import com.evrirex.lib.xesmonitor.GlobalSampleTask;
import com.evrirex.lib.xesmonitor.XesMonitorUtils;
import com.evrirex.lib.xesmonitor.crash.CrashMonitorTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONException;

/**
 * Eager singleton: the private constructor and the static instance mean getInstance is the only
 * way to reach it.
 */
public class AppMonitor {
    private static String TAG = "AppMonitorLog";
    private static final boolean SHOW_LOG = true;
    private static final AppMonitor ourInstance = new AppMonitor();
    private Context mContext;
    private IHprofUploader mHprofUploader;
    private XCrashCallback mCrashCallback;

    private MonitorCallBack mCallback;
    private MonitorLogUpdateCallback mUpdateLogCallback;
    private MonitorConfig mConfig;
    /**
     * Shared by every writer; the write methods refresh and serialize it inside mParamsLock so one
     * record never mixes fields from two refreshes.
     */
    public XrsLogPublicParam mXesLogPublicParams = new XrsLogPublicParam();
    /**
     * Guards the refresh-and-serialize step on mXesLogPublicParams across the caller thread and
     * the ThreadPool threads.
     */
    private final Object mParamsLock = new Object();
    private boolean isMainProcess = false;
    /**
     * Holds the full class name of the most recently resumed activity; read by the xCrash
     * callback, writeCrash and wirteNet.
     */
    private String mCurrentScene;//当前界面
    /**
     * Defaults to 3 and is replaced only by a non-zero cached value; init disables network records
     * at 4 and starts Sensors at 2 or below, so 3 does neither.
     */
    private int channellv = 3;
    private int disablelv = 3;
    /**
     * Set by init only when the cached channel list contains the channel name passed to init; it
     * selects whether channellv or disablelv applies.
     */
    private boolean isChannel = false;
    /**
     * Cleared by init when the applicable level is 4; wirteNet drops every record while it is
     * false.
     */
    private boolean isEnableNet = true;
    /**
     * Read inside init, by buildPublicParams and by the property fetch, so it has to be set before
     * init to have any effect there.
     */
    private boolean mOpenHttp = false;
    private MonitorStatusChangeListener monitorStatusChangeListener;
    private MonitorPropertyEntity monitorPropertyEntity;

    /**
     * Call before init: in the main process it decides whether properties are fetched, whether lip
     * is filled, and whether devLevel is computed.
     */
    public void setXLogHttpLogOpen(boolean openHttp) {
        mOpenHttp = openHttp;
    }

    public void setMonitorLogUpdateCallback(MonitorLogUpdateCallback callback) {
        mUpdateLogCallback = callback;
    }

    public static AppMonitor getInstance() {
        return ourInstance;
    }

    private AppMonitor() {

    }

    /**
     * Volatile so the pool threads see the value set at the end of init; every write entry point
     * returns early while it is false.
     */
    protected volatile boolean isInit = false;

    /**
     * Stores the arguments, trims the process name, builds the public params, resolves the levels
     * from the cached property JSON, then starts KOOM, xCrash and possibly Sensors before setting
     * isInit. The order matters: buildPublicParams needs mContext and isMainProcess, and initKoom
     * needs monitorPropertyEntity.
     */
    public AppMonitor init(final Application context, final MonitorConfig config, boolean isMainProcess, String process, String channelName,
                           String versionName, OkHttpClient okHttpClient, MonitorLogUpdateCallback mUpdateLogCallback) {
        this.mUpdateLogCallback = mUpdateLogCallback;
        this.mContext = context;
        this.mConfig = config;
        this.isMainProcess = isMainProcess;
        MonitorProperty.setHttpClient(okHttpClient);
        MonitorDebugLog.d("monitor init start");
        // Keeps only the text after the last colon: "com.app:push" becomes "push", while "com.app"
        // (index -1) and ":push" (index 0) both become empty. A null or empty name is left
        // unchanged.
        if (!TextUtils.isEmpty(process)) {
            int index = process.lastIndexOf(":");
            if (index > 0) {
                process = process.substring(index + 1);
            } else {
                process = "";
            }
        }
        // Registered first so mCurrentScene starts tracking activities before any crash or network
        // record can read it.
        registActivityLifecycleCallbacks(context);
        buildPublicParams(channelName, versionName, process);
        // The main process fetches properties only when mOpenHttp is set; any other process always
        // fetches.
        if (isMainProcess) {
            if (mOpenHttp) {
                MonitorProperty.getMonitorProperty(context, versionName);
            }
        } else {
            MonitorProperty.getMonitorProperty(context, versionName);
        }
        // Whatever is stored under property_sp_key at this moment decides the levels; a missing or
        // empty value leaves the defaults of 3.
        String propertyStr = MonitorSpUtils.getInstance().getString2Sp("property_sp_key");
        if (!TextUtils.isEmpty(propertyStr)) {
            Log.i(TAG, "init:propertyStr=" + propertyStr);
            monitorPropertyEntity = new Gson().fromJson(propertyStr, MonitorPropertyEntity.class);
            if (monitorPropertyEntity != null) {
                // The loop time is multiplied by 1000, so a stored 5 sets the interval to 5000.
                GlobalSampleTask.internal = monitorPropertyEntity.getSampleLoopTime() * 1000;
                if (monitorPropertyEntity != null) {
                    // Zero is treated as unset, so a stored 0 keeps the default 3.
                    if (monitorPropertyEntity.getChannellv() != 0) {
                        channellv = monitorPropertyEntity.getChannellv();
                    }
                    if (monitorPropertyEntity.getDisablelv() != 0) {
                        disablelv = monitorPropertyEntity.getDisablelv();
                    }
                    if (monitorPropertyEntity.getChannels() != null && !monitorPropertyEntity.getChannels().isEmpty()) {
                        if (monitorPropertyEntity.getChannels().contains(channelName)) {
                            isChannel = true;
                        }
                    }
                }
            }
        }
        // After this line monitorPropertyEntity is never null, so getMonitorPropertyEntity and
        // initOOM can dereference it once init has run.
        if (monitorPropertyEntity == null) {
            monitorPropertyEntity = new MonitorPropertyEntity();
        }
        MonitorDebugLog.d("monitor init initkoom");
        initKoom(context);
        // initXCrash only posts to the main looper, so crash capture is installed after init
        // returns when init is itself called on the main thread.
        initXCrash(context, config.isPublish(), config.getCrashControl());

        String str = "channellv :" + channellv + " disablelv :" + disablelv;

        if (mUpdateLogCallback != null) {
            mUpdateLogCallback.onLog("AppMonitor_channellv", str);
        }
        // Example: a listed channel with channellv 4, or an unlisted channel with disablelv 4,
        // turns off network records; the defaults of 3 keep them on.
        if ((isChannel && channellv == 4) || (!isChannel && disablelv == 4)) {
            isEnableNet = false;
        }
        //监控通道 或者disablelv 为1或者2 开启上报
        if ((isChannel && channellv <= 2) || (!isChannel && disablelv <= 2)) {
            // With the defaults of 3 this is skipped; a listed channel with channellv 2, or an
            // unlisted one with disablelv 1, starts Sensors.
            initSensorsDataAPI();
        }
        // Set last, so writes that arrive while init is still running are dropped.
        isInit = true;
        MonitorDebugLog.d("monitor init success");

        return this;
    }

    /**
     * Does nothing unless the property entity switches KOOM v2 on. Any exception inside, including
     * one from a null external cache directory, is caught and logged, leaving KOOM unconfigured.
     */
    private void initKoom(Application context) {
        MonitorDebugLog.d("monitor init init koom start");
        if (monitorPropertyEntity == null || !monitorPropertyEntity.isOpenKoomV2()) {
            return;
        }
        try {
            String processName = KUtils.getProcessName();
            KOOM.init(context);
            // Falls back to 85 unless the stored string parses to a value within 0 to 100: "90"
            // gives 90, "120" keeps 85, and null or "abc" throws, is caught, and keeps 85.
            float heapRatio = 85f;
            if (monitorPropertyEntity != null) {
                try {
                    float parsedRatio = Float.parseFloat(monitorPropertyEntity.getHeapRatio());
                    if (parsedRatio >= 0 && parsedRatio <= 100) {
                        heapRatio = parsedRatio;
                    }
                } catch (Exception e) {
                    MonitorDebugLog.d(e.getMessage());
                }
            }
            MonitorDebugLog.d("koom heapRatio :" + heapRatio);
            // A process whose name ends with heap_analysis still gets KOOM.init but no config,
            // logger or uploader.
            if (!processName.endsWith("heap_analysis")) {
                KConfig kConfig = new KConfig.KConfigBuilder()
                        .heapRatio(heapRatio)
                        .rootDir(context.getExternalCacheDir().getAbsolutePath() + File.separator + "xesoom/")
                        .processName(processName)
                        .build();
                KOOM.getInstance().setKConfig(kConfig);
                // Routes KOOM's own log levels into XesLog under the KOOM tag, with KOOM's tag
                // prefixed to the message.
                KOOM.getInstance().setLogger(new KLog.KLogger() {
                    @Override
                    public void i(String TAG, String msg) {
                        XesLog.it("KOOM", TAG + " : " + msg);
                    }

                    @Override
                    public void d(String TAG, String msg) {
                        XesLog.dt("KOOM", TAG + " : " + msg);
                    }

                    @Override
                    public void e(String TAG, String msg) {
                        XesLog.et("KOOM", TAG + " : " + msg);
                    }
                });
                MonitorDebugLog.d("koom :initKoom :" + processName);
                // Reads mHprofUploader at upload time, so setHprofUploader can be called after
                // init; with none set the dump is only logged. deleteWhenUploaded returns false,
                // so the hprof file is kept.
                KOOM.getInstance().setHprofUploader(new HprofUploader() {
                    @Override
                    public void upload(File hprofFile) {
                        MonitorDebugLog.d("koom  upload " + hprofFile.getAbsolutePath());
                        if (mHprofUploader != null) {
                            mHprofUploader.upload(hprofFile);
                        }
                    }

                    @Override
                    public boolean deleteWhenUploaded() {
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            MonitorDebugLog.d("koom init  error " + e.getMessage());
        }

        MonitorDebugLog.d("koom init success");
    }

    /**
     * Forces a dump through KOOM's manual trigger and installs a listener that logs the name of
     * each progress stage.
     */
    public void testKoom() {
        KOOM.getInstance().manualTrigger();
        //进度监听
        KOOM.getInstance().setProgressListener(new KOOMProgressListener() {
            @Override
            public void onProgress(KOOMProgressListener.Progress stage) {
                Log.e("AppMonirot", stage.name());
            }
        });
    }


    /**
     * Dereferences mConfig and monitorPropertyEntity, so it needs init first. It installs the
     * handler when the build is not a publish build, or when it is a publish build and the dump
     * switch is on; a publish build with the switch off skips it.
     */
    private void initOOM() {
        if (mConfig.isPublish() && monitorPropertyEntity.isOpenDumpHprof() || !mConfig.isPublish()) {//外网开启本地dump开关 或者是内网的时候
            OOMExceptionhandler.init();
        }
    }

    /**
     * Listeners consulted, in registration order, each time a crash passes through onAppCrash.
     */
    ArrayList<OnAppCrash> onAppCrashes = new ArrayList<>();

    public void addOnAppCrash(OnAppCrash onAppCrash) {
        onAppCrashes.add(onAppCrash);
    }

    /**
     * Runs on a ThreadPool thread. Each listener's map is copied into the PostInfo's extra
     * message, so a later listener overwrites an earlier one on a duplicate key. Each listener
     * runs in its own try, so one throwing does not stop the others. The crash map is then written
     * as an AppCrash perf log.
     */
    private void onAppCrash(final Application context, final Map<String, Object> map, final PostInfo info) {
        XesLog.dt(TAG, "onAppCrash:onAppCrashes=" + onAppCrashes.size());
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < onAppCrashes.size(); i++) {
                    try {
                        Map<String, String> map1 = onAppCrashes.get(i).onAppCrash();
                        if (map1 != null) {
                            XesLog.dt(TAG, "onAppCrash:i=" + i + ",map1=" + map1.size());
                            JSONObject extraMsg = info.getExtraMsg();
                            if (extraMsg != null) {
                                for (String key : map1.keySet()) {
                                    extraMsg.put(key, map1.get(key));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                UnifyLog.writePerfromLog("AppCrash", map, "event", true);
            }
        });

    }

    /**
     * Posts xCrash setup to the main looper. Its callback writes every reported crash through
     * writeCrash, routes a crash through onAppCrash as well when crashControl is exactly "1",
     * supplies the current scene as the activity name, and forwards running-crash notices to
     * mCrashCallback.
     */
    private void initXCrash(final Application context, final boolean publish, final String crashControl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.e("initXCrash", "initXCrash");
                XCrashModule.init(context, publish, new CrashMonitorCallback() {
                    @Override
                    public void onCrash(List<CrashInfo> crashInfo) {
                        if (crashInfo != null) {
                            try {
                                Log.e(AppMonitor.TAG, "handleCrash run");
                                if (crashInfo != null) {
                                    for (CrashInfo crashInfo1 : crashInfo) {
                                        // Only the exact string "1" enables the extra AppCrash
                                        // path. Null, empty or any other value skips it, though
                                        // writeCrash below still runs.
                                        if (!TextUtils.isEmpty(crashControl) && "1".equals(crashControl)) {
                                            PostInfo pi = new PostInfo();
                                            // A null map from CrashUtils skips the AppCrash path
                                            // for this crash only.
                                            Map<String, Object> map = CrashUtils.setCrashInfo(crashInfo1, pi);
                                            if (map != null) {
                                                onAppCrash(context, map, pi);
                                            }
                                        }
                                        Log.e(AppMonitor.TAG, "handleCrash:crashControl=" + crashControl + ",crashInfo=" + crashInfo1);

                                        // A fresh CrashInfo is built, and native fields are
                                        // carried only for native crashes. writeCrash then stamps
                                        // the scene onto this copy rather than onto the object
                                        // xCrash handed in.
                                        CrashInfo ci = new CrashInfo();
                                        ci.crashId = crashInfo1.crashId;
                                        Log.e(AppMonitor.TAG, "handleCrash:crashId=" + ci.crashId);
                                        if ("native".equals(crashInfo1.crashType)) {
                                            ci.nativeCrashStack = crashInfo1.nativeCrashStack;
                                            ci.nativeCrashSignal = crashInfo1.nativeCrashSignal;
                                            ci.nativeCrashBacktrace = crashInfo1.nativeCrashBacktrace;
                                            ci.nativeCrashCode = crashInfo1.nativeCrashCode;
                                            ci.abortMessage = crashInfo1.abortMessage;
                                        }
                                        ci.crashMessage = crashInfo1.crashMessage;
                                        ci.javaCrashStacktrace = crashInfo1.javaCrashStacktrace;
                                        ci.crashType = crashInfo1.crashType;
                                        ci.processId = crashInfo1.processId;
                                        ci.processName = crashInfo1.processName;
                                        ci.threadId = crashInfo1.threadId;
                                        ci.threadName = crashInfo1.threadName;
                                        ci.startTime = crashInfo1.startTime;
                                        ci.crashTime = crashInfo1.crashTime;
                                        writeCrash(new AppCrashEntity(4, ci));
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "initXCrash:e=" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public String getActivityName() {
                        return mCurrentScene;
                    }

                    @Override
                    public void onRunningCrash(String type) {
                        Log.e(AppMonitor.TAG, "onRunningCrash:type=" + type);
                        if (mCrashCallback != null) {
                            mCrashCallback.onRunningCrash();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on a ThreadPool thread. The main process tries a live lookup first and caches it, then
     * the cached value, then IpAndDnsUtils. Other processes skip the live lookup and the cache
     * write. In the IpAndDnsUtils fallback, the single address string fills carrier, city and
     * province alike.
     */
    private void getIpInfo(final boolean main) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (main) {
                    IpInfo ipInfo = IpUtils.getIpAndDnsBySync();
                    if (mXesLogPublicParams != null) {
                        if (ipInfo != null) {
                            mXesLogPublicParams.ci = ipInfo.getIp();
                            mXesLogPublicParams.cr = ipInfo.getIsp();
                            mXesLogPublicParams.cit = ipInfo.getCity();
                            mXesLogPublicParams.pro = ipInfo.getRegion();
                            saveIpInfo(ipInfo);
                        } else {
                            ipInfo = getIpInfo2sp();
                            if (ipInfo != null) {
                                mXesLogPublicParams.ci = ipInfo.getIp();
                                mXesLogPublicParams.cit = ipInfo.getCity();
                                mXesLogPublicParams.pro = ipInfo.getRegion();
                                mXesLogPublicParams.cr = ipInfo.getIsp();
                            } else {
                                IpAndDnsUtils.AddressDndInfo ipAndDnsBySync = IpAndDnsUtils.getIpAndDnsBySync();
                                if (ipAndDnsBySync != null) {
                                    mXesLogPublicParams.ci = ipAndDnsBySync.ip;
                                    mXesLogPublicParams.cr = ipAndDnsBySync.address;
                                    mXesLogPublicParams.cit = ipAndDnsBySync.address;
                                    mXesLogPublicParams.pro = ipAndDnsBySync.address;
                                }
                            }
                        }
                    }

                } else {
                    IpInfo ipInfo = getIpInfo2sp();
                    if (mXesLogPublicParams != null) {
                        if (ipInfo != null) {
                            mXesLogPublicParams.ci = ipInfo.getIp();
                            mXesLogPublicParams.cr = ipInfo.getIsp();
                            mXesLogPublicParams.cit = ipInfo.getCity();
                            mXesLogPublicParams.pro = ipInfo.getRegion();
                        } else {
                            IpAndDnsUtils.AddressDndInfo ipAndDnsBySync = IpAndDnsUtils.getIpAndDnsBySync();
                            if (ipAndDnsBySync != null) {
                                mXesLogPublicParams.ci = ipAndDnsBySync.ip;
                                mXesLogPublicParams.cr = ipAndDnsBySync.address;
                                mXesLogPublicParams.cit = ipAndDnsBySync.address;
                                mXesLogPublicParams.pro = ipAndDnsBySync.address;
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Reads the four keys written by saveIpInfo. An absent or empty stored value and malformed
     * JSON both give null, and a missing key gives an empty string through optString.
     */
    private IpInfo getIpInfo2sp() {
        String ipStr = MonitorSpUtils.getInstance().getString2Sp("ipInfo");
        if (!TextUtils.isEmpty(ipStr)) {
            IpInfo ipInfo = new IpInfo();
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(ipStr);
                ipInfo.setIp(jsonObject.optString("ip"));
                ipInfo.setIsp(jsonObject.optString("isp"));
                ipInfo.setCity(jsonObject.optString("city"));
                ipInfo.setRegion(jsonObject.optString("region"));
                return ipInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    /**
     * 保存获取到的ip信息
     */
    private void saveIpInfo(IpInfo ipInfo) {
        // Writes the same four keys that getIpInfo2sp reads back; a null ipInfo stores nothing.
        if (ipInfo != null) {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("ip", ipInfo.getIp());
                jsonObject.put("isp", ipInfo.getIsp());
                jsonObject.put("city", ipInfo.getCity());
                jsonObject.put("region", ipInfo.getRegion());
                MonitorSpUtils.getInstance().saveString("ipInfo", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // 该方法内部注册activity声明周期监听
    private void registActivityLifecycleCallbacks(Application application) {
        // Only onActivityResumed does anything; it keeps mCurrentScene pointing at the activity
        // last brought to the foreground.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String name = activity.getClass().getName();
                mCurrentScene = name;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public AppMonitor setMonitorStatusChangeListener(MonitorStatusChangeListener monitorStatusChangeListener) {
        this.monitorStatusChangeListener = monitorStatusChangeListener;
        return this;
    }

    /**
     * Sets up the Sensors SDK with the SALogWrite listener and reshapes each event into a monitor
     * record. The public params are serialized under the lock without a refresh, so time and
     * network fields are those of the last refresh.
     */
    private void initSensorsDataAPI() {
        SAConfigOptions configOptions = new SAConfigOptions(null);
        configOptions.setAutoTrackEventType(15);
        configOptions.enableLog(false);

        SensorsDataAPI.sharedInstance(mContext, configOptions).addEventListener(SALogWrite.getInstance());
        SALogWrite.getInstance().MessageCallback(new SALogWriteInterface() {
            @Override
            public void onMessage(String s, org.json.JSONObject jsonObject) {
                try {
                    // Example shape: {"event":"E","lib":{..},"properties":{..},"x":1} becomes
                    // {"x":1,"monitorLogType":3,"pp":{..},"footAndCrashInfo":{"event":"E","lib":{..},"properties":{..}}}.
                    jsonObject.put("monitorLogType", 3);
                    String pp;
                    synchronized (mParamsLock) {
                        pp = JSON.toJSONString(mXesLogPublicParams);
                    }
                    jsonObject.put("pp", new org.json.JSONObject(pp));
                    // A missing lib or properties object comes back null, and org.json's put with
                    // a null value leaves that key out of footAndCrashInfo.
                    org.json.JSONObject jsonObjectLib = jsonObject.optJSONObject("lib");
                    org.json.JSONObject jsonObjectProperties = jsonObject.optJSONObject("properties");
                    String event = jsonObject.optString("event");
                    jsonObject.remove("lib");
                    jsonObject.remove("properties");
                    jsonObject.remove("event");
                    org.json.JSONObject footAndCrashInfo = new org.json.JSONObject();
                    footAndCrashInfo.put("event", event);
                    footAndCrashInfo.put("lib", jsonObjectLib);
                    footAndCrashInfo.put("properties", jsonObjectProperties);
                    jsonObject.put("footAndCrashInfo", footAndCrashInfo);
                    String strJson = jsonObject.toString();
                    // AppCrashed events go out with isSan true through wirteSAN; every other event
                    // uses wirteSA.
                    if ("AppCrashed".equals(event)) {
                        wirteSAN(strJson);
                    } else {
                        wirteSA(strJson);
                    }
                    MonitorDebugLog.d("initSensorsDataAPI:strJson=" + strJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置公共参数
     */
    public void buildPublicParams(String channelName, String ver, String process) {
        mXesLogPublicParams.app_clientid = "xesApp";
        mXesLogPublicParams.devid = "8";
        mXesLogPublicParams.sn = "android";
        mXesLogPublicParams.ch = channelName;
        mXesLogPublicParams.vn = ver;
        mXesLogPublicParams.pricessName = process;
        mXesLogPublicParams.androidId = MonitorDeviceInfo.getInstance(mContext).getAndroidId();
        mXesLogPublicParams.lt = XesDeviceInfoUtils.getDeviceTime();

        mXesLogPublicParams.st = "";
        mXesLogPublicParams.br = MonitorDeviceInfo.getInstance(mContext).getBuildBrand();

        mXesLogPublicParams.dm = MonitorDeviceInfo.getInstance(mContext).getMod();
        mXesLogPublicParams.os = MonitorDeviceInfo.getInstance(mContext).getOSVersion();
        mXesLogPublicParams.lbs = "";
        mXesLogPublicParams.lan = MonitorDeviceInfo.getInstance(mContext).getLanguage();
        if (mOpenHttp || !isMainProcess) {
            mXesLogPublicParams.lip = MonitorDeviceInfo.getInstance(mContext).getIPv4Address();
        }
        mXesLogPublicParams.isRoot = String.valueOf(MonitorDeviceInfo.getInstance(mContext).isRoot());
        mXesLogPublicParams.r = MonitorDeviceInfo.getInstance(mContext).getResolution();
        mXesLogPublicParams.cpuCount = "" + XesMonitorUtils.getNumberOfCPUCores();
        mXesLogPublicParams.allMemory = "" + XesMonitorUtils.getAllMemory();

        if (mOpenHttp) {
            mXesLogPublicParams.devLevel = getDeviceLevel();
        }
    }

    /**
     * Buckets the device year reported by XesDeviceYearClass: 2016 or earlier gives "3", 2017 and
     * 2018 give "2", and anything later gives "1". For example, 2017 gives "2".
     */
    private String getDeviceLevel() {
        int year = XesDeviceYearClass.getYear(ContextManager.getApplication());
        if (year <= 2016) {
            return "3";
        } else if (year <= 2018) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * Any exception from sending the broadcast, including one from a null mContext, is swallowed.
     */
    private void checkSendUp() {
        try {
            mContext.sendBroadcast(new Intent("com.evrirex.monitor.sendMonitor"));
        } catch (Exception e) {
        }
    }

    /**
     * 上报神策日志
     *
     * @param strJson 日志内容。
     */
    public void wirteSA(String strJson) {
        // Records arriving before init completes, or with no context, are silently dropped.
        if (mContext == null || !isInit) {
            return;
        }
        realWriteLog(strJson, false);
    }

    /**
     * 上报app崩溃信息。
     */
    public void wirteSAN(String strJson) {
        // Same gate as wirteSA; the only difference is that isSan is passed as true.
        if (mContext == null || !isInit) {
            return;
        }
        realWriteLog(strJson, true);
    }


    /**
     * Runs on the caller's thread. An OutOfMemoryError message first yields an extra
     * CrashMonitorTask record carrying the Java stack, and that happens before the isInit gate, so
     * it is written even before init. The full crash entity is written only after init.
     */
    public void writeCrash(AppCrashEntity crashEntity) {
        CrashInfo crashInfo = crashEntity.crashInfo;
        if (crashInfo != null) {
            Log.d(TAG, "writeCrash：crashEntity=" + crashInfo);
        }
        if (crashEntity != null && crashEntity.crashInfo != null && crashEntity.crashInfo.crashMessage != null) {
            if (crashEntity.crashInfo.crashMessage.contains("OutOfMemoryError")) {
                CrashMonitorTask crashMonitorTask = new CrashMonitorTask("common", null);
                crashMonitorTask.writeLog("2", mCurrentScene, "", "", UnifyLogUtil.buildMap("stack", crashEntity.crashInfo.javaCrashStacktrace));
            }
        }
        if (mContext == null || !isInit) {
            return;
        }
        String json;
        synchronized (mParamsLock) {
            prepareTempParameter();
            // pp points at the shared params object, so serializing inside the lock is what fixes
            // a consistent snapshot into the JSON.
            crashEntity.pp = mXesLogPublicParams;
            if (crashEntity.crashInfo != null) {
                crashEntity.crashInfo.scene = mCurrentScene;
            }
            // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead
            // of emitting reference markers.
            json = JSON.toJSONString(crashEntity, SerializerFeature.DisableCircularReferenceDetect);
        }
        MonitorDebugLog.d("writeCrash:s=" + json);
        realWriteLog(json, false);
    }

    /**
     * 上传监控信息或者用户信息
     */
    public void writeMonitor(final AppMonitorTraceEntity monitorTraceEntity) {
        if (mContext == null || !isInit) {
            return;
        }
        ThreadPool.execSingle(new Runnable() {
            @Override
            public void run() {
                String s;
                synchronized (mParamsLock) {
                    if (monitorTraceEntity.infoType == 10
                            || monitorTraceEntity.infoType == 12
                            || monitorTraceEntity.infoType == 9) {
                        prepareTempParameter();
                        monitorTraceEntity.pp = mXesLogPublicParams;
                    }
                    monitorTraceEntity.time = System.currentTimeMillis();
                    monitorTraceEntity.androidId = MonitorDeviceInfo.getInstance(mContext).getAndroidId();
                    monitorTraceEntity.vn = mXesLogPublicParams.vn;
                    s = MonitorUtils.toJson(monitorTraceEntity);
                }
                MonitorDebugLog.d("writeMonitor:s=" + s);
                realWriteLog(s, false);
            }
        });
    }

    /**
     * 上报网络请求的信息
     */
    public void wirteNet(final AppMonitorNetworkEntity traceEntity) {
        // Besides the init gate, network records are dropped entirely when init cleared
        // isEnableNet for level 4.
        if (mContext == null || !isInit) {
            return;
        }
        if (!isEnableNet) {
            return;
        }
        ThreadPool.execSingle(new Runnable() {
            @Override
            public void run() {
                // The scene and host are filled in on the pool thread. A null entity skips this
                // step but is still wrapped and written.
                if (traceEntity != null) {
                    traceEntity.scene = mCurrentScene;
                    traceEntity.host = CommonUtil.getHost(traceEntity.requestUrl);
                }
                String s;
                synchronized (mParamsLock) {
                    prepareTempParameter();
                    // Wraps the entity with type 1 and the freshly refreshed public params, and
                    // serializes it while the lock is held.
                    s = MonitorUtils.toJson(new AppMonitorNetEntity(1, mXesLogPublicParams, traceEntity));
                }
                MonitorDebugLog.d("wirteNet:s=" + s);
                realWriteLog(s, false);
            }
        });
    }


    /**
     * The content must be JSON object text; malformed content is dropped after its stack trace is
     * printed. monitorLogType 5 and pp are added, replacing any keys of the same name.
     */
    public void writeH5Monitor(final String content) {
        if (mContext == null || !isInit) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(content);
                    jsonObject.put("monitorLogType", 5);

                    String pp;
                    synchronized (mParamsLock) {
                        prepareTempParameter();
                        pp = JSON.toJSONString(mXesLogPublicParams);
                    }
                    jsonObject.put("pp", new org.json.JSONObject(pp));
                    realWriteLog(jsonObject.toString(), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置监控所需的临时公共参数
     */
    private void prepareTempParameter() {

        mXesLogPublicParams.access_subtype = CommonUtil.getNetworkType(mContext);

        mXesLogPublicParams.access = MonitorDeviceInfo.getInstance(mContext).getNetworkType();

        mXesLogPublicParams.time = System.currentTimeMillis();

        if (TextUtils.isEmpty(mXesLogPublicParams.user_id) || mXesLogPublicParams.user_id == null) {
            if (mCallback != null) {
                mCallback.onPublishParam(mXesLogPublicParams);
                Log.i(TAG, "user_id :" + mXesLogPublicParams.user_id + " vn:" + mXesLogPublicParams.vn);
            }
        }

    }


    /**
     * Read lazily by the KOOM uploader at each upload, so it may be set before or after init.
     */
    public void setHprofUploader(IHprofUploader mHprofUploader) {
        this.mHprofUploader = mHprofUploader;
    }

    /**
     * Read only when xCrash reports a running crash; until it is set, those notices are just
     * logged.
     */
    public void setCrashCallback(XCrashCallback callback) {
        mCrashCallback = callback;
    }

    /**
     * ==========公共属性
     */
    public AppMonitor appVer(String version) {
        mXesLogPublicParams.ver = version;
        Log.i(TAG, "appVer:" + version);
        return this;
    }

    /**
     * 子版本号
     */
    public AppMonitor subVersion(String version) {
        mXesLogPublicParams.sub_version = version;

        return this;
    }

    /**
     * 客户端识别
     */
    public AppMonitor clientIdentifie(String app) {
        mXesLogPublicParams.clientIdentifier = app;
        return this;
    }

    /**
     * APP会话ID
     */
    public AppMonitor appSessionId(String sessionId) {
        mXesLogPublicParams.session_id = sessionId;
        return this;
    }

    /**
     * 用户ID
     */
    public AppMonitor userId(String userId) {
        // A non-empty value stops prepareTempParameter from asking MonitorCallBack for one.
        Log.i(TAG, "user_id:" + userId);
        mXesLogPublicParams.user_id = userId;
        return this;
    }

    public AppMonitor callBack(MonitorCallBack callBack) {
        mCallback = callBack;
        return this;
    }


    /**
     * Given the live shared params object so the host app can fill fields such as user_id in
     * place; it is called only while user_id is empty.
     */
    public interface MonitorCallBack {
        void onPublishParam(XrsLogPublicParam params);
    }

    public MonitorConfig getMonitorConfig() {
        return mConfig;
    }

    /**
     * Forwards to the update-log callback; with none registered the message is dropped.
     */
    public void onLog(final String TAG, final String content) {
        if (mUpdateLogCallback != null) {
            mUpdateLogCallback.onLog(TAG, content);
        }
    }

    /**
     * Null before init has run, and never null afterwards.
     */
    public MonitorPropertyEntity getMonitorPropertyEntity() {
        return monitorPropertyEntity;
    }

    /*
     * @param content 日志内容
     * */
    private void realWriteLog(String content, boolean isSan) {
        UnifyLog.writeMonitor(content, isSan);
    }

    /**
     * Runs the manual KOOM dump on the IO executor instead of the caller's thread.
     */
    public void dumpHprof() {
        ThreadPoolExecutorUtil.getIOThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dumpByRunThread();
            }
        });
    }

    /**
     * Performs the same manual dump synchronously on the calling thread.
     */
    public void dumpByRunThread() {
        testKoom();
    }
}
