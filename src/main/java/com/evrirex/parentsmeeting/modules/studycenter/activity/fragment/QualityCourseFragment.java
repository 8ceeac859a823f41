/*
 * Shows the student's recorded courses in a list, fetching pages from CourseBll one after another.
 * onCreateView builds a RecyclerView with a tip text laid over it, and onActivityCreated resets
 * the shared course list and counter and starts at page 1. Each successful page counts its course
 * rows towards the server's total and keeps only the non-live ones. The next page is requested
 * until the total is met or a page brings no course rows. The tip shows loading text first, then
 * the empty or error message, and hides once any course is listed.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.activity.item.CourseItem;
import com.evrirex.parentsmeeting.modules.studycenter.business.CourseBll;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterMainEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 素养课程: the student's recorded (quality) courses, all pages at once. A course opens its
 * chapters as a quality course, which can be exchanged for another.
 */
public class QualityCourseFragment extends Fragment {

    /** Course type of a quality course on the recorded chapters screen. */
    private static final int COURSE_TYPE_QUALITY = 2;

    /**
     * Created in onActivityCreated, so loadPage must not run before it.
     */
    private CourseBll mCourseBll;
    private RCommonAdapter<CourseEntity> mAdapter;
    /**
     * Backing list of the adapter, changed in place; the adapter sees each change after
     * notifyDataSetChanged.
     */
    private final List<CourseEntity> mCourses = new ArrayList<>();
    private TextView mTipView;
    /** Courses of every kind received so far, to compare with the server's total. */
    private long mReceived;

    public static QualityCourseFragment newInstance() {
        return new QualityCourseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given mCourses itself, so the list must stay the same object: it is only
        // cleared and added to, never replaced.
        mAdapter = new RCommonAdapter<>(getActivity(), mCourses);
        // This is the only delegate, so only rows CourseItem accepts (viewType 1) can be shown;
        // loadPage adds no other kind.
        mAdapter.addItemViewDelegate(new CourseItem(getActivity(), COURSE_TYPE_QUALITY));
        recyclerView.setAdapter(mAdapter);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTipView = new TextView(getActivity());
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTipView.setTextColor(Color.parseColor("#FFA2A2B4"));
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setText("加载中...");
        // Added after the list so it draws on top of it while visible.
        root.addView(mTipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCourseBll = new CourseBll(getActivity());
        // Clearing here lets a re-created activity start from an empty list and a zero count
        // instead of appending a second copy.
        mCourses.clear();
        mReceived = 0;
        loadPage(1);
    }

    /**
     * Pages follow each other until the server's total is reached.
     */
    private void loadPage(final long page) {
        mCourseBll.getCourseList(page, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The reply can arrive after the fragment has left its activity; views are then
                // left alone.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // A reply without data is treated as null, which falls through to the final tip
                // without another request.
                StudyCenterMainEntity entity = objects.length > 0 ? (StudyCenterMainEntity) objects[0] : null;
                int received = 0;
                if (entity != null && entity.list != null) {
                    for (CourseEntity course : entity.list) {
                        // Footer rows and other row types are neither counted nor shown.
                        if (course == null || course.viewType != 1) {
                            continue;
                        }
                        // Live courses are counted, so the comparison with the total includes
                        // them, but only non-live ones are listed.
                        mReceived++;
                        received++;
                        if (course.isLive != 1) {
                            mCourses.add(course);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The next page follows the page the server reports as current, or the requested
                // one when curPage is missing or zero; e.g. request 1 with curPage 0 leads to page
                // 2.
                long loadedPage = entity != null && entity.curPage > 0 ? entity.curPage : page;
                // Loading stops when the total is reached or a page has no course rows; the second
                // check keeps an empty page from causing endless requests. Example: total 25 in
                // pages of 10 course rows, after page 3 mReceived is 25, not below 25, so loading
                // stops.
                if (entity != null && received > 0 && mReceived < entity.total) {
                    loadPage(loadedPage + 1);
                    return;
                }
                // Reached only after the last page; the text is replaced even when it stays
                // hidden, so the loading text never remains.
                mTipView.setText("暂无素养课程");
                mTipView.setVisibility(mCourses.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // A failure after some pages keeps those courses and hides the tip; later pages
                // are simply not loaded.
                if (mCourses.isEmpty()) {
                    mTipView.setText(TextUtils.isEmpty(failMsg) ? "网络异常，请重试" : failMsg);
                    mTipView.setVisibility(View.VISIBLE);
                } else {
                    mTipView.setVisibility(View.GONE);
                }
            }
        });
    }
}
