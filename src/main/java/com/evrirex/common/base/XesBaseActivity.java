/*
 * Base activity that the app's screens extend. Each lifecycle callback records method timing,
 * drives analytics page views and session state, and forwards start, resume, pause, stop and
 * destroy to an optional BasePager. A CountTimer created in onCreate is started on resume and on
 * touch release, and cancelled on pause and touch press. Pad adaptation sets the orientation
 * before the theme is applied and adjusts the status bar once content is set. Every activity
 * launch goes through AppInterceptor's router callback before the real start, and HTTP calls
 * registered here are cancelled in onDestroy unless closeClearHttpRequest was called first.
 */
package com.evrirex.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MethodTimeEntity;
import com.evrirex.common.entity.MethodTimeListEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.event.ParseBackEvent;
import com.evrirex.common.http.HttpCall;
import com.evrirex.common.pad.PadAdaptionPage;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.common.resources.AppInterceptor;
import com.evrirex.common.resources.ReplaceResources;
import com.evrirex.common.resources.ResourcesHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.ActivityWindow;
import com.evrirex.common.util.CountTimer;
import com.evrirex.common.util.HookViewRootImpl;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.network.httpUtil.NetModel;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.widget.AppTitleBar;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.grandcentrix.tray.core.ItemNotFoundException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.xutils.common.Callback;

/**
 * Abstract base class. Through HttpLifecycleImpl, requests register here so they can be cancelled;
 * through BackHandledInterface, a selected fragment can claim back presses; through
 * PadAdaptionPage, it takes part in the tablet layout rules.
 */
