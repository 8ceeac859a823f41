package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.OnCourseDetailListener;
import com.evrirex.parentsmeeting.modules.xesmall.course.OnCourseDetailScrollListener;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.MultiTemplateAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateConstant;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

/**
 * 课程详情适配器
 * <p>
 * Shows the detail page's template sections and, while the list scrolls, switches the page's
 * title tab to the section that has moved under the title bar: introduction (简章), message
 * board, outline, evaluation, and back to the course at the top.
 */
public class CourseDetailAdapter extends MultiTemplateAdapter {

    /**
     * 课程详情页
     */
    private final CourseDetailMallActivity mDetailActivity;

    private final OnCourseDetailListener onCourseDetailListener;
    private final OnCourseDetailScrollListener onScrollListener;

    /** How far below the list top a section must reach before its tab is selected. */
    private int titleThreshold;

    private boolean isScrollListenerAdded;

    public CourseDetailAdapter(CourseDetailMallEntity detailMallEntity, CourseDetailMallActivity courseDetailActivity,
                               Fragment fragment, OnCourseDetailScrollListener onScrollListener) {
        super(detailMallEntity, fragment);
        this.mDetailActivity = courseDetailActivity;
        this.onCourseDetailListener = courseDetailActivity.getOnCourseDetailListener();
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (!isScrollListenerAdded) {
            isScrollListenerAdded = true;
            initListener(recyclerView);
        }
    }

    private void initListener(RecyclerView recyclerView) {
        int statusBarHeight = XesBarUtils.getStatusBarHeight(BaseApplication.getContext());
        int titleHeight = XesDensityUtils.dp2px(44);
        int tabHeight = XesDensityUtils.dp2px(44);
        // With a banner the tab strip sits under the title bar as well.
        if (mCourseDetailMallEntity.isHaveBanner()) {
            titleThreshold = titleHeight + tabHeight + statusBarHeight;
        } else {
            titleThreshold = titleHeight + statusBarHeight;
        }
        titleThreshold = titleThreshold - XesDensityUtils.dp2px(5);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollY = recyclerView.computeVerticalScrollOffset();
                if (onScrollListener != null) {
                    onScrollListener.onScroll(dx, scrollY);
                }
                if (onCourseDetailListener != null) {
                    onCourseDetailListener.onScroll(dx, scrollY);
                }
                int[] listLocation = new int[2];
                recyclerView.getLocationOnScreen(listLocation);
                switchTitle(listLocation[1]);
            }
        });
    }

    /**
     * Checks the sections in page order from the bottom up; the first one that has crossed the
     * threshold while the one below it has not selects its tab.
     */
    private void switchTitle(int listTop) {
        int before = 1;
        int[][] sections = {
                {TemplateConstant.DESCRIPTION_GENERAL, CourseDetailMallActivity.TITLE_SUMMARY},
                {TemplateConstant.MESSAGE_BOARD, CourseDetailMallActivity.TITLE_MESSAGE},
                {TemplateConstant.COURSE_OUTLINE, CourseDetailMallActivity.TITLE_OUTLINE},
                {TemplateConstant.COURSE_EVALUATE, CourseDetailMallActivity.TITLE_EVALUATE},
        };
        for (int[] section : sections) {
            View view = mControllerRootView.get(section[0]);
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int toTop = location[1] - listTop - titleThreshold;
            if (mDetailActivity.getCurrentTitleType() != section[1] && toTop <= 0 && before > 0) {
                mDetailActivity.initTitleType(section[1], true);
                return;
            }
            before = toTop;
        }
        View intro = mControllerRootView.get(TemplateConstant.COURSE_DESC);
        if (intro != null && intro.getVisibility() == View.VISIBLE
                && mDetailActivity.getCurrentTitleType() != CourseDetailMallActivity.TITLE_COURSE && before >= 0) {
            mDetailActivity.initTitleType(CourseDetailMallActivity.TITLE_COURSE, true);
        }
    }
}
