/*
 * Shows a paged, filterable course list screen. The activity passes its launch intent to a
 * CourseListPresenter, asks it for filter options ("sift") and course pages, and renders what
 * comes back through the ICourseListView callbacks. The presenter's parameter map is the shared
 * state: the subject, time-sort and secondary filter controls write keys into it, and each reload
 * reads from it. Filter data arrives in onSiftSuccess, which fills two CourseMultiFilterPager
 * popups and re-syncs the subject label, while list pages arrive in onListSuccess, which fills the
 * adapter and turns load-more on or off. Button colours and icons are recomputed from the map, and
 * click and page-view analytics events are sent according to the presenter's type location.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.page.CourseMultiFilterPager;
import com.evrirex.parentsmeeting.modules.xesmall.business.FunnelMallLoger;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListSiftEntity;
import com.evrirex.parentsmeeting.modules.xesmall.list.adapter.CourseListAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.mvp.presenter.CourseListPresenter;
import com.evrirex.parentsmeeting.modules.xesmall.mvp.presenter.impl.CourseListPresenterImpl;
import com.evrirex.parentsmeeting.modules.xesmall.mvp.view.ICourseListView;
import com.evrirex.parentsmeeting.modules.xesmall.utils.FilterUmsDataUtils;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the three filter bars and as the view half of the presenter
 * contract, so the presenter reports results through onListSuccess, onListFailed, onSiftSuccess
 * and onSiftFailed.
 */
public class CourseListActivity extends XesBaseActivity implements View.OnClickListener, ICourseListView {
    private static final Logger logger = LoggerFactory.getLogger("CourseListActivity");

    /**
     * Load modes for getCourseList. A value of 1 restarts from the first page through a refresh.
     * Any other value, including 2, advances the page and appends.
     */
    protected final int LOAD_DATA_FIRST = 1;
    protected final int LOAD_DATA_MORE = 2;

    protected RecyclerView rvCourseList;
    protected CourseListAdapter mCourseListAdapter;
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected CheckBox cbTimeFilter;
    protected CheckBox cbSubjectFilter;
    protected CheckBox cbFilterFilter;
    protected CourseMultiFilterPager courseSubjectPager;
    protected CourseMultiFilterPager courseFilterPager;
    /**
     * Filter groups from the last successful sift response. The primary list feeds the subject
     * popup, and the secondary list feeds the filter popup and the analytics id strings. Both stay
     * null until onSiftSuccess runs, and the click handlers check for that.
     */
    protected List<CourseFilterSetEntity> primarySiftList;
    protected List<CourseFilterSetEntity> secondarySiftList;
    /**
     * Icons placed on the right side of the three filter check boxes by setFilterTextColor and the
     * click handlers. Each one is sized once in initViews.
     */
    protected Drawable iconFilter;
    protected Drawable iconFilterNormal;
    protected Drawable iconSubjectTop;
    protected Drawable iconSubjectNormal;
    protected Drawable iconSubjectBottom;
    protected Drawable iconTimeSortTop;
    protected Drawable iconTimeSortBottom;
    protected Drawable iconTimeSortNormal;

    protected View llFilterLinear;
    protected CourseListPresenter mListPresenter;
    /**
     * Login state seen at creation or at the last resume. onResume compares it with the current
     * state to decide whether the list must reload.
     */
    protected boolean haveLogin = false;
    private DataLoadView mDataLoadView;

    /**
     * Subclasses can override this to supply another layout, but that layout must still contain
     * every view id looked up in initViews.
     */
    protected int getContentViewRes() {
        return R.layout.activity_course_list_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewRes());
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The presenter is built before getIntents and initViews because both use it: getIntents
        // hands it the launch extras, and initViews asks it for the title text.
        mListPresenter = new CourseListPresenterImpl(this, this);
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        getIntents();
        // initViews must run before the listener setup, because those methods attach to the
        // pagers, refresh layout and data load view that it creates.
        initViews();
        addRefreshListener();
        addSubjectListener();
        addFilterListener();

