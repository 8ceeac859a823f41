/*
 * Launch screen that either shows an in-layout privacy consent panel or, once consent is stored as
 * 2 under "sp_has_privacy_show_click_2", runs startup setup and routes to the next screen. Consent
 * flows from the agree button through the younger-user dialog, whose confirm saves the value and
 * calls initPrivacyData, then init. init calls initData, which queues background task batches,
 * registers the home-key watcher, checks the launch flags, then either posts loadFlashAd on the
 * main handler or calls gotoNextActivity directly. gotoNextActivity picks the home, grade or
 * splash screen, runs at most once per instance through isIntentToHome, and hands the intent to
 * FlashAdManager when an ad arrived. Static flags hometask and launtask keep each delayed task
 * batch to one run per process.
 */
package com.evrirex.parentsmeeting.module.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tinker.loader.shareutil.ShareUserPrivacyStateUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xrs.bury.BuryManager;
import com.xrs.bury.xrsbury.BuryPublicParam;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.broadcast.HomeWatcher;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.OcpcBll;
import com.evrirex.common.business.SourceIdUtils;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.data.AppCacheData;
import com.evrirex.common.display.IUpdateUserInfoDisplay;
import com.evrirex.common.display.ServiceNotFoundException;
import com.evrirex.common.display.ServicesFactory;
import com.evrirex.common.entity.MethodTimeEntity;
import com.evrirex.common.entity.MethodTimeListEntity;
import com.evrirex.common.entity.VersionEntity;
import com.evrirex.common.http.AlHttpDns;
import com.evrirex.common.irc.XesPassWay;
import com.evrirex.common.logerhelper.MobAppTrack;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tasks.HomeDelayTask;
import com.evrirex.common.tasks.InitDownloadTask;
import com.evrirex.common.tasks.InitTallaccSdkTask;
import com.evrirex.common.tasks.InitUnifylogTask;
import com.evrirex.common.tasks.TinkerHotFixTask;
import com.evrirex.common.util.OpenInstallUtils;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.launchTask.DelayInitDispatcher;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.utils.DateUtil;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.lib.framework.utils.listener.LinkMovementClickMethod;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.monitor.MonitorProperty;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesmonitor.launch.LaunchMonitorTask;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.advertmanager.controller.FlashAdManager;
import com.evrirex.parentsmeeting.module.advertmanager.controller.IFlashAdVisibleListener;
import com.evrirex.parentsmeeting.module.business.TabBll;
import com.evrirex.parentsmeeting.module.xesprivacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.module.xesprivacy.PrivacyDialogClickListener;
import com.evrirex.parentsmeeting.module.xesprivacy.PrivacySecondAlertDialog;
import com.evrirex.parentsmeeting.module.xesprivacy.PrivacyYoungerAlertDialog;
import com.evrirex.parentsmeeting.module.xesprivacy.XesPrivacy;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动引导页
 *
 */
public class LaunchActivity extends XesBaseActivity {
    Logger logger = LoggerFactory.getLogger("LaunchActivity");
    /**
     * Created in registerHomeWatch; stopped in onPause and onDestroy, and restarted in onResume
     * only if onPause had stopped it.
     */
    private HomeWatcher mHomeWatcher;
    /**
     * 广告管理对象
     */
    private FlashAdManager mFlashAdManager;
    /**
     * Set only by the ad loader's success callback; gotoNextActivity reads it to choose between
     * showing the ad dialog and starting the next screen itself.
     */
    private boolean receiveAd = false;
    /**
     * Main-looper handler used to defer loadFlashAd; onDestroy drops its pending callbacks so a
     * queued ad load cannot run after the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One-way guard: once gotoNextActivity sets it, later calls from ad callbacks or the exception
     * path return at once.
     */
    private boolean isIntentToHome;
    /**
     * True only between an onPause that stopped the watcher and the next onResume, so onResume
     * restarts a watcher it stopped and no other.
     */
    private boolean homeWatchPaused;

    /**
     * 隐私二次弹窗的点击回调
     */
    public PrivacyDialogClickListener listener = new PrivacyDialogClickListener() {
        @Override
        public void onCancel(int type) {
            finish();
        }

        @Override
        public void onConfirm(int type) {
        }
    };


