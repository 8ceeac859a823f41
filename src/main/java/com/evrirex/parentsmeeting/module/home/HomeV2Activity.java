/*
 * Runs the app's home screen: a bottom tab bar, driven by HomeNavigationHelper over the vp_home
 * container, plus overlays for tip fragments, mention bubbles and red-point badges on the tab with
 * key 3. onCreate builds the views and picks the first tab from saved state, the intent's JSON or
 * the user's reading flag. It then posts launch work (monitoring, popups, push registration) to
 * the decor view so that work runs after onCreate returns. A tab check flows through onItemChecked
 * to selectBottomTab, which toggles onTabSelect on the old and new HomeTab fragments and records
 * oldIndex. Red-point updates are posted to the main thread before touching views, and EventBus
 * subscriptions registered in init and removed in onDestroy drive tab selection, login changes,
 * hiding the bottom bar and the status bar color.
 */
package com.evrirex.parentsmeeting.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.fm.openinstall.OpenInstall;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseActivityEnvironment;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseCompatActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.GrowthGuideUtils;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.OcpcBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.data.AppCacheData;
import com.evrirex.common.entity.HomeTabLoadEntity;
import com.evrirex.common.entity.MethodTimeListEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.event.MiniEvent;
import com.evrirex.common.event.TabChangeEvent;
import com.evrirex.common.irc.XesPassWay;
import com.evrirex.common.irc.cn.XesChannelManager;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.logerhelper.matrix.MemoryManager;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.manager.AntiAddictionManager;
import com.evrirex.common.manager.MemWarningTask;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.common.push.utils.NotificationEnableUtil;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.redpoint.DigitRedPointRelationConfig;
import com.evrirex.common.redpoint.RedPointObserver;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.common.redpoint.widget.DigitPointGroup;
import com.evrirex.common.redpoint.widget.MsgBubbleView;
import com.evrirex.common.redpoint.widget.MsgShapeView;
import com.evrirex.common.resident.ResidentNotificationManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tasks.InitPreloadServTask;
import com.evrirex.common.util.BusinessUtils;
import com.evrirex.common.util.LaunchTimerUtil;
import com.evrirex.common.util.OpenInstallUtils;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.common.widget.navigation.AnimTitleBottomItem;
import com.evrirex.common.widget.navigation.BottomNavigation;
import com.evrirex.common.widget.navigation.IBaseBottomItem;
import com.evrirex.common.widget.navigation.RedPointBottomItem;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.lib.xesrouter.route.OtherProcessBrowserHandler;
import com.evrirex.parentsmeeting.home.iTipView;
import com.evrirex.parentsmeeting.module.business.HomeActionIml;
import com.evrirex.parentsmeeting.module.business.HomeBll;
import com.evrirex.parentsmeeting.module.business.TabBll;
import com.evrirex.parentsmeeting.module.entity.HomeTabResultEntity;
import com.evrirex.parentsmeeting.share.business.home.HomeAction;
import com.evrirex.parentsmeeting.share.business.home.HomeEnvironment;
import com.evrirex.parentsmeeting.share.business.home.HomeSubTab;
import com.evrirex.parentsmeeting.share.business.home.HomeTab;
import com.evrirex.parentsmeeting.share.business.home.HomeTip;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements iTipView so other code can place tip fragments in fl_tip and priority-ranked mention
 * views in vs_bubble_msg on this screen.
 */
public class HomeV2Activity extends BaseCompatActivity implements iTipView {
    /**
     * Tab tags are matched in selectTab: follow selects key 1, study key 2, mine key 3, and any
     * other tag, including sel_course, discover and chat, falls back to key 0. The fields are
     * public, static and not final, so other code can reassign them.
     */
    public static String TAB_TAG_SEL_COURSE = "sel_course";
    public static String TAB_TAG_STUDY = "study";
    public static String TAB_TAG_DISCOVER = "discover";
    public static String TAB_TAG_CHAT = "chat";
    public static String TAB_TAG_MINE = "mine";
    public static String TAB_TAG_FOLLOW = "follow";
    /**
     * Login snapshot taken in init and refreshed in onResume; dispatchKeyEvent applies the
     * double-back exit only while it is true.
     */
    boolean haveLogin = false;
    private LinearLayout llHomeBottom;
    private LottieAnimationView ivHomeStudyTabImg;
    private View mHomeBottomLine;
    /**
     * 上一次的tab，用于刷新其他界面
     */
    private int oldIndex = 0;
    private BaseApplication mBaseApplication;
    private Logger logger;
    /**
     * Time of the last back press that showed the exit toast; onResume resets it to 0, so the
     * first press after returning always shows the toast again.
     */
    private long mFirstTime = 0;
    private HomeBll mBill;
    /**
     * Layout height saved when the bottom bar is hidden; on show, 0 means nothing was saved, and
     * 54dp is used instead.
     */
    private int mBottomTabHeight = 0;
    /**
     * a configuration to state whether status bar text color is dark..
     */
    private boolean isStatusDarkText = true;

    /**
     * 是否在首页界面显示出来（区别于在后台）
     */
    private boolean isShowToUser = false;
    private ShareDataManager mShareDataManager;
    private HomeNavigationHelper navigationHelper;
    /**
     * Each flag records that checkAdvert already ran for that login state, so checkUpdateBack runs
     * once per change between logged in and tourist.
     */
    boolean loginAdvert, touristAdvert;
    // 存储权限、内存不足提示的缓存key
    String EXTERNAL_STORAGE = "xes_home_v2_permission_external_storage";
    String MEM_WARNING = "xes_home_v2_mem_warning";
    private final int LOAD_SOURCE = 9;
    private HomeActionIml homeActionIml;
    /**
     * Latest category-6 data taken from a red-point update, passed to showBubble.
     */
    private ObserverData bubbleMsgData;
    private DigitPointGroup mineDigitPointView;
    private MsgBubbleView msgBubbleView;
    private MsgShapeView mineShapeView;
    /**
     * Priority of the view now in the mention container. showMentionView replaces it only when the
     * new priority is at least this value; hiding resets it to -1 so any priority is accepted. It
     * starts at 0 by field default.
     */
    private int prePriority;
    /** 记录上一次按照priority弹的气泡 */
    private RelativeLayout bubbleView;
    private RelativeLayout rl_home_tip;
    /**
     * The view shown with priority 1; the delayed runnable hides it by this reference.
     */
    private View teacherUpdateView;
    /** 页卡背景 */
    private ImageView tabBg;