        // 加载数据
        mDataLoadView.setShowLoadingBackground(false);
        mDataLoadView.showLoadingView();
        mDataLoadView.setOnClickListener(this);
        // The first sift request passes false, so the presenter is not asked for its own loading
        // view on top of the one just shown. The sift and list requests go out back to back, and
        // their results arrive independently through the view callbacks.
        mListPresenter.getAppCoursesSift(false);
        mListPresenter.getAppCoursesList();

        //漏斗ums
        FunnelMallLoger.getInstance().funnelShowLog(FunnelMallLoger.FUNNEL_FILTER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the visible rows so they reflect any data that changed while the screen was
        // hidden.
        if (mCourseListAdapter != null) {
            mCourseListAdapter.notifyDataSetChanged();
        }
        // Java evaluates the left operand first, so the old haveLogin is compared with the freshly
        // assigned value. For example, if the user was logged out before and is logged in now,
        // false differs from true, the field becomes true and the list restarts from page one. If
        // the state is unchanged, nothing reloads.
        if (haveLogin != (haveLogin = AppBll.getInstance().isAlreadyLogin())) {
            getCourseList(LOAD_DATA_FIRST);
        }

        //漏斗ums
        FunnelMallLoger.getInstance().funnelBackShowLog(FunnelMallLoger.FUNNEL_FILTER);

        // Start of the page-view event, paired with the end event sent in onPause.
        FilterUmsDataUtils.filterListStartPv(mContext, mListPresenter.getTypeLocation());
    }