    /**
     * Built in gotoNextActivity and null before that; onNewIntent writes into it when it already
     * exists.
     */
    private Intent nextIntent;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "param" arriving after nextIntent exists is copied into it, so the screen opened after
        // the ad still receives it. Before gotoNextActivity runs, nextIntent is null and this
        // value is not stored here; gotoNextActivity reads the extra from getIntent() instead.
        String param = intent.getStringExtra("param");
        if (nextIntent != null && !TextUtils.isEmpty(param)) {
            nextIntent.putExtra("param", param);
        }
    }

    @Override
    protected boolean needJump() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startRecord begins the launch timing; each endRecord label marks a checkpoint reached in
        // this sequence.
        LaunchTimer.startRecord();
        LaunchTimer.endRecord("LaunchActivity onCreate start");
        // Set before super.onCreate, so the base activity's setup already has the process name.
        BaseApplication.setProcessName(getPackageName());
        super.onCreate(savedInstanceState);
        // When the system brought an existing task to the front, this instance closes at once and
        // startup does not run a second time over the live task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        LaunchTimer.endRecord("LaunchActivity before setContentView");
        setContentView(R.layout.activity_launch);
        // Edge-to-edge look: clear fullscreen and translucent status, let the window draw the bar
        // background, lay content out behind the status bar, make it transparent and use dark
        // status icons.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        systemUiVisibility |= (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        systemUiVisibility |= (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Privacy consent panel; hidden unless initPrivacy makes it visible.
        vPrivacy = findViewById(R.id.stub_launch_privacy_layout);
        XesBarUtils.setTransparentForImageView(this, null);
        XesBarUtils.setLightStatusBar(this, true);
        LaunchTimer.endRecord("LaunchActivity after setContentView");
        // Default 0 means no record. Only 2, written by youngerListener.onConfirm, counts as given
        // consent; any other value shows the consent panel instead of starting up.
        privacy = mShareDataManager.getInt("sp_has_privacy_show_click_2", 0, 2);
        LaunchTimer.endRecord("LaunchActivity onCreate before init");
        if (privacy == 2) {
            init();
            mShareDataManager.put("xes_app_common_privacy_is_first", "1", 2);
        } else {
            initPrivacy();
            // Records for launch monitoring that the consent panel interrupted this launch.
            LaunchMonitorTask.hasPrivacyDialog = true;
        }
        LaunchTimer.endRecord("LaunchActivity onCreate end");
    }

    protected int privacy;

    /**
     * Startup path shared by returning users (called from onCreate) and first-time consent (called
     * from initPrivacyData). It stores the privacy state for the hot-fix loader, starts data
     * loading and navigation through initData, and copies device IMEI and IMSI into the shared
     * logging parameters of the bury, monitor and unified-log modules.
     */
    protected void init() {
        ShareUserPrivacyStateUtils.setPrivacyState(mBaseApplication.getApplication(), "privacy_state", true);
        XrsBury.launchBury("999", "0", "0", "");
        initData();
        // hometask is static, so a second LaunchActivity in the same process does not queue this
        // batch again.
        if (!hometask) {
            hometask = true;
            DelayInitDispatcher.create()
                    .addTask(new HomeDelayTask())
                    .addTask(new InitDownloadTask())
                    .addTask(new TinkerHotFixTask())
                    .start();
        }
        UmsAgentManager.systemLog(mContext, "xes_log_launch", AppConfig.APK_TYPE + "");
        //通用模块参数
        BuryPublicParam upParamInterface = BuryManager.getUpParamInterface();
        // When no bury parameter object exists, only the monitor and unified-log copies below get
        // the device IDs.
        if (upParamInterface != null) {
            upParamInterface.imei = DeviceInfo.getDeviceIMEI();
            upParamInterface.imsi = DeviceInfo.getIMSI();
            upParamInterface.gps = "";
        }
        AppMonitor appMonitor = AppMonitor.getInstance();
        appMonitor.mXesLogPublicParams.imei = DeviceInfo.getDeviceIMEI();
        appMonitor.mXesLogPublicParams.imsi = DeviceInfo.getIMSI();
        UnifyLog.getSyslog().imei = DeviceInfo.getDeviceIMEI();
        UnifyLog.getSyslog().imsi = DeviceInfo.getIMSI();
        // Requires that a MethodTimeListEntity was stored earlier under "methodTimeListEntity";
        // the value is used directly.
        MethodTimeListEntity methodTimeListEntity = (MethodTimeListEntity) ThreadMap.getInstance().getKey("methodTimeListEntity");
        methodTimeListEntity.add(new MethodTimeEntity("LaunchActivity_onCreate", true));
        methodTimeListEntity.launchOnCreate();
        LaunchTimer.endRecord("LaunchActivity initData start " + 8);
        OpenInstallUtils.checkInit(this);
        SourceIdUtils.getOpenInstallSourceId();
        //pass获取
        XesPassWay.getInstance().initPassWay();
    }

    View vPrivacy;

    /**
     * Runs only in the launch where consent is first given. On later launches onCreate calls init
     * directly, so HTTP DNS config, this task batch and MonitorProperty are set up here only.
     */
    private void initPrivacyData() {
        // 初始化http
        AlHttpDns.getInstance().initConfig();
        initDesplayTask();
        MonitorProperty.getMonitorProperty(this, String.valueOf(AppUtils.getAppVersionCode(mContext)));
        // 点击隐私政策进行验证
        String clickId = getResources().getString(R.string.login_click_01_00_000);
        XrsBury.clickBury(clickId, "verify");
        init();
    }

    /**
     * Two tasks, network check and unified-log setup, handed to DelayInitDispatcher as one batch;
     * unlike the other batches this one has no static once-per-process flag.
     */
    private void initDesplayTask() {
        DelayInitDispatcher.create()
                .addTask(new InitTallaccSdkTask())  //初始化tallacc网络检测
                .addTask(new InitUnifylogTask(true))  //初始化新日志系统
                .start();
    }

    static boolean hometask;
    static boolean launtask;

    /**
     * Reads the app channel, logs it, and queues LaunchTask2 with that channel the first time in
     * the process.
     */
    private void initDataDelay() {
        final String appChannel = AppBll.getAppChannel();
        UmsAgentManager.umsAgentDebug(mContext, "xes_new_user_channel", appChannel);
        if (!launtask) {
            launtask = true;
            DelayInitDispatcher.create()
                    .addTask(new LaunchTask2(appChannel))
                    .start();
        }
    }

    /**
     * Delayed launch work for the app channel passed in as msg: app tracking, permission
     * statistics, the WeChat refresh receiver, the channel on AppInfoEntity, install feedback,
     * referrer lookup and Umeng setup.
     */
    static class LaunchTask2 extends Task {
        String msg;

        public LaunchTask2(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher " + 1);
            MobAppTrack.registerAppTrack(mContext);
            XesPermission.allPermissionStatistics(mContext);
            intWx(mContext);
            AppBll.getInstance().getAppInfoEntity().setAppChannel(msg);
            OcpcBll ocpcBll = new OcpcBll(mContext);
            // When install feedback succeeds, the OcpcBll created above fetches the track id.
            AppBll.getInstance().appInstallFeedBack(new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    if (ocpcBll != null) {
                        ocpcBll.getTrackId();
                    }
                }
            });
            //获取deepLink跳转url
            try {
                // Failures from the referrer lookup or Umeng setup are reported to the crash
                // service instead of ending the task; earlier steps are outside this try.
                ocpcBll.getReferrer();
                //预初始化
                UMConfigure.preInit(ContextManager.getContext(), AppSDkInfo.getUmAPPid(), msg);
                //友盟统计
                if (XesPrivacyUtils.hasConfirmedPrivacy()) {
                    UMConfigure.init(ContextManager.getContext(), AppSDkInfo.getUmAPPid(), msg, UMConfigure.DEVICE_TYPE_PHONE, "");
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
                }
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher " + 2);
        }
    }

    /**
     * Registers a receiver for the WeChat refresh broadcast that creates an IWXAPI and registers
     * the app id on each broadcast. It is reached only through LaunchTask2, which launtask limits
     * to one run per process, so one receiver is registered per process.
     */
    private static void intWx(final Context c) {
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                IWXAPI api = WXAPIFactory.createWXAPI(ContextManager.getContext(), AppSDkInfo.getWxAppId());
                api.registerApp(AppSDkInfo.getWxAppId());
            }
        };
        c.registerReceiver(br, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Order matters: background work is queued and the ad manager created before the flag check,
     * which may finish the activity; only after that does navigation or ad loading start.
     */
    private void initData() {
        LaunchTimer.endRecord("LaunchActivity initData start " + 1);
        initDataDelay();
        LaunchTimer.endRecord("LaunchActivity initData thread " + 6);
        mFlashAdManager = new FlashAdManager(this);
        LaunchTimer.endRecord("LaunchActivity initData FlashAdManager " + 3);
        TabBll.getInstance().initTabData();
        registerHomeWatch();
        // Exact equality, not a bit test. Flags of NEW_TASK alone mark the launch as from-open,
        // and NEW_TASK|RESET_TASK_IF_NEEDED clears that mark. Any other set, for example
        // NEW_TASK|CLEAR_TOP, falls to the else branch.
        if (getIntent().getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
            AppBll.getInstance().updateIsFromOpen(true);
        } else if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)) {
            AppBll.getInstance().updateIsFromOpen(false);
        } else {
            // Finishes without navigating when the mark is set and a home activity already exists;
            // the home watcher registered above stays registered until onDestroy stops it.
            if (AppBll.getInstance().getIsFromOpen() && AppCacheData.getHomeActivity() != null) {
                finish();
                return;
            }
        }
        // The ad is tried only when "xes_launch_advance_first_page_show" is still 0 (its default)
        // and READ_EXTERNAL_STORAGE is granted; otherwise the next screen opens directly.
        if (mShareDataManager.getInt("xes_launch_advance_first_page_show", 0, 2)
                == 0 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Posting runs loadFlashAd after the current main-thread work, onCreate included, has
            // returned; onDestroy removes it if it is still queued.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadFlashAd();
                }
            });
        } else {
            gotoNextActivity();
        }
        LaunchTimer.endRecord("LaunchActivity initData end");
    }

    /**
     * Every outcome reaches gotoNextActivity: success after setting receiveAd, failure, or an
     * exception thrown while starting the load. The guard in gotoNextActivity makes a second call
     * harmless.
     */
    private void loadFlashAd() {
        try {
            mFlashAdManager.loadFlashAdV2(new IFlashAdVisibleListener() {
                @Override
                public void onSuccessReceiveAd() {
                    receiveAd = true;
                    gotoNextActivity();
                }

                @Override
                public void onFailedToReceiveAd() {
                    gotoNextActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            gotoNextActivity();
        }
    }

    /**
     * Refreshes user info at most once per day unless the user name is empty. Example: stored date
     * "2020-05-01" and today's formatted date differ, so display(null) runs and today's date is
     * stored; a second launch that day with a name set skips it. If loading the service throws,
     * the date is not stored and the next launch tries again.
     */
    private static void updateUserData() {
        //获取格式化之后的时间
        try {
            String dateFormat = DateUtil.formatYMD(new Date());
            if (TextUtils.isEmpty(dateFormat)) {
                // Fallback so the comparison below always has a non-empty date string.
                dateFormat = "1970-01-01";
            }
            if (TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getUserName())
                    || !dateFormat.equals(ShareDataManager.getInstance().getString("sp_update_user_data_date", "", 1))) {
                //当天第一次启动APP更新用户信息
                ServicesFactory.load(IUpdateUserInfoDisplay.class).display(null);

                ShareDataManager.getInstance().put("sp_update_user_data_date", dateFormat, 1);
            }
        } catch (ServiceNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the next screen from login state and starts it, or hands it to the ad manager. The
     * guard flag is set before any other check, so even the force-update early return leaves this
     * method unable to run again.
     */
    private void gotoNextActivity() {
        LaunchTimer.endRecord("LaunchActivity gotoNextActivity " + 1);
        if (isIntentToHome()) {
            return;
        }
        setIntentToHome(true);
        // Navigation is skipped only when the activity is already finishing and a forced update is
        // pending; finishing alone still navigates.
        if (isFinishing()) {
            /**
             * 收到强制更新,结束之后做操作
             */
            if (VersionEntity.isForceUpdate) {
                return;
            }
        }
        LaunchTimer.endRecord("LaunchActivity gotoNextActivity " + 2);
        nextIntent = new Intent();
        // Logged-in users also get the daily user-data refresh queued in the background.
        if (AppBll.getInstance().isAlreadyLogin()) {
            DelayInitDispatcher.create()
                    .addTask(new LaunchTask1())
                    .start();

            // A missing login-process marker logs the user out and sends them to the splash screen
            // like a logged-out user.
            if (isLoginProcessFinish()) {
                nextIntent.setClass(LaunchActivity.this, HomeV2Activity.class);
                // An empty grade code sends the user to the grade page, loaded by class name; if
                // loading fails the trace is printed and the home screen target stays.
                if (TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getGradeCode())) {
                    // 有些用户数据没有年级,进入年级选择页面(运营项目)
                    try {
                        Class<?> loadClass = Class.forName("com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page.GradeProvinceActivity");
                        nextIntent.setClass(LaunchActivity.this, loadClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The launching intent's "param" is forwarded only on the logged-in,
                // login-complete path.
                String intent = getIntent().getStringExtra("param");
                LoggerFactory.getLogger("PsSdk").i("intent======" + intent);
                if (!TextUtils.isEmpty(intent)) {
                    nextIntent.putExtra("param", intent);
                }
            } else {
                AppBll.getInstance().loginOut(0);
                LaunchMonitorTask.hasLogin =true;
                nextIntent.setClass(LaunchActivity.this, SplashActivity.class);
            }

        } else {
            //未登录
            LaunchMonitorTask.hasLogin =true;
            nextIntent.setClass(LaunchActivity.this, SplashActivity.class);
        }
        LaunchTimer.endRecord("LaunchActivity gotoNextActivity " + 3);
        //有广告
        if (receiveAd) {
            LaunchMonitorTask.hasAdv =true;
            mFlashAdManager.showDialog(nextIntent);
        } else {
            LaunchTimer.endRecord("LaunchActivity gotoNextActivity " + 4);
            startActivity(nextIntent);
            finish();
        }
    }

    /**
     * Background wrapper that runs updateUserData between two timing marks.
     */
    static class LaunchTask1 extends Task {
        @Override
        public void run() {
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher " + 3);
            updateUserData();
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher " + 4);
        }
    }

    /**
     * 登录流程是否完成
     */
    private boolean isLoginProcessFinish() {
        return ShareDataManager.getInstance().getBoolean("process_finish_tag_key", false, 2);
    }

    /**
     * A home press finishes the launch screen only while a forced update is flagged; long presses
     * are ignored.
     */
    public void registerHomeWatch() {
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                //收到强制更新,结束之后做操作
                if (VersionEntity.isForceUpdate) {
                    LaunchActivity.this.finish();
                }
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onPause() {
        // Stopping the watcher while paused keeps home events from reaching a screen that is not
        // in front; homeWatchPaused lets onResume restart only what was stopped here.
        super.onPause();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
            homeWatchPaused = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        if(handler!=null){
            try {
                // Null token removes every pending callback and message, including a posted
                // loadFlashAd.
                handler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHomeWatcher != null && homeWatchPaused) {
            homeWatchPaused = false;
            mHomeWatcher.startWatch();
        }
    }

    public boolean isIntentToHome() {
        return isIntentToHome;
    }

    public void setIntentToHome(boolean intentToHome) {
        isIntentToHome = intentToHome;
    }


    /**
     * Every finish, including the early exits in onCreate and initData, closes without a
     * transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        //改变显示效果
        overridePendingTransition(0, 0);
    }

    /**
     * Fills in and shows the consent panel. The message is formatted with the app name twice, then
     * the three document titles it contains become colored clickable spans. "不同意" opens the tour
     * dialog; agreeing enables HTTP logging and opens the younger-user dialog, but consent is
     * saved only when that dialog is confirmed.
     */
    private void initPrivacy() {
        vPrivacy.setVisibility(View.VISIBLE);
        TextView tv_xes_common_privacy_title = (TextView) findViewById(com.evrirex.parentsmeeting.base.R.id.tv_xes_common_privacy_title);
        tv_xes_common_privacy_title.setText("《用户个人信息保护政策》");
        View rl_splash_privacy_verify = findViewById(com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_verify);
        TextView rl_splash_privacy_cancel = (TextView) findViewById(com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_cancel);
        TextView tv_spash_privacy_message = (TextView) findViewById(com.evrirex.parentsmeeting.base.R.id.tv_spash_privacy_message);
        tv_xes_common_privacy_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        rl_splash_privacy_cancel.setText("不同意");
        String content = String.format(getResources().getString(com.evrirex.parentsmeeting.base.R.string.string_privacy_content), SDKInfo.appName, SDKInfo.appName);
        SpannableString spanString = new SpannableString(content);
        String userName = XesPrivacyConfig.XES_PRIVACY_USER_NAME;
        int userNameStart = content.indexOf(userName);
        // indexOf > 0 leaves a title unlinked both when it is missing (-1) and when it starts the
        // text (0).
        if (userNameStart > 0) {
            int userNameEnd = userNameStart + userName.length();
            PrivacyCustomSpan privacyText = new PrivacyCustomSpan(LaunchActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getUserAgreement(false), LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            spanString.setSpan(privacyText, userNameStart, userNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int xes_privacy_protect_position = content.indexOf("《用户个人信息保护政策》");
        if (xes_privacy_protect_position > 0) {
            PrivacyCustomSpan privacyText = new PrivacyCustomSpan(LaunchActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getPrivacyHtml(false), LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            // 12 is the character length of the bracketed title, brackets included; the children's
            // rule title below is also 12.
            spanString.setSpan(privacyText, xes_privacy_protect_position, xes_privacy_protect_position + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int xes_children_privacy_protect_position = content.indexOf("《儿童个人信息保护规则》");
        if (xes_children_privacy_protect_position > 0) {
            PrivacyCustomSpan privacyText = new PrivacyCustomSpan(LaunchActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getChildrenAgreement(false), LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            spanString.setSpan(privacyText, xes_children_privacy_protect_position, xes_children_privacy_protect_position + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        XrsBury.showBury4id("show_01_18_003", "");
        tv_spash_privacy_message.setText(spanString);
        tv_spash_privacy_message.setMovementMethod(LinkMovementClickMethod.getInstance());
        // A white highlight color for tapped links.
        tv_spash_privacy_message.setHighlightColor(Color.parseColor("#ffffff"));

        /**
         * 拒绝
         */
        rl_splash_privacy_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury4id("click_01_18_002", "");
                showTourDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /**
         * 同意
         */
        rl_splash_privacy_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 2 here marks agreement; the tour dialog's browse-only button writes 1 to
                // the same key.
                mShareDataManager.put("xes_app_privacy_look_up", 2, 2, true);
                AppConfig.privacyOk = true;
                AppMonitor appMonitor = AppMonitor.getInstance();
                appMonitor.setXLogHttpLogOpen(AppConfig.privacyOk);
                UnifyLog.setOpenHttp(AppConfig.privacyOk);
                showYoungDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows the second privacy dialog wired to listener, so its cancel closes the launch screen.
     */
    private void showSecondView() {
        PrivacySecondAlertDialog dialog = new PrivacySecondAlertDialog(mContext, BaseApplication.getInstance(), false);
        dialog.setonDialogClickListener(listener);
        dialog.showDialog();
    }

    /**
     * Shared by both younger-user dialogs through the flag each one sets. Cancel on the first
     * (flag 0) shows the second (flag 1), and cancel there closes the app screen. Confirm on
     * either saves consent as 2, sends the privacy version to the bury log, and continues into
     * initPrivacyData and init.
     */
    public PrivacyDialogClickListener youngerListener = new PrivacyDialogClickListener() {
        @Override
        public void onCancel(int flag) {
            if (flag == 0) {
                showYoungDialogSecond();
            } else {
                finish();
            }

        }

        @Override
        public void onConfirm(int flag) {
            mShareDataManager.put("sp_has_privacy_show_click_2", 2, 2);

            ShareUserPrivacyStateUtils.setPrivacyState(mBaseApplication.getApplication(), "privacy_state", true);
            try {
                JSONObject json = new JSONObject();
                json.put("vernum", "" + AppBaseInfo.getPrivacyVer());
                XrsBury.clickBury4id("click_01_18_001", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initPrivacyData();
        }
    };

    /**
     * Logs a show event, then opens the first younger-user dialog with flag 0.
     */
    private void showYoungDialog() {
        XrsBury.showBury4id("show_01_18_004", "");
        PrivacyYoungerAlertDialog dialog = new PrivacyYoungerAlertDialog(this, ContextManager.getApplication(), false, mShareDataManager);
        dialog.setFlag(0);
        dialog.setListener(youngerListener);
        dialog.showDialog();
    }

    /**
     * Same dialog with flag 1, so a cancel here finishes instead of asking again.
     */
    private void showYoungDialogSecond() {
        PrivacyYoungerAlertDialog dialog = new PrivacyYoungerAlertDialog(this, ContextManager.getApplication(), false, mShareDataManager);
        dialog.setFlag(1);
        dialog.setListener(youngerListener);
        dialog.showDialog();
    }

    /**
     * Created on first use and reused; its text, spans and button listeners are set again on every
     * showTourDialog call.
     */
    ConfirmAlertDialog verifyAlertDialog = null;

    /**
     * Shown after declining. It repeats the title-span logic, same rules, on the fixed tour
     * message. "仅浏览" closes it, reopens the younger-user dialog and records browse-only (1), and
     * that dialog's confirm still saves consent as 2. "退出APP" closes it and finishes the activity.
     */
    private void showTourDialog() {
        if (verifyAlertDialog == null) {
            verifyAlertDialog = new ConfirmAlertDialog(mContext, null, false, 2);
        }
        SpannableString spanString = new SpannableString(XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE);
        String userName = XesPrivacyConfig.XES_PRIVACY_USER_NAME;
        int userNameStart = XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE.indexOf(userName);
        if (userNameStart > 0) {
            int userNameEnd = userNameStart + userName.length();
            PrivacyCustomSpan privacyText = new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getUserAgreement(false), LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            spanString.setSpan(privacyText, userNameStart, userNameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int xesProtectStart = XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE.indexOf("《用户个人信息保护政策》");
        if (xesProtectStart > 0) {
            PrivacyCustomSpan privacyText = new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getPrivacyHtml(false), LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            spanString.setSpan(privacyText, xesProtectStart, xesProtectStart + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int xesChildrenStart = XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE.indexOf("《儿童个人信息保护规则》");
        if (xesChildrenStart > 0) {
            PrivacyCustomSpan privacyText = new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XesPrivacy.checkUserPrivacyFile(AppBaseInfo.getChildrenAgreement(false), LaunchActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_F93834));
            spanString.setSpan(privacyText, xesChildrenStart, xesChildrenStart + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        verifyAlertDialog.setHighlightColor(Color.parseColor("#ffffff"));
        verifyAlertDialog.initInfo("温馨提示", spanString);
        verifyAlertDialog.setVerifyShowText("仅浏览");
        verifyAlertDialog.setCancelShowText("退出APP");
        verifyAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAlertDialog.cancelDialog();
                showYoungDialog();
                JSONObject json = new JSONObject();
                try {
                    json.put("vernum", AppBaseInfo.getPrivacyVer());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                XrsBury.clickBury4id("click_01_18_008", json.toString());
                mShareDataManager.put("xes_app_privacy_look_up", 1, 2, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        verifyAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAlertDialog.cancelDialog();
                JSONObject json = new JSONObject();
                try {
                    json.put("vernum", "" + AppBaseInfo.getPrivacyVer());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                XrsBury.clickBury4id("click_01_18_009", json.toString());
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyAlertDialog.showDialog();
    }

    /**
     * Link span with an empty URL whose click calls the given listener instead of opening a link,
     * drawn in the given color without underline.
     */
    class CustomSpan extends URLSpan {
        private int color;
        private View.OnClickListener mOnClickListener;
        private Context context;

        public CustomSpan(Context mcontext, View.OnClickListener onClickListener, int textColor) {
            super("");
            context = mcontext;
            color = textColor;
            mOnClickListener = onClickListener;
        }

        @Override
        public void onClick(View widget) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(widget);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
