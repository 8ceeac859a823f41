/*
 * Shows a local course as tabs inside a ViewPager with a tab strip, one
 * LocalLivePlayBackCourseListPager for each entry of the list it is given. The screen drives it
 * through setPagePosition, setAllSelectVisiable, setPagerStates and startAnimation. Of these, the
 * edit-mode, animation and refresh calls act only on the page at pagePosition. It listens on
 * EventBus while its view is attached, so a select-all event redraws that page. Each page change
 * is posted as OnLocalCoursePageScrollEvent and recorded in pagePosition.
 */
package com.evrirex.parentsmeeting.modules.downLoad.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.event.LocalCourseEvent;
import com.evrirex.parentsmeeting.modules.downLoad.widget.courseviewpager.CourseViewPager;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地录播课程页：课程的章节按每 10 个一页分成选项卡（"01-10"…），每页一个章节列表，点击播放本地视频。
 * In edit mode the page cannot be changed, and "select all" of the screen (OnLocalCourseSelect)
 * redraws the current page's check boxes.
 */
public class LocalCoursePager extends BasePager<LocalVideoCourseEntity> {
    private PagerSlidingTabStrip mPsTab;
    private CourseViewPager mViewPager;
    /**
     * Each entry becomes one tab. The adapter takes its titles from here by index, so this list
     * must stay in the same order as mPagers.
     */
    private final List<LocalVideoCourseEntity.ShowLocalVideoCourseList> mLstShowVideo;
    private final List<LocalLivePlayBackCourseListPager> mPagers = new ArrayList<>();
    private final boolean isQuality;
    /**
     * Index of the page that edit mode, animation and selection refresh apply to. It is kept
     * across initData and reset to 0 when the list has become shorter.
     */
    private int pagePosition = 0;
    /**
     * Remembered so that a rebuild in initData puts the new current page back into the same edit
     * mode.
     */
    private boolean allSelectVisiable = false;

    public LocalCoursePager(Context context, List<LocalVideoCourseEntity.ShowLocalVideoCourseList> lstShowVideo,
                            boolean isQuality) {
        super(context);
        this.mLstShowVideo = lstShowVideo;
        this.isQuality = isQuality;
    }

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.page_local_liveplaybak_course, null);
        mViewPager = (CourseViewPager) mView.findViewById(R.id.cp_page_local_liveplayback_course_section_list);
        mPsTab = (PagerSlidingTabStrip) mView.findViewById(R.id.pstab_page_local_liveplayback_course_indicator);
        mPsTab.setIndicatorHeight(0);
        // The pager lives as long as its view is attached to the screen.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The view can be attached again after a detach; the check avoids a second
                // registration, which EventBus rejects with an exception.
                if (!EventBus.getDefault().isRegistered(LocalCoursePager.this)) {
                    EventBus.getDefault().register(LocalCoursePager.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(LocalCoursePager.this);
            }
        });
        return mView;
    }

    @Override
    public void initData() {
        // The loading state is posted before the pages are built, and success only after the
        // adapter and tabs are set.
        DataLoadEntity loadEntity = new DataLoadEntity(R.id.rl_page_local_liveplayback_course_section_content, 3);
        BaseBll.postDataLoadEvent(loadEntity.beginLoading());
        // Each call rebuilds from scratch, dropping the old page objects.
        mPagers.clear();
        for (LocalVideoCourseEntity.ShowLocalVideoCourseList showList : mLstShowVideo) {
            LocalLivePlayBackCourseListPager pager = new LocalLivePlayBackCourseListPager(mContext, showList, false, 0);
            pager.setQuality(isQuality);
            mPagers.add(pager);
        }
        // For example, if the page at index 4 was open and the list now has 3 entries, the first
        // page is shown instead of an index past the end.
        if (pagePosition >= mPagers.size()) {
            pagePosition = 0;
        }
        // Applied after the pages exist, since it writes the edit flag into the current page
        // object.
        setAllSelectVisiable(allSelectVisiable);
        mViewPager.setAdapter(new CoursePagerAdapter());
        mViewPager.setCurrentItem(pagePosition);
        mPsTab.setIndicatorColor(mContext.getResources().getColor(R.color.COLOR_F13232));
        mPsTab.setViewPager(mViewPager);
        mPsTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Posting lets the screen learn of the new tab; the position is then kept for
                // later edit-mode calls.
                EventBus.getDefault().post(new LocalCourseEvent.OnLocalCoursePageScrollEvent(position));
                setPagePosition(position);
            }
        });
        BaseBll.postDataLoadEvent(loadEntity.webDataSuccess());
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    /**
     * Edit mode of the current page.
     */
    public void setAllSelectVisiable(boolean visiable) {
        this.allSelectVisiable = visiable;
        // Only the current page gets the flag; other pages keep the value they had, and a position
        // past the end is ignored.
        if (pagePosition < mPagers.size()) {
            mPagers.get(pagePosition).isAllSelectVisiable = visiable;
        }
    }

    /**
     * Whether the user may swipe or tap to another page.
     */
    public void setPagerStates(boolean enable) {
        // Both swiping and tab taps are switched, so while disabled neither way can leave the
        // current page.
        mViewPager.isScrollEnabled = enable;
        mPsTab.setIsItemClickEnable(enable);
    }

    /**
     * Slides the current page's rows in or out of edit mode.
     */
    public void startAnimation() {
        if (pagePosition < mPagers.size()) {
            // Uses the page's SpreadView, which that page creates in its initView.
            mPagers.get(pagePosition).localSpreadView.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocalCourseEvent.OnLocalCourseSelect event) {
        if (pagePosition < mPagers.size()) {
            // Only the visible page is redrawn; other pages push their state again when
            // instantiateItem calls their initData.
            mPagers.get(pagePosition).refreshSelection();
        }
    }

    private class CoursePagerAdapter extends PagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            return mLstShowVideo.get(position).title;
        }

        @Override
        public int getCount() {
            return mPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's root view, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each time a page is created, its root view is added and initData runs, which
            // refreshes an already built page.
            LocalLivePlayBackCourseListPager pager = mPagers.get(position);
            container.addView(pager.getRootView());
            pager.initData();
            return pager.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the page object stays in mPagers and is reused.
            container.removeView((View) object);
        }
    }
}