    @Override
    protected void onPause() {
        // Sends the end-of-page-view event with the presenter's current grade, subject and
        // difficulty values and the loaded items. The adapter is null-checked, and null is passed
        // when it does not exist.
        super.onPause();
        //埋点数据统计-加载页流程(结束)
        FilterUmsDataUtils.filterListEndPv(mContext, mListPresenter.getGradeId(), mListPresenter.getSubjectId(),
                mListPresenter.getParamMap("difficultyId"), mCourseListAdapter != null ? mCourseListAdapter.getCourseListItems() : null
                , mListPresenter.getTypeLocation());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取启动的Intent传值
     */
    protected void getIntents() {
        Intent intent = getIntent();
        // The intent carries the location, provinceId, gradeId, subjectId and termId extras
        // written by start.
        mListPresenter.initIntent(intent);
    }

    protected void initViews() {
        // mTitleBar comes from the base activity. The title text comes from the presenter, which
        // already holds the intent from getIntents.
        mTitleBar = new AppTitleBar(this);
        mTitleBar.setBtnBackDrawable(R.drawable.xesmall_list_nav_back_icon);
        TextView centerTitle = mTitleBar.getTvCenterTitle();
        centerTitle.setTextSize(16);
        centerTitle.setTextColor(getResources().getColor(R.color.COLOR_212831));
        mTitleBar.setTitle(mListPresenter.getTitleText());
        mTitleBar.setTitleBackGroundColor(R.color.COLOR_FDFDFF);
        mDataLoadView = findViewById(R.id.dlvCourseListError);
        mDataLoadView.setBackGroundColor(R.color.COLOR_FDFDFF);

        llFilterLinear = findViewById(R.id.cfnv_sync_course_navigation);
        // The filter bar stays hidden until onSiftSuccess receives filter data and shows it. It is
        // also the anchor view that both popups open from.
        llFilterLinear.setVisibility(View.GONE);

        findViewById(R.id.ll_mall_course_time_filter_linear).setOnClickListener(this);
        cbTimeFilter = findViewById(R.id.cb_mall_course_time_filter);

        findViewById(R.id.ll_mall_subject_filter_linear).setOnClickListener(this);
        cbSubjectFilter = findViewById(R.id.cb_mall_subject_filter);

        findViewById(R.id.ll_mall_filter_filter_linear).setOnClickListener(this);
        cbFilterFilter = findViewById(R.id.cb_mall_filter_filter);

        // The subject popup hides its operator row and acts on a single tap, as its click listener
        // shows. The filter popup keeps its operator row and reloads the list only on onSure.
        courseSubjectPager = new CourseMultiFilterPager(mContext);
        courseSubjectPager.hideFilterOperator();
        courseSubjectPager.setRecyclerPadding(16, 16, 16, 16);
        courseFilterPager = new CourseMultiFilterPager(mContext);

        iconFilter = mContext.getResources().getDrawable(R.drawable.list_screen_icon_foucse);
        // setCompoundDrawables draws a drawable within its own bounds. Each icon therefore gets
        // bounds from its minimum size here; without them the bounds would be empty and the icon
        // would not show.
        iconFilter.setBounds(0, 0, iconFilter.getMinimumWidth(), iconFilter.getMinimumHeight());
        iconFilterNormal = mContext.getResources().getDrawable(R.drawable.list_screen_icon);
        iconFilterNormal.setBounds(0, 0, iconFilterNormal.getMinimumWidth(), iconFilterNormal.getMinimumHeight());
        iconSubjectTop = mContext.getResources().getDrawable(R.drawable.list_subject_arrow_icon_focsed);
        iconSubjectTop.setBounds(0, 0, iconSubjectTop.getMinimumWidth(), iconSubjectTop.getMinimumHeight());
        iconSubjectBottom = mContext.getResources().getDrawable(R.drawable.tongbuke_list_subject_arrow_icon2_focsed);
        iconSubjectBottom.setBounds(0, 0, iconSubjectBottom.getMinimumWidth(), iconSubjectBottom.getMinimumHeight());
        iconSubjectNormal = mContext.getResources().getDrawable(R.drawable.list_subject_arrow_icon);
        iconSubjectNormal.setBounds(0, 0, iconSubjectNormal.getMinimumWidth(), iconSubjectNormal.getMinimumHeight());
        iconTimeSortTop = mContext.getResources().getDrawable(R.drawable.list_time_sort_top_icon);
        iconTimeSortTop.setBounds(0, 0, iconTimeSortTop.getMinimumWidth(), iconTimeSortTop.getMinimumHeight());
        iconTimeSortBottom = mContext.getResources().getDrawable(R.drawable.list_time_sort_buttom_icon);
        iconTimeSortBottom.setBounds(0, 0, iconTimeSortBottom.getMinimumWidth(), iconTimeSortBottom.getMinimumHeight());
        iconTimeSortNormal = mContext.getResources().getDrawable(R.drawable.tongbuke_list_time_sort_icon);
        iconTimeSortNormal.setBounds(0, 0, iconTimeSortNormal.getMinimumWidth(), iconTimeSortNormal.getMinimumHeight());

        mSmartRefreshLayout = findViewById(R.id.srl_course_list);
        // Load-more never starts automatically. onListSuccess enables or disables it from the
        // adapter's hasMore result.
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableNestedScroll(true);

        rvCourseList = (RecyclerView) findViewById(R.id.rv_course_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvCourseList.setLayoutManager(manager);
        mCourseListAdapter = new CourseListAdapter(this, mListPresenter);
        rvCourseList.setAdapter(mCourseListAdapter);
    }

    /**
     * 添加刷新事件
     */
    protected void addRefreshListener() {
        // Pull-to-refresh and load-more both lead to the presenter. Refresh sets curpage to 1
        // before fetching, so onListSuccess sees page 1 and replaces the rows. Load-more goes
        // through getCourseList, which advances the page first.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getCourseList(LOAD_DATA_MORE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mListPresenter.putParamMap("curpage", "1");
                mListPresenter.getAppCoursesList();
            }
        });

        // The retry action on the error view reloads both the filter options and the first page of
        // the list.
        mDataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                getCourseSift();
                getCourseList(LOAD_DATA_FIRST);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected void addSubjectListener() {
        courseSubjectPager.setOnFilterClickListener(new CourseMultiFilterPager.OnFilterClickListener() {
            @Override
            public void onClick(OrderFilterItemEntity filterItem, int pager) {
                // A single tap applies a subject choice. The popup closes, the item's key is
                // written when it is checked or removed when unchecked, and then both filters and
                // the list reload. A null item removes subjectId and resets the label to the
                // default subject text.
                mListPresenter.initParamMap();
                courseSubjectPager.hide();
                if (filterItem != null && filterItem.isChecked()) {
                    cbSubjectFilter.setText(filterItem.getName());
                    mListPresenter.putParamMap(filterItem.getParamKeyName(), filterItem.getId());
                } else {
                    cbSubjectFilter.setText("学科");
                    mListPresenter.removeParamMap(filterItem != null ? filterItem.getParamKeyName() : "subjectId");
                }
                getCourseSift();
                getCourseList(LOAD_DATA_FIRST);
                burySubjectClickItemLog();
            }

            @Override
            public void onSure(List<OrderFilterItemEntity> checkedItems) {

            }
        });
        // When the popup closes, labels and icons are recomputed from the map. This replaces the
        // highlight clickSubject set while opening it whenever no real subject is stored.
        courseSubjectPager.setOnFilterDismissListener(new CourseMultiFilterPager.OnFilterDismissListener() {
            @Override
            public void onPopDismiss() {
                setFilterTextColor();
            }
        });
    }

