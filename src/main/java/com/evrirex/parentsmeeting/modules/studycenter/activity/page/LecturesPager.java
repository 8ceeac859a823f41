/*
 * Lists the student's lecture courses in a pull-to-refresh list with paging. initData and
 * pull-to-refresh go through loadFirstPage, which resets the shared request to the first zone and
 * position; load-more sends the same request again with the cursor the last reply left in it.
 * showPage merges each reply into mCourses, keeps a single no-more footer at the end, hands the
 * list to MyCourseListAdapterV2 and switches the general page view between loading, error, empty
 * and hidden. mFirstPage records which kind of load is in flight, so the reply knows whether to
 * replace or to append.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BasePager;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.studycenter.constant.StudyCenterConstant;
import com.evrirex.parentsmeeting.modules.studycenter.main.MyCourseListAdapterV2;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.StudyCenterContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.CourseInfoRequest;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.RecordItemClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.SimpleGeneralPageClickCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyCenterGeneralPageView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲座: the student's lecture courses (course type 3), in the rows of the study tab's course list,
 * page by page. The page reloads each time its tab is selected.
 */
public class LecturesPager extends BasePager<StudyCenterResponse> {

    /** Row type of the "no more" footer of the course list adapter. */
    private static final int ITEM_NO_MORE = 3;

    private SmartRefreshLayout mRefreshLayout;
    private StudyCenterGeneralPageView mGeneralPageView;
    private MyCourseListAdapterV2 mAdapter;
    private final List<CourseInfo> mCourses = new ArrayList<>();
    /**
     * Created on the first load and reused afterwards; it carries the paging cursor between
     * requests, so loadPage must not run before loadFirstPage.
     */
    private CourseInfoRequest mRequest;
    /**
     * Set when each request is sent and read by showPage to choose between replacing and
     * appending.
     */
    private boolean mFirstPage;

    public LecturesPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        FrameLayout root = new FrameLayout(mContext);
        mRefreshLayout = new SmartRefreshLayout(mContext);
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        StudyCenterResponse.Tag tag = new StudyCenterResponse.Tag().setType(String.valueOf(StudyCenterConstant.LECTURE_TYPE));
        // The cast requires the pager's context to be an Activity.
        mAdapter = new MyCourseListAdapterV2((Activity) mContext, tag, new RecordItemClickListener() {
            @Override
            public void onItemClick(int position, CourseInfo courseInfo) {
            }
        });
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Refresh restarts from the first page; load-more continues from the stored cursor.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage(false);
            }
        });
        root.addView(mRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGeneralPageView = new StudyCenterGeneralPageView(mContext);
        mGeneralPageView.setGeneralPageClickCallback(new SimpleGeneralPageClickCallBack() {
            @Override
            public void onErrorRetryClick() {
                // Loading is shown before asking again, so the error view does not stay up while
                // the retry runs.
                mGeneralPageView.showView(StudyCenterGeneralPageView.State.LOADING_VIEW);
                loadFirstPage();
            }
        });
        root.addView(mGeneralPageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mView = root;
        return root;
    }

    @Override
    public void initData() {
        // The loading view covers only an empty list; a reload while courses are shown keeps them
        // visible until the reply.
        if (mCourses.isEmpty()) {
            mGeneralPageView.showView(StudyCenterGeneralPageView.State.LOADING_VIEW);
        }
        loadFirstPage();
    }

    @Override
    public void initListener() {
    }

    /**
     * Resets every filter and the cursor; zone "1" and position "1" start the first page, and
     * showPage later moves them on.
     */
    private void loadFirstPage() {
        if (mRequest == null) {
            mRequest = new CourseInfoRequest();
        }
        mRequest.setCouType(StudyCenterConstant.LECTURE_TYPE);
        mRequest.setZone("1");
        mRequest.setPosition("1");
        mRequest.setCouStatus("");
        mRequest.setSubjectId("");
        mRequest.setLastStuCouId("");
        mRequest.setLastCouType("");
        loadPage(true);
    }

    private void loadPage(boolean firstPage) {
        mFirstPage = firstPage;
        // The grade is read again for every page, so a grade change takes effect on the next
        // request.
        mRequest.setGradeId(XesGradeUtils.getSelectGradeId());
        DataManager.getInstance().getStuCourseList(mRequest, new StudyCenterContract.DataCallBack() {
            @Override
            public void onStudySuccess(StudyCenterResponse response) {
                showPage(response);
            }

            @Override
            public void onStudyFailure(String msg) {
                // Both spinners are stopped because either a refresh or a load-more can have
                // started this request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Courses already shown are kept; the error view appears only when nothing is
                // listed.
                if (mCourses.isEmpty()) {
                    mGeneralPageView.showView(StudyCenterGeneralPageView.State.ERROR_VIEW,
                            new GeneralPageConfig().setTipText(msg).setHasRightButton(false));
                }
            }
        }, null);
    }

    private void showPage(StudyCenterResponse response) {
        // Both are finished because the reply does not say whether it answers a refresh or a
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A first page replaces the list; a later page first drops the old no-more footer, so one
        // footer at most stays at the end.
        if (mFirstPage) {
            mCourses.clear();
        } else if (!mCourses.isEmpty() && mCourses.get(mCourses.size() - 1).getItemType() == ITEM_NO_MORE) {
            mCourses.remove(mCourses.size() - 1);
        }
        // Learning, ended and expired courses are appended in that order.
        addCourses(response.getLearningCourses());
        addCourses(response.getEndedCourses());
        addCourses(response.getExpiredCourses());
        // Only the exact string "0" means no more pages; null or any other value keeps load-more
        // on. E.g. "0" with 5 courses adds a footer, giving 6 rows.
        boolean hasMore = !"0".equals(response.getHasMore());
        // No footer goes under an empty list, so the empty view can take over.
        if (!hasMore && !mCourses.isEmpty()) {
            CourseInfo footer = new CourseInfo();
            footer.setItemType(ITEM_NO_MORE);
            mCourses.add(footer);
        }
        mRefreshLayout.setEnableLoadMore(hasMore);
        // The cursor moves to where the server left off.
        mRequest.setZone(response.getNextZone());
        mRequest.setPosition(response.getNextPosition());
        mAdapter.setCourseInfoList(mCourses);
        if (mCourses.isEmpty()) {
            mGeneralPageView.showView(StudyCenterGeneralPageView.State.EMPTY_VIEW,
                    new GeneralPageConfig().setTipText("还没有讲座哦"));
        } else {
            mGeneralPageView.hideView();
        }
    }

    /**
     * Skips a list that XesEmptyUtils reports as empty, and any null entry inside a list.
     */
    private void addCourses(List<CourseInfo> courses) {
        if (XesEmptyUtils.isEmpty(courses)) {
            return;
        }
        for (CourseInfo course : courses) {
            if (course != null) {
                mCourses.add(course);
            }
        }
    }
}
