/*
 * Shows a pull-to-refresh study center page with optional header, report, experience-course and
 * e-card blocks above a course list. Loading starts from initData and reruns on pull or
 * refreshData, but is skipped while a stored delay since the last success has not passed. The page
 * fetches once through CourseBll, and getListDataCallBack fills or hides each block from one
 * StudyCenterMainEntity. If the fetch fails with no network, the lazily built NoNetworkHandle
 * shows an error layer; its refresh button runs the page loader's refresh runnable.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.framework.utils.listener.OnAlphaTouchListener;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.AllCourseListActivity;
import com.evrirex.parentsmeeting.modules.studycenter.activity.CourseActivateCartActivity;
import com.evrirex.parentsmeeting.modules.studycenter.activity.item.CourseFootItem;
import com.evrirex.parentsmeeting.modules.studycenter.activity.item.CourseItem;
import com.evrirex.parentsmeeting.modules.studycenter.business.CourseBll;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;
import com.evrirex.parentsmeeting.modules.studycenter.entity.ContinueReportInfoEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterMainEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCourseTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.widget.ContinueReportView;
import com.evrirex.parentsmeeting.modules.studycenter.widget.CourseListTaskHeaderView;
import com.evrirex.parentsmeeting.modules.studycenter.widget.ECardInfoView;
import com.evrirex.parentsmeeting.modules.studycenter.widget.ExperienceCourseView;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;
import com.evrirex.ui.pulltorefresh.PullToRefreshBase;
import com.evrirex.ui.pulltorefresh.PullToRefreshNestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class CoursePager extends BasePager<CourseEntity> {


    /**
     * Load mode flags passed to loadData; only FLAG_LOADDATA_REFRESH together with showLoading
     * turns on the loading style.
     */
    private static final int FLAG_LOADDATA_LOADMORE = 1;
    private static final int FLAG_LOADDATA_REFRESH = 2;

    /**
     * 列表相关
     */
    private RecyclerView mRecyclerView;
    /**
     * Has two row types: key 1 draws a CourseItem and key 2 draws a CourseFootItem, chosen through
     * CourseEntity.viewType.
     */
    private RCommonAdapter mCourseAdapter;
    private List<StudyCourseTaskEntity> entities = new ArrayList<>();
    private NestedScrollView mNestedScrollView;
    private View mMyCourse;

    /**
     * 网络加载相关
     */
    private PageDataLoadEntity mPageDataLoadEntity;
    private CourseBll mCourseBll;
    private PullToRefreshNestedScrollView mPullToRefreshNestedScrollView;
    /**
     * Optional; when null, scroll changes are simply not forwarded.
     */
    private OnScrollListener mListener;
    private View mNoDataLayout;
    private View mExpNoDataLayout;
    private View mContentLayout;
    /** 页面暂无网络view */
    private NoNetworkHandle mNoNetworkHandle;

    /**
     * 头部View
     */
    private ImageView mSelectEnglishView;
    private CourseListTaskHeaderView mTaskHeaderView;

    /**
     * Foot View
     */
    private ContinueReportView mContinueReportView;
    private ECardInfoView eCardInfoView;
    private ExperienceCourseView mExperienceCourseView;
    /**
     * Kept from the last successful load so the "go now" button can read its type and url when
     * clicked.
     */
    private StudyCenterMainEntity.ExperienceCourse mExperienceCourse;

    public CoursePager(Context context) {
        super(context);
        // initData needs mView and mRecyclerView, so initView must already have run by the time
        // this line is reached.
        initData();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Never shows the loading style; the throttle in loadData still applies.
        loadData(FLAG_LOADDATA_REFRESH, false);
    }

    public void setScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    public interface OnScrollListener {
        void onScrollViewScrollChanged(
                int l, int t, int oldl, int oldt);

        void onPullRefreshScrollChanged(int l, int t, int oldl, int oldt);
    }

    @Override
    public View initView() {
        // Inflated with a null parent, so the layout's root layout params are not applied against
        // a container.
        mView = LayoutInflater.from(mContext).inflate(R.layout.page_sc_main_course_list, null);
        mContentLayout = mView.findViewById(R.id.rl_sc_main_course_root);
        mNoDataLayout = mView.findViewById(R.id.main_course_no_data_layout);
        mExpNoDataLayout = mView.findViewById(R.id.exp_course_no_data_layout);
        //去选课
        Button btnSelectCourse = (Button) mView.findViewById(R.id.main_course_no_data_select_course);
        btnSelectCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainEnter.gotoHomeCourseTab(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //立即前往
        Button btnToGet = (Button) mView.findViewById(R.id.exp_course_no_data_toget);
        btnToGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the click every time, but the browser opens only for an experience course
                // of type 1, the same type for which the success callback shows this layout.
                String bury = BaseApplication.getContext().getString(R.string.study_click_03_01_011);
                XrsBury.clickBury(bury);
                if (mExperienceCourse != null
                        && mExperienceCourse.type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mExperienceCourse.url);
                    EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Pull scroll changes are given an empty listener; only the inner scroll view's changes
        // reach mListener.
        mPullToRefreshNestedScrollView = (PullToRefreshNestedScrollView) mView.findViewById(R.id.sv_sc_main_pull_refresh_view);
        mPullToRefreshNestedScrollView.setOnPullRefreshScrollListener(new PullToRefreshNestedScrollView.OnPullRefreshScrollListener() {
            @Override
            public void onPullRefreshScrollChanged(int l, int t, int oldl, int oldt) {
            }
        });
        mPullToRefreshNestedScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PullToRefreshNestedScrollView.InternalNestedScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<PullToRefreshNestedScrollView.InternalNestedScrollView> refreshView) {
                // A pull starts a refresh without the full-page loading style, because the pull
                // header already shows progress.
                loadData(FLAG_LOADDATA_REFRESH, false);
            }
        });
        mNestedScrollView = mPullToRefreshNestedScrollView.getRefreshableView();
        // Starts the page at the top.
        mNestedScrollView.smoothScrollTo(0, 0);
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int l, int t, int oldl, int oldt) {
                if (mListener != null) {
                    mListener.onScrollViewScrollChanged(l, t, oldl, oldt);
                }
            }
        });
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_sc_main_list);
        mRecyclerView.setHasFixedSize(true);
        // The list sits inside the NestedScrollView, so nested scrolling is turned off and the
        // outer view does all the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mSelectEnglishView = (ImageView) mView.findViewById(R.id.iv_sc_main_select_english);

        mContinueReportView = (ContinueReportView) mView.findViewById(R.id.crv_continue_report_group);
        // Stays hidden until a load returns a continueRemind entry.
        mContinueReportView.setVisibility(View.GONE);

        mExperienceCourseView = (ExperienceCourseView) mView.findViewById(R.id.ecv_experience_group);

        eCardInfoView = (ECardInfoView) mView.findViewById(R.id.crv_ecard_group);

        mMyCourse = mView.findViewById(R.id.tv_sc_my_study_service);
        mMyCourse.setOnTouchListener(new OnAlphaTouchListener());
        mMyCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bury = mContext.getString(R.string.study_click_03_01_010);
                XrsBury.clickBury(bury);
                UmsAgentManager.umsAgentCustomerBusiness(mContext,
                        mContext.getString(R.string.studycenter_1101001));
                Intent intent = new Intent(mContext, AllCourseListActivity.class);
                mContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTaskHeaderView = (CourseListTaskHeaderView) mView.findViewById(R.id.clthv_task_group);
        return mView;
    }

    @Override
    public void initData() {
        // The null check makes repeat calls do nothing, so the loader, first request and adapter
        // are set up only once.
        if (mCourseAdapter == null) {
            mCourseBll = new CourseBll(mContext);
            // Wraps the content root so PageDataLoadManager can switch it between loading, error
            // and empty states.
            mPageDataLoadEntity = new PageDataLoadEntity(mView, R.id.rl_sc_main_course_root, 1)
                    .setWebErrorTip(R.string.web_error_tip_default)
                    .setDataIsEmptyTip(R.string.data_is_empty_tip_study_center)
                    .setOverrideBackgroundColor();
            // The first load is the only one that shows the full-page loading style (showLoading
            // true).
            loadData(FLAG_LOADDATA_REFRESH, true);
            mCourseAdapter = new RCommonAdapter<>(mContext, entities);
            mCourseAdapter.addItemViewDelegate(1, new CourseItem(mContext));
            mCourseAdapter.addItemViewDelegate(2, new CourseFootItem(mContext));
            mRecyclerView.setAdapter(mCourseAdapter);
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * 加载学习中心数据
     *
     * @param loadMode
     * @param showLoading
     */
    private void loadData(final int loadMode, boolean showLoading) {
        // Inside the delay window nothing is fetched; the refresh indicator is still closed so a
        // pull does not spin forever.
        if (interceptRequestForDelay()) {
            mPullToRefreshNestedScrollView.onRefreshComplete();
            return;
        }

        if (mNoNetworkHandle != null) {
            // Any earlier no-network layer is hidden before each new request; onDataFail shows it
            // again if the network is still down.
            mNoNetworkHandle.hide();
        }

        if (loadMode == FLAG_LOADDATA_REFRESH && showLoading) {
            PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity.beginLoading());
        }
        // Both success and failure come back through getListDataCallBack.
        mCourseBll.getStudyCenterMainData(mPageDataLoadEntity, getListDataCallBack);
    }

    /**
     * 学习中心数据回调
     */
    int times = -1;
    AbstractBusinessDataCallBack getListDataCallBack = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objects) {
            // Saves the success time under the key interceptRequestForDelay reads, so each success
            // restarts the throttle window.
            ShareDataManager.getInstance().put(StudyCenterConfig.SC_COURSE_CONTINUE_REPORT_TIME_STUDY_SERVICE,
                    System.currentTimeMillis(), 1);

            PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity
                    .webDataSuccess());
            mPullToRefreshNestedScrollView.onRefreshComplete();
            // With an empty result array only the load state and refresh indicator change; every
            // block keeps its old content.
            if (objects.length > 0) {
                StudyCenterMainEntity entity = (StudyCenterMainEntity) objects[0];
                /** 激活小课模块 */
                if (entity.courseActivateCare == 1) {
                    mSelectEnglishView.setVisibility(View.VISIBLE);
                    // A new listener replaces the old one on each successful load, but all of them
                    // share the times field.
                    mSelectEnglishView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            times++;
                            UmsAgentManager.umsAgentStatistics(mContext, StudyCenterConfig.STUDY_CENTER_ACTIVATE_COURSE, "times=" + times + ",click");
                            Intent intent = new Intent(mContext, CourseActivateCartActivity.class);
                            intent.putExtra("times", times);
                            mContext.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    mSelectEnglishView.setVisibility(View.GONE);
                }

                /** 继续成报课module */
                ContinueReportInfoEntity lastCourseInfo = entity.continueRemind;
                if (lastCourseInfo == null) {
                    mContinueReportView.setVisibility(View.GONE);
                } else {
                    mContinueReportView.setVisibility(View.VISIBLE);
                    mContinueReportView.fillData(lastCourseInfo);
                }
                /** 头部module */
                mTaskHeaderView.fillStudyTaskData(entity.studyTask, entity.recentLivePlanExist);
                mTaskHeaderView.fillUncompleteGroup(entity.unCompleteTask, entity.unCompleteTaskExist);
                /** 体验课module */
                mExperienceCourse = entity.expCourse;
                // A null course or expCourseExist 0 hides the experience block and shows the main
                // content, the same as an unknown type in the default branch.
                if (mExperienceCourse == null || entity.expCourseExist == 0) {
                    mExperienceCourseView.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                    mExpNoDataLayout.setVisibility(View.GONE);
                } else {
                    // Type 1 replaces the whole content with the experience empty layout, type 2
                    // shows the experience view loaded from its url, and any other type hides it.
                    switch (mExperienceCourse.type) {
                        case 1: {
                            //无数据
                            mExperienceCourseView.setVisibility(View.GONE);
                            mExpNoDataLayout.setVisibility(View.VISIBLE);
                            mContentLayout.setVisibility(View.GONE);
                        }
                        break;
                        case 2: {
                            //兑换
                            mExperienceCourseView.fillData(mExperienceCourse.url);
                            mExperienceCourseView.setVisibility(View.VISIBLE);
                            mContentLayout.setVisibility(View.VISIBLE);
                            mExpNoDataLayout.setVisibility(View.GONE);
                        }
                        break;
                        default: {
                            mExperienceCourseView.setVisibility(View.GONE);
                            mContentLayout.setVisibility(View.VISIBLE);
                            mExpNoDataLayout.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
                /** eCard module */
                List<StudyCenterMainEntity.ECardInfo> eCardInfos = entity.eCardInfos;
                // The block shows only when eEardExist is not 0 and the list has at least one
                // entry; otherwise it is hidden.
                if (entity.eEardExist == 0
                        || eCardInfos == null
                        || eCardInfos.isEmpty()) {
                    eCardInfoView.setVisibility(View.GONE);
                } else {
                    if (eCardInfos == null || eCardInfos.isEmpty()) {

                    } else {
                        eCardInfoView.setVisibility(View.VISIBLE);
                        eCardInfoView.fillData(eCardInfos);
                    }
                }
                /** 小课列表module */
                List<CourseEntity> courseEntities = entity.courseList;
                // Old rows are cleared and drawn out first, so an empty result leaves no stale
                // rows behind the no-data layout.
                mCourseAdapter.getDatas().clear();
                mCourseAdapter.notifyDataSetChanged();
                if (courseEntities == null || courseEntities.isEmpty()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                    // Eight or more courses get one footer row added to the server list, so 8
                    // courses become 9 rows and 7 stay 7.
                    if (courseEntities.size() >= 8) {
                        CourseEntity footEntity = new CourseEntity();
                        footEntity.viewType = 2;
                        courseEntities.add(footEntity);
                    }
                    mCourseAdapter.getDatas().addAll(courseEntities);
                    mCourseAdapter.notifyDataSetChanged();
                }
            }
            try {
                logger.d("StudyCenterMainStartBroadCastReceiver");
                Intent intent = new Intent();
                // Starts a service by its class name inside this app's package; the try/catch
                // means that if it cannot start, only a log line is written and the page is not
                // affected.
                intent.setClassName(mContext.getPackageName(), "com.evrirex.parentsmeeting.modules.livevideo.broadcast.StudyCenterMainStartService");
                mContext.startService(intent);
            } catch (Exception e) {
                logger.d("StudyCenterMainStartBroadCastReceiver", e);
            }

        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            // The refresh indicator is closed on every failure, whatever its cause.
            mPullToRefreshNestedScrollView.onRefreshComplete();
            if (!NetWorkHelper.isNetworkAvailable(mContext)) {
                // When the network is down, the load state is set to success so the loader's own
                // state ends, and the no-network layer is shown over the content; other failures
                // do nothing more here.
                PageDataLoadManager.newInstance().loadDataStyle(mPageDataLoadEntity
                        .webDataSuccess());
                // Built only once, because its ViewStub can be inflated only once; later failures
                // reuse the same handle.
                if (mNoNetworkHandle == null) {
                    mNoNetworkHandle = new NoNetworkHandle(mContext, mView, mPageDataLoadEntity);
                }
                mNoNetworkHandle.show();
            }
        }
    };

    /**
     * 距上次请求未超过延迟时间时拦截请求
     */
    private boolean interceptRequestForDelay() {
        // The delay is stored in seconds; 0 or less turns the throttle off.
        int continueReportDelayTime = ShareDataManager.getInstance()
                .getInt(StudyCenterConfig.SC_COURSE_CONTINUE_REPORT_DELAY_TIME,
                        0, 1);
        if (continueReportDelayTime > 0) {
            long lastRequestTime = mShareDataManager.getLong(
                    StudyCenterConfig.SC_COURSE_CONTINUE_REPORT_TIME_STUDY_SERVICE,
                    0L,
                    1);
            long subTime = System.currentTimeMillis() - lastRequestTime;
            // For example, a 30 second delay and a success 10 seconds ago give 10000 < 30000, so
            // the request is skipped; after 31 seconds it goes ahead. With no stored time the
            // default 0 gives a large gap, so the request goes ahead.
            if (subTime < continueReportDelayTime * 1000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Controls the inflated no-network layer and its two buttons.
     */
    private static class NoNetworkHandle {
        private Context context;
        private View vRoot;
        private View vError;
        private View btnRefresh;
        private Button btnLocalCourse;
        private PageDataLoadEntity pageDataLoadEntity;
        private ViewStub vsErrorRoot;

        public NoNetworkHandle(Context context, View rootView, PageDataLoadEntity
                pageDataLoadEntity) {
            this.context = context;
            this.vRoot = rootView;
            this.pageDataLoadEntity = pageDataLoadEntity;
            initView();
            initEvent();
        }

        private void initView() {
            // After inflate the stub leaves the view tree, so a later lookup would return null and
            // leave both buttons without listeners.
            vsErrorRoot = (ViewStub) vRoot.findViewById(R.id.vs_error_root);
            if (vsErrorRoot != null) {
                vError = vsErrorRoot.inflate();
                if (vError != null) {
                    btnRefresh = vError.findViewById(R.id.btn_error_refresh);
                    btnLocalCourse = (Button) vError.findViewById(R.id.btn_error_local_course);
                }
            }
        }

        /**
         * Buttons not found in the inflated layout are skipped, so a missing view causes no crash.
         */
        public void initEvent() {
            if (btnRefresh != null) {
                btnRefresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (pageDataLoadEntity != null) {
                            // Uses the refresh runnable held by the page loader; when there is
                            // none, the click does nothing but track, and the layer stays visible.
                            Runnable runableRefresh = pageDataLoadEntity.getRunableRefresh();
                            if (runableRefresh != null) {
                                // Hides the layer before reloading so the content can show the new
                                // load state.
                                hide();
                                runableRefresh.run();
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            if (btnLocalCourse != null) {
                btnLocalCourse.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, AllCourseListActivity.class);
                        // Opens the course list with the whichTab extra set to 101.
                        intent.putExtra("whichTab", 101);
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }

        public void show() {
            // Changes only GONE to VISIBLE; an INVISIBLE layer or a failed inflate is left alone.
            if (vError != null && vError.getVisibility() == View.GONE) {
                vError.setVisibility(View.VISIBLE);
            }
        }

        public void hide() {
            // Changes only VISIBLE to GONE, so calling it again is harmless.
            if (vError != null && vError.getVisibility() == View.VISIBLE) {
                vError.setVisibility(View.GONE);
            }
        }
    }
}
