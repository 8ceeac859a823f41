/*
 * Shows downloaded playback courses as one swipeable page per subject, with a tab strip above as
 * the subject indicator. initView must run before initData, since fillData uses the pager and tab
 * views it finds. fillData builds one list page per subject entry, then either creates the adapter
 * once or swaps its list and forces every page to be rebuilt. Page changes post a scroll event and
 * record pagePosition, which the selection and animation helpers use to reach the visible list
 * page. setPagerStates turns swiping and tab clicks on or off together.
 */
package com.evrirex.parentsmeeting.modules.downLoad.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.event.LocalCourseEvent;
import com.evrirex.parentsmeeting.modules.downLoad.widget.courseviewpager.CourseViewPager;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 回放下载页
 */
public class LocalLivePlayBackCoursePager extends BasePager<LocalVideoCourseEntity> {
    /**
     * 科目
     */
    private PagerSlidingTabStrip mPsTab;

    /**
     * Created on the first non-empty fillData and reused afterwards; whether it is null decides if
     * fillData sets up the pager or only refreshes it.
     */
    private MyPagerAdapter myPagerAdapter;
    /**
     * Holds the last list page built by fillData and stays null until a non-empty list has been
     * bound, which setAllSelectVisiable uses as its guard.
     */
    public LocalLivePlayBackCourseListPager subjectPager;
    /**
     * Subject entries, one per page; replaced by each non-empty fillData and bound again by
     * initData on refresh.
     */
    public List<LocalVideoCourseEntity.ShowLocalVideoCourseList> mLstShowVideo;
    public Button mEditBtn;
    public String mVcourseId;
    /**
     * 视频回放类型
     */
    int mLivePlayType;
    /**
     * 科目页面索引
     */
    private int pagePosition = 0;
    private CourseViewPager mViewPager;

    public LocalLivePlayBackCoursePager(Context context,
                                        List<LocalVideoCourseEntity.ShowLocalVideoCourseList> mLstShowVideo,
                                        Button mEditBtn, String mVcourseId, int mLivePlayType) {
        super(context);
        this.mLstShowVideo = mLstShowVideo;
        this.mEditBtn = mEditBtn;
        this.mVcourseId = mVcourseId;
        this.mLivePlayType = mLivePlayType;
    }

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.page_local_liveplaybak_course, null);
        mViewPager = (CourseViewPager) mView.findViewById(R.id.cp_page_local_liveplayback_course_section_list);
        mPsTab = (PagerSlidingTabStrip) mView.findViewById(R.id.pstab_page_local_liveplayback_course_indicator);
        // Zero height hides the underline under the selected tab, even though fillData later sets
        // its color.
        mPsTab.setIndicatorHeight(0);
        return mView;
    }

    @Override
    public void initData() {

        // The loading and success events target the content layout by id; success is posted right
        // after fillData because fillData binds a list already held in memory.
        DataLoadEntity loadEntity = new DataLoadEntity(R.id.rl_page_local_liveplayback_course_section_content, 3);
        BaseBll.postDataLoadEvent(loadEntity.beginLoading());
        fillData(mLstShowVideo, true);
        BaseBll.postDataLoadEvent(loadEntity.webDataSuccess());
    }

    /**
     * 绑定显示数据
     */
    public void fillData(List<LocalVideoCourseEntity.ShowLocalVideoCourseList> list, boolean isRefresh) {
        // A null or empty list returns before anything is cleared, so the pages from the previous
        // bind stay on screen.
        if (list == null || list.size() <= 0) {
            return;
        }
        mLstShowVideo = list;
        //先清空数据
        mLstPager.clear();

        //根据科目绑定
        for (int i = 0; i < list.size(); i++) {
            // Each subject entry gets its own list page, so mLstPager and the adapter's title list
            // stay the same length and index-aligned.
            subjectPager = new LocalLivePlayBackCourseListPager(mContext, list.get(i), true,
                    mLivePlayType);
            mLstPager.add(subjectPager);
        }

        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(list);
            mViewPager.setAdapter(myPagerAdapter);
            // Restores the last recorded page; on the first bind pagePosition is 0.
            mViewPager.setCurrentItem(pagePosition);
            /**
             * 绑定科目指示器
             */
            int indicatiorColor = mContext.getResources().getColor(R.color.COLOR_F13232);
            mPsTab.setIndicatorColor(indicatiorColor);
            mPsTab.setViewPager(mViewPager);
            mPsTab.setOnPageChangeListener(onPageChangeListener);
        } else {
            // Later binds keep the same adapter and swap its title list; notifyDataSetChanged then
            // makes every page rebuild, see getItemPosition.
            myPagerAdapter.setList(list);
            myPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 数据改变
     */
    public void notifyDataSet() {
        // Rebinds the held mLstShowVideo through initData, which builds fresh list pages; the
        // following call notifies the adapter again.
        initData();
        myPagerAdapter.notifyDataSetChanged();
    }

    /**
     * 播放页面滑动监听
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            //发送滚动事件
            EventBus.getDefault().post(new LocalCourseEvent.OnLocalCoursePageScrollEvent(position));

            // Recording the index lets setAllSelectVisiable and startAnimation cast the visible
            // page out of mLstPager.
            setPagePosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    /**
     * 设置 Pager 是否可滑动
     */
    public void setPagerStates(boolean enable) {
        // With scrolling off, CourseViewPager reports its children as scrollable so swipes never
        // change pages, and tab clicks are blocked in step.
        mViewPager.isScrollEnabled = enable;
        mPsTab.setIsItemClickEnable(enable);
    }

    /**
     * 设置全选框是否可见
     */
    public void setAllSelectVisiable(boolean visiable) {
        // subjectPager is non-null only after a non-empty fillData, so before any bind this
        // returns instead of indexing an empty mLstPager.
        if (subjectPager == null) {
            return;
        }
        ((LocalLivePlayBackCourseListPager) mLstPager.get(pagePosition)).isAllSelectVisiable = visiable;
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        ((LocalLivePlayBackCourseListPager) mLstPager.get(pagePosition)).localSpreadView.start();
    }

    /**
     * Pages come from mLstPager while titles come from mLstSubject; fillData keeps both the same
     * length, one entry per subject.
     */
    class MyPagerAdapter extends PagerAdapter {
        List<LocalVideoCourseEntity.ShowLocalVideoCourseList> mLstSubject;
        /**
         * How many getItemPosition calls may still answer POSITION_NONE after a refresh.
         */
        private int mChildCount = 0;

        public MyPagerAdapter(List<LocalVideoCourseEntity.ShowLocalVideoCourseList> lstSubject) {
            super();
            this.mLstSubject = lstSubject;
        }

        public void setList(List<LocalVideoCourseEntity.ShowLocalVideoCourseList> lstSubject) {
            this.mLstSubject = lstSubject;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Loger.d("PageTitle=", mLstSubject.get(position).title);
            return mLstSubject.get(position).title;
        }

        @Override
        public int getCount() {
            return mLstPager.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before the super call, because ViewPager asks getItemPosition for each live page
            // during that call.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // 刷新后让已有页面全部重建
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the root view itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pager = mLstPager.get(position);
            container.addView(pager.getRootView());
            // Runs each time a page is instantiated, including after a refresh rebuild, so a page
            // reloads its data whenever it comes back.
            pager.initData();
            return pager.getRootView();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the root view, so this undoes the addView from instantiateItem while the
            // pager object stays in mLstPager.
            container.removeView((View) object);
        }
    }

}
