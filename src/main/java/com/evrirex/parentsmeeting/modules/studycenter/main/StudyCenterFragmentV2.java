/*
 * Hosts a study-center home tab: it inflates the layout, wires its views and hands loading to a
 * StudyCenterFragmentLogic. That logic is created in initViewPager and reports back through the
 * IStudyCenterFragmentCallBack instance held in a field. onCreateView runs its setup in a fixed
 * order: the global notice manager, then the views (which create the logic), then the listeners,
 * then a first refresh attempt. Refreshes come from resume, tab selection, pull-to-refresh and
 * page changes, and tryRefreshCurrentTabData gates them on login and visibility. Results update
 * the filter view, the notification tip bar and the general page overlay.
 */
package com.evrirex.parentsmeeting.modules.studycenter.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.NotificationHelper;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.common.LiveNoticeManager;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyConfigEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.OpFunctionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.GeneralPageClickCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.PopMenuListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.HidedCourseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.MyClassScheduleActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom.PopupMenu;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyCenterGeneralPageView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.filterview.FilterViewItem;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.filterview.StudyCenterFilterView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ActivityUtils;
import com.evrirex.parentsmeeting.share.business.home.HomeAction;
import com.evrirex.parentsmeeting.share.business.home.HomeEnvironment;
import com.evrirex.parentsmeeting.share.business.home.HomeTab;
import com.evrirex.parentsmeeting.widget.NotificationTipsView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As a HomeTab, the host drives this fragment through setHomeEnvironment, onTabSelect and
 * onTabClick as well as the normal fragment lifecycle.
 */