public abstract class XesBaseActivity extends FragmentActivity implements HttpLifecycleImpl,
        BackHandledInterface, PadAdaptionPage {

    /**
     * Bundle key under which onSaveInstanceState writes sAppData and postRestoreUIData reads it
     * back.
     */
    protected static final String APPDATA_INFO = "APPDATA_INFO";
    /**
     * Set to this in onCreate and null until then, so closeCurrentActivity has no effect before
     * onCreate runs.
     */
    public Context mContext;
    public static final int KIEK_ACTIVITY = 8500;

    /**
     * getClass() resolves to the runtime subclass, so each screen gets its own simple name;
     * onCreate assigns the same value again.
     */
    protected String                mTAG           = getClass().getSimpleName();
    /**
     * This works only because mTAG is declared above it, since field initializers run in
     * declaration order.
     */
    protected Logger                logger         = LoggerFactory.getLogger(mTAG);
    protected BaseApplication       mBaseApplication;
    protected ShareDataManager      mShareDataManager;
    /**
     * Optional page object; every lifecycle method checks it for null before forwarding the call.
     */
    protected BasePager             mPager         = null;
    /**
     * When false, onBackPressed sends the user to the home screen instead of handling back
     * normally.
     */
    protected boolean               mIsBackEnable  = true;
    /**
     * Serialized under UIDATA. On a fresh create it comes from initUIData, which by default
     * returns the current value, null.
     */
    protected UIData                mUIData        = null;
    /**
     * Instance field that is replaced on restore only when the bundle holds a non-null AppData.
     */
    protected AppData               sAppData       = new AppData();
    protected AppTitleBar           mTitleBar;
    public static final String      UIDATA         = "uidata";
    private CountTimer              mCountTimer;
    private StatusBarConfig         statusBarConfig;
    protected OnTitleChangeListener mTitleChangeListener;

    /**
     * Becomes true after onSaveInstanceState or onStop and false again in onCreate, onStart and
     * onResume; onBackPressed skips fragment handling while it is true.
     */
    private boolean                   mStateSaved;
    private List<Callback.Cancelable> mLstHttpRequest     = new ArrayList<>();
    /**
     * Wrapped in synchronizedList, so individual add and remove calls on HttpCall entries are
     * synchronized.
     */
    private List<HttpCall>            mListHttpRequest    = Collections.synchronizedList(new LinkedList<HttpCall>());
    /**
     * Reported by isPadFullScreen only when pad support applies.
     */
    private boolean                   isPadFullScreen;


    /**
     * Guards HookViewRootImpl so it runs at most once per activity instance.
     */
    private boolean hook = false;
    /**
     * Set by closeClearHttpRequest; onDestroy then leaves registered requests running.
     */
    private boolean mCloseClearHttpRequest = false;

    /**
     * Records construction in the timing list with flag false, while the lifecycle records pass
     * true; the empty-string concatenation only yields the simple class name.
     */
    public XesBaseActivity() {
        MethodTimeListEntity.addActivityMethod(this, "" + getClass().getSimpleName(), false);
    }

    @Override
    public void onAttachedToWindow() {
        getMyActivityClientRecord("onAttachedToWindow");
    }

    /**
     * Passes the callback label to ActivityWindow so each stage can be traced by name.
     */
    private void getMyActivityClientRecord(String method) {
        ActivityWindow.getMyActivityWindow(this, method);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The resource replacement is applied to the incoming base context after super has
        // attached it.
        ResourcesHelper.replaceContextRes(newBase);
        getMyActivityClientRecord("attachBaseContext");
    }

    @Override
    public void setTheme(int resid) {
        // 在Theme应用到Activity之前设置横竖屏
        setPadOrientationIfNeed();
        super.setTheme(resid);
    }

    /**
     * Same as the int overload, so that both ways of setting a theme fix the orientation first.
     */
    @Override
    public void setTheme(Resources.Theme theme) {
        setPadOrientationIfNeed();
        super.setTheme(theme);
    }

    /**
     * Set once the pad branch has run; a later call that finds landscape switches to portrait.
     */
    private boolean hasOrientationSetted = false;

    @Override
    public void setPadOrientationIfNeed() {
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this)) {
            int acticityOrientation = getRequestedOrientation();
            // 如果之前已设置过横屏，则改为竖屏
            if (acticityOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && hasOrientationSetted) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (acticityOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {   // 源码默认值
                    Loger.d("PAD", "横竖屏被重置，请确定是否PAD适配方案出现问题." + this);
                }
                setDefaultPadWindowBackgroud();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            hasOrientationSetted = true;
        } else {
            // 普通手机：部分屏幕方向强制改为竖屏
            final int screenOrientation = getRequestedOrientation();
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND
                    || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
                    || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public boolean isPadFullScreen() {
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this)) {
            return isPadFullScreen;
        }
        return false;
    }

    @Override
    public void setPadFullScreen(boolean isFullScreen) {
        isPadFullScreen = isFullScreen;
    }

    @Override
    public boolean isPadAlwaysFullScreen() {
        return false;
    }

    @Override
    public void setDefaultPadWindowBackgroud() {
        getWindow().setBackgroundDrawableResource(R.color.COLOR_PAD_ADAPTER_BACKGROUD);
    }

    @Override
    public boolean isSupportPadPageAdapter() {
        return true;
    }

    /**
     * Lazily created wrapper around the base Resources, reused on later calls.
     */
    private ReplaceResources xesResources;

    @Override
    public Resources getResources() {
        final Resources res = super.getResources();
        if (res instanceof ReplaceResources) {
            return res;
        }
        if (xesResources == null) {
            xesResources = new ReplaceResources(res);
        }
        return xesResources;
    }

    @Override
    public int getContentAreaWidth() {
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this)) {
            return XesScreenUtils.getSuggestWidth(this, true);
        } else {
            return XesScreenUtils.getScreenWidth();
        }
    }

    @Override
    public void dump(String leading, FileDescriptor fd, PrintWriter pw, String[] args) {
        logger.d("dump:prefix=" + leading);
        try {
            super.dump(leading, fd, pw, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void requestData() {}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getMyActivityClientRecord("onCreate1");
        super.onCreate(savedInstanceState);
        getMyActivityClientRecord("onCreate2");
        Loger.d("PAD", "onCreate:" + this);
        mStateSaved = false;
        if (savedInstanceState == null) {

            mUIData = initUIData();

        } else {
            ClassLoader cl = getClass().getClassLoader();
            // Lets the bundle resolve Serializable classes through this activity's class loader
            // before reading UIDATA.
            savedInstanceState.setClassLoader(cl);
            mUIData = (UIData) savedInstanceState.getSerializable(UIDATA);
            postRestoreUIData(savedInstanceState);
        }
        mTAG = getClass().getSimpleName();
        mBaseApplication = BaseApplication.getInstance();
        mShareDataManager = mBaseApplication.getShareDataManager();
        mContext = this;
        // Adds this activity to the application's activity list; onDestroy removes it.
        mBaseApplication.addActivty(this);
        // Stores the lifecycle stage string under APP_BASE_ACTIVITY_LIFE_FLAG; onResume overwrites
        // it with "onResume".
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_LIFE_FLAG, "onCreate", 2);
        init();
        // True on recreation, so a restored MainActivity records
        // "MainActivity_Activity_onCreate_save=true".
        boolean isResume = savedInstanceState != null;
        MethodTimeListEntity.addActivityMethod(this, "" + mTAG + "_Activity_onCreate_save=" + isResume, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateSaved = false;
        EvriRexRunningEnvironment.onActivityStart();
        if (mPager != null) {
            mPager.onStart();
        }
        MethodTimeListEntity.addActivityMethod(this, mTAG + "_Activity_onStart", true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        getMyActivityClientRecord("onResume1");
        super.onResume();
        getMyActivityClientRecord("onResume2");
        mStateSaved = false;
        // The start is posted to the main looper, so the timer begins after this callback returns.
        timeStart();
        // Page views are opened here and closed in onPause with getPvBuryParams, both only when
        // needAutoPvBury returns true.
        if (needAutoPvBury()) {
            XrsBury.onPvStart();
        }
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_LIFE_FLAG, "onResume", 2);

        UmsConstants.initPageIndex();

        String currentActivityName = getClass().getSimpleName();
        mShareDataManager.put(AppConfig.APP_BASE_ACTIVITY_ONRESUME_FLAG, currentActivityName, 2);
        int privacyState = mShareDataManager.getInt("sp_has_privacy_show_click_2", 0, 2);
        // MobclickAgent.onResume runs for every activity except the launch and privacy-web pages.
        // Those two call it only when the stored value equals 2, so LaunchActivity with the
        // default 0 skips it.
        if (!TextUtils.equals("LaunchActivity", currentActivityName)
                && !TextUtils.equals("PrivacyWebActivity", currentActivityName)) {
            MobclickAgent.onResume(this);
        } else if (privacyState == 2) {
            MobclickAgent.onResume(this);
        }

        UmsConstants.addLogIdByPageName(currentActivityName);

        // 超过会话时长后重新创建ums session
        if (!BaseCacheData.isAppResume) {
            // The shared flag is set before the lookup, so a missing stored pause time
            // (ItemNotFoundException, caught below) keeps the current session and is not checked
            // again until the next pause.
            BaseCacheData.isAppResume = true;
            long mPauseTimemilles = System.currentTimeMillis();
            try {
                long lastTime = UmsAgentTrayPreference.getInstance()
                        .getLong(UmsAgentTrayPreference.UMSAGENT_XES_APP_PAUSE);
                // With the pause stored at time t, a resume at t plus SESSION_TIME plus 1 ms
                // creates and installs a new session; a quicker resume keeps the old one.
                if (mPauseTimemilles - lastTime > AppConfig.SESSION_TIME) {
                    String mUmengSession = AppBll.getInstance().createSession();
                    UmsAgent.setAppSession(mContext, mUmengSession);
                }
            } catch (ItemNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (mPager != null) {
            mPager.onResume();
        }

        MethodTimeListEntity.addActivityMethod(this, mTAG + "_Activity_onResume", true);

        // Runs after the pager has resumed; it reports a push click at most once per intent.
        pushStatistics();

        // needJump defaults to true, so on each resume JumpBll is asked whether a target activity
        // is pending for this class name.
        if (needJump()) {
            JumpBll.getInstance(this).jump2TargetActivity(getClass().getSimpleName());
        }
    }

    /**
     * Subclasses return false to skip the pending-jump check in onResume.
     */
    protected boolean needJump() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (needAutoPvBury()) {
            XrsBury.onPvEnd(getPvBuryParams());
        }
        // Assumes init already created the timer in onCreate.
        mCountTimer.cancel();
        String currentActivityName = getClass().getSimpleName();
        int privacyState = mShareDataManager.getInt("sp_has_privacy_show_click_2", 0, 2);
        if (!TextUtils.equals("LaunchActivity", currentActivityName)
                && !TextUtils.equals("PrivacyWebActivity", currentActivityName)) {
            MobclickAgent.onPause(this);
        } else if (privacyState == 2) {
            MobclickAgent.onPause(this);
        }

        BaseCacheData.preActivityName = getClass().getSimpleName();
        // 记录进入后台的时间，用于判断是否重启session
        if (BaseCacheData.isAppResume) {
            BaseCacheData.isAppResume = false;
            UmsAgentTrayPreference.getInstance().put(
                    UmsAgentTrayPreference.UMSAGENT_XES_APP_PAUSE,
                    System.currentTimeMillis());
        }
        if (mPager != null) {
            mPager.onPause();
        }
    }

    @Override
    protected void onStop() {
        XrsCrashReport.d(mTAG, "onStop1");
        super.onStop();
        mStateSaved = true;
        EvriRexRunningEnvironment.onActivityStop();
        if (mPager != null) {
            mPager.onStop();
        }
        XrsCrashReport.d(mTAG, "onStop2");
    }

    /**
     * Subclasses call this to keep their registered requests running past onDestroy.
     */
    protected void closeClearHttpRequest() {
        mCloseClearHttpRequest = true;
    }

    @Override
    protected void onDestroy() {
        XrsCrashReport.d(getClass().getSimpleName(), "onDestroy1");
        if (!mCloseClearHttpRequest) {
            clearHttpRequest();
        }
        //移除界面同时移除Ums里保存的页面信息
        UmsConstants.destroyDataLogResult(getClass().getSimpleName());
        if (mPager != null) {
            mPager.onDestroy();
        }
        mBaseApplication.removeActivty(this);
        // NetModel.cancel is posted to the main handler, so it runs after onDestroy has returned.
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                NetModel.cancel(XesBaseActivity.this);
            }
        });
        statusBarConfig = null;
        mBackHandedFragment = null;
        super.onDestroy();
        XrsCrashReport.d(getClass().getSimpleName(), "onDestroy7");
    }

    private void init() {
        // Counts down SESSION_TIME in 1000 ms ticks for this activity; the same instance is
        // restarted on every resume and touch release.
        mCountTimer = new CountTimer(AppConfig.SESSION_TIME, 1000L, this);
    }

    /**
     * 初始化Activity 保存的数据对象
     *
     * @return UIData
     */
    protected UIData initUIData() {
        return mUIData;
    }

    private void timeStart() {
        // A new main-looper Handler is made on each call just to defer the start.
        Handler mAHandler = new Handler(getMainLooper());
        mAHandler.post(new Runnable() {

            @Override
            public void run() {
                mCountTimer.start();
            }
        });
    }

    //是否已经初始化
    private boolean firstFocus = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!firstFocus && hasFocus) {
            firstFocus = true;
            MethodTimeListEntity methodTimeListEntity = (MethodTimeListEntity) ThreadMap.getInstance()
                    .getKey("methodTimeListEntity");
            MethodTimeEntity methodTimeEntity = new MethodTimeEntity(mTAG + "_Activity_onWindowFocus", true);
            methodTimeListEntity.add(methodTimeEntity);
            methodTimeListEntity.onWindowFocus(this);
        }
        if (hasFocus) {
            hookViewRootImpl();
        }
    }

    /**
     * The flag is set before hooking, so a repeated call returns at once.
     */
    public void hookViewRootImpl() {
        if (hook) {
            return;
        }
        hook = true;
        HookViewRootImpl.hookViewRootImpl(XesBaseActivity.this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setStatusBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setStatusBar();
    }

    /**
     * Applies a config only once: isInit stays true afterwards, and it is set only when the bar is
     * enabled, so a disabled config is checked again on the next setContentView. Full screen wins
     * over stable full screen, then pad padding, then a plain colour. On a pad with top padding 0
     * and a 72 px status bar, the content gets 72 px top padding and the config colour as
     * background under a transparent bar.
     */
    private void doStatusBarConfigInternal(StatusBarConfig config) {
        if (config != null && !config.isInit()) {
            if (config.isEnableStatusBar()) {
                if (config.isFullScreen()) {
                    XesBarUtils.setFullNoStatusBar(this, true);
                } else if (config.isFullScreenStable()) {
                    XesBarUtils.setFullStatusBar(this);
                } else {
                    if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this)) {
                        ViewGroup contentView = findViewById(android.R.id.content);
                        int originTop = contentView.getPaddingTop();
                        int newTopPadding = originTop + XesBarUtils.getStatusBarHeight(this);
                        int bottom = contentView.getPaddingBottom();
                        int start = contentView.getPaddingLeft();
                        int end = contentView.getPaddingRight();
                        contentView.setBackgroundColor(
                                ContextCompat.getColor(this,
                                        config.getStatusBarColor())
                        );
                        contentView.setPadding(
                                start,
                                newTopPadding,
                                end,
                                bottom
                        );
                        XesBarUtils.setFullStatusBar(this);
                    } else {
                        XesBarUtils.setStatusBarColor(
                                this,
                                ContextCompat.getColor(this, config.getStatusBarColor())
                        );
                    }
                }
                // Light status-bar styling is applied on top of whichever layout branch ran.
                if (config.isStatusBarLight()) {
                    XesBarUtils.setStatusBarLight(this);
                }
                config.setInit(true);
            }
        }
    }

    /**
     * One config per activity. onStatusBarConfig is called on every setContentView, but after the
     * first applied config the internal step does nothing.
     */
    private void setStatusBar() {
        if (statusBarConfig == null) {
            statusBarConfig = new StatusBarConfig();
        }
        onStatusBarConfig(statusBarConfig);
        doStatusBarConfigInternal(statusBarConfig);
    }

    /**
     * Subclasses set flags on the config here; it runs just before the config is applied.
     */
    public void onStatusBarConfig(StatusBarConfig config) {
        // for override
    }


    /**
     * 推送统计
     */
    private void pushStatistics() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("pushActionIntent") &&
                !TextUtils.isEmpty(intent.getStringExtra("pushActionIntent"))) {
            try {
                XesPushManager.getInstance(mContext).clickStatistics(
                        "" + intent.getIntExtra("businessType", -1),
                        intent.getStringExtra("actionId"),
                        intent.getStringExtra("ruleId"));
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
            intent.putExtra("pushActionIntent", "");
        }

    }

    /**
     * Subclasses return false to manage page views themselves.
     */
    protected boolean needAutoPvBury() {
        return true;
    }

    /**
     * Parameters passed to the page-view end in onPause; null by default.
     */
    protected Object getPvBuryParams() {
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
        EvriRexRunningEnvironment.onSaveInstanceState(outState);
        outState.putSerializable(APPDATA_INFO, sAppData);
        outState.putSerializable(UIDATA, mUIData);
    }

    // 统一恢复流程
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // postRestoreUIData also runs from onCreate with the same bundle, so it runs twice on each
        // recreation. Exceptions from super are reported, not rethrown.
        mUIData = (UIData) state.getSerializable(UIDATA);
        postRestoreUIData(state);
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * 给子类可选的恢复流程入口
     */
    protected void postRestoreUIData(Bundle state) {
        EvriRexRunningEnvironment.onRestoreInstanceState(state);
        mUIData = (UIData) state.getSerializable(UIDATA);
        AppData tempAppData = (AppData) state
                .getSerializable(APPDATA_INFO);
        if (tempAppData != null) {
            sAppData = tempAppData;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new ParseBackEvent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        String name = getClass().getSimpleName();
        XrsCrashReport.d(name, "onBackPressed");
        XesToastUtils.onBackPressed();
        if (mIsBackEnable && !(mStateSaved)) {
            // 判断是否要拦截
            if (mBackHandedFragment != null && mBackHandedFragment.onBackPressed()) {
                return;
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    super.onBackPressed();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        }
    }

    @Deprecated
    public void overlay(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataLoadEvent(AppEvent.OnDataLoadingEvent event) {
        if (event.dataLoadEntity != null) {
            DataLoadManager.newInstance().loadDataStyle(this, event.dataLoadEntity);
        }
    }

    /**
     * Posts to the default EventBus, so every subscribed activity receives the same loading style.
     */
    public static void postDataLoadEvent(DataLoadEntity dataLoadEntity) {
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity));
    }

    /**
     * The argument is set as the result code before finishing.
     */
    public void finish(int requestCode2) {
        XrsCrashReport.d(mTAG, "call_finish:result=" + requestCode2);
        setResult(requestCode2);
        super.finish();
    }

    @Override
    public void addHttpRequest(Callback.Cancelable httpRequest) {
        mLstHttpRequest.add(httpRequest);
    }

    @Override
    public void addHttpRequest(HttpCall httpCall) {
        mListHttpRequest.add(httpCall);
    }

    @Override
    public void removeHttpRequest(HttpCall httpCall) {
        try {
            if (mListHttpRequest != null) {
                mListHttpRequest.remove(httpCall);
            }
        } catch (Exception e) {
            e.printStackTrace();
            XrsCrashReport.postCatchedException(e);
        }
    }

    @Override
    public void clearHttpRequest() {
        try {
            for (Callback.Cancelable innerCancelable : mLstHttpRequest) {
                if (innerCancelable != null && !innerCancelable.isCancelled()) {
                    innerCancelable.cancel();
                }
            }
            for (HttpCall httpCall : mListHttpRequest) {
                if (httpCall != null && !httpCall.isCanceled()) {
                    httpCall.cancelRequst();
                }
            }
        } catch (Exception e) {
        }
    }

    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFooterIconUpdate(AppEvent.OnFooterIconUpdateEvent event) {
        updateIcon();
    }

    /**
     * 关闭当前的Activity
     */
    protected void closeCurrentActivity() {
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    public void finish() {
        XrsCrashReport.d(mTAG, "call_finish");
        super.finish();
    }

    @Deprecated
    protected void updateIcon() {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //当按下的时候销毁计时器
                mCountTimer.cancel();
                break;
            case MotionEvent.ACTION_UP:
                //松开之后重新开始计时
                mCountTimer.start();
                break;
            default:
        }
        boolean dispatchTouchEvent = true;
        try {
            dispatchTouchEvent = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
        return dispatchTouchEvent;
    }

    /***
     * Activity中第一个Fragment加载
     *
     * @param fragment 目标Fragment
     */
    public void startFirstFragment(Fragment fragment) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();

    }

    /***
     * Activity中第一个Fragment加载
     *
     * @param fragment     目标Fragment
     * @param containerRes 包装Fragment的容器id
     */
    public void startFirstFragment(@IdRes int containerRes, Fragment fragment) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(containerRes, fragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * 每次跳转都加入到返回堆栈（也就是说当进行按返回事件时会回到上一个页面）
     *
     * @param containerRes 包装Fragment的容器id
     * @param fragment     目标Fragment
     */
    public void startFragment(@IdRes int containerRes, Fragment fragment) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerRes, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();

    }

    /**
     * 不加入返回堆栈的跳转，防止用“返回键”进入到循环中
     *
     * @param containerRes 包装Fragment的容器id
     * @param fragment     目标Fragment
     */
    public void startFragmentWithoutHistory(@IdRes int containerRes, Fragment fragment) {
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerRes, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pops one entry asynchronously; any exception is ignored.
     */
    public void backToFragment() {
        try {
            getSupportFragmentManager().popBackStack();
        } catch (Exception e) {}
    }

    /**
     * 跳转到目标Fragment[会遍历Fragment栈，如果找不到则重新生成新的Fragment]
     *
     * @param fragmentClass 目标Fragment
     */
    public void backToFragment(Class<? extends Fragment> fragmentClass) {
        String targetName = fragmentClass.getName();
        Fragment targetFragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            boolean result = true;
            while (result) {
                result = fragmentManager.popBackStackImmediate();
            }

            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    if (fragment != null && fragment.getClass().getName().compareTo(targetName) == 0) {
                        targetFragment = fragment;
                        break;
                    }
                }
            }

            if (targetFragment == null) {
                targetFragment = fragmentClass.newInstance();
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(R.id.fragment_container, targetFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            //is not instance exception...
        }
    }

    /**
     * [无重新加载] 跳转到目标Fragment[会遍历Fragment栈，如果找不到则重新生成新的Fragment]
     *
     * @param fragmentClass 目标Fragment
     */
    public void backToStackFragment(Class<? extends Fragment> fragmentClass) {
        String name = fragmentClass.getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            fragmentManager.popBackStack(name, 0);
        } else {
            try {
                boolean result = true;
                while (result) {
                    result = fragmentManager.popBackStackImmediate();
                }

                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (fragmentList != null && fragmentList.size() > 0) {
                    for (Fragment f : fragmentList) {
                        if (f != null && f.getClass().getName().compareTo(name) == 0) {
                            fragment = f;
                            break;
                        }
                    }
                }

                if (fragment == null) {
                    fragment = fragmentClass.newInstance();
                }

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否为当前Fragment
     *
     * @param backName TAG名称
     * @return
     */
    protected boolean isCurrentFragment(String backName) {
        if (TextUtils.isEmpty(backName)) {
            return false;
        }

        String name = getLastFragmentName();
        return name.equals(backName);
    }

    /**
     * 获取当前Fragment的Name
     *
     * @return
     */
    protected String getLastFragmentName() {
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (stackCount == 0) {
            return "";
        } else {
            return getSupportFragmentManager().getBackStackEntryAt(stackCount - 1).getName();
        }
    }

    /**
     * Null until setContentViewAndTitle builds the bar, so the title setters below do nothing
     * before then.
     */
    public AppTitleBar getTitleBar() {
        return mTitleBar;
    }

    public void setTitleBarColor(int resId) {
        if (mTitleBar != null) {
            mTitleBar.setTitleBackGroundColor(resId);
        }
    }

    public void setTitleBarVisible(boolean visible) {
        if (mTitleBar != null) {
            if (visible) {
                mTitleBar.showTitleBar();
            } else {
                mTitleBar.hidenTitleBar();
            }
        }
    }

    /**
     * Sets the title and right-button text; the listener hears about the title only when a title
     * bar exists.
     */
    public void setComplexTitle(final String title, String rightContent,
                                Drawable drawable, boolean setTitleDividerVisibility) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setBtnRightText(rightContent);
            if (mTitleChangeListener != null) {
                mTitleChangeListener.onSetTitle(title);
            }
        }
    }

    public void setSimpleTitle(final String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            if (mTitleChangeListener != null) {
                mTitleChangeListener.onSetTitle(title);
            }
        }
    }

    public void setSimpleTitle(final String title, int color) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setTitleBackGround(color);
            if (mTitleChangeListener != null) {
                mTitleChangeListener.onSetTitle(title);
            }
        }
    }

    public void setTitleDividerVisibility(boolean visible) {
        if (mTitleBar != null) {
            if (visible) {
                mTitleBar.setShowBottomLine();
            } else {
                mTitleBar.setHideBottomLine();
            }
        }
    }

    public void setCustomTitle(View titleView) {
        if (mTitleBar != null) {
            mTitleBar.setCustomTitle(titleView);
        }
    }

    /**
     * set default activity title
     *
     * @param layoutID
     * @param titleRes
     */
    protected void setContentViewAndTitle(int layoutID, CharSequence titleRes) {
        setContentView(layoutID);
        bindToTitleBar(titleRes, 0);
    }

    protected void setContentViewAndTitle(View view, ViewGroup.LayoutParams params, CharSequence titleRes,
                                          int backgroundColor) {
        setContentView(view, params);
        bindToTitleBar(titleRes, backgroundColor);
    }

    /**
     * Callback told each time a title setter changes the bar's title.
     */
    public interface OnTitleChangeListener {
        void onSetTitle(String title);
    }

    public void setOnTitleChangeListener(OnTitleChangeListener listener) {
        this.mTitleChangeListener = listener;
    }

    public void setContentViewAndTitle(int layoutID, CharSequence titleRes, int backgroundColor) {
        setContentView(layoutID);
        bindToTitleBar(titleRes, backgroundColor);
    }

    /**
     * The cast requires titleRes to be a String. Any exception, including a failed cast, is caught
     * and leaves mTitleBar as it was.
     */
    private void bindToTitleBar(CharSequence titleRes, int backgroundColor) {
        try {
            mTitleBar = new AppTitleBar(this, (String) titleRes);
            mTitleBar.setTitleBackGround(backgroundColor);
        } catch (Exception e) {
            // 捕获异常，防止出现崩溃
        }
    }


    /**
     * 设置选中的Fragment，主要用于处理Activity回退方法onBackPressed()
     *
     * @param fragment
     */
    @Override
    public void setSelectedFragment(XesBaseFragment fragment) {
        mBackHandedFragment = fragment;
    }


    protected XesBaseFragment mBackHandedFragment;

    @Override
    public void startActivity(Intent intent) {
        startActivityForResult(intent, -1);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        XrsCrashReport.d(mTAG, "startActivityForResult:requestCode=" + requestCode);
        startActivityForResult(intent, requestCode, null);
    }


    @Override
    public void startActivityForResult(final Intent intent, final int requestCode, final Bundle options) {
        XrsCrashReport.d(mTAG, "startActivityForResult2");
        AppInterceptor.getInstance().interceptRouter(intent, this, new AppInterceptor.CallBack() {
            @Override
            public void onStartRouter() {
                isTargetResReady = false;
            }

            @Override
            public void onFinishRouter(boolean isDownload, boolean isTargetResReady) {
                XesBaseActivity.this.isTargetResReady = isTargetResReady;
                //特殊处理
                if (intent.getComponent() != null && intent.getComponent().getClassName() != null &&
                        (intent.getComponent().getClassName().contains("BigLiveVideoActivity") ||
                                intent.getComponent().getClassName().contains("LiveActivity"))) {
                    intent.putExtra("isDownload", isDownload);
                }

                startActivityForResultWrapper(intent, requestCode, options);
                try {
                    if (intent.getBooleanExtra(FINISH_ROUTER_PRE_ACTIVITY, false)) {
                        //移除当前界面
                        XesBaseActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelRouter() {
                isTargetResReady = false;
            }
        });
    }

    /**
     * Written by the router callbacks; it reflects the last launch attempt.
     */
    protected boolean isTargetResReady = false;

    /**
     * Boolean intent extra; when true, the launching activity finishes after the routed start.
     */
    public static final String FINISH_ROUTER_PRE_ACTIVITY = "FinishRouterPreActivity";

    /**
     * When AppConfig.isPulish is true and requestCode is not -1, any bit above the low 16 replaces
     * the code with 32766. For example, 70000 (0x11170) has bit 0x10000 set and becomes 32766,
     * while 500 passes unchanged, as do negative codes other than -1 only if... negative codes
     * such as -2 also have high bits set and become 32766.
     */
    public void startActivityForResultWrapper(Intent intent, int requestCode, Bundle options) {
        final boolean half255 = AppConfig.isPulish;
        final int bitCode = ~0xFFFF;
        if (half255 && requestCode != -1) {
            if ((bitCode & requestCode) != 0) {
                XrsCrashReport.d(mTAG, "startActivityForResult:requestCode超过65535 = " + requestCode);
                requestCode = 32766;
            }
        }
        XrsCrashReport.d(mTAG, "startActivityForResult2");
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            XesCrashReport.d("XesBaseActivity", "startActivity:intent=" + intent);
            e.printStackTrace();
            // If the failed intent targets the hard-coded package, directly or through its
            // component, a toast replaces the exception; other failures are rethrown.
            String intentPackage = intent.getPackage();
            if ("com.tencent.mm".equals(intentPackage) ||
                    (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName()))) {
                XesToastUtils.showToast("还未安装微信哦");
            } else {
                throw e;
            }
        }
    }

    @Override
    public void startActivities(Intent[] intent) {
        startActivities(intent, null);
    }

    @Override
    public void startActivities(final Intent[] intents, final Bundle options) {
        XrsCrashReport.d(mTAG, "startActivities");
        AppInterceptor.getInstance().interceptRouter(intents, this, options, new AppInterceptor.CallBack() {

            @Override
            public void onStartRouter() {
            }

            @Override
            public void onFinishRouter(boolean isDownload, boolean isTargetResReady) {
                XesBaseActivity.super.startActivities(intents, options);
            }

            @Override
            public void onCancelRouter() {
            }
        });
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.CONNECTIVITY_SERVICE.equals(name) || Context.CAMERA_SERVICE.equals(name)) {
            // 优先使用Application的系统服务
            Object systemService = getApplication().getSystemService(name);
            if (systemService != null) {
                return systemService;
            }
        }
        return super.getSystemService(name);
    }
}
