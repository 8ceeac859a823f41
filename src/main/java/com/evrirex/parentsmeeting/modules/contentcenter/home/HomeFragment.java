/*
 * Builds and drives the home tab: a two-column RecyclerView feed with pull and bottom refresh, a
 * search bar with hot words and voice search, a grade/province picker, and a pull-down "second
 * floor" header. Data flows from HomePresenter and HomeGradePresenter through callbacks into the
 * adapter, the RecycleViewBottomRefreshManager and the header views, while the grade and province
 * selection is read from and saved to shared stores. A single main-thread Handler carries delayed
 * work (tip countdown, second-floor H5 preload and auto jump, hot-word refresh, voice view), and
 * lifecycle methods cancel it. EventBus and red-point subscriptions feed login, grade,
 * second-floor and jump-message events back into the same refresh and popup paths. Tab selection
 * (onSelect) gates resuming, PV reporting and replaying any stored jump message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.UserSettingsManager;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.ProvinceEntity;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.UserInfoEdit;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.login.UpdateUserGradeProvinceEvent;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.msg.MsgCenterManager;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.common.redpoint.RedPointLinkageManager;
import com.evrirex.common.redpoint.base.DigitRedPointMsgObserver;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.TopPageUtil;
import com.evrirex.common.util.memory.MemoryUtil;
import com.evrirex.common.util.memory.RamInfo;
import com.evrirex.contentcommon.dialog.HighSchoolAppGuideDialog;
import com.evrirex.contentcommon.dialog.task.HighSchoolAppTask;
import com.evrirex.contentcommon.dialog.task.HighSchoolCallBack;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.advertmanager.entity.SecondFloorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.contentflow.ContentFlowFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.bean.BannerDataResponse;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.rv.HomeGridItemDecoration;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.rv.HomeGridSpanSizeLookup;
import com.evrirex.parentsmeeting.modules.contentcenter.home.cut.CutMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.home.cut.CutToPriorityTask;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.RecycleViewBottomRefreshManager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.RecycleViewRefreshManager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.grade.GradeCallBack;
import com.evrirex.parentsmeeting.modules.contentcenter.home.grade.GradeSwitchPager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.grade.HomeGradePresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.home.mvp.HomeFragmentContact;
import com.evrirex.parentsmeeting.modules.contentcenter.home.search.HomeSearchBannerPresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.home.search.HomeSearchWordBannerView;
import com.evrirex.parentsmeeting.modules.contentcenter.home.search.HomeSearchWordContract;
import com.evrirex.parentsmeeting.modules.contentcenter.home.search.HomeSearchWordViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.home.twofloor.HomeTopHeaderView;
import com.evrirex.parentsmeeting.modules.contentcenter.task.GradePopCallBack;
import com.evrirex.parentsmeeting.modules.contentcenter.task.GradeTask;
import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.IMultCallBack;
import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.RefreshManagerHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.ContentVoiceSearchView;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.DolineLayout;
import com.evrirex.parentsmeeting.share.business.home.HomeEnvironment;
import com.evrirex.parentsmeeting.share.business.home.HomeTab;
import com.evrirex.parentsmeeting.share.business.login.LoginProcessFinishEvent;
import com.evrirex.parentsmeeting.share.business.practice.entity.RefreshLiveNoticeEvent;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements HomeTab, RecycleViewRefreshManager.IRequestListener, RefreshManagerHelper.IDataLoadListener, GradePopCallBack,
        HighSchoolCallBack, HomeFragmentContact.View {

    /**
     * Request code for the province picker; onActivityResult acts on a result only when it carries
     * this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_PROVINCE_LIST = 10001;
    //是否需要平板适配
    public static boolean needPadAdapter;

    private View view;
    private RecyclerView recyclerViewParent;
    private DataLoadView dataLoadView;
    private GridLayoutManager layoutManager;
    /**
     * Created in onViewCreated before initLayoutManager, because the span lookup and the item
     * decoration both read its template entities.
     */
    private HomeListAdapter homeListAdapter;
    protected RecycleViewBottomRefreshManager recycleViewBottomRefreshManager;
    private RefreshManagerHelper.MultViewRefreshControl multViewRefreshControl;
    private SmartRefreshLayout smartRefreshLayout;
    private HomeTopHeaderView topHeaderView;
    private TextView tvTeacherNewMoments;
    /**
     * Holds the object passed with item click type 101, cast to String.
     */
    private String requestRefreshLiveStatusId;
    private HomePresenter homePresenter;
    private HomeGradePresenter homeGradePresenter;
    private GradeSwitchPager gradeSwitchPager;
    private ConstraintLayout sclClickTips;
    private HomeGridItemDecoration decoration;
    /**
     * Tracks whether this tab is currently selected; onResume, onPause and onMarkStartCutToPage
     * skip their tab-only work while it is false.
     */
    private boolean onSelect;
    /**
     * Grade tip label; the handler hides it when the MSG_GRADE_TIPS_SHOW_TIPS countdown ends.
     */
    TextView tvGradeTips;
    /**
     * Created in initSearch and later handed to the top header view, so it must exist before
     * initTopHeaderView runs.
     */
    HomeSearchBannerPresenter homeSearchPresenter;
    protected ShareDataManager mShareDataManager;
    /**
     * 状态栏透明
     */
    private View contentcenterFakeStatus;
    /**
     * 顶部搜索和热词
     */
    protected HomeSearchWordBannerView homeSearchWordView;
    /**
     * 内部推送容器
     */
    private FrameLayout flInnerPushParent;

    /**
     * Sent with the delays chosen by the header view in onPreLoadH5, and removed by
     * removeAutoJumpMessages.
     */
    private static final int MSG_TWO_FLOOR_PRE_LOAD_H5 = 101;
    private static final int MSG_TWO_FLOOR_AUTO_JUMP_H5 = 102;
    /*设置年级后的tips消息*/
    private static final int MSG_GRADE_TIPS_SHOW_TIPS = 103;
    /**
     * Built once on the first voice search and reused after that, so it keeps the view and context
     * of that first call.
     */
    private VoiceShowRunnable voiceShowRunnable;
    /**
     * Bound to the main looper, so message handling and posted runnables always run on the UI
     * thread whatever thread schedules them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The two second-floor messages re-check topHeaderView, because they may arrive after
            // the header was torn down.
            switch (msg.what) {
                case MSG_TWO_FLOOR_PRE_LOAD_H5:
                    if (topHeaderView != null) {
                        topHeaderView.preLoadH5Web();
                    }
                    break;
                case MSG_TWO_FLOOR_AUTO_JUMP_H5:
                    if (topHeaderView != null) {
                        topHeaderView.startJumpPage(true);
                    }
                    break;
                /*设置年级后的tips消息*/
                case MSG_GRADE_TIPS_SHOW_TIPS:
                    // Counts one tick per second. With count starting at 0 the ticks at counts 0
                    // to 4 reschedule and the tick at count 5 hides the label, so the tip stays
                    // about six seconds after setGradeTips shows it.
                    if (count < 5) {
                        //每1s执行一次，共5次后隐藏tips
                        handler.sendEmptyMessageDelayed(MSG_GRADE_TIPS_SHOW_TIPS, 1000);
                    } else {
                        if (tvGradeTips != null) {
                            tvGradeTips.setVisibility(View.GONE);
                        }
                        // Drops any tick still queued so the countdown stops at the hide.
                        handler.removeMessages(MSG_GRADE_TIPS_SHOW_TIPS);
                    }
                    count++;
                    break;
            }
        }
    };

    /**
     * Tick counter for the grade tip countdown; only the handler changes it.
     */
    int count = 0;
    /**
     * Set when the user picks a grade, passed to the bottom refresh manager if the load then
     * fails, and cleared after each load result.
     */
    private boolean mIsGradeChanged = false;
    /**
     * Reused map for browse-depth reporting; it is cleared before each report so keys from an
     * earlier report do not leak in.
     */
    HashMap<String, String> map = new HashMap<>();

    /**
     * 点击年级tips 是否需要展示
     */
    private boolean isNeedShowGradeTip = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态恢复时移除残留的 ContentFlowFragment
        if (savedInstanceState != null) {
            // When state is restored, removes restored ContentFlowFragment children at once with
            // commitNowAllowingStateLoss, so the removal is done before the view is rebuilt and
            // works even if state was already saved.
            FragmentManager fm = getChildFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            if (!XesEmptyUtils.isEmpty(fragments)) {
                FragmentTransaction ft = fm.beginTransaction();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ContentFlowFragment) {
                        ft.remove(fragment);
                    }
                }
                ft.commitNowAllowingStateLoss();
            }
        }
        mShareDataManager = ShareDataManager.getInstance();
        if (getContext() != null) {
            needPadAdapter = DeviceUtils.isTablet(getContext()) && !PadAdaptionGlobalConfig.isLandscapeMode();
        }
        Log.e("padlog_1", "onCreate: " + needPadAdapter);
        // Registers here as well as in onViewCreated; onDestroyView unregisters, and onViewCreated
        // re-registers only when a new view is built.
        EventBus.getDefault().register(this);

        //热修复
        tinkerTest();
    }

    /**
     * 设置年级tips
     */
    private void setGradeTips(boolean isFirst, boolean isShowGuideTip) {
        //false 不允许弹出年级tips
        if (!isNeedShowGradeTip) {
            if (tvGradeTips != null) {
                tvGradeTips.setVisibility(View.GONE);
            }
            if (handler != null) {
                handler.removeMessages(MSG_GRADE_TIPS_SHOW_TIPS);
            }
            return;
        }
        // 是否已展示过年级tips
        boolean isShow = mShareDataManager.getBoolean("xes_home_jump_grade_tips", false, 2);
        //业务配置是否允许弹出
        boolean isShowTips = mShareDataManager.getBoolean("xes_home_grade_jump_tips_show", false, 2);
        // Shows the tip at most once: the persisted "already shown" flag is set before showing,
        // and the configured switch must also be true.
        if (isShow || !isShowTips) {
            return;
        }
        if (tvGradeTips != null) {
            mShareDataManager.put("xes_home_jump_grade_tips", true, 2);
            tvGradeTips.setVisibility(View.VISIBLE);
            // First tick after one second; the handler keeps the countdown going from there.
            handler.sendEmptyMessageDelayed(MSG_GRADE_TIPS_SHOW_TIPS, 1000);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The red-point observer lives from attach to detach, so it can call back while no view
        // exists; its callback checks the adapter and presenter for null.
        RedPointLinkageManager.getInstance().addRedPointObserver("REFRESH_MY_TEACHER", digitRedPointMsgObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RedPointLinkageManager.getInstance().removeRedPointObserver("REFRESH_MY_TEACHER", digitRedPointMsgObserver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each path reports the visibility change to Sensors; only a header that is showing its
        // guide tip also starts or stops the guide animation.
        if (topHeaderView == null) {
            SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(HomeFragment.this, isVisibleToUser);
            return;
        }
        if (!topHeaderView.getIsShowGuideTip()) {
            SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(HomeFragment.this, isVisibleToUser);
            return;
        }
        topHeaderView.startGuideAnim(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(HomeFragment.this, isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_content_home, container, false);
        recyclerViewParent = view.findViewById(R.id.recyclerView);
        flInnerPushParent = view.findViewById(R.id.fl_inner_push);

        // Turning off change animations keeps notifyItemChanged from fading a whole item, which
        // would otherwise make it flicker.
        if (recyclerViewParent.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerViewParent.getItemAnimator()).setSupportsChangeAnimations(false); //解决recyclerview动画闪烁
        }
        tvGradeTips = view.findViewById(R.id.tv_contentcenter_home_grade_tip);

        dataLoadView = view.findViewById(R.id.dlv_home);
        dataLoadView.setLayoutType(1);
        dataLoadView.setShowLoadingBackground(false);
        dataLoadView.setWebErrorTipResource("加载失败，请检查网络");
        dataLoadView.setBackGroundColor(R.color.transparent);
        smartRefreshLayout = view.findViewById(R.id.srl_home);
        mFloatView = view.findViewById(R.id.ll_float);
        // The float layout takes its events from the refresh layout.
        mFloatView.setReceiveEventView(smartRefreshLayout);
        sclClickTips = view.findViewById(R.id.home_clock_activity);
        //右边距为屏幕宽度的1/8减去40dp
        sclClickTips.setPadding(0, 0, XesScreenUtils.getScreenWidth() / 8 - XesDensityUtils.dp2px(40), 0);
        // Tapping the tip view only hides it; OnUnDoubleClickListener ignores quick repeat taps.
        sclClickTips.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                sclClickTips.setVisibility(View.GONE);
            }
        });
        initGrey();
        // initSearch must run before initTopHeaderView, because the header is built with
        // homeSearchPresenter, which would still be null otherwise.
        initSearch(view);
        initTopHeaderView(view);
        getMemory();
        return view;
    }

    private void initGrey() {
        //灰色模式
        String isGrey = ShareDataManager.getInstance().getString("greyMode", "", 2);
        // Grey mode applies only when the stored string is exactly "true"; a colour matrix with
        // saturation 0 on a hardware layer paint draws the whole view in greyscale.
        if (!TextUtils.isEmpty(isGrey) && TextUtils.equals(isGrey, "true")) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    /**
     * Logs the used memory in MB once, after the first global layout of the list; the listener
     * removes itself so later layouts do not log again.
     */
    private void getMemory() {
        ViewTreeObserver viewTreeObserver = recyclerViewParent.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        RamInfo ramInfo = MemoryUtil.getRamInfo(ContextManager.getContext());
                        if (ramInfo != null) {
                            long mem = ramInfo.getUseMemMb();// 当前内存;
                            UmsAgentManager.systemLog(ContextManager.getContext(), "memory_homepage", mem + "");
                        }
                        recyclerViewParent.getViewTreeObserver().
                                removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding reports browse depth; showing again just passes through to the Sensors
        // tracking below.
        if (hidden) {
            if (sclClickTips != null) {
                sclClickTips.setVisibility(View.GONE);
            }
            map.clear();
            if (decoration != null) {
                decoration.getTotalScollY();
                map.put("browsedepth", getViewDepth(decoration.getTotalScollY()) + "");
                XrsBury.showBury4id("show_browsedepth", map);
            }
        }
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Turns a scroll distance into screens viewed, rounding up with a minimum of 1. With a 2000px
     * screen: 0 gives 1, 4000 gives 2, 4500 gives 2 full screens plus a 500px remainder, so 3.
     */
    private int getViewDepth(int totalScollY) {
        int count = totalScollY / XesScreenUtils.getScreenHeight();
        int yyu = totalScollY % XesScreenUtils.getScreenHeight();
        if (count == 0 && yyu == 0) {
            return 1;
        }
        if (yyu != 0) {
            count += 1;
        }
        return count;
    }

    /**
     * 初始化状态栏占位和顶部搜索栏
     */
    private void initSearch(View view) {
        contentcenterFakeStatus = view.findViewById(R.id.contentcenter_fake_status);
        // The status bar height is set only after the placeholder's first layout, and the listener
        // then removes itself so it runs once.
        contentcenterFakeStatus.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initStatusBar();
                contentcenterFakeStatus.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        homeSearchPresenter = new HomeSearchBannerPresenter(getContext(), new HomeSearchWordContract.IHomeSearchPVBridge() {
            @Override
            public void showGrade() {
                // Opens the grade picker from the search bar; if the picker reports no data, the
                // grade list is fetched again with the current selection.
                gradeSwitchPager.show(true, true, new GradeCallBack() {
                    @Override
                    public void dataEmpty() {
                        getGradeList(XesGradeUtils.getSelectGradeId(), XesProvinceUtils.getSelectProvinceId(), null, false);
                    }
                });
            }

            @Override
            public void showVoiceView(View view) {
                // Sets the voice flag on the search view, then opens voice search, which may still
                // stop if the record permission check fails.
                showVoiceOrDelete(true);
                showVoiceSearch(view);
            }
        });
        // The search view needs an Activity; without one it stays null, and later callers guard
        // for that.
        if (getActivity() != null) {
            homeSearchWordView = new HomeSearchWordBannerView(getActivity(), view, homeSearchPresenter);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    /**
     * Two-span grid whose span sizes come from HomeGridSpanSizeLookup over the adapter's template
     * list; the same lookup feeds the decoration, whose total scroll Y is used for browse depth.
     */
    private void initLayoutManager() {
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerViewParent.setLayoutManager(layoutManager);
        HomeGridSpanSizeLookup mHomeGridSpanSizeLookup = new HomeGridSpanSizeLookup(homeListAdapter.getTemplateEntities(), 2);
        layoutManager.setSpanSizeLookup(mHomeGridSpanSizeLookup);
        decoration = new HomeGridItemDecoration(getContext(), recyclerViewParent, mHomeGridSpanSizeLookup, homeListAdapter, 2);
        recyclerViewParent.addItemDecoration(decoration);
    }

    //-------------------------生命周期--------------------------
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order here matters: the adapter must exist before initLayoutManager, and
        // gradeSwitchPager must exist before getGradeList, whose success callback writes to it.
        homePresenter = new HomePresenter(getContext(), this);
        homeListAdapter = new HomeListAdapter();
        initLayoutManager();
        getLifecycle().addObserver(homeListAdapter);
        recyclerViewParent.setAdapter(homeListAdapter);
        initGradeSwitch();
        // isFirst is true here, so the first grade load does not write the grade cache back.
        getGradeList(XesGradeUtils.getSelectGradeId(), XesProvinceUtils.getSelectProvinceId(), null, true);
        homeListAdapter.setMinShowBottomStatus(3);
        recycleViewBottomRefreshManager = RefreshManagerHelper.getRecycleViewBottomRefreshManager(getContext(), recyclerViewParent, homeListAdapter, smartRefreshLayout, this);
        //列表滑动监听
        recycleViewBottomRefreshManager.addOnScrollListener(homeListAdapter);
        // Needs the bottom refresh manager built just above; onRefresh(false) starts the first
        // page load while the loading view is shown.
        multViewRefreshControl = new RefreshManagerHelper.MultViewRefreshControl(dataLoadView, recycleViewBottomRefreshManager, smartRefreshLayout, this, layoutManager);
        multViewRefreshControl.onRefresh(false);
        dataLoadView.showLoadingView();
        homeListAdapter.setCallBack(new IMultCallBack() {
            @Override
            public void onClickItem(int type, Object obj) {
                // 记录需要刷新直播状态的id
                if (type == 101) {
                    requestRefreshLiveStatusId = (String) obj;
                }
            }
        });

        handleSetBannerView();
        // The first high-school check is queued through PopupMgr rather than shown straight away.
        getHighSchoolAppDialogInfo(true, XesGradeUtils.getSelectGradeId());

        SensorsDataAutoTrackHelper.onFragmentViewCreated(HomeFragment.this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        XesMonitor.startMonitor("homePage",
                new XesMonitorConfig().addMem().addFps(this));
        // Live notice refresh runs on every resume; the rest runs only while this tab is selected.
        refreshLiveNotice();
        if (onSelect) {
            homeAutoPlay();
            if (homeListAdapter != null) {
                homeListAdapter.onResume();
            }
            XrsBury.onFragmentPvStart(HomeFragment.class);
            if (homeSearchWordView != null) {
                homeSearchWordView.onResume();
            }

            if (homeListAdapter != null) {
                // The silent refresh runs only when the list already has real items, so an empty
                // first load is not doubled.
                if (homeListAdapter.getRealCount() > 0) {
                    requestDataBySilent();
                }
            }
            // Replays a jump message stored while the page was not in front.
            onResumelastCutToPage();
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(HomeFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        XesMonitor.endMonitor("homePage",
                new XesMonitorConfig().addMem().addFps(this));
        map.clear();
        if (decoration != null) {
            // Depth here is total scroll / screen height, plus 1 when scroll is 0 and plus 2
            // otherwise. With a 2000px screen: 0 gives 1, 4000 gives 4, 4500 gives 4.
            int i = decoration.getTotalScollY() == 0 ? 1 : 2;
            map.put("browsedepth", (decoration.getTotalScollY() / XesScreenUtils.getScreenHeight() + i) + "");
            XrsBury.showBury4id("show_browsedepth", map);
        }

        // PV end and search pause are reported only for the selected tab, mirroring the PV start
        // in onResume and onTabSelect; the adapter is paused in any case.
        if (onSelect) {
            XrsBury.onFragmentPvEnd(HomeFragment.class, getPvBuryParams());
            if (homeSearchWordView != null) {
                homeSearchWordView.onPause();
            }
        }
        if (homeListAdapter != null) {
            homeListAdapter.onPause();
        }
    }

    /**
     * Builds the callback for one page. The page number decides the status passed to the bottom
     * refresh manager and is handed back on failure.
     */
    private HomePresenter.ICallBack createICallback(final int page) {
        return new HomePresenter.ICallBack() {
            @Override
            public void onLoadSuccess(List datas, boolean hasMore, String newMomentsTxt) {
                //重置选中年级和省份信息
                HomeListBuryHelper.setHomeGradeId(XesGradeUtils.getSelectGradeId());
                HomeListBuryHelper.setHomeProvinceId(XesProvinceUtils.getSelectProvinceId());
                mIsGradeChanged = false;
                if (recycleViewBottomRefreshManager != null) {
                    // On page 1 with fewer than 3 items, status 0 is passed unless an item is a
                    // TemplateEntity that the presenter marks as content. In that case, as for
                    // every other page, hasMore picks 1 and its absence picks 2. Example: page 1
                    // with two non-content items gives 0.
                    if (page == 1 && datas.size() < 3) {
                        boolean isShowContentFlow = false;
                        for (Object data : datas) {
                            if (data instanceof TemplateEntity) {
                                int templateId = ((TemplateEntity) data).getTemplateId();
                                boolean isContent = homePresenter.isContent(templateId);
                                if (isContent) {
                                    isShowContentFlow = true;
                                }
                            }
                        }
                        if (isShowContentFlow) {
                            recycleViewBottomRefreshManager.backFillSuccessDataToList(datas, hasMore ? 1 : 2);
                        } else {
                            recycleViewBottomRefreshManager.backFillSuccessDataToList(datas, 0);
                        }
                    } else {
                        recycleViewBottomRefreshManager.backFillSuccessDataToList(datas, hasMore ? 1 : 2);

                    }
                }
            }

            @Override
            public void onLoadFail() {
                if (recycleViewBottomRefreshManager != null) {
                    recycleViewBottomRefreshManager.backFillFailStatusToList(page, mIsGradeChanged);
                }
                mIsGradeChanged = false;
            }

            @Override
            public void onClickTips() {
                // The click tip is shown only the first time: the stored flag defaults to true and
                // is set to false before showing.
                if (mShareDataManager.getBoolean("xes_show_click_tips", true, 2)) {
                    mShareDataManager.put("xes_show_click_tips", false, 2);
                    if (null != sclClickTips) {
                        sclClickTips.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onColorMode() {

            }

            @Override
            public void onDataRendered() {

            }
        };
    }

    @Override
    public void requestDataBySilent() {
        if (homePresenter == null) {
            return;
        }
        // A silent refresh always reloads page 1 with the current grade and province.
        HomePresenter.ICallBack iCallback = createICallback(1);
        homePresenter.requestHomeFeedBySilent(XesGradeUtils.getSelectGradeId(),
                XesProvinceUtils.getSelectProvinceId(), iCallback);
    }

    @Override
    public void requestData(final int page, int which) {
        if (homePresenter == null) {
            return;
        }
        Log.d("changeGrade==", XesGradeUtils.getSelectGradeId());
        final HomePresenter.ICallBack iCallBack = createICallback(page);

        homePresenter.requestData(page,
                which,
                XesGradeUtils.getSelectGradeId(),
                XesProvinceUtils.getSelectProvinceId(),
                iCallBack, new HomePresenter.SecondFloorDataCallBack() {
                    @Override
                    public void onLoadSecondFloorSuccess(BannerDataResponse bannerDataResponse, String str) {
                        changeTopRefreshView(bannerDataResponse, str);
                        if (homeSearchWordView != null) {
                            homeSearchWordView.setSearchLayoutAlpha();
                        }
                    }

                    @Override
                    public void onLoadSecondFloorFail() {
                    }
                });
        // After a first-page load the hot words are fetched again two seconds later; onDestroy
        // removes the runnable if it has not yet run.
        if (page <= 1) {
            handler.postDelayed(refreshHomeWordRun, 2000);
        }
    }


    void handleSetBannerView() {
        // Runs at once on the main thread, otherwise posts to the main handler, so the search
        // presenter is touched only on the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setBannerViewDefult();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setBannerViewDefult();
                }
            });
        }
    }

    void setBannerViewDefult() {
        if (homeSearchPresenter != null) {
            homeSearchPresenter.setDefaultSearchWord();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homePresenter != null) {
            homePresenter.onDestroy();
        }
        if (homeSearchPresenter != null) {
            homeSearchPresenter.onDestory();
        }

        if (handler != null) {
            // Removes the hot-word runnable and the second-floor messages; onDestroyView has
            // usually cleared the whole queue already.
            handler.removeCallbacks(refreshHomeWordRun);
            removeAutoJumpMessages();
        }
    }

    //通知刷新直播提醒
    public void refreshLiveNotice() {
        // Sends the refresh both through the message center and as an EventBus event, so listeners
        // on either path are reached.
        MsgCenterManager.getInstance().postMsg("REFRESH_LIVE_NOTICE", null);
        EventBus.getDefault().post(new RefreshLiveNoticeEvent(1));
    }

    private void initGradeSwitch() {
        gradeSwitchPager = new GradeSwitchPager(getContext());
        if (XesProvinceUtils.getSelectProvinceEntity() != null) {
            gradeSwitchPager.setProvinceText(XesProvinceUtils.getSelectProvinceEntity());
        }
        gradeSwitchPager.setOnClickProvinceListener(new GradeSwitchPager.OnClickProvinceListener() {
            @Override
            public void onClickProvince() {
                // The province screen is looked up by class name at run time; if it is not found,
                // the stack trace is printed and nothing opens.
                try {
                    Intent intent = new Intent();
                    Class<?> localClass = Class.forName("com.evrirex.parentsmeeting.modules.xesmall.home.activity.ProvinceActivity");
                    intent.setClass(BaseApplication.getContext(), localClass);
                    startActivityForResult(intent, REQUEST_CODE_PROVINCE_LIST);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        gradeSwitchPager.setOnClickGradeListener(new GradeSwitchPager.OnClickGradeListener() {
            @Override
            public void onClickGrade(XesGradeEntity mChGrade, boolean isTemp) {
                // Flags the grade change before reloading, so a failed page load that follows is
                // reported as grade-driven.
                mIsGradeChanged = true;
                updateGradeText(mChGrade.getName());
                // 切换年级刷新页面
                getGradeList(XesGradeUtils.getSelectGradeId(), XesProvinceUtils.getSelectProvinceId(), null, false);
            }

            @Override
            public void onRefreshUI() {
                if (layoutManager != null) {
                    // Scrolls to the top before the refresh so the new grade's feed starts from
                    // its first item.
                    layoutManager.scrollToPosition(0);
                }
                multViewRefreshControl.onRefresh(true);
            }

            @Override
            public void onGetHighSchoolApp(final String currentSelectGradeId) {
                getHighSchoolAppDialogInfo(false, currentSelectGradeId);
            }
        });
    }

    /**
     * 是否显示搜索语音或者删除的叉叉
     */
    private void showVoiceOrDelete(boolean isShow) {
        if (homeSearchWordView != null) {
            homeSearchWordView.setVoiceShow(isShow);
        }
    }

    /**
     * 语音识别相关权限
     *
     * @return true:说明 有权限
     */
    private boolean setPermission() {
        String mess = null;
        // The rationale text is sent only when record permission is missing; once granted, an
        // empty string is passed. The result of checkCustomPermission decides whether voice search
        // opens.
        if (!XesPermission.hasSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            mess = "录音：为了录制音频需要您授权录制权限";
        } else {
            mess = "";
        }
        return XesPermission.checkCustomPermission(getContext(), mess, null, 0X000ca);
    }

    private void showVoiceSearch(View view) {
        if (setPermission() && view != null) {
            if (voiceShowRunnable == null) {
                voiceShowRunnable = new VoiceShowRunnable(view, getContext());
            }
            // Opens the voice view 100 ms later on the main handler; a second call before it runs
            // posts the same runnable once more.
            handler.postDelayed(voiceShowRunnable, 100);
        }
    }

    /**
     * Static, so it holds only the view and context given to it and not the fragment.
     */
    private static class VoiceShowRunnable implements Runnable {
        View view;
        Context context;

        VoiceShowRunnable(View view, Context context) {
            this.view = view;
            this.context = context;
        }

        private ContentVoiceSearchView mVoiceSearchView;

        @Override
        public void run() {
            if (view != null && context != null) {
                // The voice search view is made once per runnable and reused; the recognition
                // callback is set again on every run.
                if (mVoiceSearchView == null) {
                    mVoiceSearchView = new ContentVoiceSearchView(context, view);
                }
                mVoiceSearchView.setRecgonizeCallback(new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objValues) {
                        // The first value is taken as the recognized keyword and sent to the
                        // search list module under the "keyword" key.
                        if (objValues != null) {
                            String keyWord = (String) objValues[0];
                            Log.d("content_search-word", "key" + keyWord);
                            Bundle bundle = new Bundle();
                            bundle.putString("keyword", keyWord);
                            EvriRexRouter.startModule(context, "/mall/searchList/xrsmodule", bundle);
                        }
                    }
                });
                mVoiceSearchView.show();

            }
        }
    }

    private void updateGradeText(String gradeText) {
        if (gradeText != null && homeSearchWordView != null) {
            homeSearchWordView.updateGradeText(gradeText);
        }
    }

    private void setProvinceText() {
        if (gradeSwitchPager != null) {
            gradeSwitchPager.setProvinceText(XesProvinceUtils.getSelectProvinceEntity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a confirmed province pick and a stored province; passing the entity makes
        // the grade callback scroll to top, update the province label and refresh.
        if (requestCode == REQUEST_CODE_PROVINCE_LIST && resultCode == Activity.RESULT_OK) {
            ProvinceEntity provinceEntity = XesProvinceUtils.getSelectProvinceEntity();
            if (provinceEntity != null) {
                getGradeList(XesGradeUtils.getSelectGradeId(), XesProvinceUtils.getSelectProvinceId(), provinceEntity, false);
            }

        }
    }

    /**
     * 导航栏状态栏适配
     */
    protected void initStatusBar() {
        // Without status bar support the placeholder keeps its layout height.
        if (!XesBarUtils.supportStatusBar()) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = contentcenterFakeStatus.getLayoutParams();
        int statusBarHeight = XesBarUtils.getStatusBarHeight(ContextManager.getContext());
        layoutParams.height = statusBarHeight;
        contentcenterFakeStatus.setLayoutParams(layoutParams);
    }

    private void getGradeList(final String gradeId, final String provinceId, final ProvinceEntity provinceEntity, final boolean isFirst) {
        // The grade presenter is made lazily, so the first call creates it and later calls reuse
        // it.
        if (homeGradePresenter == null) {
            homeGradePresenter = new HomeGradePresenter(getContext());
        }
        homeGradePresenter.getProvinceList(null);
        // A given province entity's id takes precedence over the stored province id.
        homeGradePresenter.getOnlineData(gradeId, provinceEntity != null ? provinceEntity.getId() : provinceId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objValues) {
                // Results come as a positional array: 0 grade id, 1 province id, 2 chosen grade
                // entity, 3 grade list, 4 whether the grade view and tip may show, 5 a grade
                // entity.
                final String selectGradeId = (String) objValues[0];
                String selectProvinceId = (String) objValues[1];
                XesGradeEntity chGrade = (XesGradeEntity) objValues[2];
                gradeSwitchPager.setData(selectGradeId,
                        selectProvinceId,
                        chGrade,
                        (List) objValues[3]);
                isNeedShowGradeTip = ((boolean) objValues[4]);
                setGradeTips(false, false);
                XesGradeEntity gradeEntity = (XesGradeEntity) objValues[5];
                // Index 4 sets the grade view visibility in the search bar as well as
                // isNeedShowGradeTip.
                homeSearchWordView.setGradeViewVisibility(((boolean) objValues[4]));
                updateGradeText(chGrade.getName());
                // Only loads other than the first save the chosen grade back to the stores.
                if (!isFirst) {

                    saveGradeEntityCache(chGrade);
                }
                // Every successful load queues a GradeTask, whose PopupMgr slot later calls show()
                // on this fragment.
                PopupMgr.getInstance().addPriorityTask(new GradeTask(HomeFragment.this));
                // Only a province switch from onActivityResult resets scroll and refreshes here;
                // other callers refresh on their own.
                if (provinceEntity != null) {
                    layoutManager.scrollToPosition(0);
                    setProvinceText();
                    multViewRefreshControl.onRefresh(true);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // The failure toast is only for province switches; other failures keep the current
                // state quietly.
                if (provinceEntity != null) {
                    XesToastUtils.showToast("地区切换失败，请重试");
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg, int code) {
                if (provinceEntity != null) {
                    XesToastUtils.showToast("地区切换失败，请重试");
                }
            }
        });
    }

    @Override
    public void onTabClick() {
        if (sclClickTips != null) {
            sclClickTips.setVisibility(View.GONE);
        }
        recyclerViewParent.scrollToPosition(0);
        // Tapping the active tab scrolls to the top and starts a pull refresh.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * pv埋点参数
     */
    protected Object getPvBuryParams() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(XesGradeUtils.getSelectGradeId())) {
                object.put("grade_id", XesGradeUtils.getSelectGradeId());
            }
            //oaid统计
            int oaidSaveFlag = mShareDataManager.getInt("xes_home_oaid_save_flag", 0, 2);
            String oaid = XesDeviceInfoUtils.getOaid(ContextManager.getContext());
            if (!TextUtils.isEmpty(oaid) && oaidSaveFlag == 0) {
                object.put("oaid", oaid);
                mShareDataManager.put("xes_home_oaid_save_flag", 1, 2);
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSON put throws, so callers then get null.
        return null;
    }

    @Override
    public void onTabSelect(boolean isTabSelect) {
        // Only a change from unselected to selected triggers the silent refresh and the replay of
        // a stored jump message.
        if (onSelect != isTabSelect) {
            if (isTabSelect) {
                if (homeListAdapter != null) {
                    if (homeListAdapter.getRealCount() > 0) {
                        requestDataBySilent();
                    }
                }
                onResumelastCutToPage();
            }
        }
        onSelect = isTabSelect;
        // The playback and PV work needs the view, and multViewRefreshControl is non-null only
        // after onViewCreated has run.
        if (multViewRefreshControl != null) {
            if (isTabSelect) {
                homeAutoPlay();
                if (homeListAdapter != null) {
                    homeListAdapter.onResume();
                }
                XrsBury.onFragmentPvStart(HomeFragment.class);
            } else {
                if (homeListAdapter != null) {
                    homeListAdapter.onPause();
                }
                XrsBury.onFragmentPvEnd(HomeFragment.class, getPvBuryParams());
            }
        }
        //点击其他Tab到home时HomeFragment的onResume方法不执行，因此加上下面的逻辑。
        if (isTabSelect) {
            if (homeSearchWordView != null) {
                homeSearchWordView.onResume();
            }
        } else {
            if (homeSearchWordView != null) {
                homeSearchWordView.onPause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes every queued message and runnable, including the tip countdown and second-floor
        // delays, so none fires against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        if (homePresenter != null) {
            homePresenter.onDestroy();
            // Set to null so requestData and requestDataBySilent return early until a new view
            // builds a new presenter.
            homePresenter = null;
        }
    }

    @Override
    public void onLoadSuccessOnFirstPage(int page) {
        homeAutoPlay();
    }

    private void homeAutoPlay() {
        // Posted to the main handler so autoplay runs after the current layout pass;
        // homeListAdapter is read only when the runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                homeListAdapter.homeAutoPlay();
            }
        });
    }

    private void saveGradeEntityCache(XesGradeEntity chGrade) {
        if (chGrade != null) {//更新用户所选年级相似对应在shareData的ID  632相似id
            // Stores the similar id under store mode 1, then the grade as JSON and its grade id as
            // the selected grade.
            mShareDataManager.put("course_select_grade_sift_select_similarid_632",
                    chGrade.getSimilarId(), 1);
            XesGradeUtils.saveSelectGradeEntity(JsonUtil.toJson(chGrade));
            XesGradeUtils.saveXesSelectGradId(chGrade.getGradeId());
        }
    }

    @Override
    public void show() {
        // GradeTask's callback: the picker opens only when the page status is 2 and no tourist
        // grade is stored.
        int state = TopPageUtil.getPageStatus(HomeFragment.this);
        if (state != 2) {
            return;
        }
        String gradeId = XesGradeUtils.getTouristGradeId();
        if (TextUtils.isEmpty(gradeId)) {
            gradeSwitchPager.show(false, false, null);
        }
    }

    private void refreshByLoginEvent() {
        if (gradeSwitchPager != null) {
            gradeSwitchPager.setProvinceText(XesProvinceUtils.getSelectProvinceEntity());
        }
        getGradeList(XesGradeUtils.getSelectGradeId(), XesProvinceUtils.getSelectProvinceId(), null, false);
        // The list is refreshed only when both grade and province ids are non-empty and not "0";
        // otherwise only the grade data is reloaded.
        if (!TextUtils.isEmpty(XesGradeUtils.getSelectGradeId()) && !TextUtils.equals(XesGradeUtils.getSelectGradeId(), "0")
                && !TextUtils.isEmpty(XesProvinceUtils.getSelectProvinceId()) && !TextUtils.equals(XesProvinceUtils.getSelectProvinceId(), "0")) {
            multViewRefreshControl.onRefresh(true);
        }
    }

    /**
     * 登录事件监听
     * 更新数据重置gradeId
     *
     * @param loginActionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActionEvent loginActionEvent) {
        // A logged-in event refreshes grade, province and feed; a logged-out event drops any
        // stored jump message. A null event does nothing.
        if (loginActionEvent != null && loginActionEvent.isAlreadyLogin()) {
            refreshByLoginEvent();
        }
        if (loginActionEvent != null && !loginActionEvent.isAlreadyLogin()) {
            mLastCutMsg = null;
        }
    }

    /**
     * 登录流程结束后刷新首页
     *
     * @param loginActionEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginProcessFinishEvent(LoginProcessFinishEvent loginActionEvent) {
        if (loginActionEvent != null && loginActionEvent.isAlreadyLogin()) {
            refreshByLoginEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserGradeProvinceEvent(UpdateUserGradeProvinceEvent event) {
        if (event == null) {
            return;
        }
        // A logout event switches to tourist values; any other event applies the event's grade and
        // province.
        if (event.isLogout()) {
            updateUserInfoToTourist(event);
        } else {
            updateLoginInfo(event);
        }
    }

    private void updateLoginInfo(UpdateUserGradeProvinceEvent event) {
        // The grade is saved only when the event carries one, and the user profile is edited only
        // when a user is logged in.
        if (!TextUtils.isEmpty(event.getGradeID())) {
            //保存gardeId
            XesGradeUtils.saveXesSelectGradId(event.getGradeID());
            //修改用户信息
            if (AppBll.getInstance().isAlreadyLogin()) {
                UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity()).setGradeCode(XesGradeUtils.getSelectGradeId()).commit();
            }
        }
        // A province needs both id and name; it then goes to the picker label, the stored province
        // entity and the user settings.
        if (!TextUtils.isEmpty(event.getProvinceID()) && !TextUtils.isEmpty(event.getProvinceName())) {
            ProvinceEntity provinceEntity = new ProvinceEntity();
            provinceEntity.setId(event.getProvinceID());
            provinceEntity.setName(event.getProvinceName());
            gradeSwitchPager.setProvinceText(provinceEntity);
            XesProvinceUtils.saveXesSelectProvinceEntity(JsonUtil.toJson(provinceEntity));
            UserSettingsManager.getInstance().saveUserSettingsProvince(provinceEntity.getId());
        }
        // Refreshes the list and reloads grades even when the event carried neither grade nor
        // province.
        multViewRefreshControl.onRefresh(true);
        getGradeList(XesGradeUtils.getSelectGradeId(), XesProvinceUtils.getSelectProvinceId(), null, false);
    }

    private void updateUserInfoToTourist(UpdateUserGradeProvinceEvent event) {
        String gradeId = XesGradeUtils.getTouristGradeId();
        // Without a stored tourist grade, the event's grade and province become the tourist
        // selection. With one, a logged-in user's profile gets that stored grade instead.
        if (TextUtils.isEmpty(gradeId)) {
            XesGradeUtils.saveTouristGradeId(event.getGradeID());
            ProvinceEntity provinceEntity = new ProvinceEntity();
            provinceEntity.setId(event.getProvinceID());
            provinceEntity.setName(event.getProvinceName());
            XesProvinceUtils.saveXesSelectProvinceId(provinceEntity.getId());
            XesProvinceUtils.saveXesSelectProvinceEntity(JsonUtil.toJson(provinceEntity));
        } else if (AppBll.getInstance().isAlreadyLogin()) {
            //本地有gradeId且已登录时，需要设置本地的年级
            UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity()).setGradeCode(gradeId).commit();
        }
        refreshByLoginEvent();
    }

    // 0：二楼收起，1：二楼展示
    private int mCurrentState = 0;

    /**
     * 二楼弹层
     *
     * @param bannerDataResponse
     */
    private void changeTopRefreshView(final BannerDataResponse bannerDataResponse, final String saleText) {
        // Second-floor data counts as absent when the response, its entity or the floor image URL
        // is null.
        if (bannerDataResponse == null || bannerDataResponse.getSecondFloorEntity() == null
                || bannerDataResponse.getSecondFloorEntity().floorImgUrl == null) {
            setGradeTips(false, false);
            //首页默认为收起状态
            if (mCurrentState == 0) {
                // 当前是收起状态，没有二楼数据和促销文案，则不刷新
                if (TextUtils.isEmpty(saleText)) {
                    return;
                }
            }
            // Sale text selects the sale header with setStatusBarTextColor(false); without it the
            // normal header with true.
            if (!TextUtils.isEmpty(saleText)) {
                //展示促销顶部样式
                topHeaderView.showSaleTopView(saleText);
                setStatusBarTextColor(false);
            } else {
                topHeaderView.showNormalTopView();
                setStatusBarTextColor(true);
            }
            //收起状态不展示二层装修图
            homeSearchWordView.showMirrorView(false);
            mCurrentState = 0;
        } else {
            //二楼已展示时只更新数据
            if (mCurrentState == 1) {
                topHeaderView.updateTwoFloorData(bannerDataResponse);
                topHeaderView.loadTwoFloorImage(false);
                homeSearchWordView.setMirrorSecondFloorView(bannerDataResponse.getSecondFloorEntity());
            } else {
                //首次进入弹出二层逻辑
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 300 ms later, so it checks the activity still exists and is not
                        // finishing before touching the views.
                        if (getActivity() == null) {
                            return;
                        }
                        if (!getActivity().isDestroyed() && !getActivity().isFinishing()) {
                            setStatusBarTextColor(false);
                            homeSearchWordView.setMirrorSecondFloorView(bannerDataResponse.getSecondFloorEntity());
                            topHeaderView.updateTwoFloorData(bannerDataResponse);
                            topHeaderView.preLoadTwoFloorImage();
                            setGradeTips(true, topHeaderView.getIsShowGuideTip());
                        }
                    }
                }, 300);
                // The state goes to 1 at once, not inside the runnable, so a second call within
                // the 300 ms takes the update branch instead of posting again.
                mCurrentState = 1;

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseTwoFloor(AppEvent.HomeCloseTwoFloorEvent homeCloseTwoFloorEvent) {
        if (topHeaderView != null) {
            topHeaderView.closeTwoFloor();
            //关闭两层前，停止预加载
            topHeaderView.stopPreLoadWebView();
        }
        // Clearing the flag keeps onStop from closing the floor a second time; pending preload and
        // auto-jump messages are dropped too.
        isNeedCloseTwoFloor = false;
        removeAutoJumpMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCuttoInfo(AppEvent.HomeCuttoInfo cuttoInfo) {
        try {
            // Non-publish builds show the raw push payload as a toast.
            if (!AppConfig.isPulish) {
                XesToastUtils.showToast("完成任务信息Push：" + cuttoInfo.getCuttoInfo());

            }
            JsonElement cuttoInfoJson = cuttoInfo.getCuttoInfo();
            // Parses the payload into a CutMsg marked to refresh the list; any failure, including
            // a null payload, is caught and only printed.
            CutMsg cuttoMsg = new Gson().fromJson(cuttoInfoJson.toString(), CutMsg.class);
            cuttoMsg.setNeedRefrenshHomeList(true);
            onMarkStartCutToPage(cuttoMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置状态栏文字颜色
     * 页面未依附Activity时不处理
     */
    private void setStatusBarTextColor(boolean isShowLight) {
        if (getActivity() == null) {
            return;
        }
        // Posts the colour choice as an event for other listeners, then applies it to this
        // activity's status bar.
        EventBus.getDefault().post(new AppEvent.HomeStatusBarEvent(isShowLight));
        XesBarUtils.setLightStatusBar(getActivity(), isShowLight);
    }


    private DolineLayout mFloatView = null;

    private void initTopHeaderView(View view) {
        topHeaderView = new HomeTopHeaderView(getContext(), view, recyclerViewParent, smartRefreshLayout, homeSearchPresenter);
        topHeaderView.setHomeTopViewListener(new HomeTopHeaderView.HomeTopViewListener() {
            @Override
            public void onClickBackHome() {
                // Each report below tags the event with the currently selected grade id.
                Map<String, String> map = new HashMap<>();
                map.put("hp_grade", XesGradeUtils.getSelectGradeId());
                XrsBury.clickBury4id(getContext().getString(R.string.click_08_43_001), map);
            }

            @Override
            public void onClickTwoFloorGo(SecondFloorEntity secondFloorEntity) {
                Map<String, String> map = new HashMap<>();
                map.put("hp_grade", XesGradeUtils.getSelectGradeId());
                map.put("url", secondFloorEntity.floorScheme);
                XrsBury.clickBury4id(getContext().getString(R.string.click_08_43_003), map);
            }

            @Override
            public void onShowSearchMirrorView(boolean isShowTabs, int delay) {
                if (isShowTabs) {
                    // Showing the mirror view waits for the given delay; hiding happens at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeSearchWordView.showMirrorView(true);
                        }
                    }, delay);
                } else {
                    homeSearchWordView.showMirrorView(false);
                }
            }

            @Override
            public void onShowLittleImgEvent() {
                Map<String, String> map = new HashMap<>();
                map.put("hp_grade", XesGradeUtils.getSelectGradeId());
                XrsBury.showBury4id(getContext().getString(R.string.show_08_44_001), map);
            }

            @Override
            public void onShowTwoFloorAllEvent(SecondFloorEntity secondFloorEntity) {
                Map<String, String> map = new HashMap<>();
                map.put("hp_grade", XesGradeUtils.getSelectGradeId());
                map.put("url", secondFloorEntity.floorScheme);
                XrsBury.showBury4id(getContext().getString(R.string.show_08_43_003), map);
            }

            @Override
            public void onPreLoadH5(int preLoadH5Delay, int autoJumyDelay) {
                // Schedules H5 preload and auto jump as separate messages, so onLoadH5Finish,
                // onStop or a close event can cancel both.
                handler.sendEmptyMessageDelayed(MSG_TWO_FLOOR_PRE_LOAD_H5, preLoadH5Delay);
                handler.sendEmptyMessageDelayed(MSG_TWO_FLOOR_AUTO_JUMP_H5, autoJumyDelay);
            }

            @Override
            public void onShowTwoFloorTip(boolean isShowTip) {

            }

            @Override
            public void onLoadH5Finish() {
                removeAutoJumpMessages();
            }

            @Override
            public void onNeedCloseTwoFloor(boolean isNeeded) {
                // Records whether onStop must close the second floor.
                isNeedCloseTwoFloor = isNeeded;
            }
        });
        topHeaderView.requestNoSecondTopMargin(true);
    }

    private boolean isNeedCloseTwoFloor = false;

    @Override
    public void onStop() {
        // Closes the floor before super.onStop when the header asked for it, and always drops
        // pending auto-jump messages so no jump fires after the page stops.
        if (topHeaderView != null && isNeedCloseTwoFloor) {
            topHeaderView.closeTwoFloor();
            isNeedCloseTwoFloor = false;
            topHeaderView.stopPreLoadWebView();
        }
        removeAutoJumpMessages();
        super.onStop();
    }

    private void removeAutoJumpMessages() {
        if (handler != null) {
            handler.removeMessages(MSG_TWO_FLOOR_PRE_LOAD_H5);
            handler.removeMessages(MSG_TWO_FLOOR_AUTO_JUMP_H5);
        }
    }

    /**
     * Holds only the latest jump message received while the page was not in front; a newer one
     * replaces it.
     */
    private CutMsg mLastCutMsg = null;

    /**
     * 添加到Task中进行弹窗
     *
     * @param mCutMsg
     */
    @Override
    public void onMarkStartCutToPage(CutMsg mCutMsg) {
        /*
         * 若当前页面在最上层则直接弹出 否则做记录
         * 只保存最后一次消息，页面恢复时再弹出
         * */
        if (onSelect && isResumed() && XesViewUtils.getPageStatus(this) == 2) {
            onRealStartCutToPage(mCutMsg);
        } else {
            mLastCutMsg = mCutMsg;
        }
    }

    @Override
    public void onRealStartCutToPage(CutMsg mCutMsg) {
        boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
        // Messages without a cut type, or arriving while no user is logged in, are dropped; the
        // rest are queued in PopupMgr.
        if (mCutMsg != null && mCutMsg.getCutType() != null && alreadyLogin) {
            PopupMgr.getInstance().addPriorityTask(new CutToPriorityTask(getActivity(), mCutMsg));
        }
    }

    private void onResumelastCutToPage() {
        if (mLastCutMsg != null) {
            // Cut type 3 with the refresh flag reloads the list first; any stored message is then
            // started and cleared so it plays once.
            if (mLastCutMsg.getCutType() != null && mLastCutMsg.getCutType() == 3) {
                if (mLastCutMsg.isNeedRefrenshHomeList()) {
                    multViewRefreshControl.onRefresh(false);
                }
            }
            onRealStartCutToPage(mLastCutMsg);
            mLastCutMsg = null;
        }

    }


    /**
     * Registered under "REFRESH_MY_TEACHER" in onAttach and removed in onDetach.
     */
    private DigitRedPointMsgObserver<ObserverData> digitRedPointMsgObserver = new DigitRedPointMsgObserver<ObserverData>() {

        @Override
        public void onRedPointUpdate(List<ObserverData> messageList) {

        }

        @Override
        public void onMsgBubbleCancel(String msgId) {
            if (homeListAdapter != null && homePresenter != null) {
                //只清除红点
                Set<Integer> cancelIndexs = homePresenter.clearRedDotInfo(homeListAdapter.getTemplateEntities());
                if (cancelIndexs != null) {
                    for (Integer index : cancelIndexs) {
                        homeListAdapter.notifyItemChanged(index);
                    }
                }
            }
        }
    };

    //--------------HighSchoolCallBack-------------------
    /**
     * 依据selectGradeId获取高中APP弹框信息
     */
    private void getHighSchoolAppDialogInfo(final boolean isAutoOutSide, final String selectGradeId) {
        // Shows the loading view while the check runs; success hides it.
        if (dataLoadView != null) {
            dataLoadView.showLoadingView();
        }
        homePresenter.getHighSchoolAppDialogInfo(selectGradeId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                if (dataLoadView != null) {
                    dataLoadView.hideLoadingView();
                }
                HighSchoolAppEntity mHighSchoolAppEntity = (HighSchoolAppEntity) objects[0];
                if (mHighSchoolAppEntity != null && mHighSchoolAppEntity.isDialogShow()) {
                    // The automatic check from onViewCreated queues the dialog as a PopupMgr task;
                    // checks from the grade picker show it straight away.
                    if (isAutoOutSide) {
                        PopupMgr.getInstance().addPriorityTask(new HighSchoolAppTask(HomeFragment.this.getActivity(), mHighSchoolAppEntity, XesGradeUtils.getSelectGradeId(), selectGradeId, "2", HomeFragment.this));
                    } else {
                        showHighSchoolDialog(mHighSchoolAppEntity, selectGradeId);
                    }
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
            }
        });
    }


    @Override
    public void OnHighSchoolNotStudent() {
        // Either "not a high-school student" path sends the user to grade selection through the
        // search presenter.
        homeSearchPresenter.clickGrade();
    }

    /**
     * 展示高中APP引导弹框
     */
    private void showHighSchoolDialog(HighSchoolAppEntity appEntity, String selectGradeId) {
        HighSchoolAppGuideDialog mHighSchoolAppGuideDialog = new HighSchoolAppGuideDialog(getActivity());
        mHighSchoolAppGuideDialog.initData(appEntity, XesGradeUtils.getSelectGradeId(), selectGradeId, "2");
        mHighSchoolAppGuideDialog.setHighSchoolClickListener(new HighSchoolAppGuideDialog.HighSchoolClickListener() {
            @Override
            public void onNotHighSchool() {
                homeSearchPresenter.clickGrade();
            }
        });
        mHighSchoolAppGuideDialog.showDialog();
    }

    /**
     * 热修复测试逻辑
     */
    private void tinkerTest() {
    }

    @Override
    public void setHomeEnvironment(HomeEnvironment homeEnvironment) {
    }

    /**
     * Fetches hot words and, when the search view exists, fills it and shows it; any exception
     * thrown by the request is caught and printed.
     */
    private Runnable refreshHomeWordRun = new Runnable() {
        @Override
        public void run() {
            if (homePresenter != null) {
                try {
                    homePresenter.getHomeSearchHotWord(new HomeSearchWordContract.HomeSearchWordBannerCallBack<HomeSearchWordViewModel>() {
                        @Override
                        public void dataSuccess(HomeSearchWordViewModel homeSearchWordEntity) {
                            if (homeSearchWordView != null) {
                                homeSearchWordView.setEntity(homeSearchWordEntity);
                                homeSearchWordView.showView();
                            }
                        }

                        @Override
                        public void dataError() {

                        }

                        @Override
                        public void dataFail() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

}