    protected void addFilterListener() {
        courseFilterPager.setOnFilterClickListener(new CourseMultiFilterPager.OnFilterClickListener() {
            @Override
            public void onClick(OrderFilterItemEntity filterItem, int pager) {
                // Tapping a secondary item only updates the map and refetches the filter options
                // with a loading view. The course list does not reload until onSure.
                if (filterItem != null) {
                    if (filterItem.isChecked()) {
                        mListPresenter.putParamMap(filterItem.getParamKeyName(), filterItem.getId());

                    } else {
                        mListPresenter.removeParamMap(filterItem.getParamKeyName());
                    }
                }
                getCourseSift();
                buryFilterItemClickLog(filterItem);
            }

            @Override
            public void onSure(List<OrderFilterItemEntity> checkedItems) {
                getCourseList(LOAD_DATA_FIRST);
            }
        });
        courseFilterPager.setOnFilterDismissListener(new CourseMultiFilterPager.OnFilterDismissListener() {
            @Override
            public void onPopDismiss() {
                setFilterTextColor();
            }
        });
        // Reset calls initParamMap and refetches the filter options but does not reload the list;
        // the list changes on the next onSure or any other reload.
        courseFilterPager.setOnFilterResetListener(new CourseMultiFilterPager.OnFilterResetListener() {
            @Override
            public void onReset() {
                mListPresenter.initParamMap();
                getCourseSift();
            }
        });
    }

    /**
     * 加载数据
     *
     * @param loadType
     */
    protected void getCourseList(int loadType) {
        // A first-page load clears the rows at once and calls autoRefresh, which runs the
        // onRefresh callback set in addRefreshListener; that callback sets curpage to 1 and
        // fetches. Any other loadType advances the presenter's page and fetches, and onListSuccess
        // then appends because the page is no longer 1.
        if (loadType == LOAD_DATA_FIRST) {
            if (mCourseListAdapter != null) {
                mCourseListAdapter.clear();
            }
            mSmartRefreshLayout.autoRefresh();
        } else {
            mListPresenter.putCurrentPagerNext();
            mListPresenter.getAppCoursesList();
        }
        // Any visible error or empty tip is hidden immediately. showErrorView decides again when
        // the response arrives.
        mDataLoadView.hideErrorView();
    }

    /**
     * 获取课程筛选条件
     */
    protected void getCourseSift() {
        // The no-argument form asks the presenter to show its loading view. Only the initial
        // request in onCreate passes false.
        getCourseSift(true);
    }

    protected void getCourseSift(boolean showLoadingView) {
        mListPresenter.getAppCoursesSift(showLoadingView);
    }