public class StudyCenterFragmentV2 extends Fragment implements HomeTab {
    private Logger logger = LoggerFactory.getLogger("StudyCenterFragmentV2");
    /**
     * Set only by setHomeEnvironment and read in initLogic, so if the host has not called it
     * before onCreateView, the logic is constructed with null.
     */
    private HomeEnvironment homeEnvironment;
    private View mContainer;
    private SmartRefreshLayout mSmartRefreshLayout;
    private StudyCenterGeneralPageView mGeneralPageView;
    private AppBarLayout mAppBarLayout;
    private StudyCenterFragmentLogic mStudyCenterFragmentLogic;
    private StudyCenterFilterView mStudyCenterFilterView;
    private ViewPager mVpStudyParentView;
    private NotificationTipsView notifyTipsView;
    private View mTopMenu;
    private PopupMenu mPopupMenu;
    private View rlCourseList;
    private View rlUnfinishedTask;
    private HomeAction homeAction;
    /**
     * ShareDataManager key for the push-permission tip bar. It is read with a default of true and
     * written false after either button on the bar is tapped, so from then on the bar stays
     * hidden.
     */
    private static final String SHOW_PUSH_BAR = "study_center_show_push_bar";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mContainer = inflater.inflate(R.layout.fragment_study_center_v2, container, false);
        logger.d("onCreateView:homeEnvironment=" + homeEnvironment + ",this=" + hashCode());
        // Pads the top by the status bar height so content starts below it; setHomeEnvironment
        // applies the same padding if the view already exists by then.
        if (XesBarUtils.supportStatusBar()) {
            int statusBarHeight = XesBarUtils.getStatusBarHeight(getContext());
            mContainer.setPadding(0, statusBarHeight, 0, 0);
        }
        logger.d("businessLineId = " + SDKInfo.businessLineId);
        // Order matters: initGlobalMoodle reads homeAction, initView creates the logic and the
        // pager, initListener then attaches to those views, and initData needs the logic to exist.
        initGlobalMoodle();
        initView();
        initListener();
        initData();
        return mContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwards lifecycle events to the Sensors auto-tracking helper; onResume, onHiddenChanged
        // and setUserVisibleHint do the same.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.d("onResume");
        // setFragmentVisible does nothing; refresh gating relies on Fragment.isVisible() through
        // isFragmentVisible instead.
        setFragmentVisible(true);
        sendPVmsg(true);
        // The call from initData inside onCreateView cannot load data, because isVisible() needs a
        // view with a window token and the view has not been returned yet. Resume and later
        // triggers are what reach the logic.
        tryRefreshCurrentTabData();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.d("onHiddenChanged:hidden=" + hidden);
        // Showing or hiding the fragment does not trigger a refresh or page-view events here, only
        // tracking.
        setFragmentVisible(!hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.d("onPause");
        setFragmentVisible(false);
        // Ends the page-view period that onResume or onTabSelect(true) started.
        sendPVmsg(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The logic is released in onDestroy, not when the view is destroyed.
        unInitLogic();
    }

    /**
     * Fragment.isVisible() is true only when the fragment is added, not hidden, and has an
     * attached, visible view. The logic also reads this through the callback.
     */
    private boolean isFragmentVisible() {
        return isVisible();
    }

    public void setFragmentVisible(boolean visible) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Page-view start or end follows the selection state, and only selecting the tab attempts a
     * refresh.
     */
    @Override
    public void onTabSelect(boolean selected) {
        sendPVmsg(selected);
        if (selected) {
            tryRefreshCurrentTabData();
        }
    }

    @Override
    public void onTabClick() {

    }

    public StudyCenterFragmentLogic getStudyCenterFragmentLogic() {
        return mStudyCenterFragmentLogic;
    }

    public StudyCenterFilterView getStudyCenterFilterView() {
        return mStudyCenterFilterView;
    }

    /**
     * Both branches report under the fixed page name "StudyCenterFragment", whatever the class is
     * called.
     */
    private void sendPVmsg(boolean b) {
        if (b) {
            XrsBury.onFragmentPvStart("StudyCenterFragment");
        } else {
            XrsBury.onFragmentPvEnd("StudyCenterFragment");
        }
    }

    /**
     * Dereferences the argument right away, so passing null throws a NullPointerException.
     */
    @Override
    public void setHomeEnvironment(HomeEnvironment homeEnvironment) {
        this.homeEnvironment = homeEnvironment;
        homeAction = homeEnvironment.getHomeAction();
        logger.d("setHomeEnvironment:mContainer=" + mContainer + ",this=" + hashCode());
        // Covers the case where the view was created before the environment arrived; otherwise
        // onCreateView applies the padding.
        if (mContainer != null && XesBarUtils.supportStatusBar()) {
            int statusBarHeight = XesBarUtils.getStatusBarHeight(mContainer.getContext());
            mContainer.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void initData() {
        tryRefreshCurrentTabData();
    }


    /**
     * The filter and notification views are looked up before initViewPager creates and initializes
     * the logic, so any callback the logic makes during init finds those fields assigned.
     */
    private void initView() {
        initTitle();
        initContainView();
        initOperation();
        initFilter();
        initNotification();
        initViewPager();
    }

    private void initFilter() {
        mStudyCenterFilterView = mContainer.findViewById(R.id.ll_study_filter);
    }


    private void initNotification() {
        notifyTipsView = mContainer.findViewById(R.id.rl_push_setting);
    }

    /**
     * The menu button is hidden here, yet initMenuListener still gives it a click handler while
     * isMoreMenuVisible is true.
     */
    private void initTitle() {
        mTopMenu = mContainer.findViewById(R.id.iv_top_menu);
        mTopMenu.setVisibility(View.GONE);
        mPopupMenu = new PopupMenu(mContainer.getContext(), new PopMenuListener() {
            @Override
            public void onMenuClick(int index, OpFunctionEntity opFunctionEntity) {
                BuryUtil.click(R.string.click_03_01_015);
                if (mContainer != null && ActivityUtils.isActiveted(getActivity())) {
                    HidedCourseActivity.start(getActivity());
                }
            }
        });
        // The popup gets a single entry with code 53 and a fixed name.
        List<OpFunctionEntity> data = new ArrayList<>();
        OpFunctionEntity opFunctionEntity = new OpFunctionEntity();
        opFunctionEntity.setCode(53);
        opFunctionEntity.setName("已隐藏课程");
        data.add(opFunctionEntity);
        mPopupMenu.updateData(data);
    }

    private void initOperation() {
        // Both show events are recorded on every view creation, the first one carrying the user's
        // grade code.
        BuryUtil.show(R.string.show_03_92_006, "", "", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
        BuryUtil.show(R.string.show_03_92_013);
        rlCourseList = mContainer.findViewById(R.id.rl_course_list);
        rlUnfinishedTask = mContainer.findViewById(R.id.rl_unfinished_task);
        View rlTopCourseGroup = mContainer.findViewById(R.id.ll_top_course_group);
        // The top course group is hidden, but its course-list and unfinished-task rows still get
        // click listeners in initOperationListener.
        rlTopCourseGroup.setVisibility(View.GONE);
    }

    private void initContainView() {
        mGeneralPageView = (StudyCenterGeneralPageView) mContainer.findViewById(R.id.view_study_center_general);
        mSmartRefreshLayout = (SmartRefreshLayout) mContainer.findViewById(R.id.srl_study_center_refresh);
        // Load-more is turned off, which is why onLoadMore below can stay empty.
        mSmartRefreshLayout.setEnableNestedScroll(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        CoordinatorLayout mCoordinatorLayout = (CoordinatorLayout) mContainer.findViewById(R.id.apl_study_coordinatorlayout);
        mCoordinatorLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        mAppBarLayout = (AppBarLayout) mContainer.findViewById(R.id.apl_study_appbarlayout);
        // A null outline provider removes the app bar's elevation outline, so it casts no shadow,
        // while the coordinator keeps a bounds outline.
        mAppBarLayout.setOutlineProvider(null);
    }


    private void initViewPager() {
        // The logic is created first because the pager's adapter comes from it; if creation left
        // it null, the pager would get no adapter.
        initLogic();
        mVpStudyParentView = mContainer.findViewById(R.id.vp_study_center_parent);
        if (getStudyCenterFragmentLogic() != null) {
            mVpStudyParentView.setAdapter(getStudyCenterFragmentLogic().getMyCoursePagerAdapter());
        }
    }

    private void initListener() {
        // Requires initView to have run, since each listener is attached to a view field assigned
        // there.
        initMenuListener();
        initSmartRefreshViewListener();
        initOperationListener();
        initViewPagerListener();
        initGeneralViewListener();
        initEditorListener();
        initFilterListener();
    }

    /**
     * Package-private and read only in initMenuListener, so changing it after onCreateView has no
     * effect.
     */
    boolean isMoreMenuVisible = true;

    private void initMenuListener() {
        if (!isMoreMenuVisible) {
            return;
        }
        mTopMenu.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Tapping again while the popup is showing closes it. On pads the popup opens
                // 140dp to the left of the button, and a click event is recorded only when it
                // opens.
                if (mPopupMenu != null) {
                    if (mPopupMenu.isShowing()) {
                        mPopupMenu.dismiss();
                    } else {
                        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(getActivity())) {
                            mPopupMenu.showAsDropDown(mTopMenu, -XesDensityUtils.dp2px(140), 0);
                        } else {
                            mPopupMenu.showAsDropDown(mTopMenu, 0, 0);
                        }
                        BuryUtil.click(R.string.click_03_01_014);
                    }
                }
            }
        });
    }

    private void initSmartRefreshViewListener() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Content touches are blocked during the refresh and unblocked again in
                // finishRefreshView.
                mSmartRefreshLayout.setDisableContentWhenRefresh(true);
                if (getStudyCenterFragmentLogic() != null) {
                    // Pull-to-refresh reloads the global config and the current tab directly,
                    // without the login and visibility checks in tryRefreshCurrentTabData.
                    getStudyCenterFragmentLogic().loadingGlobalConfigForUpdateTag();
                    getStudyCenterFragmentLogic().RefreshCurrentTabData();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

    }

    /**
     * Private and read only in initOperationListener; while true, both operation rows are
     * clickable.
     */
    private boolean showTopCourse = true;

    private void initOperationListener() {
        if (!showTopCourse) {
            return;
        }
        rlCourseList.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Opens the class schedule only while the activity is active, and the click event
                // is recorded only in that case.
                if (ActivityUtils.isActiveted(getActivity())) {
                    MyClassScheduleActivity.start(getActivity());
                    BuryUtil.click(R.string.click_03_92_006);
                }
            }
        });
        rlUnfinishedTask.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                BuryUtil.click(R.string.click_03_92_013);
                // Routes by path string with no activity check, and records the click before
                // navigating.
                EvriRexRouter.startModule("/studycenterUnfinishedTaskActivity/xrsmodule");
            }
        });
    }

    private void initGeneralViewListener() {
        mGeneralPageView.setGeneralPageClickCallback(new GeneralPageClickCallBack() {
            @Override
            public void onErrorRetryClick() {
                if (getStudyCenterFragmentLogic() != null) {
                    // Retry reloads the global config data rather than the current tab.
                    getStudyCenterFragmentLogic().loadingGlobalConfigData();
                }
            }

            @Override
            public void onHasCourseClick() {
            }

            @Override
            public void showViewCallback(View maskLoadingView, int viewType, Object data) {

            }

            @Override
            public void onAdvertisementClick(StudyCenterResponse.Advert error) {

            }
        });
    }

    private void initViewPagerListener() {
        mVpStudyParentView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pull-to-refresh is re-enabled, the logic and the filter are switched, and a
                // refresh is attempted on every page change, including ones started by
                // setCurrentItem in postMsgSwitchDefaultTab and onSwitchTab.
                mSmartRefreshLayout.setEnableRefresh(true);
                switchTab(position);
                tryRefreshCurrentTabData();
                doBury(position);
            }

            private void doBury(int position) {
                // If the filter has no item at this position, no click event is recorded.
                FilterViewItem filter = mStudyCenterFilterView.getTabItem(position);
                if (filter == null) {
                    return;
                }
                String type = filter.getType();
                Map<String, String> extra = new HashMap<>(1);
                extra.put("tab_name", type);
                BuryUtil.click4("click_03_92_018", extra);
            }
        });
    }

    private void initEditorListener() {

    }

    /**
     * Checks run in order. With no logic, nothing happens. When logged out, the login view is
     * shown even if the fragment is hidden. When not visible, the call returns without loading.
     * Only a visible, logged-in fragment reaches the logic's refresh.
     */
    private void tryRefreshCurrentTabData() {
        if (getStudyCenterFragmentLogic() == null) {
            return;
        }
        if (!getStudyCenterFragmentLogic().isHasLogin()) {
            showLoginView();
            return;
        }
        if (!isFragmentVisible()) {
            return;
        }
        getStudyCenterFragmentLogic().tryRefreshCurrentTabData();
    }

    private void switchTab(int position) {
        logger.d("switchTab  position:" + position);
        // The logic switches first, so the current tab read below reflects the new position.
        if (getStudyCenterFragmentLogic() != null) {
            getStudyCenterFragmentLogic().switchTab(position);
        }
        if (getStudyCenterFilterView() != null) {
            StudyCenterResponse data = null;
            // Any exception in the adapter and current-tab chain, such as a null link, leaves data
            // null. The filter view is still switched, just with null data.
            try {
                if (getStudyCenterFragmentLogic() != null) {
                    data = this.getStudyCenterFragmentLogic()
                            .getMyCoursePagerAdapter().getCurrentTab().getData();
                }
            } catch (Exception e) {
                data = null;
            }
            getStudyCenterFilterView().switchTab(data, position);
        }
    }

    /**
     * StudyCenterFragmentLogic 回调到页面的接口
     */
    public interface IStudyCenterFragmentCallBack {

        void startLoading();

        void finishRefreshView();

        void postMsgSwitchDefaultTab(int position);

        void showLoginView();

        boolean isFragmentVisible();

        boolean isGeneralVisible();

        void onStudySuccess(StudyCenterResponse data, int tabPosition);

        /**
         * The implementation below treats the int as a tab position: 0 gets the full error view,
         * and any other value only clears the tip bar and ends the refresh.
         */
        void onStudyFailure(int restCode, String errorMsg);

        void hideGeneralView();


        void updateTab(StudyConfigEntity entity, int defaultSelect);

        void reInitTab();

        void reInitList();
    }

    /**
     * Built by the field initializer, so it exists before initLogic hands it to the logic.
     */
    private IStudyCenterFragmentCallBack mStudyCenterFragmentCallBack = new IStudyCenterFragmentCallBack() {
        @Override
        public void startLoading() {
            onStartLoading();
        }

        @Override
        public void finishRefreshView() {
            // Besides ending the pull-to-refresh animation, this hides the general overlay, which
            // also clears any loading or login view shown there.
            mSmartRefreshLayout.setDisableContentWhenRefresh(false);
            mSmartRefreshLayout.finishRefresh();
            mGeneralPageView.hideView();
        }

        @Override
        public void postMsgSwitchDefaultTab(int curTabPosition) {
            finishRefreshView();
            if (mVpStudyParentView != null && mVpStudyParentView.getCurrentItem() != curTabPosition) {
                mVpStudyParentView.setCurrentItem(curTabPosition);
            } else {
                switchTab(curTabPosition);
                tryRefreshCurrentTabData();
            }
        }

        @Override
        public void showLoginView() {
            StudyCenterFragmentV2.this.showLoginView();
        }

        @Override
        public boolean isFragmentVisible() {
            return StudyCenterFragmentV2.this.isFragmentVisible();
        }

        @Override
        public boolean isGeneralVisible() {
            return mGeneralPageView.isVisibility();
        }

        @Override
        public void onStudySuccess(StudyCenterResponse data, int tabPosition) {
            // The tip bar is updated even for null data, which isBannerEmpty treats as having no
            // banner. Only the filter update is skipped.
            finishRefreshView();
            updateCurrentTabNotificationTips(data);
            if (data == null) {
                return;
            }
            updateFilterView(data, tabPosition);
        }

        @Override
        public void onStudyFailure(int tabPosition, String restCode) {
            if (tabPosition == 0) {
                finishRefreshView();
                showErrorView();
            } else {
                updateCurrentTabNotificationTips(null);
                finishRefreshView();
            }
        }

        @Override
        public void hideGeneralView() {
            if (mGeneralPageView != null) {
                mGeneralPageView.hideView();
            }
        }

        @Override
        public void updateTab(StudyConfigEntity entity, int defaultSelect) {
            // A null entity or a missing filter view leaves the tabs unchanged.
            if (entity == null || StudyCenterFragmentV2.this.getStudyCenterFilterView() == null) {
                return;
            }
            StudyCenterFragmentV2.this.getStudyCenterFilterView().updateTags(entity, defaultSelect);
        }

        @Override
        public void reInitTab() {
            StudyCenterFragmentV2.this.getStudyCenterFilterView().reInitTab();
        }

        @Override
        public void reInitList() {
            // Setting the adapter again makes the ViewPager drop its current pages and rebuild
            // them from the adapter the logic returns now.
            mVpStudyParentView.setAdapter(StudyCenterFragmentV2.this.getStudyCenterFragmentLogic().getMyCoursePagerAdapter());
        }
    };

    private void initGlobalMoodle() {
        // homeAction is still null here unless setHomeEnvironment ran before onCreateView.
        LiveNoticeManager.getInstance().init(getContext(), homeAction);
    }


    private void initLogic() {
        // A new logic is created on each call, and init() runs before initViewPager asks it for
        // the pager adapter.
        mStudyCenterFragmentLogic = new StudyCenterFragmentLogic(mStudyCenterFragmentCallBack, getActivity(), homeEnvironment);
        getStudyCenterFragmentLogic().init();
    }

    private void unInitLogic() {
        if (getStudyCenterFragmentLogic() != null) {
            getStudyCenterFragmentLogic().unInit();
        }
    }

    private void initFilterListener() {
        if (getStudyCenterFilterView() == null) {
            return;
        }
        getStudyCenterFilterView().setFilterCallBack(new StudyCenterFilterView.FilterCallBack() {
            @Override
            public void onSwitchTab(int position) {
                // Moving the pager fires onPageSelected, which calls switchTab and so switches the
                // filter view to the same position as well.
                mVpStudyParentView.setCurrentItem(position);
            }

            @Override
            public void onFilterItemClick(int type, String id) {
                if (getStudyCenterFragmentLogic() != null) {
                    // The filter choice is passed to the logic as a map with the keys "type" and
                    // "id".
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("type", type);
                    params.put("id", id);
                    getStudyCenterFragmentLogic().getFilterCourseList(params);
                }
            }
        });
    }

    private void updateFilterView(StudyCenterResponse data, int position) {
        if (data != null && getStudyCenterFilterView() != null) {
            getStudyCenterFilterView().setData(data, position);
        }
    }

    /**
     * Picks one of three states for the tip bar. With an inactive context it is hidden. For the
     * parent role it shows a red role-switch bar with no close button. Otherwise it shows the push
     * bar when the stored flag is true, notifications are off, and either the data has no banner
     * or the current tab is not of type "1". Example: flag true, notifications off, tab of type
     * "1" with two banners gives a hidden bar; the same tab with no banners shows it.
     */
    public void updateCurrentTabNotificationTips(StudyCenterResponse data) {
        if (!ActivityUtils.isActiveted(getContext())) {
            notifyTipsView.setVisibility(View.GONE);
            return;
        }
        if (isParentRole()) {
            notifyTipsView.setTvTipsText(getContext().getString(R.string.parents_mode_tip))
                    .setTvTipsTextColor(R.color.COLOR_E02727)
                    .setTvClickText(getContext().getString(R.string.parents_mode_switch))
                    .setTvClickTextColor(R.color.COLOR_E02727)
                    .setVClickLineColor(R.color.COLOR_E02727)
                    .setNotificationTipBackgroundColor(R.color.COLOR_F7E5E5)
                    .setBtnCloseVisibility(View.GONE)
                    .setVisibility(View.VISIBLE);
            // Open is routed to the container handler; close stays empty because the close button
            // is set to GONE above.
            notifyTipsView.setOnNotificationTipsListener(new NotificationTipsView.OnNotificationTipsListenerEx() {

                @Override
                public void onClickOpen() {
                    onClickContainer();
                }

                @Override
                public void onClickClose() {
                }

                @Override
                public void onClickContainer() {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "studycenter");
                    if (ActivityUtils.isActiveted(getContext())) {
                        // Opens the role-switch route with from=studycenter, recording the click
                        // only when the context is active.
                        EvriRexRouter.startModule(getContext(), "/fusionlogin/changerole", bundle);
                        BuryUtil.click4("click_03_01_019");
                    }
                }
            });
            return;
        }
        // 消息通道未开启时，展示开启通知的提示条
        if (ShareDataManager.getInstance().getBoolean(SHOW_PUSH_BAR, true, 2)
                && !NotificationHelper.isEnableNotification(getContext())) {
            // 当前 tab 有 banner 时不展示提示条
            if (isBannerEmpty(data) || !isTargetTab("1")) {
                notifyTipsView.setTvTipsText("开启消息通知，及时获取课程信息")
                        .setTvTipsTextColor(R.color.studycenter_color_e29a09)
                        .setTvClickText("点击开启")
                        .setTvClickTextColor(R.color.studycenter_color_e29a09)
                        .setBtnCloseVisibility(View.VISIBLE)
                        .setVClickLineColor(R.color.studycenter_color_e29a09)
                        .setNotificationTipBackgroundColor(R.color.studycenter_color_FFF5E0)
                        .setVisibility(View.VISIBLE);
                notifyTipsView.setOnNotificationTipsListener(new NotificationTipsView.OnNotificationTipsListener() {
                    @Override
                    public void onClickOpen() {
                        // 点击开启
                        BuryUtil.click(R.string.click_03_131_001, "1");
                        // Writing false hides the bar for all later calls, not just until the next
                        // refresh.
                        ShareDataManager.getInstance().put(SHOW_PUSH_BAR, false, 2);
                        notifyTipsView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onClickClose() {
                        //点击叉号
                        BuryUtil.click(R.string.click_03_131_001, "2");
                        ShareDataManager.getInstance().put(SHOW_PUSH_BAR, false, 2);
                        notifyTipsView.setVisibility(View.GONE);
                    }
                });
                // The show event is recorded each time the bar is configured as visible, so
                // repeated refreshes record it repeatedly.
                BuryUtil.show(R.string.show_03_131_001);
                return;
            }
        }
        notifyTipsView.setVisibility(View.GONE);
    }

    private boolean isBannerEmpty(StudyCenterResponse data) {
        // Null data, a null head info, or an empty banner list all count as empty.
        return data == null || data.getHeadInfo() == null || XesEmptyUtils.isEmpty(data.getHeadInfo().getBanners());
    }

    private boolean isParentRole() {
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        // A missing user counts as not being in the parent role.
        return user != null && user.isParentRole();
    }

    private boolean isTargetTab(String str1) {
        // Returns false if the logic, adapter or current tab is null, which makes the push-bar
        // condition pass on the tab check alone.
        return this.mStudyCenterFragmentLogic != null
                && this.mStudyCenterFragmentLogic.getMyCoursePagerAdapter() != null
                && this.mStudyCenterFragmentLogic.getMyCoursePagerAdapter().getCurrentTab() != null
                && this.mStudyCenterFragmentLogic.getMyCoursePagerAdapter().getCurrentTab().isTargetTabType(str1);
    }

    private void showLoginView() {
        // Each of these three helpers passes its own type code to the general page view;
        // finishRefreshView and hideGeneralView hide whatever is shown.
        mGeneralPageView.showView(1);
    }

    private void showErrorView() {
        // The error view gets a default-constructed config, with nothing customized.
        GeneralPageConfig generalPageConfig = new GeneralPageConfig();
        mGeneralPageView.showView(2, generalPageConfig);
    }

    private void onStartLoading() {
        mGeneralPageView.showView(6);
    }

}
