package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.page.ToDoListPager;
import com.evrirex.parentsmeeting.modules.studycenter.business.CourseInfoBll;
import com.evrirex.parentsmeeting.modules.studycenter.entity.UndoneEntity;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待办列表
 */
public class TodoListActivity extends XesBaseActivity implements ToDoListPager.LoadDataSuccessListener {
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPsTab;
    /**
     * Pages in tab order. The adapter takes its page count from this list, and both this list and
     * the tab titles are built from getTitles, so their sizes match.
     */
    private List<BasePager> mLstPager = new ArrayList<>();
    /**
     * Holds the last non-null result a pager reported through onLoadDataSuccess.
     */
    private UndoneEntity mUndoneTaskEntity;
    private MyPagerAdapter mPageAdapter;
    private CourseInfoBll mCourseInfoBll;
    /**
     * 待办事项类型：0:无(默认) 1:预习 2:直播 3:课堂巩固 4:复习
     */
    private int mType;
    private String mTitle = "";
    private String planId;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todolist);
        EventBusUtil.register(this);
        // The key and tag must match the unRegisterPushFilter call in onDestroy, so that the
        // filter is removed when the activity is destroyed.
        XesPushManager.getInstance(mContext).registerPushFilter("4", TodoListActivity.class.getSimpleName());
        // A missing extra gives 0, which matches no branch below, so the title stays empty and
        // onResume and onPause record no page events.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            mTitle = "预习";
        } else if (mType == 2) {
            mTitle = "直播";
        } else if (mType == 3) {
            mTitle = "课堂巩固";
        } else if (mType == 4) {
            mTitle = "复习";
        }
        planId = getIntent().getStringExtra("planId");
        from = getIntent().getStringExtra("from");
        // initView must run before initData, because initData sets the adapter on mViewPager and
        // wires up mPsTab.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same string per type as onPause, so each tracked visit is bracketed by a start
        // and an end event; types outside 1 to 4 are not tracked.
        if (mType == 1) {
            XrsBury.pageStartBury(getString(R.string.study_pv_035));
        } else if (mType == 2) {
            XrsBury.pageStartBury(getString(R.string.study_pv_036));
        } else if (mType == 3) {
            XrsBury.pageStartBury(getString(R.string.study_pv_037));
        } else if (mType == 4) {
            XrsBury.pageStartBury(getString(R.string.study_pv_038));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mType == 1) {
            XrsBury.pageEndBury(getString(R.string.study_pv_035));
        } else if (mType == 2) {
            XrsBury.pageEndBury(getString(R.string.study_pv_036));
        } else if (mType == 3) {
            XrsBury.pageEndBury(getString(R.string.study_pv_037));
        } else if (mType == 4) {
            XrsBury.pageEndBury(getString(R.string.study_pv_038));
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_detail_course_pager);
        mPsTab = (PagerSlidingTabStrip) findViewById(R.id.pts_detail_list_indicator);
        mPsTab.setIndicatorTextSize(14);
        mPsTab.setTextSize(14);
        // The title bar is built with the title chosen in onCreate, and onLoadDataSuccess sets it
        // again once data arrives.
        mTitleBar = new AppTitleBar(this, mTitle);
    }

    private void initListener() {

    }

    private void initData() {
        mCourseInfoBll = new CourseInfoBll(mContext);
        // Clearing first keeps pages from being duplicated if this runs again.
        mLstPager.clear();
        ToDoListPager toDoListPager;
        ArrayList<String> lstSubjectName = getTitles();
        for (int i = 0; i < lstSubjectName.size(); i++) {
            toDoListPager = new ToDoListPager(this, planId, mType, mCourseInfoBll);
            toDoListPager.setLoadDataSuccessListener(this);
            mLstPager.add(toDoListPager);
        }
        mPageAdapter = new MyPagerAdapter(lstSubjectName);
        mViewPager.setAdapter(mPageAdapter);
        setPagerSlidingTabStrip();
    }


    /**
     * Starts the activity with the given type, which selects both the title and the tracking
     * strings used there.
     */
    public static void openTodoListActivity(Context context, String title, int type) {
        Intent intent = new Intent(context, TodoListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * pagerTabStrip设置
     */
    private void setPagerSlidingTabStrip() {
        mPsTab.setViewPager(mViewPager);
        mPsTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting a tab calls initData on the matching pager, so a pager is initialised
                // on selection as well as in instantiateItem.
                final BasePager basePager = mLstPager.get(i);
                basePager.initData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mViewPager.setCurrentItem(0);
    }


    /**
     * 配置标题
     */
    private ArrayList<String> getTitles() {
        ArrayList<String> lstTitles = new ArrayList<>();
        // Only one title is returned, so the pager list and the tab strip each have exactly one
        // entry.
        lstTitles.add("主要课程");

        return lstTitles;
    }

    @Override
    public void onLoadDataSuccess(UndoneEntity lstUndone) {
        // A null result is ignored, leaving the title and the stored entity unchanged.
        if (lstUndone == null) {
            return;
        }
        mTitleBar.setTitle(mTitle);
        mUndoneTaskEntity = lstUndone;
    }


    /**
     * Serves the root views of mLstPager as pages, with titles from its own list; the page count
     * follows mLstPager, not the title list.
     */
    class MyPagerAdapter extends PagerAdapter {
        List<String> lstSubject;
        private int mChildCount = 0;

        public MyPagerAdapter(List<String> list) {
            lstSubject = list;
        }


        public void setList(List<String> list) {
            lstSubject = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return lstSubject.get(position);
        }

        @Override
        public int getCount() {
            return mLstPager.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Remembers how many pages exist, so the next getItemPosition calls report
            // POSITION_NONE and ViewPager drops and re-creates pages instead of keeping stale
            // ones. With one page, the first call after a refresh returns POSITION_NONE and later
            // calls fall back to the default.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is initialised just before its root view is attached; that root view is
            // the page's key object, matched by identity in isViewFromObject.
            mLstPager.get(position).initData();
            container.addView(mLstPager.get(position).getRootView());
            return mLstPager.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCourseChapterInfoRefreshEvent(AppEvent.OnCourseChapterInfoRefreshEvent event) {
        if (mType == 4) {
            for (BasePager basePager : mLstPager) {
                if (basePager instanceof ToDoListPager) {
                    ((ToDoListPager) basePager).loadData(false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        XesPushManager.getInstance(mContext).unRegisterPushFilter("4", TodoListActivity.class.getSimpleName());
    }
}