    /**
     * Finds a checked item across the primary groups and copies it into the map and the subject
     * label. The break leaves only the inner loop, so when several groups have a checked item, the
     * one in the last such group wins. If no item is checked, or the list is null or empty,
     * subjectId is removed and the label returns to the default subject text.
     */
    protected void setPrimarySiftText() {
        OrderFilterItemEntity checkedItem = null;
        if (primarySiftList != null && primarySiftList.size() > 0) {
            for (CourseFilterSetEntity filterSetEntity : primarySiftList) {
                if (filterSetEntity == null) {
                    continue;
                }
                List<OrderFilterItemEntity> orderItemEntities = filterSetEntity.getOrderFilterItemEntities();
                if (orderItemEntities == null) {
                    continue;
                }
                for (int i = 0; i < orderItemEntities.size(); i++) {
                    OrderFilterItemEntity filterItemEntity = orderItemEntities.get(i);
                    if (filterItemEntity == null) {
                        continue;
                    }
                    if (filterItemEntity.isChecked()) {
                        checkedItem = filterItemEntity;
                        break;
                    }
                }
            }
        }
        if (checkedItem != null) {
            mListPresenter.putParamMap(checkedItem.getParamKeyName(), checkedItem.getId());
            cbSubjectFilter.setText(checkedItem.getName());
        } else {
            mListPresenter.removeParamMap("subjectId");
            cbSubjectFilter.setText("学科");
        }
        // Colours are set last so they reflect the map just updated.
        setFilterTextColor();
    }

