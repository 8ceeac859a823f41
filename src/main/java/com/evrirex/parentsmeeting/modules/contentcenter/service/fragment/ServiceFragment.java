/*
 * Renders a home tab of service content: a grid of service tools, a looping banner, a "my work"
 * entry, and a collapsing header above a ViewPager with one ServiceCommListView per content
 * channel. refPageData asks ServicePersenter for the page configuration, applies background,
 * tools, banner and channel tabs, then requestFistViewPageDate2 fetches the first channel's works
 * and loadViewPages2 builds every page. Other channels load lazily in the page-change listener
 * through requestPosView, and refresh, load-more, filter and classmate-section requests all reuse
 * requestWorkList with the page's stored offset as a cursor. Most handlers index viewList by the
 * pager's current position, so viewList, tabIDAndPos and channelList must stay in step with the
 * adapter. The isLoading and loadingConfig flags coordinate when the refresh layout's spinners are
 * finished.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.event.CommunityLikeEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content.CustomGridDivider;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.adapter.ServiceToolsGridAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.adapter.ServiceViewPageAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.AppBarStateChangeListener;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.ReqWorkListListener;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller.ReqsListener;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.dialog.PushWorkDialog;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.RspWorkInfo;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity.BannerTool;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity.MyWorkInfo;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.CommWorkEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity.WorkEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.presenter.ServicePersenter;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view.ServiceCommListView;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view.ServiceWorkFilterView;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view.pushpage.PushWorkTipsPager;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.BannerV2Entity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop.HomeBannerV2View;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.UserInfoView;
import com.evrirex.parentsmeeting.share.business.home.HomeEnvironment;
import com.evrirex.parentsmeeting.share.business.home.HomeTab;
import com.evrirex.parentsmeeting.share.business.login.LoginProcessFinishEvent;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A home tab: the host calls onTabClick, onTabSelect and setHomeEnvironment from HomeTab, and
 * EventBus delivers login and like events to the subscriber methods.
 */
public class ServiceFragment extends Fragment implements HomeTab {

    private View mContainer;
    /**
     * Set to true when a pull-to-refresh or load-more starts; each response handler checks it so
     * finishRefresh or finishLoadMore runs once per gesture, then clears it.
     */
    private boolean isLoading = false;
    private RecyclerView serviceToolsGridView;
    private View spaceView;
    private DataLoadView dataLoadView;
    private DataLoadEntity dataLoadEntity;
    private HomeBannerV2View bannerV2View;
    private UserInfoView myWorkColl;
    /**
     * Starts as an empty instance so a tap on the "my work" entry before the first response finds
     * a non-null object with no jump URL and does nothing; refPageData and refCurrentPageAndAd
     * replace it.
     */
    private MyWorkInfo myWorkInfo = new MyWorkInfo();
    private RelativeLayout rlHeader;
    private ServicePersenter servicePersenter;
    private ViewPager viewPager;
    /**
     * One list view per channel, where the index equals the ViewPager position and the adapter
     * shows this same list; loadViewPages2 clears and refills it.
     */
    List<ServiceCommListView> viewList = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private String tipUrl;
    private String tipTitle;
    private boolean res = false;
    private AppBarLayout appBarLayout;
    private Handler serviceHandler;
    /**
     * Delay in milliseconds before the app bar is collapsed after a page's works have loaded.
     */
    private long CHANGES_TATUS = 300;
    private ServiceWorkFilterView workFilterView;
    private ArrayList<String> tabList = new ArrayList<>();
    /**
     * Maps a channel id to its page index; load-more uses it to put a response into the page that
     * asked for it, even when the user has swiped to another page meanwhile.
     */
    private HashMap<Integer, Integer> tabIDAndPos = new HashMap<>();
    private View viewBar;
    /**
     * Grade id captured at the last load; onTabSelect reloads the page when the selected grade has
     * changed since.
     */
    private String grade;
    /**
     * True while this tab is the selected home tab; onResume and onPause only report page views
     * when it is set.
     */
    private boolean curSelect = false;
    /**
     * Set when banner data was built with delayBind; onHiddenChanged binds itemMsg the next time
     * the fragment becomes visible and clears it.
     */
    private boolean needBindBannerData = false;
    /**
     * Chooses which of the two Lottie views plays the next like animation; palyLottie flips it on
     * each call so back-to-back taps alternate between views.
     */
    private boolean lastLottieView = false;
    private PushWorkDialog pushWorkDialog;

    private ImageView ivHowToPushWork;

    /**
     * Slide-in and slide-out animations for the "how to push work" icon, built once in
     * initAnimator.
     */
    private AnimationSet setAnimationShow;
    private AnimationSet setAnimationHide;

    /**
     * Page index before the latest page change, used to report how deep the user had scrolled on
     * the page being left.
     */
    private int prePos = 0;

