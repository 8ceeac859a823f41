/*
 * Loads a creator's courses page by page through CreatorDetailBll and shows them with
 * CreatorCourseListAdapter, using DataLoadView for the loading, empty and error states.
 * requestCourseList(false) resets to page 1 and shows loading; the adapter's load-more footer
 * calls requestCourseList(true) for the next page. A single callback, dataCallBack, uses curPage
 * to decide whether a result replaces the rows or appends to them. It also decides whether an
 * empty or failed result becomes a full-page state or a footer state. Rows send an exposure event
 * when attached, and tab switches send page-view events.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.CreatorDetailBll;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.adapter.CreatorCourseListAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailTabEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorListItemEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.loadmore.XesLoadMoreView;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Course tab of the creator page: the creator's courses, paged through the footer. It uses the
 * same list layout and requests as the course sheet (CreatorCourseListNewFragment), without the
 * sheet's close button.
 */
public class CreatorCourseListFragment extends CreatorDetailBaseFragment implements CreatorCourseListAdapter.OnItemClickListener {

    /**
     * Page numbering starts at 1; the callbacks compare curPage with this value to tell a first
     * load from a load-more.
     */
    public static final int INIT_PAGE_INDEX = 1;
    /**
     * The next page to request; it moves on only after a non-empty page.
     */
    private int curPage = INIT_PAGE_INDEX;

    private RecyclerView rcyTeacherCourse;
    private CreatorCourseListAdapter adapter;
    private CreatorDetailBll creatorDetailBll;
    /**
     * Read from the arguments in onCreate. When it is null, requests go out with empty ids and tab
     * events are skipped.
     */
    private CreatorInfoEntity mTeacherInfoEntity;
    /**
     * Both ids are taken again from mTeacherInfoEntity on every request.
     */
    private String teacherId;
    private String creatorId;

