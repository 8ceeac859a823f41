/*
 * Sets up the app process, which a Tinker loader reaches by the class name given in
 * XesApplication. The constructor copies fixed build values into SDKInfo and AppConfig and turns
 * logging off. onCreate then starts launch timing and monitoring and runs the base setup. Outside
 * the push process, it also adjusts the thread pools and starts an ordered list of start-up tasks
 * through TaskDispatcher. Two EventBus handlers report subscriber exceptions to Bugly and pass
 * login events on to the activity lifecycle helper.
 */
package com.evrirex.parentsmeeting;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.garrora.speechonline.offline.TalAssessClientInitTask;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.tasks.InitAppBllTask;
import com.evrirex.common.tasks.InitDataBaseTask;
import com.evrirex.common.tasks.InitDebugToolsTask;
import com.evrirex.common.tasks.InitDeviceinfoTask;
import com.evrirex.common.tasks.InitDownLoadModuleTask;
import com.evrirex.common.tasks.InitEventBusTask;
import com.evrirex.common.tasks.InitEyeProtectTask;
import com.evrirex.common.tasks.InitHttpDnsTask;
import com.evrirex.common.tasks.InitLottieTask;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.common.tasks.InitMatrixHookTask;
import com.evrirex.common.tasks.InitMonitorTask;
import com.evrirex.common.tasks.InitRomCheckTask;
import com.evrirex.common.tasks.InitShareTask;
import com.evrirex.common.tasks.InitTalDownTask;
import com.evrirex.common.tasks.InitTallaccSdkTask;
import com.evrirex.common.tasks.InitUnifylogTask;
import com.evrirex.common.tasks.InitUserInfoTask;
import com.evrirex.common.tasks.InitVMShrinkTask;
import com.evrirex.common.tasks.InitX5WebViewTask;
import com.evrirex.common.tasks.InitXesLogTask;
import com.evrirex.common.tasks.InitXrsCrashReportTask;
import com.evrirex.common.tasks.InitXrsRouterTask;
import com.evrirex.common.tasks.InitEvriRexRunningTask;
import com.evrirex.common.tasks.InitXutilsTask;
import com.evrirex.common.tasks.RewardTask;
import com.evrirex.common.tasks.ShareDataTask;
import com.evrirex.common.tasks.initTinkerSoPath;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerConfig;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.LaunchTasks.InitAppOpenBusiTask;
import com.evrirex.parentsmeeting.LaunchTasks.UploadCrashLogTask;
import com.evrirex.parentsmeeting.LaunchTasks.WrapperPullLogTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;

public class XesApplicationLike extends BaseApplication {

    /**
     * The Tinker loader supplies these arguments. The values assigned after super repeat the
     * literals held in BuildConfig, so the two must be kept in step by hand.
     */
    public XesApplicationLike(Application application, int tinkerFlags,
                              boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                              long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);

