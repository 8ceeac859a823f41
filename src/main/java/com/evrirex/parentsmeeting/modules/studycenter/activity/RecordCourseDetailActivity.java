/*
 * Shows a recorded course's details in a ViewPager, with a drop-down menu that can open another
 * course or its download screen. onCreate reads the course name, ids and type from the Intent
 * extras set by openRecordCourseDetailActivity, then builds the views and the pagers. Each
 * RecordCourseDetailPager loads its own data and reports back through onLoadDataSuccess. That
 * callback stores the VideoCourseEntity, which both menu entries need before they do anything, and
 * updates the title. The activity also registers with EventBus for its whole lifetime, from
 * onCreate until onDestroy.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.OtherModuleEnter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.page.RecordCourseDetailPager;
import com.evrirex.parentsmeeting.modules.studycenter.business.CourseInfoBll;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * describe: 录播课程详情
 */
public class RecordCourseDetailActivity extends XesBaseActivity implements RecordCourseDetailPager.LoadDataSuccessListener {
    /**
     * 私有变量
     */
    private PopupWindow popupWindow;
    /**
     * Menu content inflated once by popupWindowLayout(); it holds the "record" and "download"
     * entries whose visibility depends on courseType and the loaded entity.
     */
    private View popupWindowLayout;

    /**
     * viewpager
     */
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPsTab;
    /**
     * Pages backing MyPagerAdapter, whose getCount returns this list's size, so the tab count
     * follows the list rather than the title list.
     */
    private List<BasePager> mLstPager = new ArrayList<>();
    private MyPagerAdapter mPageAdapter;
    private RelativeLayout mMenuGroup;
    private LinearLayout llRecordCourse;
    private LinearLayout llDownLoadCourse;
    private String mCourseName;
    private String mStuCouID;
    private String mCourseID;
    /**
     * Null until the first successful page load; both menu entries ignore taps until it is set.
     */
    private VideoCourseEntity mVideoCourseEntity;
    private int courseType;
    private CourseInfoBll mCourseInfoBll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.sc_science_course_activity);

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mCourseName = getIntent().getStringExtra("courseName");
        mStuCouID = getIntent().getStringExtra("stuCouId");
        mCourseID = getIntent().getStringExtra("courseId");
        // Defaults to 0 when the extra is absent; it must be read before initView, because
        // popupWindowLayout() decides the record entry's first visibility from it.
        courseType = getIntent().getIntExtra("courseType",0);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mViewPager = findViewById(R.id.vp_detail_course_pager);
        mPsTab = findViewById(R.id.pts_detail_list_indicator);
        mPsTab.setIndicatorTextSize(14);
        mPsTab.setTextSize(14);
        mTitleBar = new AppTitleBar(this, mCourseName);
        mMenuGroup = findViewById(R.id.rl_activity_detail_menu_group);
        ImageView menuView = findViewById(R.id.iv_activity_detail_menu);
        popupWindowLayout = popupWindowLayout();
        // The popup is 124dp wide and only as tall as its content.
        popupWindow = new PopupWindow(popupWindowLayout,
                XesDensityUtils.dp2px(124), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a non-null background lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mMenuGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click toggles the menu: a showing popup is dismissed, otherwise it is shown;
                // each branch still reports the click to analytics before returning.
                if (popupWindow == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Anchored under the menu icon and shifted 100dp to the left of it; the vertical
                // offset negates dp2px(-5).
                popupWindow.showAsDropDown(menuView, -XesDensityUtils.dp2px(100), -XesDensityUtils.dp2px(-5));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
    }

    public void initData() {
        // One CourseInfoBll is created here and shared by every pager built below.
        mCourseInfoBll = new CourseInfoBll(mContext);
        mLstPager.clear();
        ArrayList<String> titles = getTitles();
        // getTitles returns one title, so exactly one pager is created and the tab strip has a
        // single tab.
        for (int i = 0; i < titles.size(); i++) {
            RecordCourseDetailPager recordCourseDetailPager = new RecordCourseDetailPager(this, mStuCouID, mCourseID, courseType, mCourseInfoBll);
            recordCourseDetailPager.setLoadDataSuccessListener(this);
            mLstPager.add(recordCourseDetailPager);
        }
        mPageAdapter = new MyPagerAdapter(titles);
        // Called before setAdapter so that mChildCount already equals the pager count when the
        // ViewPager first asks getItemPosition.
        mPageAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mPageAdapter);
        setPagerSlidingTabStrip();
    }

    private View popupWindowLayout() {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pop_record_coursedetail_menu, null);
            llRecordCourse = view.findViewById(R.id.ll_record_course_detail_menu_record_root);
            llDownLoadCourse = view.findViewById(R.id.ll_record_course_detail_menu_download_root);
            // Type 1 hides the record entry at first; onLoadDataSuccess later overrides this from
            // the loaded entity.
            if(courseType == 1){
                llRecordCourse.setVisibility(View.GONE);
            }else {
                llRecordCourse.setVisibility(View.VISIBLE);
            }
            llRecordCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mVideoCourseEntity == null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Opens another instance of this activity for the entity's course, always with
                    // courseType 1.
                    openRecordCourseDetailActivity(RecordCourseDetailActivity.this, mVideoCourseEntity.getvCourseName(),
                            mVideoCourseEntity.getvStuCourseID(), mVideoCourseEntity.getvCourseID(),1);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            llDownLoadCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mVideoCourseEntity == null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    XesMobAgent.userMarkVideoDestory("mark_video_download");
                    // Passes this activity's mCourseID but the entity's name, student-course id
                    // and teacher data.
                    OtherModuleEnter.openDownLoadCourseActivityRecord((Activity) mContext, mVideoCourseEntity.getvCourseName(), mCourseID,courseType,
                            mVideoCourseEntity.getvStuCourseID(), mVideoCourseEntity.getvCourseTeacherData());
                    if(popupWindow != null){
                        popupWindow.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return view;
    }

    public void initListener() {
    }

    private void setPagerSlidingTabStrip() {
        mPsTab.setViewPager(mViewPager);
        mPsTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab reloads that page; instantiateItem also calls initData, so a
                // page can load both when it is created and when it is selected.
                mLstPager.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * 适配器
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Countdown of how many getItemPosition calls still answer POSITION_NONE after the last
         * notifyDataSetChanged.
         */
        private int mChildCount = 0;
        List<String> lstSubject;

        public MyPagerAdapter(List<String> lstSubject) {
            this.lstSubject = lstSubject;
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
            // Sets the countdown to the page count; with one pager, the first getItemPosition call
            // afterwards returns POSITION_NONE and later calls fall back to the default.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and re-instantiate that page, so every
            // existing page is rebuilt once after each data change.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each time a page is instantiated it loads its data first, then its root view is
            // added; that same view is the key object that isViewFromObject compares.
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

    private ArrayList<String> getTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("主要课程");
        return titles;
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the popup window from outliving the activity's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadDataSuccess(VideoCourseEntity videoCourseEntity) {
        // A null result leaves the stored entity, the title and the menu unchanged.
        if(videoCourseEntity == null){
            return;
        }
        mVideoCourseEntity = videoCourseEntity;
        mTitleBar.setTitle(videoCourseEntity.getvCourseName());
        // From here on, the record entry's visibility follows the entity's isHaveGiveChapter flag,
        // whatever courseType was.
        if(mVideoCourseEntity.isHaveGiveChapter()){
            llRecordCourse.setVisibility(View.VISIBLE);
        }else{
            llRecordCourse.setVisibility(View.GONE);
        }
    }

    public void refreshData(){
        // Only the first pager is refreshed, and it is cast to RecordCourseDetailPager, the only
        // type initData adds.
        if(!mLstPager.isEmpty()){
            ((RecordCourseDetailPager)mLstPager.get(0)).refreshData();
        }
    }

    /**
     * The extra keys here must match the keys onCreate reads; courseType falls back to 0 there if
     * it is not sent.
     */
    public static void openRecordCourseDetailActivity(Context context, String courseName, String stuCouId, String courseId ,int courseType){
        context.startActivity(new Intent(context, RecordCourseDetailActivity.class)
                .putExtra("courseName", courseName)
                .putExtra("stuCouId",stuCouId)
                .putExtra("courseId",courseId)
                .putExtra("courseType",courseType)
        );
    }
}