    /**
     * The keys match the ones read in onCreate and the ones CreatorDynamicFragment uses.
     */
    public static CreatorCourseListFragment newInstance(CreatorDetailTabEntity info, CreatorInfoEntity teacherInfo) {
        Bundle args = new Bundle();
        args.putSerializable("tabinfo", info);
        args.putSerializable("teacherInfo", teacherInfo);
        CreatorCourseListFragment fragment = new CreatorCourseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mTeacherInfoEntity = (CreatorInfoEntity) args.getSerializable("teacherInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView, nestedScrollView, mLoadView, mContext and logger are not declared here; they
        // come from CreatorDetailBaseFragment.
        rootView = inflater.inflate(R.layout.fragment_creator_course_new, container, false);
        initView(rootView);
        // The first page is requested as soon as the view exists.
        requestCourseList(false);
        return rootView;
    }

    private void initView(View view) {
        View ivClose = view.findViewById(R.id.iv_close);
        if (ivClose != null) {
            // A tab has nothing to close.
            ivClose.setVisibility(View.GONE);
        }
        rcyTeacherCourse = view.findViewById(R.id.rcy_teacher_course_list);
        nestedScrollView = view.findViewById(R.id.nsv_course);
        mLoadView = view.findViewById(R.id.mall_teacher_detail_course_loadingView);
        mLoadView.setShowLoadingBackground(false);
        // A tap on the load view retries from page 1.
        mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                requestCourseList(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Null data leaves the adapter empty until the first page arrives.
        adapter = new CreatorCourseListAdapter(null, this, getActivity()) {
            // The course each holder shows, for the exposure event on attach.
            HashMap<BaseViewHolder, CourseListItemEntity> map = new HashMap<>();

            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // Holders are reused, so the map gives the course bound to this holder most
                // recently. Header and footer holders have no entry and send nothing.
                CourseListItemEntity curInfo = map.get(holder);
                if (curInfo != null && getActivity() != null) {
                    CreatorLogViewModel.getInstance(getActivity()).show_04_09_003("" + curInfo.getCourseId());
                }
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Adapter positions count headers, so subtracting them gives the data index; with
                // one header, position 3 is data item 2. The load-more footer falls outside the
                // range and is skipped.
                int index = position - getHeaderLayoutCount();
                if (index >= 0 && index < getData().size()) {
                    map.put(holder, getData().get(index));
                }
            }
        };
        adapter.setLoadMoreView(new XesLoadMoreView());
        adapter.setEnableLoadMore(true);
        // The end-of-list footer does not react to taps.
        adapter.enableLoadMoreEndClick(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestCourseList(true);
            }
        }, rcyTeacherCourse);
        rcyTeacherCourse.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyTeacherCourse.setAdapter(adapter);
        // Called after setAdapter, because it inspects the attached RecyclerView to decide whether
        // load-more stays enabled.
        adapter.disableLoadMoreIfNotFullPage(rcyTeacherCourse);
    }

    /**
     * Pairs page-view start and end with tab switches, like the dynamic tab.
     */
    @Override
    public void onTabSelect(boolean isSelected) {
        super.onTabSelect(isSelected);
        // Without creator info, no page-view events are sent.
        if (mTeacherInfoEntity == null) {
            return;
        }
        if (isSelected) {
            XrsBury.onFragmentPvStart(getClass());
        } else {
            // The end event carries follow state, account id and entrance from the shared log view
            // model. If filling it throws, the stack trace is printed and the event is still sent
            // with the fields already put.
            JSONObject object = new JSONObject();
            try {
                CreatorLogViewModel logModel = CreatorLogViewModel.getInstance(getActivity());
                object.put("isfollow", logModel.isFollowed());
                object.put("tal_account_id", "" + logModel.getTal_account_id());
                object.put("profile_entrance", "" + logModel.getProfile_entrance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            XrsBury.onFragmentPvEnd(getClass(), object.toString());
        }
    }

    /**
     * @param isLoadMore true asks for the next page, false starts again from page 1
     */
    private void requestCourseList(boolean isLoadMore) {
        // Without a context, no request is made.
        if (mContext == null) {
            return;
        }
        // The Bll is created once and reused for later pages.
        if (creatorDetailBll == null) {
            creatorDetailBll = new CreatorDetailBll(mContext);
        }
        teacherId = mTeacherInfoEntity == null ? "" : mTeacherInfoEntity.getTeacherId();
        creatorId = mTeacherInfoEntity == null ? "" : mTeacherInfoEntity.getCreatorId();
        if (!isLoadMore) {
            // A fresh load resets paging and shows the loading view. A load-more keeps curPage and
            // relies on the footer instead.
            curPage = INIT_PAGE_INDEX;
            nestedScrollView.setVisibility(View.VISIBLE);
            mLoadView.showLoadingView();
            try {
                // An exception in the base class's adaptDataLoadView is only logged, so the
                // request still goes out.
                adaptDataLoadView();
            } catch (Exception e) {
                logger.e(Log.getStackTraceString(e));
            }
        }
        // Fresh loads and load-mores share dataCallBack, which reads curPage to know which one it
        // answers.
        creatorDetailBll.getCreatorCourse(teacherId, creatorId, curPage, dataCallBack);
    }

    private final AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            // The view may be gone when the result arrives; then nothing is touched.
            if (rcyTeacherCourse == null) {
                return;
            }
            // The full-page state area is hidden first; showErrorView makes it visible again when
            // it is needed.
            mLoadView.hideLoadingView();
            nestedScrollView.setVisibility(View.GONE);
            if (objects == null || objects.length == 0) {
                // An empty response on page 1 is the empty state; on later pages it only ends the
                // footer.
                if (curPage == INIT_PAGE_INDEX) {
                    showErrorView(1, "");
                } else {
                    adapter.loadMoreEnd();
                }
                return;
            }
            CreatorListItemEntity creatorListItemEntity = (CreatorListItemEntity) objects[0];
            List<CourseListItemEntity> listData = creatorListItemEntity.getCourseList();
            if (listData == null || listData.isEmpty()) {
                if (curPage == INIT_PAGE_INDEX) {
                    showErrorView(1, "");
                } else {
                    adapter.loadMoreEnd();
                }
                return;
            }
            // Page 1 replaces any earlier rows, so a reload or retry never duplicates them.
            if (curPage == INIT_PAGE_INDEX) {
                adapter.setNewData(listData);
            } else {
                adapter.addData(listData);
            }
            // For example, after page 1 succeeds curPage is 2, and the next footer request asks
            // for page 2.
            curPage++;
            // A page shorter than the page size is the last one.
            if (creatorListItemEntity.getCurPageSize() < creatorListItemEntity.getSize()) {
                // For example, with a page size of 10, 7 rows end the footer; exactly 10 keep it
                // open, so a last full page is followed by one more request that comes back empty.
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            // curPage passes 1 only after a page has loaded, so a failure then is a footer
            // failure; before that it is a full-page error.
            if (curPage > INIT_PAGE_INDEX) {
                adapter.loadMoreFail();
            } else {
                showErrorView(errStatus, failMsg);
            }
        }
    };

    /**
     * Status 1 is the empty state of page 1; any other status shows failMsg with a retry button.
     */
    private void showErrorView(int errorStatus, String failMsg) {
        // Shows the state area that a successful load hides.
        nestedScrollView.setVisibility(View.VISIBLE);
        ImageView ivError = mLoadView.findViewById(R.id.iv_error_center_refresh);
        // Status 1 is what onDataSucess passes for an empty first page; the empty image replaces
        // the load view's default one.
        if (errorStatus == 1) {
            mLoadView.setDataIsEmptyTipResource("暂无在授课程");
            mLoadView.showErrorView(4, 2);
            if (ivError != null) {
                ivError.setBackground(null);
                ivError.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_follow_request_empty));
            }
        } else {
            // Any other status shows failMsg with a restyled retry button of 88x32 dp.
            mLoadView.setWebErrorTipResource(failMsg);
            mLoadView.showErrorView(1, 1);
            Button btnError = mLoadView.findViewById(R.id.btn_error_refresh);
            if (btnError != null) {
                btnError.setTextColor(mContext.getResources().getColor(R.color.white));
                btnError.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corners_20dp_e02727));
                // The button's existing params are resized and set back so the new size takes
                // effect.
                ViewGroup.LayoutParams layoutParams = btnError.getLayoutParams();
                layoutParams.width = XesDensityUtils.dp2px(88);
                layoutParams.height = XesDensityUtils.dp2px(32);
                btnError.setLayoutParams(layoutParams);
            }
            if (ivError != null) {
                ivError.setBackground(null);
                ivError.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_follow_request_error));
            }
        }
        try {
            // Only logged, as in requestCourseList, so a failure here does not stop the state from
            // showing.
            adaptDataLoadView();
        } catch (Exception e) {
            logger.e(Log.getStackTraceString(e));
        }
    }

    /**
     * The adapter opens the course detail itself; the tab stays as it is.
     */
    @Override
    public void onItemClick(BaseViewHolder holder, int position) {
    }
}