    protected void setFilterTextColor() {
        Map<String, String> paramMap = mListPresenter.getParamMap();
        // The subject counts as selected only when the map holds subjectId and the presenter's
        // subject id is not "0". A stored "0" therefore keeps the normal colour and icon.
        if (paramMap.containsKey("subjectId") && !"0".equals(mListPresenter.getSubjectId())) {
            cbSubjectFilter.setTextColor(getResources().getColor(R.color.COLOR_FF5E50));
            cbSubjectFilter.setCompoundDrawables(null, null, iconSubjectBottom, null);
        } else {
            cbSubjectFilter.setTextColor(getResources().getColor(R.color.COLOR_212831));
            cbSubjectFilter.setCompoundDrawables(null, null, iconSubjectNormal, null);
        }

        // A timeSort of "0" shows the top arrow, and any other stored value shows the bottom
        // arrow. Without the key, the neutral icon and colour are used.
        if (paramMap.containsKey("timeSort")) {
            if ("0".equals(paramMap.get("timeSort"))) {
                cbTimeFilter.setCompoundDrawables(null, null, iconTimeSortTop, null);
            } else {
                cbTimeFilter.setCompoundDrawables(null, null, iconTimeSortBottom, null);
            }
            cbTimeFilter.setTextColor(getResources().getColor(R.color.COLOR_FF5E50));
        } else {
            cbTimeFilter.setCompoundDrawables(null, null, iconTimeSortNormal, null);
            cbTimeFilter.setTextColor(getResources().getColor(R.color.COLOR_212831));
        }

        // Whether any secondary item is checked is decided by the presenter, not by scanning
        // secondarySiftList here.
        if (mListPresenter.hasSecondarySiftChecked()) {
            cbFilterFilter.setTextColor(getResources().getColor(R.color.COLOR_FF5E50));
            cbFilterFilter.setCompoundDrawables(null, null, iconFilter, null);
        } else {
            cbFilterFilter.setTextColor(getResources().getColor(R.color.COLOR_212831));
            cbFilterFilter.setCompoundDrawables(null, null, iconFilterNormal, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three bar containers are matched, but the tracking call runs for every click
        // that reaches this method.
        int i = v.getId();
        if (i == R.id.ll_mall_course_time_filter_linear) {
            clickTimeSort();

        } else if (i == R.id.ll_mall_subject_filter_linear) {
            clickSubject();

        } else if (i == R.id.ll_mall_filter_filter_linear) {
            clickFilter();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The secondary filter needs a real subject first. Without one, the subject popup opens
     * instead and a toast asks the user to choose a subject. With a subject but no secondary
     * groups, a toast says there is nothing to filter.
     */
    private void clickFilter() {
        if (mListPresenter.getParamMap().containsKey("subjectId") && !"0".equals(mListPresenter.getSubjectId())) {
            if (secondarySiftList != null && secondarySiftList.size() > 0) {
                cbFilterFilter.setTextColor(getResources().getColor(R.color.COLOR_FF5E50));
                cbFilterFilter.setCompoundDrawables(null, null, iconFilter, null);
                courseFilterPager.show(llFilterLinear, mContext, 92);
                // Each type location sends its own event. Location 1 sends the id lists of every
                // secondary group, 3 sends only labels and 4 only knowledge points. Location 2 and
                // any other value send nothing here.
                switch (mListPresenter.getTypeLocation()) {
                    case "1":
                        XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_05_014), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                                mListPresenter.getSubjectId(), getUmsFilterIds("courseType"), getUmsFilterIds("textbookContentId")
                                , getUmsFilterIds("versionId"), getUmsFilterIds("knowledgeId"), getUmsFilterIds("difficultyId")
                                , getUmsFilterIds("termId"), getUmsFilterIds("timeId"), getUmsFilterIds("timeSlotId")
                                , getUmsFilterIds("labelId"), getUmsFilterIds("studyPhaseId"), getUmsFilterIds("progressId"), null);
                        break;
                    case "3":
                        XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_29_004), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                                mListPresenter.getSubjectId(), getUmsFilterIds("labelId"), null);
                        break;
                    case "4":
                        XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_30_004), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                                mListPresenter.getSubjectId(), getUmsFilterIds("knowledgeId"), null);
                        break;
                    default:
                        break;
                }

            } else {
                XesToastUtils.showToast(mContext, "无筛选条件可选");
            }

        } else {
            clickSubject();
            XesToastUtils.showToast(mContext, "请先选择学科");
        }
    }

    /**
     * If filter data has not arrived, the tap fires a new sift request instead of opening an empty
     * popup. The popup can open on a later tap once onSiftSuccess has filled the list.
     */
    private void clickSubject() {
        if (primarySiftList != null && primarySiftList.size() > 0) {
            cbSubjectFilter.setTextColor(getResources().getColor(R.color.COLOR_FF5E50));
            cbSubjectFilter.setCompoundDrawables(null, null, iconSubjectTop, null);
            courseSubjectPager.show(llFilterLinear, mContext, 92);
            // Locations 1 to 4 each log their own subject-open event; any other location logs
            // nothing.
            switch (mListPresenter.getTypeLocation()) {
                case "1":
                    XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_05_011), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                            mListPresenter.getSubjectId(), null);
                    break;
                case "2":
                    XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_28_001), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                            mListPresenter.getSubjectId(), null);
                    break;
                case "3":
                    XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_29_002), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                            mListPresenter.getSubjectId(), null);
                    break;
                case "4":
                    XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_30_002), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                            mListPresenter.getSubjectId(), null);
                    break;
                default:
                    break;
            }

        } else {
            getCourseSift();
        }
    }

    /**
     * Toggle rule: a missing key becomes "0", "0" becomes "1", and any other value becomes "0", so
     * three taps give "0", "1", "0". Each tap refreshes the icons and restarts the list from page
     * one.
     */
    private void clickTimeSort() {
        Map<String, String> paramMap = mListPresenter.getParamMap();
        if (paramMap.containsKey("timeSort")) {
            mListPresenter.putParamMap("timeSort", "0".equals(paramMap.get("timeSort")) ? "1" : "0");
        } else {
            mListPresenter.putParamMap("timeSort", "0");
        }
        setFilterTextColor();
        getCourseList(LOAD_DATA_FIRST);

        // Only locations 1 and 2 log the time-sort click.
        switch (mListPresenter.getTypeLocation()) {
            case "1":
                XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_05_013), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                        mListPresenter.getSubjectId(), null);
                break;
            case "2":
                XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_28_003), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                        mListPresenter.getSubjectId(), null);
                break;
            default:
                break;
        }
    }

    /**
     * Joins with underscores the ids of every item in the first secondary group whose param key
     * equals filterKey; for example, ids 3 and 7 give "3_7". All items in that group are listed,
     * checked or not. Returns an empty string for an empty key, no groups, no matching group, or a
     * matching group whose item list is null.
     */
    private String getUmsFilterIds(String filterKey) {
        if (TextUtils.isEmpty(filterKey)) {
            return "";
        }
        if (secondarySiftList == null || secondarySiftList.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < secondarySiftList.size(); i++) {
            CourseFilterSetEntity filterSetEntity = secondarySiftList.get(i);
            if (filterSetEntity == null || !filterKey.equals(filterSetEntity.getParamKeyName())) {
                continue;
            }
            List<OrderFilterItemEntity> filterItemEntities = filterSetEntity.getOrderFilterItemEntities();
            if (filterItemEntities == null) {
                // A matching group with a null item list ends the search, so later groups with the
                // same key are never examined.
                break;
            }
            for (int j = 0; j < filterItemEntities.size(); j++) {
                OrderFilterItemEntity filterItemEntity = filterItemEntities.get(j);
                if (filterItemEntity == null) {
                    continue;
                }
                // TextUtils.isEmpty accepts the StringBuilder as a CharSequence, so a separator
                // goes before every id except the first. Null items are skipped without adding a
                // separator.
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.append("_");
                }
                stringBuilder.append(filterItemEntity.getId());
            }
            // Only the first matching group contributes ids.
            break;
        }
        return stringBuilder.toString();
    }

    @Override
    public void onListSuccess(CourseListEntity mCourseListEntity) {
        // A null entity returns at once, without touching the adapter or the refresh layout.
        if (mCourseListEntity == null) {
            return;
        }
        // Page 1 replaces the rows and the grading header, and later pages append to them. This is
        // why refresh sets curpage to 1 before fetching.
        if (mListPresenter.getCurrentPager() == 1) {
            mCourseListAdapter.clear();
            mCourseListAdapter.setGradingEntity(mCourseListEntity.getGrading());
        }
        mCourseListAdapter.addListEntity(mCourseListEntity.getCourseList());

        // 设置是否还可以继续加载更多数据
        int totalCounts = mCourseListEntity.getTotal();
        // hasMore compares the adapter's contents with the server total, and load-more stays
        // enabled only while it returns true.
        boolean hasMore = mCourseListAdapter.hasMore(totalCounts);
        // 提醒刷新列表
        mSmartRefreshLayout.setEnableLoadMore(hasMore);
        // Both finish calls are made because the same callback answers refresh and load-more
        // requests.
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();

        // 数据加载完成后，移除加载中的提示框
        showErrorView(1, "");
    }

    @Override
    public void onListFailed(int type, String msg) {
        // Both indicators stop whichever request failed, so the layout never stays stuck in a
        // loading state.
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();

        // 数据加载完成后，移除加载中的提示框
        showErrorView(type, msg);
    }

    @Override
    public void onSiftSuccess(CourseListSiftEntity mCourseListSiftEntity) {
        if (mCourseListSiftEntity == null) {
            return;
        }
        // The first successful response reveals the filter bar that initViews hid.
        llFilterLinear.setVisibility(View.VISIBLE);

        // 解析一级、二级筛选数据
        primarySiftList = mCourseListSiftEntity.getPrimarySift();
        secondarySiftList = mCourseListSiftEntity.getSecondarySift();

        // Both popups receive the new groups, so any earlier choices in them are replaced by the
        // server's checked flags.
        courseSubjectPager.setFilterData(primarySiftList);
        courseFilterPager.setFilterData(secondarySiftList);

        // 设置筛选的名称
        String secondarySiftName = mCourseListSiftEntity.getSecondarySiftName();
        // An empty or missing name from the server falls back to the default filter label.
        cbFilterFilter.setText(TextUtils.isEmpty(secondarySiftName) ? "筛选" : secondarySiftName);

        // The time-sort button shows only when the response has a sort section. The filter button
        // hides only when the secondary list is null; an empty list keeps it visible, and
        // clickFilter then shows its no-filters toast.
        if (mCourseListSiftEntity.getSortSift() == null) {
            findViewById(R.id.ll_mall_course_time_filter_linear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_mall_course_time_filter_linear).setVisibility(View.VISIBLE);
        }

        if (secondarySiftList == null) {
            findViewById(R.id.ll_mall_filter_filter_linear).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_mall_filter_filter_linear).setVisibility(View.VISIBLE);
        }

        // Derives the subject key and label again from what the server marks as checked, so the
        // map follows the latest response.
        setPrimarySiftText();
    }

    @Override
    public void onSiftFailed(int type, String msg) {
        // Failure only shows a toast, using a default message when msg is empty. The filter bar
        // keeps its previous state.
        XesToastUtils.showToast(TextUtils.isEmpty(msg) ? "筛选条件获取失败" : msg);
    }

    /**
     * Always removes the loading view first. If the adapter has rows, the tip stays hidden unless
     * the only row is the grading header, that is, a count of 1 with a grading entity, which
     * counts as empty. Otherwise, type 1 shows the empty-data tip and any other type shows msg as
     * the network error tip.
     */
    protected void showErrorView(int type, String msg) {
        mDataLoadView.hideLoadingView();
        if (mCourseListAdapter != null && mCourseListAdapter.getItemCount() > 0) {
            // 只有一个HeadView
            if (mCourseListAdapter.getItemCount() != 1 || mCourseListAdapter.getGradingEntity() == null) {
                mDataLoadView.hideErrorView();
                return;
            }
        }

        if (type == 1) {
            mDataLoadView.setDataIsEmptyTipResource("暂无数据");
            mDataLoadView.showErrorView(4, 2);
        } else {
            mDataLoadView.setWebErrorTipResource(msg);
            mDataLoadView.showErrorView(1, 1);
        }
    }

    /**
     * 点击学科埋点log
     */
    protected void burySubjectClickItemLog() {
        // Logs the subject item tap for locations 1 to 4, using the subject id already updated by
        // the click handler.
        switch (mListPresenter.getTypeLocation()) {
            case "1":
                XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_05_012), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                        mListPresenter.getSubjectId(), null);
                break;
            case "2":
                XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_28_002), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                        mListPresenter.getSubjectId(), null);
                break;
            case "3":
                XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_29_003), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                        mListPresenter.getSubjectId(), null);
                break;
            case "4":
                XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_30_003), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                        mListPresenter.getSubjectId(), null);
                break;
            default:
                break;
        }
    }

    /**
     * 筛选项点击项log
     */
    protected void buryFilterItemClickLog(OrderFilterItemEntity filterItem) {
        // Location 1 logs the current map value of every secondary key. Locations 3 and 4 log only
        // the tapped item's id, or an empty string for a null item.
        switch (mListPresenter.getTypeLocation()) {
            case "1":
                XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_05_015), mListPresenter.getGradeId(), mListPresenter.getProvinceId(), mListPresenter.getSubjectId(),
                        mListPresenter.getParamMap("courseType"), mListPresenter.getParamMap("textbookContentId"), mListPresenter.getParamMap("versionId"),
                        mListPresenter.getParamMap("knowledgeId"), mListPresenter.getParamMap("difficultyId"), mListPresenter.getParamMap("termId"),
                        mListPresenter.getParamMap("timeId"), mListPresenter.getParamMap("timeSlotId"), mListPresenter.getParamMap("labelId"),
                        mListPresenter.getParamMap("studyPhaseId"), mListPresenter.getParamMap("progressId"), null);
                break;
            case "3":
                XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_29_005), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                        mListPresenter.getSubjectId(), filterItem != null ? filterItem.getId() : "", null);
                break;
            case "4":
                XrsBury.clickBury(mContext.getResources().getString(R.string.home_click_02_30_005), mListPresenter.getGradeId(), mListPresenter.getProvinceId(),
                        mListPresenter.getSubjectId(), filterItem != null ? filterItem.getId() : "", null);
                break;
            default:
                break;
        }
    }

    /**
     * 启动课程列表页
     */
    public static void start(Activity context, String location, String provinceId, String gradeId, String subjectId, String termId) {
        // A requestCode of -1 makes startActivityForResult behave like a plain start, because
        // Android delivers no result for negative codes.
        start(context, location, provinceId, gradeId, subjectId, termId, -1);
    }

    public static void start(Activity context, String location, String provinceId, String gradeId, String subjectId, String termId, int requestCode) {
        // These five extras reach the presenter through getIntents and initIntent.
        Intent mIntent = new Intent(context, CourseListActivity.class);
        mIntent.putExtra("location", location);
        mIntent.putExtra("provinceId", provinceId);
        mIntent.putExtra("gradeId", gradeId);
        mIntent.putExtra("subjectId", subjectId);
        mIntent.putExtra("termId", termId);

        // The context must be an Activity because startActivityForResult is called on it.
        context.startActivityForResult(mIntent, requestCode);
    }

}