        // Assigned in the constructor so they are already set when onCreate and its start-up tasks
        // run.
        SDKInfo.isDebug = false;
        SDKInfo.businessLineId = "10";
        SDKInfo.appName = "示例应用";
        SDKInfo.buildTime = 1690279164686L;
        SDKInfo.appChanel = "xesmarket";
        SDKInfo.APK_TYPE = 0;
        SDKInfo.APPLICATION_ID = "com.evrirex.quality";
        SDKInfo.VERSION_NAME = "9.78.13";
        SDKInfo.SUB_VERSION_NAME = "9781331";
        AppConfig.APK_TYPE = 0;
        AppConfig.DEBUG = false;
        AppConfig.APPLICATION_ID = "com.evrirex.quality";
        AppConfig.APP_NO_UPDATE = false;
        AppConfig.APP_SUB_VERSION_CODE = "9781331";
        AppConfig.isPulish = true;
        AppConfig.isTestOn = true;
        AppConfig.buildTime = 1690279164686L;
        AppConfig.PLATFORM = "all";
        AppConfig.TINKER_ID = "9781331";
        // Logging is disabled at construction, in line with DEBUG being false.
        Loger.setDebug(false);
        LoggerConfig.setEnable(false);
    }

    private void initThreadPool() {
        // The main-process flag is passed through to the pool utility, which receives the context
        // along with it.
        ThreadPoolExecutorUtil.init(BaseApplication.getContext(),
                BaseApplication.isMainProcess(BaseApplication.getContext()));
        // The cast throws if AsyncTask's executor is not a ThreadPoolExecutor. Any throwable is
        // ignored, so letting idle core threads time out is best effort only.
        try {
            ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
        } catch (Throwable e) {
        }
    }

    /**
     * 框架初始化
     */
    @Override
    public void onCreate() {
        // Timing and monitoring start before super.onCreate, so the base setup falls inside the
        // launch measurement.
        LaunchTimer.startRecord();
        XesMonitor.startMonitor("common", new XesMonitorConfig().addLaunch());
        super.onCreate();
        // The push process stops right after the base setup. It still marks create, but gets no
        // start-up tasks, thread-pool changes or leak tooling.
        if (isPushProcess) {
            create = true;
            return;
        }

        create = true;
        LaunchTimer.endRecord("XesApplication onCreate start");
        // The dispatcher is initialised with the application before createInstance is used below.
        TaskDispatcher.init(getApplication());
        Log.d("XesApplication_config", AppBaseInfo.getMonitorAppIdId());
        // Runs before start(), so the AsyncTask pool is already adjusted when the tasks are handed
        // over.
        initThreadPool();
        // Tasks are added in this order, and start() hands the whole list to the dispatcher.
        // InitEventBusTask receives this instance, which is the object holding the @Subscribe
        // methods below.
        TaskDispatcher.createInstance()
                .addTask(new initTinkerSoPath())
                .addTask(new InitHttpDnsTask())
                .addTask(new InitLottieTask())
                .addTask(new InitXrsRouterTask())
                .addTask(new InitEvriRexRunningTask())
                .addTask(new InitXutilsTask())
                .addTask(new InitUserInfoTask())
                .addTask(new InitAppBllTask())
                .addTask(new InitDeviceinfoTask())
                .addTask(new InitEventBusTask(this))
                .addTask(new InitTallaccSdkTask(false))
                .addTask(new InitTalDownTask())
                .addTask(new InitDebugToolsTask())
                .addTask(new InitDownLoadModuleTask())
                .addTask(new InitX5WebViewTask())
                .addTask(new InitXrsCrashReportTask())
                .addTask(new InitAppOpenBusiTask())
                .addTask(new UploadCrashLogTask())
                .addTask(new InitDataBaseTask())
                .addTask(new InitXesLogTask())
                .addTask(new InitMMkvTask())
                .addTask(new InitUnifylogTask())
                .addTask(new InitShareTask())
                .addTask(new InitEyeProtectTask())
                .addTask(new InitRomCheckTask())
                .addTask(new WrapperPullLogTask())
                .addTask(new TalAssessClientInitTask())
                .addTask(new RewardTask())
                .addTask(new InitMonitorTask())
                .addTask(new InitVMShrinkTask())
                .addTask(new InitMatrixHookTask())
                .addTask(new ShareDataTask())
                .start();
        // The analytics log is sent only when the current process name equals the package name. A
        // secondary process named, for example, package:remote is skipped.
        if (TextUtils.equals(getCurProcessName(getApplication()), getApplication().getPackageName())) {
            UmsAgentManager.systemLog(getApplication(), "tacaccinit", "application_oncreate");
        }
        LaunchTimer.endRecord("XesApplication onCreate end");
        // The constructor sets AppConfig.DEBUG to false, so this branch runs only if something
        // sets it to true later.
        if (AppConfig.DEBUG) {
            initleakcanary();
        }
    }

    /**
     * Installs LeakCanary by reflection, so no compile-time dependency on it is needed. If the
     * class is absent, Class.forName throws and the exception is only logged.
     */
    private void initleakcanary() {
        try {
            Class<?> leakcanary = Class.forName("leakcanary.internal.InternalAppWatcher");
            // Takes the first declared constructor and assumes it has no parameters. If it needs
            // arguments, newInstance throws and the catch below logs it.
            Constructor<?> constructor = leakcanary.getDeclaredConstructors()[0];//得到无参数的那个
            Log.d("XesApplication", "InternalAppWatcher:constructor=" + constructor);
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            Method method = leakcanary.getDeclaredMethod("install", Application.class);
            Log.d("XesApplication", "InternalAppWatcher:method=" + method);
            method.setAccessible(true);
            method.invoke(object, this);
            Log.d("XesApplication", "InternalAppWatcher:ok");
        } catch (Exception e) {
            Log.d("XesApplication", "InternalAppWatcher:e=" + e);
        }
    }

    /**
     * POSTING runs this handler on the posting thread. The causing event and subscriber are joined
     * with && into the reported message, and the original throwable is kept as the cause.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMainThread(final SubscriberExceptionEvent event) {
        logger.d("onEventMainThread:SubscriberExceptionEvent=" + event.causingEvent + ",Subscriber=" + event.causingSubscriber, event.throwable);
        CrashReport.postCatchedException(
                new Exception(event.causingEvent + "&&" + event.causingSubscriber, event.throwable));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginActionEvent event) {
        activityLife.onEventMainThread(event.isAlreadyLogin(), event.getLogoutType(), mCurrentProcessName);
    }
}