    /**
     * Copy of the last applied channel list; channelChange compares each refresh response against
     * it to choose between a full rebuild and a light refresh.
     */
    private ArrayList<RspWorkInfo.ChannelTabItem> channelList = new ArrayList<>();
    private LottieAnimationView lottieAnimationView1;
    private LottieAnimationView lottieAnimationView0;
    /**
     * Banner content from the last loadBannerData, kept so a deferred bind can use it later.
     */
    private BannerV2Entity.ItemMsg itemMsg;
    private ImageView ivServiceTitle;
    private ImageView ivServiceAd;
    /**
     * True when a background image is shown; the app bar listener then leaves the header, app bar
     * and status bar spacer colours as they are.
     */
    private boolean hasBg;
    private TextView tvFragmentTitle;
    private View viewGrep;
    private final long animatorTime = 300;
    /**
     * Guards load-more so a second request is not sent while one is in flight; it is cleared on
     * both success and failure.
     */
    private boolean loadingConfig = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass receives no saved state, so nothing from a previous instance is restored;
        // the screen is always rebuilt from the network in onViewCreated.
        super.onCreate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = inflater.inflate(R.layout.fragment_service, container, false);
        return mContainer;
    }

    /**
     * Tapping the already shown tab scrolls to the top and refreshes; changing the first stored
     * channel id makes channelChange report a change, so the refresh rebuilds all pages instead of
     * only the current one.
     */
    @Override
    public void onTabClick() {
        moveToTop();
        if (channelList != null && channelList.size() > 0) {
            channelList.get(0).setId(-9999);
        }
        // The refresh layout's auto refresh leads to the onRefresh handler in initRefreshLis,
        // which calls refCurrentPageAndAd.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each created view registers
        // exactly once.
        EventBus.getDefault().register(this);
        // The presenter must exist before the listeners and refPageData below, because they call
        // it; initViews must run first because every later step uses the found views.
        servicePersenter = new ServicePersenter(getContext());
        initViews();
        initAnimator();
        initViewPagerListener();
        initRefreshLis();
        initAppbarLis();
        initViewLis();
        // true defers the banner bind until the fragment is shown, through needBindBannerData and
        // onHiddenChanged.
        refPageData(true);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Builds the icon animations: show slides in from 54 dp to the right while alpha goes from 0.5
     * to 1, hide does the reverse, and fillAfter keeps the final position and alpha after the
     * animation ends.
     */
    private void initAnimator() {
        setAnimationShow = new AnimationSet(true);
        final float toDelta = XesDensityUtils.dp2px(54);
        TranslateAnimation translateAnimation = new TranslateAnimation(toDelta, 0, 0, 0);
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(300);
        setAnimationShow.addAnimation(alphaAnimation);
        setAnimationShow.addAnimation(translateAnimation);
        setAnimationShow.setFillAfter(true);
        setAnimationShow.setDuration(300);

        setAnimationHide = new AnimationSet(true);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, toDelta, 0, 0);
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(300);
        setAnimationHide.addAnimation(alphaAnimation2);
        setAnimationHide.addAnimation(translateAnimation2);
        setAnimationHide.setFillAfter(true);
        setAnimationHide.setDuration(300);
    }

    /**
     * Recolours the header as the app bar moves: white when fully collapsed, transparent when
     * expanded or in between; with a background image only the filter bar and the grey strip
     * follow this.
     */
    private void initAppbarLis() {

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状
                    if (!hasBg) {
                        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
                        appBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        viewBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    // In the expanded state the grey strip below the banner keeps its current
                    // colour; the intermediate branch sets it back to transparent.
                    workFilterView.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (state == State.COLLAPSED) {
                    //折叠状
                    if (!hasBg) {
                        rlHeader.setBackgroundColor(getResources().getColor(R.color.COLOR_FFFFFF));
                        appBarLayout.setBackgroundColor(getResources().getColor(R.color.COLOR_FFFFFF));
                        viewBar.setBackgroundColor(getResources().getColor(R.color.COLOR_FFFFFF));
                    }
                    workFilterView.setBackgroundColor(getResources().getColor(R.color.COLOR_FFFFFF));
                    viewGrep.setBackgroundColor(getResources().getColor(R.color.COLOR_FFFFFF));
                } else {
                    //中间状态
                    if (!hasBg) {
                        rlHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
                        appBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        viewBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    workFilterView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    viewGrep.setBackgroundColor(getResources().getColor(R.color.transparent));
                }

            }
        });
    }

    /**
     * Wires clicks for the "my work" entry, the header and the "how to push work" icon;
     * OnUnDoubleClickListener is used for each to filter repeated taps.
     */
    private void initViewLis() {
        myWorkColl.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // A logged-out user is sent to login; a logged-in user follows the work jump URL,
                // which needs the fragment's context to be an Activity for the cast.
                if (!AppBll.getInstance().isAlreadyLogin()) {
                    Bundle bundle = new Bundle();
                    LoginEnter.openLogin(getContext(), false, bundle);
                } else {
                    if (myWorkInfo != null && myWorkInfo.getJumpUrl() != null) {
                        TemplateUtil.jumpScheme((Activity) getContext(), myWorkInfo.getJumpUrl());
                        XrsBury.click("click_avsse67k");
                    }
                }
            }
        });
        rlHeader.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                moveToTop();
            }
        });

        ivHowToPushWork.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                Map<String, Object> busDict = new HashMap<>();
                // The icon describes the current page, so the tab id, tip list and course title
                // all come from the page at the pager's current position.
                busDict.put("tabType", viewList.get(viewPager.getCurrentItem()).getTabId());
                XrsBury.clickBury4id("click_lr8nqToU", JsonUtil.toJson(busDict));
                PushWorkTipsPager pushWorkTipsPager = new PushWorkTipsPager(getContext(), viewList.get(viewPager.getCurrentItem()).getChannelData().list);
                pushWorkTipsPager.setCourseTitle(viewList.get(viewPager.getCurrentItem()).getChannelData().getTitle());
                pushWorkTipsPager.show(view);
            }
        });
    }

    /**
     * Expands the app bar and resets the current page: the icon is hidden first, and setting the
     * behaviour's offset to 0 puts the app bar back at its fully expanded position.
     */
    private void moveToTop() {
        if (appBarLayout != null) {
            ivHowToPushWork.clearAnimation();
            ivHowToPushWork.setVisibility(View.INVISIBLE);
            //加上移动的那个view修改背景色
            viewGrep.setBackgroundColor(getResources().getColor(R.color.transparent));
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
            // Skipped until loadViewPages2 has built pages, since the current page is looked up in
            // viewList.
            if (behavior != null && viewPager != null && viewList.size() > 0) {
                viewList.get(viewPager.getCurrentItem()).setOffset();
                behavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * Loads works for the first channel with offset 0, the first filter type and no classmate
     * section; callers check that both lists are non-empty before calling.
     */
    private void requestFistViewPageDate2(RspWorkInfo.TipsInfo homeTipInfo, ArrayList<RspWorkInfo.ChannelTabItem> channelTagsList, ArrayList<RspWorkInfo.ChannelTabItem> filterTagsList) {
        servicePersenter.requestWorkList("首次加载第一个条page", smartRefreshLayout, 0, channelTagsList.get(0).getId(), filterTagsList.get(0).getType(), 0, new ReqWorkListListener() {
            @Override
            public void onSuccess(CommWorkEntity commWorkEntity) {
                // Pages are only built once the first channel's works are known, so page 0 starts
                // filled.
                loadViewPages2(homeTipInfo, commWorkEntity, channelTagsList);
            }

            @Override
            public void onFailed(String err) {
                dataLoadView.showErrorView();
            }
        });
    }

    private void initViews() {
        myWorkColl = mContainer.findViewById(R.id.service_my_work_coll);

        serviceToolsGridView = mContainer.findViewById(R.id.gv_service_tools_view);
        spaceView = mContainer.findViewById(R.id.space_content);

        bannerV2View = mContainer.findViewById(R.id.service_banner_content);
        bannerV2View.setLifecycleOwner(getViewLifecycleOwner());
        bannerV2View.setAutoLoopEnable(true);
        dataLoadView = mContainer.findViewById(R.id.dlv_service);
        // The error view's retry reloads everything with an immediate banner bind, unlike the
        // first load from onViewCreated.
        dataLoadView.setLayoutType(1);
        dataLoadView.setShowLoadingBackground(false);
        dataLoadView.setWebErrorTipResource("加载失败，重新试试");
        dataLoadView.setBackGroundColor(R.color.transparent);
        rlHeader = mContainer.findViewById(R.id.rl_header);
        dataLoadView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View view) {
                refPageData(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        workFilterView = mContainer.findViewById(R.id.service_work_filter);
        workFilterView.setmActivity(getActivity());
        viewPager = mContainer.findViewById(R.id.vp_study_center_parent);
        smartRefreshLayout = mContainer.findViewById(R.id.srl_study_center_refresh);
        appBarLayout = mContainer.findViewById(R.id.apl_service_appbarlayout);

        viewBar = mContainer.findViewById(R.id.fragment_title);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBar.getLayoutParams();
        // Sizes the title spacer to the status bar height so the header content starts below the
        // status bar.
        layoutParams.height = XesBarUtils.getStatusBarHeight(getContext());
        viewBar.setLayoutParams(layoutParams);
        grade = XesGradeUtils.getSelectGradeId();
        ivHowToPushWork = mContainer.findViewById(R.id.iv_home_work_how_to_push);
        dataLoadEntity = new DataLoadEntity(getContext());
        serviceHandler = new Handler();
        lottieAnimationView1 = mContainer.findViewById(R.id.lottie1);
        lottieAnimationView0 = mContainer.findViewById(R.id.lottie2);
        ivServiceTitle = mContainer.findViewById(R.id.service_fragment_title_bg);
        ivServiceAd = mContainer.findViewById(R.id.service_fragment_ad_bg);
        tvFragmentTitle = mContainer.findViewById(R.id.tv_study_title);
        viewGrep = mContainer.findViewById(R.id.ad_filter_grep);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginProcessFinishEvent(LoginProcessFinishEvent event) {
        // After a completed login, the grade is read again and the whole screen reloads with the
        // banner bound immediately.
        if (event != null && event.isAlreadyLogin()) {
            grade = XesGradeUtils.getSelectGradeId();
            moveToTop();
            refPageData(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActionEvent event) {
        // Runs only when the event reports the user as not logged in, then reloads in the same way
        // as after a login.
        if (event != null && !event.isAlreadyLogin()) {
            grade = XesGradeUtils.getSelectGradeId();
            moveToTop();
            refPageData(false);
        }
    }

    /**
     * Index and id of the last work item clicked on the current page, set by the itemClick
     * callback and matched in onStarEvent.
     */
    private int currentPos;
    private String currentWorkId;

    /**
     * Mirrors a like made elsewhere onto the last clicked item of the current page; it assumes
     * that item is still at currentPos on the page now shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStarEvent(CommunityLikeEvent event) {
        if (TextUtils.equals(event.getObjectId(), currentWorkId)) {
            // likeType 1 marks the item starred and adds one to the count, any other value unstars
            // and subtracts one; for example a count of 5 becomes 6 on a like and 4 on an unlike.
            viewList.get(viewPager.getCurrentItem()).getCommWorkEntity().getList().get(currentPos).setIsStar(event.getLikeType() == 1 ? 1 : 0);
            viewList.get(viewPager.getCurrentItem()).getCommWorkEntity().getList().get(currentPos).setStarCount(viewList.get(viewPager.getCurrentItem()).
                    getCommWorkEntity().getList().get(currentPos).getStarCount() + (event.getLikeType() == 1 ? 1 : -1));
            viewList.get(viewPager.getCurrentItem()).setItemData(currentPos);
        }
    }

    /**
     * Reloads the current page from the given offset with the chosen filter and classmate flag;
     * the response replaces the page's works instead of appending.
     */
    private void requestWorkList(int offset, int isSectClassmate) {
        servicePersenter.requestWorkList("过滤同学的接口", smartRefreshLayout, offset, viewList.get(viewPager.getCurrentItem()).getTabId(),
                workFilterView.getRecommWay(), isSectClassmate, new ReqWorkListListener() {
                    @Override
                    public void onSuccess(CommWorkEntity commWorkEntity) {
                        //成功直接把我的作文显微小
                        viewList.get(viewPager.getCurrentItem()).hideLoadingView();
                        serviceHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appBarLayout.setExpanded(false);
                            }
                        }, CHANGES_TATUS);

                        // A returned offset of 0 means the server has no further works, so
                        // load-more is disabled; any other value is kept as the cursor for the
                        // next load-more.
                        if (commWorkEntity.getOffset() == 0) {
                            viewList.get(viewPager.getCurrentItem()).setLoadMore(false);
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            viewList.get(viewPager.getCurrentItem()).setTabIdOffset(commWorkEntity.getOffset());
                            viewList.get(viewPager.getCurrentItem()).setLoadMore(true);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        // Replaces the current page's list rather than appending, since these
                        // requests start again from offset 0.
                        refCurrentViewPageData(commWorkEntity);
                    }

                    @Override
                    public void onFailed(String err) {
                        viewList.get(viewPager.getCurrentItem()).hideLoadingView();
                        dataLoadView.showErrorView();
                    }
                });
    }

    /**
     * Same request and handling as requestWorkList, only posting the collapse before hiding the
     * loading view; the page-change listener uses it to reload a page marked by a filter change.
     */
    private void requestWorkList2(int offset, int isSectClassmate) {
        servicePersenter.requestWorkList("过滤同学的接口", smartRefreshLayout, offset, viewList.get(viewPager.getCurrentItem()).getTabId(),
                workFilterView.getRecommWay(), isSectClassmate, new ReqWorkListListener() {
                    @Override
                    public void onSuccess(CommWorkEntity commWorkEntity) {
                        //成功直接把我的作文显微小
                        serviceHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appBarLayout.setExpanded(false);
                            }
                        }, CHANGES_TATUS);
                        viewList.get(viewPager.getCurrentItem()).hideLoadingView();
                        if (commWorkEntity.getOffset() == 0) {
                            viewList.get(viewPager.getCurrentItem()).setLoadMore(false);
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            viewList.get(viewPager.getCurrentItem()).setTabIdOffset(commWorkEntity.getOffset());
                            viewList.get(viewPager.getCurrentItem()).setLoadMore(true);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        refCurrentViewPageData(commWorkEntity);
                    }

                    @Override
                    public void onFailed(String err) {
                        viewList.get(viewPager.getCurrentItem()).hideLoadingView();
                        dataLoadView.showErrorView();
                    }
                });
    }

    /**
     * Pull-down refreshes the configuration and the current page; pull-up appends the next batch
     * of works to the current page.
     */
    private void initRefreshLis() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // While a load-more is in flight the new gesture is finished at once without
                // sending a request.
                if (loadingConfig) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                loadingConfig = true;
                isLoading = true;
                // The tab id is captured now so the response is matched to its page through
                // tabIDAndPos, even if the current page changed before it arrived.
                final int tabID = viewList.get(viewPager.getCurrentItem()).getTabId();
                servicePersenter.requestWorkList("下拉的时候加载更多", smartRefreshLayout, viewList.get(viewPager.getCurrentItem()).getTabIdOffset(),
                        tabID, workFilterView.getRecommWay(), viewList.get(viewPager.getCurrentItem()).isSectClassmate() ? 1 : 0, new ReqWorkListListener() {
                            @Override
                            public void onSuccess(CommWorkEntity commWorkEntity) {
                                if (isLoading) {
                                    refreshLayout.finishLoadMore();
                                    isLoading = false;
                                }
                                if (commWorkEntity.getOffset() == 0) {
                                    viewList.get(tabIDAndPos.get(tabID)).setLoadMore(false);
                                    // Whether load-more stays enabled follows the page now shown,
                                    // which can differ from the page that received the data.
                                    refreshLayout.setEnableLoadMore(viewList.get(viewPager.getCurrentItem()).isLoadMore());
                                } else {
                                    viewList.get(tabIDAndPos.get(tabID)).setLoadMore(true);
                                    refreshLayout.setEnableLoadMore(viewList.get(viewPager.getCurrentItem()).isLoadMore());
                                }
                                viewList.get(tabIDAndPos.get(tabID)).setTabIdOffset(commWorkEntity.getOffset());
                                // The old size is taken before appending so the view is told
                                // exactly which range is new; for example 20 existing and 10 new
                                // items give addData(20, 10).
                                int itemCount = viewList.get(tabIDAndPos.get(tabID)).getCommWorkEntity().getList().size();
                                viewList.get(tabIDAndPos.get(tabID)).getCommWorkEntity().getList().addAll(commWorkEntity.getList());
                                viewList.get(tabIDAndPos.get(tabID)).addData(itemCount, commWorkEntity.getList().size());
                                loadingConfig = false;
                            }

                            @Override
                            public void onFailed(String err) {
                                if (isLoading) {
                                    refreshLayout.finishLoadMore();
                                    isLoading = false;
                                }
                                // A failed load-more only shows the error text, while the page
                                // keeps its current works and cursor.
                                XesToastUtils.showToast(err);
                                loadingConfig = false;
                            }
                        });

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoading = true;
                refCurrentPageAndAd();
            }
        });
    }

    /**
     * Reloads the current page from offset 0 and replaces its works, hiding the page's error state
     * on success.
     */
    private void refCurrentPage() {
        viewList.get(viewPager.getCurrentItem()).setTabIdOffset(0);
        servicePersenter.requestWorkList("刷新当前的page", smartRefreshLayout, viewList.get(viewPager.getCurrentItem())
                        .getTabIdOffset(), viewList.get(viewPager.getCurrentItem()).getTabId(),
                workFilterView.getRecommWay(), viewList.get(viewPager.getCurrentItem()).isSectClassmate() ? 1 : 0, new ReqWorkListListener() {
                    @Override
                    public void onSuccess(CommWorkEntity commWorkEntity) {
                        if (isLoading) {
                            smartRefreshLayout.finishRefresh();
                            isLoading = false;
                        }
                        viewList.get(viewPager.getCurrentItem()).hideError();
                        viewList.get(viewPager.getCurrentItem()).setTabIdOffset(commWorkEntity.getOffset());
                        if (commWorkEntity.getOffset() == 0) {
                            viewList.get(viewPager.getCurrentItem()).setLoadMore(false);
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            viewList.get(viewPager.getCurrentItem()).setLoadMore(true);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }
                        refCurrentViewPageData(commWorkEntity);
                    }

                    @Override
                    public void onFailed(String err) {
                        if (isLoading) {
                            smartRefreshLayout.finishRefresh();
                            isLoading = false;
                        }
                        dataLoadView.showErrorView();
                    }
                }
        );
    }

    /**
     * Shows the tools grid when the response has tools and binds the banner immediately; used by
     * the light refresh, which leaves channel tabs alone.
     */
    private void loadAdData(RspWorkInfo rspWorkInfo) {
        if (rspWorkInfo.getServiceTool() != null && rspWorkInfo.getServiceTool().getItemList().size() > 0) {
            serviceToolsGridView.setVisibility(View.VISIBLE);
            serviceToolsGridView.setLayoutManager(new GridLayoutManager(mContainer.getContext(), 2));
            // This runs on every refresh, so the divider is added only when none is present;
            // otherwise spacing would grow with each refresh.
            if (serviceToolsGridView.getItemDecorationCount() == 0) {
                serviceToolsGridView.addItemDecoration(new CustomGridDivider(2, XesDensityUtils.dp2px(9), false));
            }
            serviceToolsGridView.setAdapter(new ServiceToolsGridAdapter(mContainer.getContext(), rspWorkInfo));
        } else {
            serviceToolsGridView.setVisibility(View.GONE);
        }
        loadBannerData(rspWorkInfo, false);
    }

    /**
     * Applies tools and banner and, when isHomeLoad is set, the "my work" entry and the channel
     * tabs as well; needDefLoad is passed to loadBannerData as delayBind.
     */
    private void loadFirstData(RspWorkInfo rspWorkInfo, boolean isHomeLoad, boolean needDefLoad) {
        if (rspWorkInfo.getServiceTool() != null && rspWorkInfo.getServiceTool().getItemList().size() > 0) {
            serviceToolsGridView.setVisibility(View.VISIBLE);
            serviceToolsGridView.setLayoutManager(new GridLayoutManager(mContainer.getContext(), 2));
            if (serviceToolsGridView.getItemDecorationCount() == 0) {
                serviceToolsGridView.addItemDecoration(new CustomGridDivider(2, XesDensityUtils.dp2px(9), false));
            }
            serviceToolsGridView.setAdapter(new ServiceToolsGridAdapter(mContainer.getContext(), rspWorkInfo));
        } else {
            serviceToolsGridView.setVisibility(View.GONE);
        }
        loadBannerData(rspWorkInfo, needDefLoad);
        if (isHomeLoad) {
            // INVISIBLE rather than GONE keeps the entry's space in the header when it is hidden.
            if (!rspWorkInfo.getMyWorkInfo().isShow()) {
                myWorkColl.setVisibility(View.INVISIBLE);
            } else {
                myWorkColl.setVisibility(View.VISIBLE);
                myWorkColl.initData(rspWorkInfo.getMyWorkInfo().getName(), rspWorkInfo.getMyWorkInfo().getImgUrl());
            }
            // Stored as a copy so later refreshes can be compared against it in channelChange.
            channelList.clear();
            channelList.addAll(rspWorkInfo.getChannelList());
            loadChannelTabs(rspWorkInfo);
        }
    }

    /**
     * Records each channel's id-to-index mapping and name, shows the filter bar only when channels
     * exist, and loads its filter options.
     */
    private void loadChannelTabs(RspWorkInfo rspWorkInfo) {
        for (int i = 0; i < rspWorkInfo.getChannelList().size(); i++) {
            tabIDAndPos.put(rspWorkInfo.getChannelList().get(i).getId(), i);
            tabList.add(rspWorkInfo.getChannelList().get(i).getName());
        }
        if (rspWorkInfo.getChannelList() != null && rspWorkInfo.getChannelList().size() > 0) {
            workFilterView.setVisibility(View.VISIBLE);
        } else {
            workFilterView.setVisibility(View.INVISIBLE);
        }
        workFilterView.loadrecommendWay(rspWorkInfo.getFilterList());
        // Keeping as many offscreen pages as there are channels keeps every page alive while
        // swiping, so loaded works and scroll positions survive.
        viewPager.setOffscreenPageLimit(rspWorkInfo.getChannelList().size());
    }

    // delayBind: keep the banner data until the fragment is shown instead of binding it now
    private void loadBannerData(RspWorkInfo rspWorkInfo, boolean delayBind) {
        // Only the first banner tool item is used; without it the banner and its spacer are
        // hidden.
        if (rspWorkInfo.getBannerTool() != null && rspWorkInfo.getBannerTool().getItemList().size() > 0) {
            spaceView.setVisibility(View.VISIBLE);
            bannerV2View.setVisibility(View.VISIBLE);
            // The spacer gets the banner's aspect ratio as "width:height", for example 750 and 300
            // give "750:300".
            String ratio = String.valueOf(rspWorkInfo.getBannerTool().getItemList().get(0).getItemMsg().getWidth()) + ":" + String.valueOf(rspWorkInfo.getBannerTool().getItemList().get(0).getItemMsg().getHeight());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) spaceView.getLayoutParams();
            if (layoutParams != null) {
                // Layout params are only set when the ratio changed, avoiding a new layout pass on
                // each refresh.
                if (!TextUtils.equals(layoutParams.dimensionRatio, ratio)) {
                    layoutParams.dimensionRatio = ratio;
                    spaceView.setLayoutParams(layoutParams);
                }
            }
            ArrayList<BannerV2Entity.BannerCardItem> bannerList = new ArrayList<>();
            // Each banner bean is copied into the banner view's own card type, including its
            // tracking ids and parameters.
            for (BannerTool.Bean bean : rspWorkInfo.getBannerTool().getItemList().get(0).getItemMsg().getMainImgList()) {
                BannerV2Entity.BannerCardItem bannerCardItem = new BannerV2Entity.BannerCardItem();
                bannerCardItem.setCoverImgUrl(bean.getCoverImgUrl());
                bannerCardItem.setJumpUrl(bean.getJumpUrl());
                bannerCardItem.setClickId(bean.getClickId());
                bannerCardItem.setShowId(bean.getShowId());
                bannerCardItem.setClickParameter(bean.getClickParameter());
                bannerCardItem.setShowParameter(bean.getShowParameter());
                bannerCardItem.setPublicParameter(bean.getPublicParameter());
                bannerList.add(bannerCardItem);
            }
            itemMsg = new BannerV2Entity.ItemMsg();
            itemMsg.setMainImgList(bannerList);
            // The banner view gets a fixed 100 by 100 size, while the spacer above carries the
            // real proportions.
            itemMsg.setHeight(100);
            itemMsg.setWidth(100);
            if (!delayBind) {
                needBindBannerData = false;
                bannerV2View.bindData(itemMsg);
            } else {
                needBindBannerData = true;
            }
        } else {
            bannerV2View.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds every channel page: each page gets its tab id, channel data and name, but only page
     * 0 receives works now; the rest load when first selected.
     */
    private void loadViewPages2(RspWorkInfo.TipsInfo homeTipInfo, CommWorkEntity commWorkEntity, ArrayList<RspWorkInfo.ChannelTabItem> channelTagsList) {
        // A fresh adapter is set before viewList is cleared and refilled, and the list is handed
        // to it below.
        final ServiceViewPageAdapter adapter = new ServiceViewPageAdapter(null, null);
        viewPager.setAdapter(adapter);
        viewList.clear();
        for (int i = 0; i < channelTagsList.size(); i++) {
            ServiceCommListView tempListView = new ServiceCommListView(getActivity());
            tempListView.setTabId(channelTagsList.get(i).getId());
            tempListView.setChannelData(channelTagsList.get(i));
            tempListView.setTabName(channelTagsList.get(i).getName());
            if (i == 0) {
                tempListView.setHasLoad(true);
                tempListView.setCommWorkEntity(commWorkEntity);
                // The top padding is 0 when the classmate section is shown and 12 otherwise.
                tempListView.setTopPadding(channelTagsList.get(0).isShowMate() ? 0 : 12);
                tempListView.initView();
                if (commWorkEntity.getOffset() == 0) {
                    tempListView.setLoadMore(false);
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    tempListView.setLoadMore(true);
                    smartRefreshLayout.setEnableLoadMore(true);
                }
                tempListView.setTabIdOffset(commWorkEntity.getOffset());
            }
            // A channel with id -1 never shows tips; others show them only when both the tip title
            // and URL are non-empty.
            if (channelTagsList.get(i).getId() == -1) {
                tempListView.setShowTips(false);
            } else if (homeTipInfo != null && !TextUtils.isEmpty(homeTipInfo.getTitle()) && !TextUtils.isEmpty(homeTipInfo.getUrl())) {
                tempListView.setShowTips(true);
                tempListView.setShowTipsUrl(homeTipInfo.getUrl());
                tempListView.setShowTipsTitle(homeTipInfo.getTitle());
            }
            // The callbacks act on the page at the pager's current position rather than on the
            // page at index i, since only the shown page reports events.
            tempListView.loadMyClassMateView(channelTagsList.get(i).isShowMate(), new ServiceCommListView.SectionMyClassMateInf() {
                @Override
                public void section() {
                    ivHowToPushWork.clearAnimation();
                    ivHowToPushWork.setVisibility(View.INVISIBLE);
                    viewList.get(viewPager.getCurrentItem()).setOffset();
                    viewList.get(viewPager.getCurrentItem()).setTabIdOffset(0);
                    viewList.get(viewPager.getCurrentItem()).showLoadingView();
                    // Choosing the classmate section reloads the current page from offset 0 with
                    // isSectClassmate 1, and unSection below does the same with 0.
                    requestWorkList(0, 1);
                }

                @Override
                public void unSection() {
                    ivHowToPushWork.clearAnimation();
                    ivHowToPushWork.setVisibility(View.INVISIBLE);
                    viewList.get(viewPager.getCurrentItem()).setOffset();
                    viewList.get(viewPager.getCurrentItem()).setTabIdOffset(0);
                    viewList.get(viewPager.getCurrentItem()).showLoadingView();
                    requestWorkList(0, 0);
                }

                @Override
                public void itemClick(String currentWorkId, int currentPos) {
                    ServiceFragment.this.currentWorkId = currentWorkId;
                    ServiceFragment.this.currentPos = currentPos;
                }

                @Override
                public boolean itemStarClick(int x, int y) {
                    // Plays the like effect at the tap position on whichever Lottie view is free,
                    // alternating between the two.
                    palyLottie(lastLottieView, x, y);
                    return true;
                }

                @Override
                public void reTryDate() {
                    refCurrentPage();
                }

                // Shows the icon loaded from the channel's icon URL, falling back to a bundled
                // drawable on error, and reports the show; channels with no icon never show it.
                @Override
                public void firstShow() {
                    if (!TextUtils.isEmpty(viewList.get(viewPager.getCurrentItem()).getChannelData().getIcon())) {
                        ImageLoader.with(ivHowToPushWork.getContext()).load(viewList.get(viewPager.getCurrentItem()).getChannelData().getIcon()).error(R.drawable.comm_how_to_push_work_icon)
                                .into(ivHowToPushWork);
                        ivHowToPushWork.setVisibility(View.VISIBLE);
                        Map<String, Object> busDict = new HashMap<>();
                        busDict.put("tabType", viewList.get(viewPager.getCurrentItem()).getTabId());
                        XrsBury.showBury4id("show_du4FHrMJ", JsonUtil.toJson(busDict));
                    }
                }

                @Override
                public void showToHide() {
                    if (!TextUtils.isEmpty(viewList.get(viewPager.getCurrentItem()).getChannelData().getIcon())) {
                        ImageLoader.with(ivHowToPushWork.getContext()).load(viewList.get(viewPager.getCurrentItem()).getChannelData().getIcon()).error(R.drawable.comm_how_to_push_work_icon)
                                .into(ivHowToPushWork);
                        ivHowToPushWork.setVisibility(View.VISIBLE);
                        ivHowToPushWork.startAnimation(setAnimationShow);
                    }
                }

                @Override
                public void lowHeightAndInv() {
                    ivHowToPushWork.clearAnimation();
                    ivHowToPushWork.setVisibility(View.GONE);
                }

                @Override
                public void scrollFirstShow() {
                    if (!TextUtils.isEmpty(viewList.get(viewPager.getCurrentItem()).getChannelData().getIcon())) {
                        ImageLoader.with(ivHowToPushWork.getContext()).load(viewList.get(viewPager.getCurrentItem()).getChannelData().getIcon()).error(R.drawable.comm_how_to_push_work_icon)
                                .into(ivHowToPushWork);
                        ivHowToPushWork.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void scrollNotFirstShow() {
                    ivHowToPushWork.startAnimation(setAnimationHide);
                }

                @Override
                public void loadMore() {
                    // Pre-loading is only triggered while the page still has a non-zero cursor,
                    // meaning the server reported more works.
                    if (viewList.get(viewPager.getCurrentItem()).getTabIdOffset() != 0) {
                        smartRefreshLayout.preLoadMore();
                    }
                }
            });
            viewList.add(tempListView);

        }

        // The adapter gets the same viewList instance, so pages and indexes line up with the
        // pager.
        adapter.setmListViews(viewList);
        adapter.setChannelList(channelTagsList);
        adapter.notifyDataSetChanged();
        // The filter bar's tab strip follows this pager, so its tabs come from the adapter's
        // channel list.
        workFilterView.setPagerSlidingTabStrip(viewPager);
        // Starts the rebuilt pages fully expanded at the top.
        moveToTop();
    }

    /**
     * Empties and refills the current page's own work list instead of swapping in the response
     * entity, notifying the view after clearing and binding all data after filling.
     */
    private void refCurrentViewPageData(CommWorkEntity commWorkEntity) {
        if (viewList.get(viewPager.getCurrentItem()).getCommWorkEntity() == null) {
            viewList.get(viewPager.getCurrentItem()).setCommWorkEntity(new CommWorkEntity());
        }
        // Makes sure the list exists before clear and addAll below run on it.
        nullPointCheck(viewList.get(viewPager.getCurrentItem()).getCommWorkEntity());
        viewList.get(viewPager.getCurrentItem()).getCommWorkEntity().getList().clear();
        viewList.get(viewPager.getCurrentItem()).setNotify();
        viewList.get(viewPager.getCurrentItem()).getCommWorkEntity().getList().addAll(commWorkEntity.getList());
        viewList.get(viewPager.getCurrentItem()).setAllData();
    }

    /**
     * Gives an entity without a work list an empty one so later clear and addAll calls on it do
     * not fail.
     */
    private void nullPointCheck(CommWorkEntity commWorkEntity) {
        if (commWorkEntity == null) {
            commWorkEntity = new CommWorkEntity();
        }
        if (commWorkEntity.getList() == null) {
            commWorkEntity.setList(new ArrayList<WorkEntity>());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setFragmentVisible(true);
        // Page-view tracking starts only if this tab is the selected one.
        if (curSelect) {
            sendPVmsg(true);
        }
        //埋点，resume
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * Positions the chosen Lottie view 200 dp up and left of the tap point, loads one of five
     * particle animations and plays the like sound.
     */
    private void palyLottie(boolean whireLottie, int x, int y) {
        x = parsePadPointX(x);
        y = parsePadPointY(y);
        if (whireLottie) {
            //已经被占用，换另外一个位置可用的
            lastLottieView = false;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lottieAnimationView1.getLayoutParams();
            // The tap point is first adjusted for tablet landscape layouts by the two parse
            // methods.
            params.setMargins(x - XesDensityUtils.dp2px(200), y - XesDensityUtils.dp2px(200), 0, 0);
            lottieAnimationView1.setLayoutParams(params);
            // currentTimeMillis % 5 + 1 gives a file number from 1 to 5; for example a time of
            // 1234567 ms gives 2 + 1, so like_particle_3.json.
            String lottieFile = "star/like_particle_" + String.valueOf(System.currentTimeMillis() % 5 + 1) + ".json";
            lottieAnimationView1.setAnimation(lottieFile);
            playMusic(R.raw.comm_like);
            Log.e("topicList", "palyLottie: lottieView1");
            Log.d("topicList", "lottie file is : " + lottieFile);
            lottieAnimationView1.playAnimation();
        } else {
            lastLottieView = true;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lottieAnimationView0.getLayoutParams();
            params.setMargins(x - XesDensityUtils.dp2px(200), y - XesDensityUtils.dp2px(200), 0, 0);
            lottieAnimationView0.setLayoutParams(params);
            String lottieFile = "star/like_particle_" + String.valueOf(System.currentTimeMillis() % 5 + 1) + ".json";
            lottieAnimationView0.setAnimation(lottieFile);
            playMusic(R.raw.comm_like);
            Log.e("topicList", "palyLottie: lottieView0");
            Log.d("topicList", "lottie file is : " + lottieFile);
            lottieAnimationView0.playAnimation();
        }
    }

    /**
     * In tablet landscape mode adds the status bar height to the tap's y coordinate; in all other
     * cases y is unchanged.
     */
    private int parsePadPointY(int y) {
        if (DeviceUtils.isTablet(getContext()) && PadAdaptionGlobalConfig.isLandscapeMode()) {
            //因为压缩的时候以竖屏尺寸压的所以这里需要加上多出的那部分statusbar的高度
            y = y + XesBarUtils.getStatusBarHeight(getContext());
        }
        return y;
    }

    /**
     * In tablet landscape mode shifts x by the margin beside the centred content width plus half
     * the status bar height.
     */
    private int parsePadPointX(int x) {
        if (DeviceUtils.isTablet(getContext()) && PadAdaptionGlobalConfig.isLandscapeMode()) {
            //如果是pad横屏则自适应的区域不是统一的部分，需要减去少一部分的高度然后
            int titleWidth = XesScreenUtils.getSuggestWidth(getContext());
            int width = XesScreenUtils.getScreenWidth();
            // For example a 2000 px screen, 1200 px suggested width and 60 px status bar give 800
            // / 2 + 30 = 430, so a tap at x 1000 becomes 570.
            int startPadding = (width - titleWidth) / 2 + XesBarUtils.getStatusBarHeight(getContext()) / 2;
            x = x - startPadding;
        }

        return x;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A banner deferred by delayBind is bound the first time the fragment is shown after it
        // was built.
        if (!hidden && needBindBannerData) {
            if (itemMsg != null) {
                bannerV2View.bindData(itemMsg);
                needBindBannerData = false;
            }
        }
        // The banner loop runs only while the fragment is visible and only once data has been
        // bound.
        if (hidden && bannerV2View != null && bannerV2View.isHasBindData()) {
            bannerV2View.stopLoop();
        } else if (!hidden && bannerV2View != null && bannerV2View.isHasBindData()) {
            bannerV2View.startLoop();
        }
        // When hidden, reports the current tab and how many screen heights its list was scrolled,
        // using getViewDepth.
        if (viewList != null && viewList.size() > 0 && viewPager != null && hidden) {
            Map<String, Object> busDict1 = new HashMap<>();
            busDict1.put("tabType", viewList.get(viewPager.getCurrentItem()).getTabId());
            busDict1.put("splitScreen", getViewDepth(viewPager.getCurrentItem()));
            XrsBury.showBury4id("show_aT2u9hSY", JsonUtil.toJson(busDict1));
        }
        setFragmentVisible(!hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        setFragmentVisible(false);
        // As in onResume, page-view end and the scroll-depth report are only sent while this tab
        // is selected.
        if (curSelect) {
            sendPVmsg(false);
            if (viewPager != null && viewList != null && viewList.size() > 0) {
                Map<String, Object> busDict = new HashMap<>();
                busDict.put("tabType", viewList.get(viewPager.getCurrentItem()).getTabId());
                busDict.put("splitScreen", getViewDepth(viewPager.getCurrentItem()));
                XrsBury.showBury4id("show_aT2u9hSY", JsonUtil.toJson(busDict));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onViewCreated so events stop reaching a fragment without a
        // view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Frees the like sound player before the fragment goes away.
        release();
        super.onDestroy();
    }

    /**
     * Starts or ends page-view tracking for this tab and, on selection, reloads everything when
     * the selected grade differs from the one loaded.
     */
    @Override
    public void onTabSelect(boolean index) {
        if (index) {
            curSelect = true;
            XrsBury.onFragmentPvStart(ServiceFragment.class);
        } else {
            curSelect = false;
            XrsBury.onFragmentPvEnd(ServiceFragment.class);
        }
        if (index) {
            // A null grade skips the comparison, so no reload is triggered from here.
            if (grade != null && !TextUtils.equals(grade, XesGradeUtils.getSelectGradeId())) {
                grade = XesGradeUtils.getSelectGradeId();
                refPageData(false);
            }
        }
    }


    /**
     * Pull-to-refresh path: reloads the configuration, then either rebuilds all pages when the
     * channels changed, or updates tools and banner and refreshes only the current page.
     */
    private void refCurrentPageAndAd() {
        moveToTop();
        servicePersenter.requestSerInfo(new ReqsListener() {
            @Override
            public void onSuccess(RspWorkInfo rspWorkInfo) {
                if (isLoading) {
                    isLoading = false;
                    smartRefreshLayout.finishRefresh();
                }
                loadBg(rspWorkInfo);
                // For example a stored list of channels with ids 1 and 2 and a response with ids 1
                // and 3 leads to the full rebuild branch.
                if (channelChange(rspWorkInfo)) {
                    loadFirstData(rspWorkInfo, true, false);
                    myWorkInfo = rspWorkInfo.getMyWorkInfo();
                    tipTitle = rspWorkInfo.getTipsInfo().getTitle();
                    tipUrl = rspWorkInfo.getTipsInfo().getUrl();
                    if (rspWorkInfo.getChannelList() != null && rspWorkInfo.getChannelList().size() > 0) {
                        if (rspWorkInfo.getFilterList() != null && rspWorkInfo.getFilterList().size() > 0) {
                            requestFistViewPageDate2(rspWorkInfo.getTipsInfo(), rspWorkInfo.getChannelList(), rspWorkInfo.getFilterList());
                        }
                    }
                } else {
                    loadAdData(rspWorkInfo);
                    // Each page takes the new channel data at its own index; the equal channel
                    // count checked in channelChange keeps the indexes valid.
                    for (int i = 0; i < viewList.size(); i++) {
                        viewList.get(i).setChannelData(rspWorkInfo.getChannelList().get(i));//重置数据
                    }
                    refCurrentPage();
                }
            }

            @Override
            public void onFailed() {
                if (isLoading) {
                    isLoading = false;
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Shows the top and ad background images and switches title colours to white, or hides them
     * and uses black when no usable background is present.
     */
    private void loadBg(RspWorkInfo rspWorkInfo) {
        // Background info with both URLs empty is cleared first, so at least one image URL exists
        // whenever hasBg becomes true.
        if (rspWorkInfo.getBackgroundInfo() != null) {
            //起码有一个图片
            if (TextUtils.isEmpty(rspWorkInfo.getBackgroundInfo().getAdUrl()) && TextUtils.isEmpty(rspWorkInfo.getBackgroundInfo().getTopUrl())) {
                rspWorkInfo.setBackgroundInfo(null);
            }
        }
        if (rspWorkInfo.getBackgroundInfo() != null) {
            hasBg = true;
            ivServiceTitle.setVisibility(View.VISIBLE);
            ivServiceAd.setVisibility(View.VISIBLE);
            ImageLoader.with(ivServiceTitle.getContext()).load(rspWorkInfo.getBackgroundInfo().getTopUrl()).into(ivServiceTitle);
            ImageLoader.with(ivServiceAd.getContext()).load(rspWorkInfo.getBackgroundInfo().getAdUrl()).into(ivServiceAd);
            tvFragmentTitle.setTextColor(Color.parseColor("#ffffff"));
            myWorkColl.setTitleColor("#ffffff");
        } else {
            hasBg = false;
            ivServiceTitle.setVisibility(View.INVISIBLE);
            ivServiceAd.setVisibility(View.INVISIBLE);
            tvFragmentTitle.setTextColor(Color.parseColor("#000000"));
            myWorkColl.setTitleColor("#000000");
        }
    }

    /**
     * Reports a change when nothing was stored yet, the channel count differs, or any channel at
     * the same index has a different name, id or classmate flag.
     */
    private boolean channelChange(RspWorkInfo rspWorkInfo) {

        if (channelList == null || channelList.size() == 0) {
            return true;
        }
        if (rspWorkInfo.getChannelList().size() != channelList.size()) {
            return true;
        }
        for (int i = 0; i < rspWorkInfo.getChannelList().size(); i++) {
            if (!TextUtils.equals(rspWorkInfo.getChannelList().get(i).getName(), channelList.get(i).getName())) {
                return true;
            }
            if (rspWorkInfo.getChannelList().get(i).getId() != channelList.get(i).getId()) {
                return true;
            }
            if (rspWorkInfo.getChannelList().get(i).isShowMate() != channelList.get(i).isShowMate()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full load used at start, after login or logout, on retry and on a grade change; needLoad
     * controls whether the banner bind waits until the fragment is shown.
     */
    private void refPageData(final boolean needLoad) {
        moveToTop();
        servicePersenter.requestSerInfo(new ReqsListener() {
            @Override
            public void onSuccess(RspWorkInfo rspWorkInfo) {
                if (isLoading) {
                    isLoading = false;
                    smartRefreshLayout.finishRefresh();
                }
                loadBg(rspWorkInfo);
                // true for isHomeLoad, so the "my work" entry and channel tabs are rebuilt as
                // well.
                loadFirstData(rspWorkInfo, true, needLoad);
                myWorkInfo = rspWorkInfo.getMyWorkInfo();
                tipTitle = rspWorkInfo.getTipsInfo().getTitle();
                tipUrl = rspWorkInfo.getTipsInfo().getUrl();
                if (rspWorkInfo.getChannelList() != null && rspWorkInfo.getChannelList().size() > 0) {
                    if (rspWorkInfo.getFilterList() != null && rspWorkInfo.getFilterList().size() > 0) {
                        requestFistViewPageDate2(rspWorkInfo.getTipsInfo(), rspWorkInfo.getChannelList(), rspWorkInfo.getFilterList());
                    }
                }
            }

            @Override
            public void onFailed() {
                if (isLoading) {
                    isLoading = false;
                    smartRefreshLayout.finishRefresh();
                }
                // Unlike the pull-to-refresh path, a failed full load shows the error view with
                // its retry.
                dataLoadView.showErrorView();
            }
        });
    }

    protected Object getPvBuryParams() {
        return null;
    }

    public void setFragmentVisible(boolean visible) {
    }

    /**
     * Reports visible regardless of the value passed to setUserVisibleHint.
     */
    @Override
    public boolean getUserVisibleHint() {
        return true;
    }

    @Override
    public void setHomeEnvironment(HomeEnvironment homeEnvironment) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Page-view start and end here use the name "ServiceFragment", while onTabSelect reports with
     * the class.
     */
    private void sendPVmsg(boolean resume) {
        if (resume) {
            XrsBury.onFragmentPvStart("ServiceFragment");
        } else {
            XrsBury.onFragmentPvEnd("ServiceFragment");
        }
    }

    /**
     * Like sound player, created on the first like and reused for later ones.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Stops and frees the player and clears the field, so a later playMusic would create a new
     * one; any exception is only logged.
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            Loger.e("资源资源 media player error: " + e.getMessage());
        }
    }

    // 播放音频
    private void playMusic(int res) {
        if (mediaPlayer == null) {
            // The player is created once with the first resource; later calls start it again
            // whatever res they pass. MediaPlayer.create returns null on failure, in which case
            // nothing plays.
            mediaPlayer = MediaPlayer.create(getContext(), res);
        }
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Handles page changes and the filter bar: each newly selected page is loaded, reloaded or
     * left as is, the icon is shown or hidden, and tab and depth reports are sent.
     */
    private void initViewPagerListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Load-more is enabled per page from that page's own flag.
                smartRefreshLayout.setEnableLoadMore(viewList.get(position).isLoadMore());
                serviceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appBarLayout.setExpanded(false);
                    }
                }, CHANGES_TATUS);
                // The first page never shows the "how to push work" icon on selection.
                if (position == 0) {
                    ivHowToPushWork.clearAnimation();
                    ivHowToPushWork.setVisibility(View.INVISIBLE);
                }
                //页面首次加载
                if (!viewList.get(position).isHasLoad()) {
                    ivHowToPushWork.clearAnimation();
                    ivHowToPushWork.setVisibility(View.INVISIBLE);
                    // First visit to a page: it is marked loaded, set up, shown loading, and its
                    // works are requested.
                    viewList.get(position).setHasLoad(true);
                    viewList.get(viewPager.getCurrentItem()).initView();
                    viewList.get(position).showLoadingView();//显示LoadingView
                    // Drops the collapse just posted above and any other pending runnables;
                    // requestPosView posts its own collapse when the data arrives.
                    serviceHandler.removeCallbacksAndMessages(null);
                    requestPosView(position);
                } else if (viewList.get(position).isHasLoad() && viewList.get(position).isNeedReload()) {
                    //让offset为0，进行添加操作
                    viewList.get(viewPager.getCurrentItem()).setOffset(0);
                    ivHowToPushWork.clearAnimation();
                    ivHowToPushWork.setVisibility(View.INVISIBLE);
                    viewList.get(viewPager.getCurrentItem()).setOffset();
                    viewList.get(position).setNeedReload(false);
                    viewList.get(viewPager.getCurrentItem()).initView();
                    viewList.get(position).showLoadingView();
                    viewList.get(viewPager.getCurrentItem()).setTabIdOffset(0);
                    serviceHandler.removeCallbacksAndMessages(null);
                    requestWorkList2(0, viewList.get(viewPager.getCurrentItem()).isSectClassmate() ? 1 : 0);
                } else if (AppBll.getAppBillInstance().isAlreadyLogin() && !TextUtils.isEmpty(viewList.get(viewPager.getCurrentItem()).getChannelData().getIcon()) && position != 0 && viewList.get(position).getOffset() > XesScreenUtils.getScreenHeight() * 2) {
                    if (!TextUtils.isEmpty(viewList.get(viewPager.getCurrentItem()).getChannelData().getIcon())) {
                        ImageLoader.with(ivHowToPushWork.getContext()).load(viewList.get(viewPager.getCurrentItem()).getChannelData().getIcon()).error(R.drawable.comm_how_to_push_work_icon)
                                .into(ivHowToPushWork);
                        ivHowToPushWork.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivHowToPushWork.clearAnimation();
                    ivHowToPushWork.setVisibility(View.INVISIBLE);
                }
                Map<String, Object> busDict = new HashMap<>();
                busDict.put("tabType", viewList.get(viewPager.getCurrentItem()).getTabId());
                XrsBury.clickBury4id("click_A4qSFi1P", JsonUtil.toJson(busDict));
                // Reports the depth of the page being left, checked against the list size because
                // pages may have been rebuilt with fewer channels.
                if (prePos < viewList.size()) {
                    Map<String, Object> busDict1 = new HashMap<>();
                    busDict1.put("tabType", viewList.get(prePos).getTabId());
                    busDict1.put("splitScreen", getViewDepth(prePos));
                    XrsBury.showBury4id("show_aT2u9hSY", JsonUtil.toJson(busDict1));
                }
                prePos = position;
            }
        });

        workFilterView.setFilterCallBack(new ServiceWorkFilterView.FilterCallBack() {
            @Override
            public void onFilterItemClick(String recommendWay) {
                // A filter change hides the icon and marks every other page for reload, then
                // reloads the current page from offset 0.
                if (ivHowToPushWork.getVisibility() == View.VISIBLE) {
                    ivHowToPushWork.clearAnimation();
                    ivHowToPushWork.setVisibility(View.INVISIBLE);
                }
                //其他页面标记为需要重新加载
                for (int i = 0; i < viewList.size(); i++) {
                    if (i != viewPager.getCurrentItem()) {
                        viewList.get(i).setNeedReload(true);
                        viewList.get(viewPager.getCurrentItem()).setOffset(0);
                    }
                }
                //当前界面刷新
                if (viewList.size() > viewPager.getCurrentItem()) {
                    viewList.get(viewPager.getCurrentItem()).setOffset();
                    viewList.get(viewPager.getCurrentItem()).setTabIdOffset(0);
                    viewList.get(viewPager.getCurrentItem()).showLoadingView();
                    requestWorkList(0, viewList.get(viewPager.getCurrentItem()).isSectClassmate() ? 1 : 0);
                }
            }

            @Override
            public void onSwitchTab(int prepos, int pos) {
                // Stops any fling on the page being left before reporting its scroll depth.
                if (viewList != null && viewList.get(prepos) != null && viewList.get(prepos).getRecyclerView() != null) {
                    viewList.get(prepos).getRecyclerView().stopScroll();
                    Map<String, Object> busDict1 = new HashMap<>();
                    busDict1.put("tabType", viewList.get(prepos).getTabId());
                    busDict1.put("splitScreen", getViewDepth(prepos));
                    XrsBury.showBury4id("show_aT2u9hSY", JsonUtil.toJson(busDict1));
                }
                if (viewList != null && viewList.get(pos) != null) {
                    smartRefreshLayout.setEnableLoadMore(viewList.get(pos).isLoadMore());
                }
            }

            @Override
            public void onFilterSec() {
            }
        });
    }

    /**
     * Converts a page's offset into screen heights scrolled, rounded up with a minimum of 1; with
     * a 2000 px screen, 0 gives 1, 4000 gives 2 and 4500 gives 3.
     */
    private int getViewDepth(int i) {
        int value = viewList.get(i).getOffset() / XesScreenUtils.getScreenHeight();
        int valueMod = viewList.get(i).getOffset() % XesScreenUtils.getScreenHeight();
        int realValue;
        if (value == 0 && valueMod == 0) {
            realValue = 1;
        } else if (valueMod == 0) {
            realValue = value;
        } else {
            realValue = value + 1;
        }
        return realValue;
    }

    /**
     * First load of a page reached by swiping, using its stored cursor and no classmate section.
     */
    private void requestPosView(final int position) {
        servicePersenter.requestWorkList("首次滑动加载page", smartRefreshLayout, viewList.get(viewPager.getCurrentItem())
                .getTabIdOffset(), viewList.get(viewPager.getCurrentItem()).getTabId(), workFilterView.getRecommWay(), 0, new ReqWorkListListener() {
            @Override
            public void onSuccess(CommWorkEntity commWorkEntity) {
                serviceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appBarLayout.setExpanded(false);
                    }
                }, CHANGES_TATUS);
                viewList.get(position).hideLoadingView();
                // A response with a work list fills the page; a missing list still sets the page
                // up, then falls into onFailed, which hides the loading view and shows the error
                // view.
                if (commWorkEntity != null && commWorkEntity.getList() != null) {
                    viewList.get(position).setCommWorkEntity(commWorkEntity);
                    viewList.get(position).setTopPadding(viewList.get(position).isShowClassFilter() ? 0 : 12);
                    viewList.get(position).initView();
                    viewList.get(position).setAllData();
                    if (commWorkEntity.getOffset() == 0) {
                        viewList.get(position).setLoadMore(false);
                    } else {
                        viewList.get(position).setTabIdOffset(commWorkEntity.getOffset());
                        viewList.get(position).setLoadMore(true);
                    }
                    // Load-more follows the page shown now, which may be a different page if the
                    // user swiped before the response arrived.
                    smartRefreshLayout.setEnableLoadMore(viewList.get(viewPager.getCurrentItem()).isLoadMore());
                } else {
                    nullPointCheck(viewList.get(position).getCommWorkEntity());
                    viewList.get(position).setTopPadding(viewList.get(position).isShowClassFilter() ? 0 : 12);
                    viewList.get(position).initView();
                    onFailed("暂无作品");
                }
            }

            @Override
            public void onFailed(String err) {
                viewList.get(position).hideLoadingView();
                dataLoadView.showErrorView();
            }
        });
    }
}
