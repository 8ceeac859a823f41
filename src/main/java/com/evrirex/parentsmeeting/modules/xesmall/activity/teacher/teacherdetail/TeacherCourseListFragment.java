/*
 * Shows a teacher's courses as a paged list. Loading is lazy: the first page is requested only
 * once the fragment is visible to the user, either through setUserVisibleHint or, if that hint
 * came earlier, through initData. A null teacherDetailBll marks that no request has been made yet.
 * Pulling the SmartRefreshLayout footer asks for the page after curPage, and one shared callback
 * either starts the list or appends to it. Empty and failed results go through showErrorView.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.RNewCourseCardItem;
import com.evrirex.parentsmeeting.modules.xesmall.business.TeacherDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherInfoEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;

import java.util.List;

public class TeacherCourseListFragment extends TeacherDetailBaseFragment {

    /**
     * Page numbers start at 1.
     */
    public static final int INIT_PAGE_INDEX = 1;
    private DataLoadView mLoadView;
    /**
     * Cached so that a later onCreateView, after the pager destroys the view, returns the same
     * inflated layout instead of inflating a new one.
     */
    private View rootView;
    private RecyclerView rcyTeacherCourse;
    private SmartRefreshLayout srlRefresh;

    private TeacherDetailBll teacherDetailBll;
    private RCommonAdapter<CourseListItemEntity> rCommonAdapter;
    /**
     * Null means nothing has loaded since the last reset; the first success assigns the returned
     * list and later successes append to it.
     */
    private List<CourseListItemEntity> courseListItemEntities;
    private TeacherInfoEntity mTeacherInfoEntity;
    private String teacherId;

    /**
     * 当前页码
     */
    private int curPage = INIT_PAGE_INDEX;

    /**
     * Both the tab and the teacher info are stored as Serializable arguments; onCreate reads back
     * only the teacher info.
     */
    public static TeacherCourseListFragment newInstance(TeacherDetailTabEntity tabinfo, TeacherInfoEntity teacherInfoEntity) {
        Bundle args = new Bundle();
        args.putSerializable("tabinfo", tabinfo);
        args.putSerializable("teacherInfo", teacherInfoEntity);
        TeacherCourseListFragment fragment = new TeacherCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTeacherInfoEntity = (TeacherInfoEntity) bundle.getSerializable("teacherInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_teacher_course, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because initEvent and initData use the views it looks up.
        initView(view);
        initEvent();
        initData();
    }

    private void initEvent() {
        // The only load-more trigger is an explicit footer pull.
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestCourseList(true);
            }
        });
    }

    private void initView(View view) {
        rcyTeacherCourse = view.findViewById(R.id.rcy_teacher_course_list);
        srlRefresh = view.findViewById(R.id.srl_teacher_course_refresh);
        mLoadView = view.findViewById(R.id.mall_teacher_detail_course_loadingView);
        // Tapping the error view restarts from page 1 and clears the list.
        mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                requestCourseList(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Pull-to-refresh and automatic load-more are both off, so only a footer pull loads more
        // pages.
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setEnableAutoLoadMore(false);
        srlRefresh.setEnableNestedScroll(false);
    }

    private void initData() {
        // The visibility hint may have arrived before attach, when the initial load was skipped.
        if (getUserVisibleHint() && teacherDetailBll == null) {
            requestCourseList(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before attach there is no context, so nothing is requested here; initData makes the
        // first load once the view exists.
        if ( isVisibleToUser && teacherDetailBll ==null && getContext() != null) {
            requestCourseList(false);
        }
    }

    /**
     * The business object is created once, while the teacher id is read again on every request.
     */
    private void initDataLazy() {
        if (teacherDetailBll == null) {
            teacherDetailBll = new TeacherDetailBll(getContext());
        }
        teacherId = mTeacherInfoEntity ==null ? "" :  mTeacherInfoEntity.getTeacherId();
    }

    /**
     * Example: with curPage at 2, a load-more asks for page 3 and curPage becomes 3 only when that
     * page arrives; a non-load-more call resets curPage to 1, drops the list, shows loading and
     * asks for page 1.
     */
    private void requestCourseList(boolean isLoadMore) {
        initDataLazy();
        int page = INIT_PAGE_INDEX;
        if (isLoadMore ) {
            page = curPage + 1;
        }
        if (!isLoadMore) {
            curPage = INIT_PAGE_INDEX;
            courseListItemEntities = null;
            mLoadView.showLoadingView();
        }
        teacherDetailBll.getTeacherCourse(teacherId, "" + page, dataCallBack);
    }

    /**
     * Shared by first-page and load-more requests; whether the list is null tells the two apart.
     */
    private AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            mLoadView.hideLoadingView();
            // Returns early when the views have not been looked up yet.
            if (rcyTeacherCourse == null || srlRefresh == null) {
                return;
            }
            if (objects == null || objects.length == 0) {
                showErrorView(1, "");
                return;
            }
            CourseListEntity entity = (CourseListEntity) objects[0];
            if (entity != null && entity.getCourseList()!=null && !entity.getCourseList().isEmpty()) {
                List<CourseListItemEntity> data = entity.getCourseList();
                // A failed or empty load-more leaves curPage unchanged, so the next pull asks for
                // the same page again.
                if (courseListItemEntities == null) {
                    courseListItemEntities = data;
                } else {
                    curPage++;
                    courseListItemEntities.addAll(data);
                }
                // The adapter and layout manager are set up on the first success only; later
                // successes pass the grown list to updateData.
                if (rCommonAdapter == null) {
                    rCommonAdapter = new RCommonAdapter<>(getContext(), courseListItemEntities);
                    rCommonAdapter.addItemViewDelegate(new RNewCourseCardItem());
                    rcyTeacherCourse.setLayoutManager(new LinearLayoutManager(getContext()));
                    rcyTeacherCourse.setAdapter(rCommonAdapter);
                } else {
                    rCommonAdapter.updateData(courseListItemEntities);
                }
                // 显示列表
                if (rcyTeacherCourse.getVisibility() == View.GONE) {
                    rcyTeacherCourse.setVisibility(View.VISIBLE);
                }
                srlRefresh.finishLoadMore();
                // Example: with total 25 and 20 items loaded, the footer stays active; once 25
                // items are loaded it shows no more data.
                if (entity.getTotal() > courseListItemEntities.size()) {
                    srlRefresh.setNoMoreData(false);
                } else {
                    srlRefresh.finishLoadMoreWithNoMoreData();
                }
            } else {
                // An empty page only resets the footer when items are already shown, because
                // showErrorView shows the empty state only before the first page loads.
                srlRefresh.finishLoadMore();
                showErrorView(1, "");
            }
        }
        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            // A failure can arrive before initView has set srlRefresh.
            if (srlRefresh != null) {
                srlRefresh.finishLoadMore();
            }
            showErrorView(errStatus, failMsg);
        }
    };

    /**
     * Status 1 means an empty result. Its "no courses" state shows only while no page has loaded
     * yet, so an empty later page leaves the loaded list in place. Other statuses show
     * failMsg as a network error.
     */
    private void showErrorView(int errStatus, String failMsg) {
        if(errStatus == 1) {
            // After a retry reset, the list is null again, so an empty first page shows the "no
            // courses" state once more.
            if (curPage == INIT_PAGE_INDEX && courseListItemEntities == null) {
                mLoadView.setDataIsEmptyTipResource("暂无课程");
                mLoadView.showErrorView(4, 2);
            }
        } else {
            mLoadView.setWebErrorTipResource(failMsg);
            mLoadView.showErrorView(1, 1);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
