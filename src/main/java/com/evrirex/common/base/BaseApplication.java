/*
 * Application delegate built on Tinker's DefaultApplicationLike. onBaseContextAttached sets up
 * shared context, multidex and replacement resources, and installs Tinker only once privacy
 * consent is stored. onCreate then sets up the thread pool, download storage, screen size and the
 * single-use activity manager. The delegate exposes a static instance and context, lazily built
 * HTTP helpers and portrait-normalised screen dimensions, and it forwards activity tracking to a
 * single ActivityLife. instance is set during onBaseContextAttached and mApplication during
 * onCreate, so getInstance, getContext and the process-name helpers work only after those steps.
 * In the push-service process, onCreate returns early, leaving the screen size at its defaults and
 * the single-use activity manager null.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareUserPrivacyStateUtils;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.entity.AppRunningDescEntity;
import com.evrirex.common.entity.MethodTimeEntity;
import com.evrirex.common.entity.MethodTimeListEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.common.resources.ReplaceResources;
import com.evrirex.common.resources.ResourcesHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.singleactivity.SingleActivityManager;
import com.evrirex.common.tinker.log.XesTinkerLogImp;
import com.evrirex.common.tinker.util.XesTinkerManager;
import com.evrirex.common.util.ImageLoaderExtUtil;
import com.evrirex.common.util.LaunchTimerUtil;
import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.List;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseApplication extends DefaultApplicationLike {
    /**
     * Assigned in onCreate, so getContext returns null before then.
     */
    protected static Application mApplication;
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * Also registered in ThreadMap under "methodTimeListEntity" during onBaseContextAttached, so
     * other code can add timing marks to it.
     */
    protected MethodTimeListEntity methodTimeListEntity = new MethodTimeListEntity();
    /**
     * The 320x480 defaults stay until refreshScreenWH runs; width always holds the shorter side
     * once it has.
     */
    private int mDiaplayWidth = 320;
    private int mDiaplayHeight = 480;
    /**
     * 当前进程号
     */
    protected String mCurrentProcessName;
    /**
     * One tracker per application; every add, remove and lookup method below forwards to it.
     */
    protected ActivityLife activityLife = new ActivityLife();
    private static BaseApplication instance;
    public boolean create = false;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Set to true only in onCreate, and only in the ":pushservice" process.
     */
    protected boolean isPushProcess = false;

    /**
     * 一次性activity管理器
     */
    private SingleActivityManager singleActivityManager = null;

    /**
     * Wall-clock time at construction, used as the start point for the running duration in
     * getAppRunningDescEntity.
     */
    private final long appStartTimeMs;

    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        appStartTimeMs = System.currentTimeMillis();
    }

    private ReplaceResources xesResources;

    /**
     * Wraps the base resources in ReplaceResources once and returns that same wrapper on later
     * calls. If super already returns a ReplaceResources, it is passed back as is, so it is never
     * wrapped twice.
     */
    @Override
    public Resources getResources(Resources resources) {
        resources = super.getResources(resources);
        if (resources instanceof ReplaceResources) {
            return resources;
        }
        if (xesResources == null) {
            xesResources = new ReplaceResources(resources);
        }
        return xesResources;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // The context holders are set before super, so anything that runs during attach can
        // already reach the application.
        ContextManager.initContext(getApplication());
        FrameUtilsContext.init(getApplication());
        ThreadMap.getInstance().addKey("methodTimeListEntity", methodTimeListEntity);
        methodTimeListEntity.add(new MethodTimeEntity("attachBaseContext1", true));
        super.onBaseContextAttached(base);
        // instance is assigned only after super returns, so getInstance gives null while super is
        // still running.
        instance = this;
        // Multidex must be installed before classes from the secondary dex files are loaded.
        MultiDex.install(getApplication());
        ResourcesHelper.replaceContextRes(base);
        //是否通过了隐私协议
        boolean isHasPrivacyPolicy = ShareUserPrivacyStateUtils.isPassPrivacy(getApplication(), "privacy_state", false);
        if (!isHasPrivacyPolicy) {
            return;
        }
        // The delegate is handed to the manager, and the log implementation is set, before
        // installTinker, so installation can use both.
        XesTinkerManager.setTinkerApplicationLike(this);
        XesTinkerManager.initFastCrashProtect();
        XesTinkerManager.setUpgradeRetryEnable(true);
        // 安装tinker
        TinkerInstaller.setLogIml(new XesTinkerLogImp());
        XesTinkerManager.installTinker(this);
        Tinker.with(getApplication());
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onCreate() {
        // Records startup time tagged with the short process name, such as "main" or the part
        // after the colon, before super.onCreate runs.
        LaunchTimerUtil.getInstance().recordTime("startUp","App onCreate :"+BaseApplication.getCurProcessShortName(getApplication()));
        super.onCreate();
        LaunchTimer.endRecord("base start onCreate");
        mApplication = getApplication();
        //初始化线程池
        ThreadPoolExecutorUtil.init(getApplication(), BaseApplication.isMainProcess(getApplication()));
        DownloadFiler.intialize(getApplication());
        String processName = BaseApplication.getCurProcessName(getApplication());
        // Compares against the package name plus ":pushservice"; for package "a.b" that is
        // "a.b:pushservice".
        if ((getApplication().getPackageName() + ":pushservice").equals(processName)) {
            isPushProcess = true;
            return;
        }
        refreshScreenWH();
        //注册Activity生命周期的监听，用于一次性使用的Activity管理
        this.singleActivityManager = new SingleActivityManager(getApplication());
        getApplication().registerActivityLifecycleCallbacks(singleActivityManager);
        LaunchTimer.endRecord("base end onCreate");
    }

    private void refreshScreenWH() {
        // Stores the shorter side as width and the longer as height whatever the orientation. A
        // landscape 1920x1080 display yields width 1080 and height 1920.
        int deviceWidth = getApplication().getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
        int deviceHeight = getApplication().getResources().getDisplayMetrics().heightPixels;// 屏幕高度
        if (deviceWidth > deviceHeight) {
            setDiaplayWidth(deviceHeight);
            setDiaplayHeight(deviceWidth);
        } else {
            setDiaplayWidth(deviceWidth);
            setDiaplayHeight(deviceHeight);
        }

    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().unregisterActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen size is refreshed on every configuration change. The pad landscape width is set
        // only on tablets with default pad support.
        refreshScreenWH();
        if (DeviceUtils.isTablet(getApplication())) {
            if (PadAdaptionGlobalConfig.isDefaultSupportPad()) {
                XesScreenUtils.setPadLandscapeSuggestWidth(BaseApplication.getContext());
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static void setProcessName(String processName) {
    }

    public static String getCurProcessName(Context context) {
        // Depends on instance, so it needs onBaseContextAttached to have run.
        return getInstance().getCurrentProcessName();
    }

    public String getCurrentProcessName() {
        // A cached non-empty name is returned directly; a null or empty cache triggers a new
        // lookup through AppUtils.
        if (!TextUtils.isEmpty(mCurrentProcessName)) {
            return mCurrentProcessName;
        }
        mCurrentProcessName = AppUtils.getProcessName();
        Log.i("getProcessName", mCurrentProcessName);
        return mCurrentProcessName;
    }

    public static String getCurProcessShortName(Context context) {
        String curProcessName = getCurProcessName(context);
        if (curProcessName != null) {
            // Takes the text after the last colon. "pkg:pushservice" gives "pushservice", a name
            // with no colon gives "main", and a null name is returned as null.
            int indexOf = curProcessName.lastIndexOf(":");
            //主进程
            if (indexOf == -1) {
                curProcessName = "main";
            } else {
                curProcessName = curProcessName.substring(indexOf + 1);
            }
        }
        return curProcessName;
    }

    public static boolean isMainProcess(Context context) {
        // The main process is the one whose name equals the package name exactly.
        return (context.getApplicationInfo().packageName)
                .equals(getCurProcessName(context));
    }

    public static Context getContext() {
        return mApplication;
    }

    public ShareDataManager getShareDataManager() {
        return ShareDataManager.getInstance();
    }

    private BaseHttpBusiness mHttpManager;

    public BaseHttpBusiness getHttpManager() {
        // Created on first use and kept for every later call; later calls reuse the same instance.
        if (mHttpManager == null) {
            mHttpManager = new BaseHttpBusiness(getApplication());
        }
        return mHttpManager;
    }

    private HttpResponseParser mHttpResponseParser;

    public HttpResponseParser getHttpResponseParser() {
        if (mHttpResponseParser == null) {
            mHttpResponseParser = new HttpResponseParser();
        }
        return mHttpResponseParser;
    }

    /**
     * 获取屏幕宽度
     */
    public int getDiaplayWidth() {
        return mDiaplayWidth;
    }

    public void setDiaplayWidth(int w) {
        this.mDiaplayWidth = w;
    }


    /**
     * 获取屏幕高度
     */
    public int getDiaplayHeight() {
        return mDiaplayHeight;
    }

    public void setDiaplayHeight(int h) {
        this.mDiaplayHeight = h;
    }

    public void addActivty(Activity activity) {
        activityLife.addActivty(activity);
    }

    public void removeActivty(Activity activity) {
        activityLife.removeActivty(activity);
    }

    public List<Activity> getListActivity() {
        return activityLife.getListActivity();
    }

    /**
     * 判断Activity是否在打开的列表中
     */
    public boolean isOpenedActivity(String activity) {
        return activityLife.isOpenedActivity(activity);
    }

    /**
     * 获取已经打开的Activity
     */
    public Activity getOpenedActivity(String activity) {
        return activityLife.getOpenedActivity(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppEvent.PartUpdateEvent requestCode) {
        // Runs on the main thread and passes the event's message and url to AppBll's
        // partial-update check.
        String message = requestCode.getMessage();
        String url = requestCode.getUrl();
        AppBll.getInstance(getContext()).checkPartUpdate(message, url);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed on so the image loader can decide how much memory to release.
        ImageLoaderExtUtil.trimMemory(getApplication(), level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory the image loader's in-memory cache is cleared entirely.
        ImageLoaderExtUtil.clearMemory(getApplication());
    }

    @Nonnull
    public SingleActivityManager getSingleActivityManager() {
        return singleActivityManager;
    }

    private AppRunningDescEntity appRunningDescEntity;

    @Nonnull
    public AppRunningDescEntity getAppRunningDescEntity() {
        // Every call builds a fresh entity and keeps it in appRunningDescEntity. The running
        // duration is milliseconds since construction: constructed at 1000 and called at 61000
        // gives 60000.
        AppRunningDescEntity descEntity = new AppRunningDescEntity();
        appRunningDescEntity = descEntity;
        descEntity.setRunningDuration(System.currentTimeMillis() - appStartTimeMs);
        SingleActivityManager activityManager = this.singleActivityManager;
        // The manager's running info is added only when the manager exists. It does not exist in
        // the push process or before onCreate.
        if (activityManager != null) {
            activityManager.fillRunningInfo(descEntity);
        }
        return descEntity;
    }
}
