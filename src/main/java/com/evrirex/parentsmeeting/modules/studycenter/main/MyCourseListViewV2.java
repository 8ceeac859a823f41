/*
 * Shows one study-center course tab as a FrameLayout: a RecyclerView fed by MyCourseListAdapterV2
 * inside a SmartRefreshLayout, with a StudyCenterGeneralPageView on top for loading, error, empty
 * and advert states. Data comes from MyCourseListViewLogic, which is built with
 * mMyCourseListViewCallBack and reports results back through ViewCallBack. Those results go first
 * to the fragment-level callback and are then drawn into the adapter or the overlay. User actions
 * such as load more, retry, header and advert clicks, and delete confirmation go back into the
 * logic object. Deleting a course removes its row locally, moves the paging cursor to the last
 * remaining course, and then refetches or loads the next page when the list becomes empty or
 * short.
 */
package com.evrirex.parentsmeeting.modules.studycenter.main;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.HeaderInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.GeneralPageClickCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.OnStartRefreshListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.RecordItemClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyCenterGeneralPageView;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ActivityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.GsonUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.parentsmeeting.modules.studycenter.widget.DebugSearchView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseListViewV2 extends FrameLayout {

    /**
     * Overlay for whole-page states, picked by the integer passed to showView in this file: 2
     * error, 3 empty, 4 and 5 advert-style pages, 6 loading. hideView clears it and shows the list
     * again.
     */
    private StudyCenterGeneralPageView mGeneralPageView;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mStudyRecyclerView;
    private MyCourseListAdapterV2 mMyCourseListAdapterV2;
    /**
     * Created in initData, which runs after initView, so listeners set up in initView reach it
     * through getLogic() with null checks.
     */
    private MyCourseListViewLogic mLogic;
    private Activity mActivity;
    /**
     * Set after the logic is created; every ViewCallBack method checks it for null before
     * forwarding.
     */
    private StudyCenterFragmentLogic.StudyCenterLogicCallback mFragmentLogicCallBack;
    /**
     * Created lazily on the first delete request and reused later; showDeleteDialog rebinds its
     * texts and listeners on each call.
     */
    private ConfirmAlertDialog deleteAlert;
    private String type;
    private RelativeLayout rlLoadingContainer;

    // 调试搜索词：找到课程的位置，并滚动到这个位置，方便查找
    private String debugSearchText = "";
    /**
     * anchorSearch does nothing while this is true; onSearchLoadMoreComplete clears it and anchors
     * again.
     */
    private boolean hasInSearch = false;

    /**
     * The order matters: initView creates the adapter, overlay and rlLoadingContainer that
     * initData's callbacks and initSearch use. mMyCourseListViewCallBack is a field initializer,
     * so it is already set when initData passes it to the logic.
     */
    public MyCourseListViewV2(Activity activity, StudyCenterResponse.Tag config, StudyCenterFragmentLogic.StudyCenterLogicCallback callback) {
        super(activity);
        this.mActivity = activity;
        initView(config);
        initData(config);
        setFragmentLogicCallBack(callback);
        if (AppConfig.DEBUG) {
            initSearch();
        }
    }

    private void initView(StudyCenterResponse.Tag config) {
        View.inflate(getContext(), R.layout.view_my_course_list_v2, this);
        rlLoadingContainer = findViewById(R.id.rl_loading_container);
        mRefreshLayout = findViewById(R.id.course_refresh_layout);
        mStudyRecyclerView = findViewById(R.id.rc_study_center_container);
        // getContext() is the activity passed to super, so the cast holds. A click on a record
        // item opens the delete confirmation for that course.
        mMyCourseListAdapterV2 = new MyCourseListAdapterV2((Activity) getContext(), config, new RecordItemClickListener() {
            @Override
            public void onItemClick(int position, CourseInfo courseInfo) {
                showDeleteDialog(courseInfo);
            }
        });
        mStudyRecyclerView.setAdapter(mMyCourseListAdapterV2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mStudyRecyclerView.setLayoutManager(linearLayoutManager);
        initGeneralView();
        initListener();
    }

    private void initGeneralView() {
        mGeneralPageView = findViewById(R.id.view_study_center_courselist_general);
        mGeneralPageView.setGeneralPageClickCallback(new GeneralPageClickCallBack() {
            @Override
            public void onHasCourseClick() {
                JsonParamAction jsonParamAction = new JsonParamAction();
                // A JsonParamAction with code "37" is serialized and passed with the header's
                // action. Nothing starts if the activity is inactive or no response with head info
                // has loaded yet.
                jsonParamAction.setCode("37");
                String paramJsonStr = GsonUtil.getGson().toJson(jsonParamAction);
                if (ActivityUtils.isActiveted(mActivity) && getData() != null && getData().getHeadInfo() != null) {
                    MoudleActionMgr.start(getData().getHeadInfo().getAction(), mActivity, paramJsonStr);
                }
            }

            @Override
            public void onAdvertisementClick(StudyCenterResponse.Advert advert) {
                if (!ActivityUtils.isActiveted(mActivity)) {
                    return;
                }
                if (advert != null && !TextUtils.isEmpty(advert.getJumpUrl())) {
                    // The click is reported only when the business info is a Map. The jump below
                    // still runs either way, as long as the URL is non-empty.
                    if (advert.getLogMsg().getClickBusinessInfo() instanceof Map) {
                        Map msg = (Map) advert.getLogMsg().getClickBusinessInfo();
                        XrsBury.clickBury4id(advert.getLogMsg().getClickId(), msg);
                    }

                    Uri uri = Uri.parse(advert.getJumpUrl());
                    JumpBll.getInstance(mActivity).startMoudle(uri);
                }
            }

            @Override
            public void onErrorRetryClick() {
                if (getLogic() == null) {
                    return;
                }
                // Retry always goes through the loading-view refresh, because this callback is
                // reached from the error page that replaces the list.
                getLogic().refreshDataByLoadingView();
            }

            @Override
            public void showViewCallback(View view, int tag, Object objData) {
                // Only advert payloads produce a show event; other objects passed to this callback
                // are ignored.
                if (!(objData instanceof StudyCenterResponse.Advert)) return;
                StudyCenterResponse.Advert advert = (StudyCenterResponse.Advert) objData;
                if (advert.getLogMsg().getShowBusinessInfo() instanceof Map) {
                    Map msg = (Map) advert.getLogMsg().getShowBusinessInfo();
                    XrsBury.showBury4id(advert.getLogMsg().getShowId(), msg);
                }

            }
        });
    }

    public void initData(StudyCenterResponse.Tag config) {
        mLogic = new MyCourseListViewLogic(mMyCourseListViewCallBack, config);
        type = config.getType();
    }

    public void setFragmentLogicCallBack(StudyCenterFragmentLogic.StudyCenterLogicCallback callBack) {
        this.mFragmentLogicCallBack = callBack;
    }

    public StudyCenterFragmentLogic.StudyCenterLogicCallback getFragmentLogicCallBack() {
        return mFragmentLogicCallBack;
    }

    /**
     * If a loaded response already holds courses, a quiet refresh keeps the list on screen.
     * Otherwise the refresh shows the loading overlay. For example, before the first load
     * getDataResponse() is null, so refreshDataByLoadingView runs.
     */
    public void refreshData() {
        if (getLogic() == null) {
            return;
        }
        if (getLogic().getDataResponse() != null && getLogic().getDataResponse().hasCourseList()) {
            getLogic().refreshData();
        } else {
            getLogic().refreshDataByLoadingView();
        }
    }

    public void getFilterCourseList(HashMap hashMap) {
        if (getLogic() == null) {
            return;
        }
        getLogic().getFilterCourseList(hashMap);
    }


    private void initListener() {
        // Pull-to-refresh stays off. Load more also starts off and is enabled only by a successful
        // response whose hasMore is not "0".
        mRefreshLayout.setEnableRefresh(false);
        setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging is handed to mOnClickListener, which may be the default below or a
                // replacement from setOthersOnClickListener.
                mStudyRecyclerView.stopScroll();
                if (mOnClickListener != null) {
                    mOnClickListener.onLoadMore();
                }
            }
        });
        // When the adapter signals a refresh start, the logic is flagged; isNeedRefresh exposes
        // that flag to callers.
        getStudyCenterCourseAdapterV2().setOnStartRefreshListener(new OnStartRefreshListener() {
            @Override
            public void onStartRefresh() {
                if (getLogic() != null) {
                    getLogic().setNeedRefresh(true);
                }
            }
        });
    }

    private void finishLoadMore(int delayed) {
        mRefreshLayout.finishLoadMore(delayed);
    }

    private void setEnableLoadMore(boolean enable) {
        mRefreshLayout.setEnableLoadMore(enable);
    }

    public RecyclerView getRecyclerView() {
        return mStudyRecyclerView;
    }

    //设置简单监听
    private onClickListener mOnClickListener = new onClickListener() {
        @Override
        public void onEmptyClick() {
            MainEnter.gotoHomeCourseTab(getContext());
        }

        @Override
        public void onLoadMore() {
            mStudyRecyclerView.stopScroll();
            if (getLogic() == null) {
                return;
            }
            getLogic().loadMoreData();
        }
    };

    public void setOthersOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Removes the row with the given student-course id. Nothing else happens (no toast, no cursor
     * change) if the adapter reports it did not delete anything.
     */
    public void doLocalRemove(String stuCouId) {
        if (getStudyCenterCourseAdapterV2() == null) {
            return;
        }
        boolean delSuccess = getStudyCenterCourseAdapterV2().delCourseByStuCourseId(stuCouId);
        if (!delSuccess) {
            return;
        }
        // After a row is removed, title rows are cleared from the adapter before the paging cursor
        // is taken from the remaining list.
        getStudyCenterCourseAdapterV2().clearTitleItem();
        if (getLogic() == null) {
            return;
        }
        // The last valid course left becomes the cursor for the next page request. With none left,
        // both cursor fields are reset to empty strings, as clearRequestParam does.
        CourseInfo courseInfo = getStudyCenterCourseAdapterV2().getLastValidCourse();
        if (courseInfo != null) {
            getLogic().setLastStuCouId(courseInfo.getStuCouId());
            getLogic().setLastCouType(courseInfo.getType());
        } else {
            getLogic().setLastStuCouId("");
            getLogic().setLastCouType("");
        }

        if (ActivityUtils.isActiveted(mActivity)) {
            XesToastUtils.showToast(mActivity.getString(R.string.current_course_was_hided));
        }

        // Empty list: subject and status filters are reset to "0" and the first page is fetched
        // again. Short list: if 7 rows remain and the logic hasMore, the next page is loaded. With
        // 8 or more rows nothing is fetched.
        if (getStudyCenterCourseAdapterV2().getCourseInfoList().size() <= 0) {
            getLogic().setSubjectId("0");
            getLogic().setCouStatus("0");
            getLogic().refreshData();
        } else if (getStudyCenterCourseAdapterV2().getCourseInfoList().size() < 8 && getLogic().hasMore()) {
            getLogic().loadMoreData();
        }

    }

    public StudyCenterResponse getData() {
        if (getLogic() == null) {
            return null;
        }
        return getLogic().getDataResponse();
    }

    /**
     * Reads the current response directly, so it expects one to be loaded already. It returns true
     * for one or more course entries.
     */
    private boolean hasCourseList() {
        if (getLogic() == null) {
            return false;
        }
        List<CourseInfo> courseInfoList = getLogic().getDataResponse().getAllCourseInfoList();
        return courseInfoList != null && courseInfoList.size() >= 1;
    }

    /**
     * Receives the logic's results and UI requests. Most methods forward to the fragment callback
     * first and then update the overlay, adapter and load-more state.
     */
    ViewCallBack mMyCourseListViewCallBack = new ViewCallBack() {

        @Override
        public void onStudySuccess(StudyCenterResponse response, int hasMore) {
            if (getFragmentLogicCallBack() != null) {
                getFragmentLogicCallBack().onStudySuccess(response, hasMore, MyCourseListViewV2.this);
            }
            hideLoadingView();
            if (response == null) {
                return;
            }
            setCourseInfoList(response);
            finishLoadMore(0);
            // Load more depends on the response string, not the int parameter. For example, "0"
            // disables it, while "1" or a null value enables it, since !"0".equals(null) is true.
            setEnableLoadMore(!"0".equals(response.getHasMore()));
        }

        @Override
        public void onStudyFailure(String msg) {
            if (getFragmentLogicCallBack() != null) {
                getFragmentLogicCallBack().onStudyFailure(msg, MyCourseListViewV2.this);
            }
            hideLoadingView();
            showErrorViewOrToast(msg);
        }

        @Override
        public void onStudyStartLoading() {
            startLoading();
        }

        @Override
        public boolean isFragmentVisible() {
            if (getFragmentLogicCallBack() != null) {
                return getFragmentLogicCallBack().isFragmentVisible();
            }
            return false;
        }

        @Override
        public boolean isCurrentCourseTab() {
            // Compares by identity: only the exact view instance the fragment reports as current
            // counts as the current tab.
            return getFragmentLogicCallBack() != null
                    && getFragmentLogicCallBack().getCurrentTab() == MyCourseListViewV2.this;
        }

        @Override
        public void showNoCourse() {
            // Needs a loaded response; without one the call does nothing.
            if (getLogic() != null && getLogic().getDataResponse() != null) {
                setNoCourse(getLogic().getDataResponse().getHeadInfo(), getLogic().getDataResponse().getAdvert());
            }
        }

        @Override
        public void clearCourseList() {
            if (getStudyCenterCourseAdapterV2() == null) {
                return;
            }
            // Shows the loading overlay before the adapter is emptied, so the blank list is never
            // shown on its own.
            startLoading();
            getStudyCenterCourseAdapterV2().clearData();
        }

        @Override
        public void onSearchLoadMoreComplete() {
            // Called when paging triggered by a search has finished; the stored debug text is
            // anchored again against the longer list.
            hasInSearch = false;
            anchorSearch(debugSearchText);
        }

        // An empty list whose header says hasCourse "0" shows the no-course page with the header
        // tips. Any other empty list shows the filter-empty page with noCourseTips, and the button
        // appears only when there are no subjects. A non-empty list replaces the adapter data and
        // sends a show event with the user's grade code.
        private void setCourseInfoList(StudyCenterResponse response) {
            List<CourseInfo> courseInfoList = response.getAllCourseInfoList();
            if (courseInfoList == null || courseInfoList.size() == 0) {
                HeaderInfo headerInfo = response.getHeadInfo();
                if (headerInfo != null && "0".equals(headerInfo.getHasCourse())) {
                    setNoCourse(headerInfo, response.getAdvert());
                } else {
                    List<Card> subjects = response.getSubjects();
                    // 筛选项无数据文案
                    String noCourseTips = response.getNoCourseTips();
                    // 没有科目时显示按钮
                    showEmptyView(noCourseTips, subjects == null || subjects.size() == 0);
                }

            } else {
                if (getStudyCenterCourseAdapterV2() != null) {
                    getStudyCenterCourseAdapterV2().setCourseInfoList(courseInfoList);
                }
                BuryUtil.show(R.string.show_03_92_002, UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
            }
        }

        // Always shows the button and turns off load more, since there is nothing left to page.
        public void setNoCourse(HeaderInfo headerInfo, StudyCenterResponse.Advert advert) {
            // 筛选为空的文案
            String tips = headerInfo.getTips();
            showEmptyView(tips, true);
            setEnableLoadMore(false);
        }

        // 页面类型 3：无课程
        private void showEmptyView(String noClassTipText, boolean btnVisible) {
            // A null or empty tip falls back to the default "no courses" text.
            noClassTipText = TextUtils.isEmpty(noClassTipText) ? "暂无课程" : noClassTipText;
            mGeneralPageView.showView(3, new GeneralPageConfig().setTipText(noClassTipText).setButtonVisible(btnVisible ? View.VISIBLE : View.GONE));
        }

        private void showGoodCourseView(String noClassTipText) {
            noClassTipText = TextUtils.isEmpty(noClassTipText) ? "暂无课程" : noClassTipText;
            // 精品课标签下不显示按钮
            mGeneralPageView.showView(4, new GeneralPageConfig().setTipText(noClassTipText).setButtonVisible(mLogic.isCurrentQualityTag() ? View.GONE : View.VISIBLE));
        }

        // 页面类型 5：广告
        private void showAdvertisement(StudyCenterResponse.Advert advert) {
            mGeneralPageView.showView(5, new GeneralPageConfig().setAdvert(advert));
        }

        /**
         * 加载失败显示真实加载失败的Tip文案
         */
        private void showErrorViewOrToast(String tipText) {
            // With no adapter rows, the full error page (type 2) shows the message from the logic.
            // With rows present, the list stays and a toast appears only when the network is
            // unavailable. Load more is disabled in both cases.
            if (getItemCount() <= 0) {
                GeneralPageConfig generalPageConfig = new GeneralPageConfig().setTipText(tipText);
                mGeneralPageView.showView(2, generalPageConfig);
            } else {
                hideLoadingView();
                if (!NetWorkHelper.isNetworkAvailable(getContext(), new StringBuilder())) {
                    XesToastUtils.showToast("网络异常，请重试");
                }
            }

            setEnableLoadMore(false);
        }

    };

    /**
     * Counts all adapter rows; showErrorViewOrToast uses it to decide whether the error page can
     * replace the list.
     */
    public int getItemCount() {
        return getStudyCenterCourseAdapterV2().getItemCount();
    }

    /**
     * True for a null or empty list, or one with no entry of item type 2. Null entries are
     * skipped. For example, a list holding only a title row and a null entry counts as empty.
     */
    public boolean isCourseListEmpty() {
        List<CourseInfo> courseInfoList = getStudyCenterCourseAdapterV2().getCourseInfoList();
        if (XesEmptyUtils.isEmpty(courseInfoList)) {
            return true;
        }
        for (CourseInfo info : courseInfoList) {
            if (info == null) {
                continue;
            }
            // 条目类型 2：课程
            if (info.getItemType() == 2) {
                return false;
            }
        }
        return true;
    }

    // 页面类型 6：加载中
    private void startLoading() {
        mGeneralPageView.showView(6);
    }

    public void hideLoadingView() {
        mGeneralPageView.hideView();
    }

    /**
     * Handlers for the empty-page click and for load more; the default instance is
     * mOnClickListener.
     */
    public interface onClickListener {

        /**
         * 点击空数据页面
         */
        void onEmptyClick();

        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /**
     * Contract between MyCourseListViewLogic and this view; the view's single implementation is
     * mMyCourseListViewCallBack.
     */
    public interface ViewCallBack {
        /**
         * 获取数据成功
         */
        void onStudySuccess(StudyCenterResponse response, int hasMore);

        /**
         * 获取数据失败
         */
        void onStudyFailure(String msg);

        /**
         * 开始加载
         */
        void onStudyStartLoading();

        boolean isFragmentVisible();

        boolean isCurrentCourseTab();

        void showNoCourse();

        void clearCourseList();

        /**
         * 搜索的加载更多滑到最后回调
         */
        void onSearchLoadMoreComplete();
    }

    /**
     * Delegates to the logic's refresh flag, the same flag the adapter's start-refresh signal
     * sets; it is ignored when no logic exists.
     */
    public void setNeedRefresh(boolean needRefresh) {
        if (getLogic() != null) {
            getLogic().setNeedRefresh(needRefresh);
        }
    }

    /**
     * Returns false when no logic exists.
     */
    public boolean isNeedRefresh() {
        if (getLogic() != null) {
            return getLogic().isNeedRefresh();
        }
        return false;
    }

    /**
     * False when no logic exists; otherwise it reports the logic's first-load state.
     */
    public boolean isFirstLoadData() {

        return getLogic() != null && getLogic().isFirstLoadData();
    }

    /**
     * Public entry to the no-course page; it needs a loaded response, as the callback method does.
     */
    public void showNoCourse() {
        mMyCourseListViewCallBack.showNoCourse();
    }

    /**
     * The dialog is built once, but its texts and listeners are set again on every call, so the
     * buttons act on the course that was clicked most recently.
     */
    private void showDeleteDialog(CourseInfo courseInfo) {
        if (deleteAlert == null) {
            deleteAlert = new ConfirmAlertDialog(mActivity, mActivity.getApplication(), false, 2);
        }
        deleteAlert.setCancelShowText(UIUtil.getString(R.string.cancelBtn));
        deleteAlert.setVerifyShowText(UIUtil.getString(R.string.confirm));
        deleteAlert.setContentTextColor(UIUtil.getColor(R.color.color_ffe02727));

        String mTitleText = UIUtil.getString(R.string.dialog_record_course_overdue_title);
        String mContentText = UIUtil.getString(R.string.dialog_delete_can_not_recovery);
        deleteAlert.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported first, then the dialog closes. The delete request is
                // skipped when no logic exists, but the view click is still tracked on that path
                // too.
                BuryUtil.click(R.string.click_03_01_016, courseInfo.getCourseId(), courseInfo.getSubjectId());
                deleteAlert.cancelDialog();
                if (getLogic() == null || courseInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // On success the row is removed locally, with the cursor update and possible
                // refetch, and then the overlay is hidden. On failure the overlay is hidden and a
                // failure toast is shown if the activity is still active.
                getLogic().deleteCourseRequest(courseInfo.getType(), courseInfo.getStuCouId(), new PlanContract.IRequestCallback() {
                    @Override
                    public void onRequestSuccess() {
                        if (courseInfo != null) {
                            doLocalRemove(courseInfo.getStuCouId());
                        }
                        hideLoadingView();
                    }

                    @Override
                    public void onRequestFailure(String msg) {
                        hideLoadingView();
                        if (ActivityUtils.isActiveted(mActivity)) {
                            XesToastUtils.showToast(mActivity.getString(R.string.course_deleted_failed));
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel only reports the click and closes the dialog; the course is left untouched.
        deleteAlert.setCancelBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BuryUtil.click(R.string.click_03_01_017, courseInfo.getCourseId(), courseInfo.getSubjectId());
                deleteAlert.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Content is set with initInfo before showDialog, so the dialog opens with the current
        // title and body.
        deleteAlert.initInfo(mTitleText, mContentText, 2);
        deleteAlert.showDialog();
    }

    public MyCourseListViewLogic getLogic() {
        return mLogic;
    }

    /**
     * Reads the type from the logic's config instead of the cached type field; it returns an empty
     * string when either is missing.
     */
    public String getType() {
        if (getLogic() != null && getLogic().getConfig() != null) {
            return getLogic().getConfig().getType();
        }
        return "";
    }

    /**
     * A null or empty argument always yields false, as does a missing logic or config.
     */
    public boolean isTargetTabType(String type) {
        if (getLogic() != null && getLogic().getConfig() != null && !TextUtils.isEmpty(type)) {
            return getLogic().getConfig().getType().equals(type);
        }
        return false;
    }

    public MyCourseListAdapterV2 getStudyCenterCourseAdapterV2() {
        return this.mMyCourseListAdapterV2;
    }

    public StudyCenterResponse.Tag getConfig() {
        if (getLogic() != null) {
            return getLogic().getConfig();
        }
        return null;
    }

    public void sendPV() {
    }

    /**
     * Resets the paging cursor so the next request starts without a last course, the same values
     * doLocalRemove uses when the list empties.
     */
    public void clearRequestParam() {
        if (getLogic() != null) {
            getLogic().setLastStuCouId("");
            getLogic().setLastCouType("");
        }
    }

    public interface IRemoveListener {
        void onRemoveSuccess();
    }


    /**
     * Debug-only: adds a search box at the top-right of the loading container. Each finished input
     * is stored in debugSearchText so it can be anchored again after more pages load.
     */
    private void initSearch() {
        DebugSearchView searchView = new DebugSearchView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        searchView.setLayoutParams(layoutParams);
        rlLoadingContainer.addView(searchView);
        searchView.setInputListener(new DebugSearchView.InputListener() {
            @Override
            public void onInputFinish(String text) {
                debugSearchText = text;
                anchorSearch(text);
            }
        });
    }

    /**
     * The logic maps the text to an adapter position, and a negative result means no match and no
     * scroll. An offset of 0 puts the item at the top edge; for example, position 12 scrolls row
     * 12 to the top. getLogic() is not null-checked here because initData always runs before
     * initSearch.
     */
    private void anchorSearch(String text) {
        if (!hasInSearch) {
            int position = getLogic().getCoursePosition(text);
            if (position >= 0) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mStudyRecyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }
}
