/*
 * Keeps one parameter map per page inside CourseFilterBll; loadPage sets curpage to 1 or advances
 * it, then requests the list. courseCallBack rebuilds or extends the courses list that the
 * RCommonAdapter shows. A first page clears the list and puts the top exam tip first. Once the
 * rows carrying a course id reach the reported total, a no-more row closes the list and pull-up
 * loading is turned off. The loaded and loading flags keep getData from starting a second
 * first-page load.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.http.CourseFilterBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item.CoursFilterExamItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item.CourseEmptyContentFilterItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item.CourseLiteracyContentFilterItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item.CourseNoMoreItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item.CourseOneImgAFilterItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item.CourseOneImgBFilterItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item.CourseSyncContentFilterItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.widget.FilterSelect;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the filter / literacy course list: the courses that the page's filter parameters
 * select ({@code /app/course/list}), page by page. A subject tab passes its subject, whose
 * parameter is added to a copy of the activity's parameters; the single default page gets the
 * filter rows' selections through {@link #filterSelect}.
 */
public class CourseFilterPager extends BasePager<OrderFilterItemEntity> {

    /** The filter rows' selections: onSelect puts or removes their parameters, onGetData reloads. */
    public FilterSelect filterSelect = new FilterSelect() {
        // Only edits parameters: checked items put their id under their key, unchecked ones remove
        // the key, and null entries are skipped; nothing is reloaded until onGetData.
        @Override
        public void onSelect(List<OrderFilterItemEntity> selectList) {
            if (selectList == null) {
                return;
            }
            for (OrderFilterItemEntity item : selectList) {
                if (item == null) {
                    continue;
                }
                if (item.isChecked()) {
                    courseBll.putParamMap(item.getParamKeyName(), item.getId());
                } else {
                    courseBll.removeParamMap(item.getParamKeyName());
                }
            }
        }

        @Override
        public void onGetData() {
            // Always reloads from page one, even if the page was loaded already, so new selections
            // take effect.
            loadPage(true);
        }
    };

    private final int index;
    private final String styleType;
    /**
     * Owns this page's parameter map and current page number, and is shared with the item
     * delegates that take it.
     */
    private CourseFilterBll courseBll;
    /**
     * The adapter's backing list, changed in place; besides courses it can hold the top exam tip
     * and the no-more row.
     */
    private final List<CourseListItemEntity> courses = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RCommonAdapter<CourseListItemEntity> adapter;
    private PageDataLoadEntity dataLoadEntity;
    /**
     * Set on the first successful response and never cleared; a failure leaves it false, so the
     * next getData tries again.
     */
    private boolean loaded;
    /**
     * Set by every loadPage and cleared by either callback, so getData cannot start a second load
     * while one is in flight.
     */
    private boolean loading;

    public CourseFilterPager(Context context, OrderFilterItemEntity entity, int index, String styleType,
                             Map<String, String> param) {
        super(context, entity, false);
        this.index = index;
        this.styleType = styleType;
        courseBll = new CourseFilterBll(context);
        // Copying the activity's map keeps this page's subject and filter keys out of other pages'
        // requests; a null map becomes an empty one.
        courseBll.setParam(param == null ? new HashMap<String, String>() : new HashMap<>(param));
        // A subject tab adds its own parameter on top of the copied ones.
        if (entity != null && !TextUtils.isEmpty(entity.getParamKeyName())) {
            courseBll.putParamMap(entity.getParamKeyName(), entity.getId());
        }
        courseBll.setCourseCallBack(courseCallBack);
        initList();
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.page_xesmall_course_filter, null);
        refreshLayout = view.findViewById(R.id.srl_xesmall_course_filter);
        recyclerView = view.findViewById(R.id.rv_xesmall_course_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        dataLoadEntity = new PageDataLoadEntity(view, R.id.rl_xesmall_course_filter_root, 1);
        return view;
    }

    private void initList() {
        adapter = new RCommonAdapter<>(mContext, courses);
        adapter.addItemViewDelegate(new CoursFilterExamItem(mContext));
        adapter.addItemViewDelegate(new CourseEmptyContentFilterItem(mContext));
        adapter.addItemViewDelegate(new CourseNoMoreItem());
        adapter.addItemViewDelegate(new CourseOneImgAFilterItem(mContext, courseBll));
        adapter.addItemViewDelegate(new CourseOneImgBFilterItem(mContext, courseBll));
        adapter.addItemViewDelegate(new CourseLiteracyContentFilterItem(mContext, courseBll));
        adapter.addItemViewDelegate(new CourseSyncContentFilterItem(mContext, courseBll));
        adapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores clicks whose position is outside the list.
                if (position < 0 || position >= courses.size()) {
                    return;
                }
                CourseListItemEntity course = courses.get(position);
                // Rows without a course id, such as the no-more row, do not open a detail page.
                if (course == null || TextUtils.isEmpty(course.getCourseId())) {
                    return;
                }
                // An empty class id is passed when the course has no class info or the class id is
                // null.
                String classId = course.getClassInfo() == null || course.getClassInfo().getId() == null
                        ? "" : course.getClassInfo().getId();
                CourseDetailMallActivity.intentTo(mContext, course.getCourseId(), "", classId, null);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // Pull-up stays off until a response reports that more courses remain.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPage(false);
            }
        });
        // The load view's retry action reloads from page one.
        dataLoadEntity.setRunableRefresh(new Runnable() {
            @Override
            public void run() {
                loadPage(true);
            }
        });
    }

    /** Called when the page is laid into the pager: loads the first page once. */
    @Override
    public void initData() {
        getData();
    }

    /** Called when the page's tab is chosen: loads the first page unless it has been loaded. */
    public void getData() {
        if (!loaded && !loading) {
            loadPage(true);
        }
    }

    private void loadPage(boolean first) {
        loading = true;
        if (first) {
            // A first load resets curpage to "1"; a later one asks the bll to advance its page.
            courseBll.putParamMap("curpage", "1");
        } else {
            courseBll.putCurrentPagerNext();
        }
        // The load view is passed only for first loads, so a pull-up page does not switch the
        // whole page into its loading or error state.
        courseBll.getAppPageCourseList(first ? dataLoadEntity : null);
    }

    private final AbstractBusinessDataCallBack courseCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            loading = false;
            loaded = true;
            CourseListEntity result = (CourseListEntity) objData[0];
            // The bll's current page decides whether this response replaces the list or appends to
            // it.
            boolean first = courseBll.getCurrentPager() <= 1;
            if (first) {
                courses.clear();
                if (result.getTopExamTipsEntity() != null) {
                    courses.add(result.getTopExamTipsEntity());
                }
            }
            courses.addAll(result.getCourseList());
            // Counts only rows with a course id, so the tip and marker rows are left out: with a
            // tip and 10 courses, a total of 10 adds the no-more row, while a total of 25 keeps
            // pull-up on.
            int shown = 0;
            for (CourseListItemEntity course : courses) {
                if (!TextUtils.isEmpty(course.getCourseId())) {
                    shown++;
                }
            }
            boolean more = shown < result.getTotal();
            if (!more) {
                CourseListItemEntity noMore = new CourseListItemEntity();
                // A bare entity with style type "-2" is appended as the end-of-list row.
                noMore.setStyleType("-2");
                courses.add(noMore);
            }
            refreshLayout.setEnableLoadMore(more);
            // Both are finished because the response may answer either a refresh or a pull-up.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            // The list is left as it was; finishing with false ends the spinners without marking
            // success.
            loading = false;
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
    };
}