    /**
     * 首页初始年级id
     *
     * @return String
     */
    public static String getHomePageInitGradleId() {
        return XesGradeUtils.getSelectGradeId();
    }

    /**
     * 首页对话框入参 province
     *
     * @return String
     */
    public static String getDefaultProvinceEntity() {
        // Starts from the logged-in user's area code. When the user is not logged in, the cached
        // province JSON overrides it, and a missing "province_id" key yields "" from optString.
        // Example: logged out with cached {"province_id":"12"} returns "12"; with a cached object
        // lacking the key, "" falls through to the default.
        String provinceId = "";
        MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        if (userInfoEntity != null) {
            provinceId = userInfoEntity.getAreaCode();
        }
        if (!AppBll.getInstance().isAlreadyLogin()) {
            String getMostNewProvinceEntityStr = XesProvinceUtils.getMostNewProvinceEntityString();
            if (!TextUtils.isEmpty(getMostNewProvinceEntityStr)) {
                // A parse failure is only printed, leaving provinceId as the area code (or "").
                JSONObject jsonObject = null;
                try {
                    //转换JSONObject
                    jsonObject = new JSONObject(getMostNewProvinceEntityStr);
                    provinceId = jsonObject.optString("province_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty means neither source gave a value, so the fixed default code is returned and
        // callers never receive an empty string.
        if (TextUtils.isEmpty(provinceId)) {
            provinceId = "000000";
        }
        return provinceId;
    }

    public HomeV2Activity() {
        // Records a timing marker as soon as the instance is constructed, before onCreate.
        MethodTimeListEntity.addMethod("HomeV2Activity", true);
    }

    @Override
    protected boolean needAutoPvBury() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Timing marker placed before super.onCreate so the base setup is included in the measured
        // span.
        LaunchTimer.endRecord("HomeV2Activity onCreate start");
        super.onCreate(savedInstanceState);
        MobAgent.saveDayLog();
        logger = LoggerFactory.getLogger("HomeV2Activity");

        setContentView(R.layout.activity_home_v2);
        rl_home_tip = findViewById(R.id.rl_home_tip);
        ivHomeStudyTabImg = findViewById(R.id.iv_home_study_tab_img);
        mHomeBottomLine = findViewById(R.id.v_home_bottom_line);
        llHomeBottom = findViewById(R.id.ll_home_bottom);
        // Applies grey mode to the bottom bar; the same call is made for the tab background in the
        // online branch.
        initGrey(llHomeBottom);
        HomeTabResultEntity entity = TabBll.getInstance().getTabEntity();
        // Counter of tab resources already downloaded, defaulting to 0 when nothing is cached.
        int homeTabSourceLoadComplete = ShareDataManager.getInstance().getInt("sp_home_tab_source_load_complete_cache", 0, 2);
        Log.e("yetest", "HomeActivity: " + homeTabSourceLoadComplete);
        Log.e("yetest1-03", "init: " + HomeTabLoadEntity.SOURCE_NUM);

        tabBg = findViewById(R.id.iv_tab_bg);
        //tab资源加载完成，并且是在线的，才加载tab bg背景
        if (entity != null && entity.isOnline() && (homeTabSourceLoadComplete == entity.getList().size() * 2 + 1)) {
            // The remote background replaces the divider, and both the bar and its background are
            // set to 60dp so the image lines up with the tabs.
            mHomeBottomLine.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llHomeBottom.getLayoutParams();
            params.height = XesDensityUtils.dp2px(60);
            llHomeBottom.setLayoutParams(params);

            //底部高度设置
            RelativeLayout.LayoutParams bgParam = (RelativeLayout.LayoutParams) tabBg.getLayoutParams();
            bgParam.height = XesDensityUtils.dp2px(60);
            tabBg.setLayoutParams(bgParam);
            initGrey(tabBg);
            // Falls back to a bundled drawable if the remote image fails to load.
            ImageLoader.with(tabBg.getContext()).load(TabBll.getInstance().getTabEntity().getTabBg()).error(R.drawable.online_error_tab_bg).into(tabBg);
        } else {
            // Without complete online resources the divider shows, the background image stays
            // hidden and the bar is plain white.
            mHomeBottomLine.setVisibility(View.VISIBLE);
            tabBg.setVisibility(View.INVISIBLE);
            llHomeBottom.setBackgroundColor(getResources().getColor(R.color.COLOR_FFFFFF));
        }
        // The status bar is made transparent and its text colour applied only when the utility
        // reports support.
        boolean isSupportStatusBar = XesBarUtils.supportStatusBar();
        if (isSupportStatusBar) {
            XesBarUtils.setTransparentForImageView(this, null);
            XesBarUtils.setLightStatusBar(this, isStatusDarkText);
        }
        // The bottom layout must be a BottomNavigation, since the cast would otherwise fail at
        // runtime; the helper owns the tab fragments and their keys from here on.
        navigationHelper = new HomeNavigationHelper(this, R.id.vp_home, (BottomNavigation) llHomeBottom);
        navigationHelper.init();
        // Each check posts a TabChangeEvent, switches fragment selection, clears the red points
        // tied to that tab and logs a click. Key 3 also starts the growth guide video download.
        navigationHelper.setOnItemCheckedListener(
                new HomeNavigationHelper.OnItemCheckedListener() {
                    @Override
                    public void onItemChecked(int index, IBaseBottomItem item) {
                        final TabChangeEvent tabChangeEvent = new TabChangeEvent(index);
                        EventBus.getDefault().post(tabChangeEvent);
                        HomeV2Activity.this.selectBottomTab(index);
                        cancelRedPoint(index);
                        buryClick(index);
                        if (index != 2) {
                            postMsgtoStudyCenter("REFRESH_LIVE_NOTICE");
                        }
                        if(index == 3) {
                            GrowthGuideUtils.downloadGrowthGuideVideo();
                        }
                    }
                }
        );

        int position;
        // 屏幕旋转后恢复选中的tab
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("selectPos");
        } else {
            position = 0;
        }
        // Holds the main index, sub index and refresh flag; they stay {-1, -1, 0} unless the
        // intent carries apphome JSON.
        final int[] ints = getIndex(getIntent());
        final String mClassId = getClassId(getIntent());
        // Applies the restored or default key at once, so a tab is showing before the delayed
        // selection below runs.
        navigationHelper.setCurrentTabByKey(position);

        // Created before init registers with EventBus, so onLoginEvent can rely on it.
        homeActionIml = new HomeActionIml(navigationHelper);
        // Lets tab fragments reach homeTip through the environment to add views to rl_home_tip.
        activityEnvironment.put(HomeTip.class, homeTip);

        // Runs on the main thread after onCreate returns, so the launch monitor ends, late
        // navigation setup runs and popups, push and passway are set up without delaying the first
        // frame.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    XesMonitor.endMonitor("common", new XesMonitorConfig().addLaunch());
                } catch (Exception E) {
                    E.printStackTrace();
                }
                LaunchTimerUtil.getInstance().recordTime("startUp", "Finish :" + BaseApplication.getCurProcessShortName(HomeV2Activity.this));
                if (navigationHelper != null) {
                    navigationHelper.laterInit();
                }
                addPopTask();
                XesPushManager.getInstance(HomeV2Activity.this).registerPush();
                try {
                    //更新passway环境信息
                    if (AppBll.getInstance().isAlreadyLogin()) {
                        XesPassWay.getInstance().unInit();
                        XesPassWay.getInstance().initPassWay();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The browser protect service starts one second later, after the earlier deferred work.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                OtherProcessBrowserHandler.startBrowserProtectService(BaseApplication.getContext());
            }
        }, 1000);
        HomeFunction.bindUser();
        HomeFunction.hotFix();
        // Must run before the privacy check below, because init assigns mShareDataManager; it also
        // registers for EventBus and applies any tabTip.
        init();
        // Order of choice: the intent's index, then the saved key, then key 2 for a user whose
        // reading flag is 1. Example: a fresh start with no JSON and a reading user gives 2. JSON
        // without "index" yields 0 from optInt, so it chooses key 0 even for a reading user.
        int selectIndex = ints[0];
        if (selectIndex == -1) {
            selectIndex = 0;
            if (position != 0) {
                selectIndex = position;
            } else {
                if (1 == UserBll.getInstance().getMyUserInfoEntity().getIsReading()) {
                    selectIndex = 2;
                }
            }
        }
        // Every HomeTab fragment receives the environment. When key 0 is chosen, its fragment is
        // told it is selected 300 ms later and gets the intent's sub tab if one was given.
        for (int i = 0; i < navigationHelper.getFragments().size(); i++) {
            final Fragment fragment = navigationHelper.getFragments().get(i);
            if (fragment instanceof HomeTab) {
                final HomeTab homeTab = (HomeTab) fragment;
                homeTab.setHomeEnvironment(activityEnvironment);
                if (selectIndex == 0 && navigationHelper.getKeys().get(i) == 0) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeTab.onTabSelect(true);
                            if (ints[1] != -1) {
                                if (homeTab instanceof HomeSubTab) {
                                    ((HomeSubTab) homeTab).onSubTabSelect(ints[1], mClassId);
                                }
                            }
                        }
                    }, 300);
                }
            }
        }
        // Any other key is switched to 300 ms later, and the sub tab and class id are passed to it
        // when it is a HomeSubTab.
        if (selectIndex != 0) {
            final int finalIndex = selectIndex;
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigationHelper.setCurrentTabByKey(finalIndex);
                    if (ints[1] != -1) {
                        Fragment fragment = navigationHelper.getFragmentByKey(finalIndex);
                        if (fragment instanceof HomeSubTab) {
                            ((HomeSubTab) fragment).onSubTabSelect(ints[1], mClassId);
                        }
                    }
                }
            }, 300);
        }
        LaunchTimer.endRecord("HomeV2Activity onCreate end");

        // Uses mShareDataManager, which init has just set.
        XesPrivacyUtils.checkPrivacyAlert(mShareDataManager);
        AppBll.getInstance().updateMsgTurnSwitchByStart();

        // The observer is registered under "1004", the same id removed in onDestroy; setIsStart
        // and updateRequest then ask for the first red-point data.
        DigitRedPointRelationConfig.init();
        DigitRedPointMsgManager.getInstance().addRedPointObserver("1004", mRedPointObserver);
        DigitRedPointMsgManager.getInstance().setIsStart(true);
        DigitRedPointMsgManager.getInstance().updateRequest();
        ResidentNotificationManager.getInstance().initResidentNotify();
    }

    /**
     * When the stored "greyMode" string is "true", the view is drawn through a hardware layer
     * whose paint has saturation 0, so it and its children render in grey. Any other value leaves
     * the view unchanged.
     */
    private void initGrey(View llHomeBottom) {
        String isGrey = ShareDataManager.getInstance().getString("greyMode", "", 2);
        if (!TextUtils.isEmpty(isGrey) && TextUtils.equals(isGrey, "true")) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            //通过View.setLayerType()传入带灰度滤镜的Paint
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            llHomeBottom.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    /**
     * 选中底部tab
     *
     * @param position
     */
    private void selectBottomTab(final int position) {
        // The old fragment is deselected before oldIndex moves. If the same key is chosen again,
        // that fragment gets false and then true.
        Fragment oldFragment = navigationHelper.getFragmentByKey(oldIndex);
        if (oldFragment instanceof HomeTab) {
            ((HomeTab) oldFragment).onTabSelect(false);
        }
        oldIndex = position;
        Fragment fragment = navigationHelper.getFragmentByKey(position);
        if (fragment instanceof HomeTab) {
            ((HomeTab) fragment).onTabSelect(true);
        }
        // The status bar colour depends on the newly selected key, so it is reset after every
        // switch.
        resetStatusBarColor(position);
    }

    /**
     * 气泡展示
     *
     * @param msgData
     */
    private void showBubble(ObserverData msgData) {
        // Only one bubble at a time: a visible bubble makes later calls return until it ends.
        if (msgBubbleView != null && msgBubbleView.isVisibility()) {
            return;
        }
        if (msgData != null && msgData.isShow) {
            // A message with the msgId shown last is skipped, so a repeated update does not show
            // the same bubble again.
            if (!TextUtils.equals(lastShowLocalId, msgData.msgId)) {
                lastShowLocalId = msgData.msgId;
                // createBubbleView must run first because it assigns msgBubbleView, which the next
                // line uses.
                bubbleView = (RelativeLayout) createBubbleView(msgData);

                msgBubbleView.setOnBubbleShowStateListener(new MsgBubbleView.OnBubbleShowStateListener() {
                    @Override
                    public void onBubbleShowState(int state) {
                        // At the end of the bubble's display it is removed from the container and
                        // prePriority reset, letting any queued priority show.
                        if (state == MsgBubbleView.BUBBLE_STATE_END_SHOW) {
                            //展示结束
                            bubbleViewGroup.removeView(bubbleView);
                            bubbleView = null;
                            msgBubbleView = null;
                            prePriority = -1;//可以接收其它优先级的消息
                        }
                    }
                });
                // Priority 2 outranks the priority-1 teacher update, so the bubble replaces it;
                // there is no delayed auto-hide for this priority.
                showMentionView(bubbleView, 2, 0);
            }
        }
    }

    /**
     * msgId of the last bubble shown; null at first, so the first message always differs.
     */
    private String lastShowLocalId;


    /**
     * Inflates the bubble layout and points its arrow at the tab with key 3. The right margin is
     * the screen width minus that tab's centre x. Example: screen 1080 px, tab left 810 and width
     * 270 gives 1080 - (810 + 135) = 135 px. Data is set only when that tab item is a ViewGroup.
     */
    private View createBubbleView(final ObserverData msgData) {
        View bubbleLv = LayoutInflater.from(this).inflate(R.layout.layout_stub_bubble_msg, null);
        // Reset first so a failed lookup leaves null rather than the previous bubble's view.
        msgBubbleView = null;
        msgBubbleView = bubbleLv.findViewById(R.id.mineMsgBubbleView);
        if (msgBubbleView != null) {
            if (navigationHelper != null) {
                IBaseBottomItem mineItem = navigationHelper.getBottomItemByKey(3);
                if (mineItem != null && mineItem instanceof ViewGroup) {
                    ViewGroup ll = (ViewGroup) mineItem;
                    if (ll != null) {
                        //该参数用于判断气泡箭头的偏移量
                        int sw = XesScreenUtils.getScreenWidth();
                        //计算中间偏右的间距（屏幕宽 - （整个tab的左边距 + 整个tab/2 ））
                        msgBubbleView.setDArrMarginRight(sw - (ll.getLeft() + ll.getWidth() / 2));
                        msgBubbleView.setData(msgData);
                    }
                }
            }
        }
        return bubbleLv;
    }

    /**
     * The vs_bubble_msg container, looked up again on each show and hide; the bubble-end listener
     * uses the last value.
     */
    private FrameLayout bubbleViewGroup = null;

    /**
     * 找到当前展示的气泡，将其移除
     *
     * @param functionId
     */
    private void cancelBubble(String functionId) {
        MsgBubbleView v = findViewById(R.id.mineMsgBubbleView);

        if (v != null) {
            v.forceGone(functionId);
            prePriority = -1;
        }
    }

    /**
     * 增加首页弹窗队列
     */
    private void addPopTask() {
        checkMemory();
        NotificationEnableUtil.createNotificationChannel001();
        // 更新
        AppBll.getInstance().checkUpdate(true, null);
        checkAdvert();
        postMsgtoStudyCenter("REFRESH_LIVE_NOTICE");
    }

    /**
     * 内存检查处理
     */
    private void checkMemory() {
        ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long lastWarnTime = 0;

                if (mShareDataManager != null) {
                    lastWarnTime = mShareDataManager.getLong(MEM_WARNING, 0, 2);
                }


                long[] rom = MemoryManager.getRomMemroy();
                if (rom != null && rom.length > 1) {
                    // 1m==1024*1024
                    // 300m==314572800
                    // 4小时
                    if (rom[1] < 300 * 1024 * 1024 && (System.currentTimeMillis() - lastWarnTime > 4 * 60 * 60 * 1000)) {
                        AppMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PopupMgr.getInstance().addPriorityTask(
                                        new MemWarningTask(HomeV2Activity.this).setThreshold(300));
                            }
                        });
                        if (mShareDataManager != null) {
                            mShareDataManager.put(MEM_WARNING, System.currentTimeMillis(), 2
                                    , true);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        int curPos = 0;
        if (navigationHelper != null) {
            curPos = navigationHelper.getCurrentTabKey();
        }
        outState.putInt("selectPos", curPos);
        super.onSaveInstanceState(outState);
    }

    /**
     * Keys 0 to 2 all send the same refresh request. Key 3 also hides its bubble, shaped view and
     * digit badge, then either requests or syncs status for "1004" depending on isRequest(). Other
     * keys do nothing. The badge views are set only by the red-point observer, so before its first
     * callback they are null and skipped.
     */
    private void cancelRedPoint(int position) {
        if (position == 0) {
            DigitRedPointMsgManager.getInstance().updateRequest(false, true);
        } else if (position == 1) {
            DigitRedPointMsgManager.getInstance().updateRequest(false, true);
        } else if (position == 2) {
            //点击课表
            DigitRedPointMsgManager.getInstance().updateRequest(false, true);
        } else if (position == 3) {
            cancelBubble("1004");
            if (mineShapeView != null) {
                mineShapeView.forceGone();
            }
            if (mineDigitPointView != null) {
                mineDigitPointView.setData(false, null);
            }
            if (DigitRedPointMsgManager.getInstance().isRequest()) {
                DigitRedPointMsgManager.getInstance().updateRequest(2, false, true, "1004");
            } else {
                DigitRedPointMsgManager.getInstance().syncPushDigitRedPointStaus(2, true, "1004");
            }
        }
    }

    /**
     * 底部tab点击埋点
     *
     * @param position
     */
    public void buryClick(int position) {
        int clickId;
        if (position == 0) {
            clickId = R.string.click_08_09_004;
        } else if (position == 1) {
            clickId = R.string.click_12_04_002;
        } else if (position == 2) {
            clickId = R.string.click_03_86_005;
        } else if (position == 3) {
            clickId = R.string.click_05_01_024;
        } else {
            return;
        }
        try {
            XrsBury.clickBury(getResources().getString(clickId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // Registered first so events posted during the later steps reach this activity.
        EventBus.getDefault().register(this);
        AppCacheData.setHomeActivity(this);
        mBill = new HomeBll(this);
        businessControl();
        mBaseApplication = BaseApplication.getInstance();
        mBaseApplication.addActivty(this);
        UserBll.getInstance().getMyUserInfoEntity().setHasKickout(false);
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        // Assigned before isLoginProcess, which writes through it.
        mShareDataManager = ShareDataManager.getInstance();
        isLoginProcess();
        // Applies a tabTip from the launch intent after the navigation helper exists.
        setSelectTabIfNewIntentOrOnCreate();
        MethodTimeListEntity.addMethod("HomeV2Activity_onCreate", true);
        // The shared static adapter is pointed at this instance before the wake-up query, which
        // may call back into it.
        wakeUpAdapter.setWeakReference(this);
        OpenInstallUtils.checkInit(this);
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        // OCPC install data is fetched only while the cached type flag is still 0, its default.
        if (mShareDataManager.getInt("sp_ocpo_openinstall_cache_type_1", 0, 2) == 0) {
            new OcpcBll(BaseApplication.getContext()).getOpenInstallData("1", 2);
        }
        new InitPreloadServTask().run();
    }

    /**
     * Callbacks are posted to the main thread before touching views. Off tab 3, the digit badge
     * shows category 3 data, or else category 4, or clears. On tab 3 it is cleared and status
     * synced unless a request is running. The shaped view (category 7) and bubble (category 6)
     * appear only while visible to the user and off tab 3, and the shaped view waits while a
     * bubble shows.
     */
    RedPointObserver mRedPointObserver = new RedPointObserver() {

        @Override
        public void onRedPointUpdate(List<ObserverData> redList) {
            super.onRedPointUpdate(redList);

            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    View bottomIcon = null;
                    DigitRedPointMsgManager msgManager = DigitRedPointMsgManager.getInstance();
                    if (navigationHelper != null) {
                        // The badge and shaped views are cached from the key-3 item only when it
                        // is a RedPointBottomItem; otherwise they keep earlier values.
                        IBaseBottomItem mineItem = navigationHelper.getBottomItemByKey(3);
                        if (mineItem instanceof RedPointBottomItem) {
                            RedPointBottomItem item = (RedPointBottomItem) mineItem;
                            mineDigitPointView = item.getNumberRedPoint();
                            mineShapeView = item.getMsgShapeView();
                            bottomIcon = item.getIcon();
                        }
                    }
                    if (oldIndex != 3) {
                        if (mineDigitPointView != null) {
                            ObserverData mineRedData1 = msgManager.getShowMsgData(redList, 3);
                            ObserverData mineRedData2 = msgManager.getShowMsgData(redList, 4);
                            if (mineRedData1 == null && mineRedData2 == null) {
                                mineDigitPointView.setData(isShowToUser, null);
                            } else if (mineRedData1 != null) {
                                mineDigitPointView.setData(isShowToUser, mineRedData1);
                            } else {
                                mineDigitPointView.setData(isShowToUser, mineRedData2);
                            }
                        }
                    } else {
                        if (mineDigitPointView != null) {
                            mineDigitPointView.setData(isShowToUser, null);
                        }
                        if (!msgManager.isRequest()) {
                            msgManager.syncPushDigitRedPointStaus(false, "1004");
                        }
                    }

                    if (isShowToUser) {
                        if (oldIndex != 3) {
                            if (msgBubbleView != null && msgBubbleView.isVisibility()) {
                                Loger.i("msgBubbleView", "气泡正在展示，需要等到气泡展示完成再展示异形");
                            } else {
                                ObserverData mineRedData = msgManager.getShowMsgData(redList, 7);
                                if (mineShapeView != null) {
                                    mineShapeView.setOnMsgShapeListener(new MsgShapeView.OnMsgShapeListener() {
                                        @Override
                                        public void onShapeClick() {
                                            if (navigationHelper != null) {
                                                navigationHelper.setCurrentTabByKey(3);
                                            }

                                            cancelRedPoint(3);
                                        }
                                    });
                                    mineShapeView.setMsgShapeDefaultView(bottomIcon);
                                    mineShapeView.setData(mineRedData);
                                }
                            }
                        }
                    }
                    if (isShowToUser && oldIndex != 3) {
                        bubbleMsgData = msgManager.getShowMsgData(redList, 6);
                        showBubble(bubbleMsgData);
                    }
                }
            });
        }

        @Override
        public void onMsgBubbleCancel(final String functionId) {
            super.onMsgBubbleCancel(functionId);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cancelBubble(functionId);
                }
            });
        }
    };
    /**
     * Static and shared with HomeFunction; it gets a weak reference to the activity in init and
     * onNewIntent and is cleared in onDestroy.
     */
    private static HomeAppWakeUpAdapter wakeUpAdapter = HomeFunction.wakeUpAdapter;

    /**
     * The event is posted without stickiness, so only a home instance already registered receives
     * it; "tabTip" in the intent carries the tab for a fresh start.
     */
    public static void openHomeActivity(final Context context, String tabTip) {
        Intent intent = new Intent(context, HomeV2Activity.class);
        // The extra is read by setSelectTabIfNewIntentOrOnCreate, in init for a new instance and
        // in onNewIntent for an existing one.
        intent.putExtra("tabTip", tabTip);
        context.startActivity(intent);
        final AppEvent.OnHomeActivitySelectTabEvent event = new AppEvent.OnHomeActivitySelectTabEvent(tabTip);
        EventBus.getDefault().post(event);
    }

    /**
     * Builds the intent without starting it, but posts the select-tab event right away, so a
     * registered instance switches tabs before the caller starts the intent.
     */
    public static Intent openNewTaskHomeActivity(final Context context, String tabTip) {
        Intent intent = new Intent(context, HomeV2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tabTip", tabTip);
        final AppEvent.OnHomeActivitySelectTabEvent event = new AppEvent.OnHomeActivitySelectTabEvent(tabTip);
        EventBus.getDefault().post(event);
        return intent;
    }

    /**
     * 普通跳转首页
     *
     * @param context
     */
    public static void openActivity(final Context context) {
        Intent intent = new Intent(context, HomeV2Activity.class);
        context.startActivity(intent);
    }

    /**
     * 以新任务栈方式跳转首页
     *
     * @param context
     * @return
     */
    public static Intent gotoHomeActivity(final Context context) {
        Intent intent = new Intent(context, HomeV2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, unlike the rest of the method.
        JumpBll.getInstance(this).pendingToRemoveLogin();
        super.onResume();
        MobAgent.umsDevice();
        // Marks the screen visible and lets the popup manager show its queue; onPause reverses
        // both.
        isShowToUser = true;
        PopupMgr.getInstance().setAllowShow(true);
        XesBusinessUtils.clearXesFunnelSourceID(false);
        // Clears the back-press time so the exit toast shows again after returning.
        mFirstTime = 0;
        {
            // The local holds the previous snapshot, so a newly completed login can be told apart
            // from one that already held.
            boolean haveLogin = this.haveLogin;
            this.haveLogin = AppBll.getInstance().isAlreadyLogin();
            if (this.haveLogin) {
                /** 登录的获取阅读配置 */
                if (!haveLogin) {
                    UserBll.getInstance().getMyUserInfoEntity().getIsReading();
                }
                // Makes the manager push current red-point data to observers, redrawing the badges
                // for the visible screen.
                DigitRedPointMsgManager.getInstance().notifyObserver();
            } else {
                // A logged-out user has no live notice clock, so the flag is cleared.
                isShowStudyClock = false;
            }
        }

        MethodTimeListEntity.addMethod("HomeV2Activity_onResume", true);
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent("XRS_ENTER_HOME_BRODCAST_ACTION"));
            }
        });

        List<Activity> list = mBaseApplication.getListActivity();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Activity activity = list.get(i);
                if (!(activity instanceof HomeV2Activity)) {
                    logger.d("HomeV2Activity_onResume:activity=" + activity);
                }
            }
        }
        // HomeFunction.push runs on the first resume of each instance only.
        if (!hasShow) {
            hasShow = true;
            HomeFunction.push(this);
        }
        if (navigationHelper != null) {
            navigationHelper.onResume();
        }
    }

    boolean hasShow = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the bubble and shaped view from appearing while the screen is in the background,
        // and holds back popups.
        isShowToUser = false;
        PopupMgr.getInstance().setAllowShow(false);
    }


    /**
     * Acts only on a change of login state. Example: starting logged out sets touristAdvert; a
     * login event then sets loginAdvert and clears touristAdvert; further calls in the same state
     * do nothing.
     */
    private void checkAdvert() {
        // 登录后
        if (AppBll.getInstance().isAlreadyLogin() && !loginAdvert) {
            touristAdvert = false;
            loginAdvert = true;
            checkUpdateBack();
        } else if (!AppBll.getInstance().isAlreadyLogin() && !touristAdvert) {
            loginAdvert = false;
            touristAdvert = true;
            checkUpdateBack();
        }
    }

    private void checkUpdateBack() {
        logger.d("tourist2020touristHasGrade 222");
        // Reads the tourist grade id and only logs it.
        String touristHasGrade = XesGradeUtils.getTouristGradeId();
        logger.d("tourist touristHasGrade " + touristHasGrade);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the static gobackTag is 1, a launch event is recorded. It is reset to 0 on every
        // start so the event fires once per setting.
        if (gobackTag == 1) {
            XrsBury.launchBury("999", "1", "0", "");
        }
        gobackTag = 0;
        MethodTimeListEntity.addMethod("HomeV2Activity_onStart", true);
    }

    private static int gobackTag;

    @Override
    public void showTipFragment(String tipTag, android.app.Fragment fragemnt) {
        // Uses the framework fragment manager and allows state loss so a tip can still be placed
        // after state is saved; it is skipped once destroyed.
        if (!isDestroyed()) {
            getFragmentManager().beginTransaction().replace(R.id.fl_tip, fragemnt, tipTag).commitAllowingStateLoss();
        }
    }

    @Override
    public void hideTipFragment(String tipTag) {
        // Removes the tip fragment by tag only when it is present.
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag(tipTag);

        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void showMentionView(View v, int priority, int delay) {
        FrameLayout bubbleStub = findViewById(R.id.vs_bubble_msg);
        bubbleViewGroup = bubbleStub;
        if (bubbleViewGroup != null) {
            if (priority >= prePriority) {
                bubbleViewGroup.removeAllViews();
                bubbleViewGroup.addView(v);
                bubbleViewGroup.setVisibility(View.VISIBLE);
                prePriority = priority;
                if (priority == 1) {
                    teacherUpdateView = v;
                    handler.postDelayed(runnable, delay);
                }
            }
        }
    }

    @Override
    public void hideMentionView(View v, int priority) {
        FrameLayout bubbleStub = findViewById(R.id.vs_bubble_msg);
        bubbleViewGroup = bubbleStub;
        if (bubbleViewGroup != null) {
            if (prePriority == priority) {
                bubbleViewGroup.removeView(v);
                bubbleViewGroup.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                prePriority = -1;
            }
        }
    }


    /**
     * 名师更新展示处理
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Given to fragments through the environment. Timed tips are removed by a delayed post after
     * time ms, and showLiveNoticeClock toggles the clock icon on tab key 2 and records the state.
     */
    public HomeTip homeTip = new HomeTip() {

        @Override
        public void showTip(View child) {
            rl_home_tip.addView(child);
        }

        @Override
        public void showTip(final View child, long time) {
            rl_home_tip.addView(child);
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_home_tip.removeView(child);
                }
            }, time);
        }

        @Override
        public void hideTip(View child) {
            rl_home_tip.removeView(child);
        }

        @Override
        public void showLiveNoticeClock(boolean isShow) {
            if (navigationHelper != null) {
                IBaseBottomItem baseBottomItem = navigationHelper.getBottomItemByKey(2);
                if (baseBottomItem instanceof AnimTitleBottomItem) {
                    ((AnimTitleBottomItem) baseBottomItem).setInfinityIconState(isShow);
                }
            }
            isShowStudyClock = isShow;
        }
    };
    /**
     * Built at field initialisation with this activity; onDestroy calls its onDestory.
     */
    private HomeEnvironmentIml activityEnvironment = new HomeEnvironmentIml(this);

    /**
     * Gives tab fragments the HomeAction, creating it from the navigation helper if onCreate has
     * not yet done so.
     */
    private class HomeEnvironmentIml extends BaseActivityEnvironment implements HomeEnvironment {

        public HomeEnvironmentIml(Activity activity) {
            super(activity);
        }

        @Override
        public HomeAction getHomeAction() {
            if (homeActionIml == null) {
                homeActionIml = new HomeActionIml(navigationHelper);
            }
            return homeActionIml;
        }

    }

    /**
     * Auto-hide for the priority-1 view, skipped once the activity is destroyed; onDestroy also
     * removes it from the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) {
                hideMentionView(teacherUpdateView, 1);
            }
        }
    };
    private void initFindNewbtn() {
    }

    private void postMsgtoStudyCenter(String msg) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records the first window focus only once per instance.
        if (!firstFocus && hasFocus) {
            firstFocus = true;
            MethodTimeListEntity.addMethod("HomeV2Activity_onWindowFocus", true);
        }
    }

    /**
     * A logged-in user is taken to have accepted privacy. The flag is set, 2 is stored under the
     * privacy key, and HTTP logging is enabled in both loggers.
     */
    private void isLoginProcess() {
        if (AppBll.getInstance().isAlreadyLogin()) {
            AppConfig.privacyOk = true;
            mShareDataManager.put("xes_app_privacy_look_up", 2,
                    2, true);
            AppMonitor.getInstance().setXLogHttpLogOpen(AppConfig.privacyOk);
            UnifyLog.setOpenHttp(AppConfig.privacyOk);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MiniEvent miniEvent) {
        "intercepter".equals(miniEvent.getMin());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActionEvent event) {
        try {
            if (event.isAlreadyLogin()) {
                XesPushManager.getInstance(this).unregisterPush();
                XesPassWay.getInstance().unInit();
                //更新passway环境信息
                XesPassWay.getInstance().initPassWay();
            } else {
                XesChannelManager.getInstance().unInit();
                AntiAddictionManager.getInstance();
            }
            homeActionIml.onLoginEvent(event);
            checkAdvert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 复用对象时调用,不改模式
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent, in the post below and in
        // setSelectTabIfNewIntentOrOnCreate, reads the new one.
        setIntent(intent);
        getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                final int[] ints = getIndex(getIntent());
                final String mClassId = getClassId(getIntent());
                // A JSON index selects that tab and passes the sub tab. Without one, the
                // "curTabId" extra picks the tab, and -1 leaves the current tab.
                if (ints[0] != -1) {
                    navigationHelper.setCurrentTabByKey(ints[0]);
                    Fragment fragment = navigationHelper.getFragmentByKey(ints[0]);
                    if (fragment instanceof HomeSubTab) {
                        HomeSubTab homeTab = (HomeSubTab) fragment;
                        // The refresh flag goes into the fragment's arguments before
                        // onSubTabSelect. setArguments can throw once the fragment's state is
                        // saved, so the error is logged and the sub tab is still selected.
                        try {
                            Bundle bundle = fragment.getArguments();
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            bundle.putInt("refresh", ints[2]);
                            fragment.setArguments(bundle);
                        } catch (Exception e) {
                            Loger.e("reddot", e);
                        }
                        homeTab.onSubTabSelect(ints[1], mClassId);
                    }
                } else {
                    int curPos = getIntent().getIntExtra("curTabId", -1);
                    if (curPos != -1) {
                        navigationHelper.setCurrentTabByKey(curPos);
                    }
                }

                // A tabTip in the new intent is applied last, so it overrides the index chosen
                // above.
                setSelectTabIfNewIntentOrOnCreate();
            }
        });
        wakeUpAdapter.setWeakReference(this);
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
        // The observer is registered again under the same "1004" id, and the resident notification
        // refreshed.
        DigitRedPointMsgManager.getInstance().addRedPointObserver("1004", mRedPointObserver);
        ResidentNotificationManager.getInstance().updateResidentServer();

    }

    /**
     * Returns {-1, -1, 0} without apphome JSON. With JSON, missing keys give 0 for "index", -1 for
     * "subIndex" and 0 for "refresh". Example: {"index":2,"subIndex":1} gives {2, 1, 0}.
     */
    private int[] getIndex(Intent intent) {
        int[] index = new int[]{-1, -1, 0};
        try {
            JSONObject jsonObject = initIntent(intent);
            if (jsonObject != null) {
                int tabMain = jsonObject.optInt("index", 0);
                int tabSub = jsonObject.optInt("subIndex", -1);
                int isRedot = jsonObject.optInt("refresh", 0);
                index[0] = tabMain;
                index[1] = tabSub;
                index[2] = isRedot;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return index;
    }

    /**
     * Returns "" without JSON, and optString also gives "" for a missing "spaceClassId".
     */
    private String getClassId(Intent intent) {
        String classId = "";
        try {
            JSONObject jsonObject = initIntent(intent);
            if (jsonObject != null) {
                classId = jsonObject.optString("spaceClassId");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return classId;
    }

    /**
     * Parses the JSON extra only for the apphome action. A missing extra, an empty string,
     * malformed JSON or another action all give null.
     */
    private JSONObject initIntent(Intent intent) {
        String action = intent.getAction();
        logger.d("getIndex:action=" + action);
        if ("com.evrirex.parentsmeeting.action.apphome".equals(action)) {
            if (intent.hasExtra("extrakey_jsonparam")) {
                try {
                    String jsonParam = intent.getStringExtra("extrakey_jsonparam");
                    if (!TextUtils.isEmpty(jsonParam)) {
                        return new JSONObject(jsonParam);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 如果是new intent或者oncreate，则选中对应tab
     */
    private void setSelectTabIfNewIntentOrOnCreate() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String tabTip = intent.getStringExtra("tabTip");
        if (intent.hasExtra("extrakey_jsonparam")) {
            try {
                String jsonParam = intent.getStringExtra("extrakey_jsonparam");
                if (!TextUtils.isEmpty(jsonParam)) {
                    String tabTipJson = new JSONObject(jsonParam).optString("tabTip");
                    if (!TextUtils.isEmpty(tabTipJson)) {
                        tabTip = tabTipJson;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(tabTip)) {
            return;
        }
        selectTab(tabTip);
    }

    /**
     * 根据tabTip选中对应tab
     *
     * @param tabTip
     */
    private void selectTab(String tabTip) {
        logger.d("selectTab:tabTip=" + tabTip);
        if (tabTip.equals(TAB_TAG_FOLLOW)) {
            navigationHelper.setCurrentTabByKey(1);
        } else if (tabTip.equals(TAB_TAG_STUDY)) {
            navigationHelper.setCurrentTabByKey(2);
        } else if (tabTip.equals(TAB_TAG_MINE)) {
            navigationHelper.setCurrentTabByKey(3);
        } else {
            navigationHelper.setCurrentTabByKey(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenHomeActivitySelectTab(final AppEvent.OnHomeActivitySelectTabEvent event) {
        selectTab(event.tabTip);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // A bottom bar of height 0 has been hidden by HideHomeTabEvent; then every key event, back
        // or not and down or up, posts a close event and is consumed.
        if (llHomeBottom != null && llHomeBottom.getHeight() == 0) {
            EventBus.getDefault().post(new AppEvent.HomeCloseTwoFloorEvent());
            return true;
        }
        // For a logged-in user, a back press more than 2000 ms after the last toast shows the
        // toast again; one within 2000 ms moves the task to the back instead of finishing.
        // Example: a press at 10000 ms with mFirstTime 0 shows the toast; a press at 11500 ms is
        // 1500 apart and moves the task to the back.
        if (haveLogin) {
            long moment = System.currentTimeMillis();
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && moment - mFirstTime > 2000
                    && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                XesToastUtils.showToast(this, "再按一次退出程序");
                mFirstTime = moment;
                return true;
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    moveTaskToBack(true);
                } catch (Exception e) {
                    XrsCrashReport.postCatchedException(e);
                    finish();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }


    private void businessControl() {
        AppBll.getInstance().getAppInitConfig();
    }

    private boolean firstFocus;
    /**
     * Mirrors the live notice clock state from homeTip; onResume clears it when logged out.
     */
    private boolean isShowStudyClock = false;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOrHideBottomTab(AppEvent.HideHomeTabEvent event) {
        if (llHomeBottom == null || mHomeBottomLine == null) {
            return;
        }
        if (event.getIsHide()) {
            if (llHomeBottom.getHeight() == 0) {
                return;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llHomeBottom.getLayoutParams();
            mBottomTabHeight = params.height;
            params.height = 0;
            llHomeBottom.setLayoutParams(params);
            mHomeBottomLine.setVisibility(View.GONE);
            if (tabBg != null) {
                tabBg.setVisibility(View.INVISIBLE);
            }
        } else {
            if (llHomeBottom.getHeight() > 0) {
                return;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llHomeBottom.getLayoutParams();
            params.height = mBottomTabHeight > 0 ? mBottomTabHeight : XesDensityUtils.dp2px(54);
            llHomeBottom.setLayoutParams(params);
            mHomeBottomLine.setVisibility(View.VISIBLE);
            if (tabBg != null) {
                tabBg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetStatusBarTextColor(AppEvent.HomeStatusBarEvent event) {
        if (event == null)
            return;
        isStatusDarkText = event.isDarkText;
    }

    /**
     * 根据选中的tab重置状态栏文字颜色
     *
     * @param position
     */
    private void resetStatusBarColor(int position) {
        if (position > 0 && !isStatusDarkText) {
            XesBarUtils.setLightStatusBar(this, true);
        } else {
            XesBarUtils.setLightStatusBar(this, isStatusDarkText);
        }
    }

    @Override
    protected void onDestroy() {
        // The popup queue is cleared before super.onDestroy so no popup is shown for a dying
        // activity.
        PopupMgr.getInstance().clear();
        super.onDestroy();
        // Undoes the registrations made in onCreate and init: the "1004" observer, EventBus, the
        // activity list, the cached home activity and the wake-up adapter's reference. It also
        // removes the pending auto-hide.
        DigitRedPointMsgManager.getInstance().removeRedPointObserver("1004");
        EventBus.getDefault().unregister(this);
        mBaseApplication.removeActivty(this);
        AppCacheData.setHomeActivity(null);
        BusinessUtils.destroyDrawableCache();
        wakeUpAdapter.setWeakReference(null);
        activityEnvironment.onDestory();
        handler.removeCallbacks(runnable);
        if (navigationHelper != null) {
            navigationHelper.onDestroy();
        }
    }

}
