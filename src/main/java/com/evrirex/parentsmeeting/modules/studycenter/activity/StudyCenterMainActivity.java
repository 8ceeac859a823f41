/*
 * Hosts the study-center home screen in one of two modes, logged-in tabs or a tourist prompt,
 * chosen by the login state. Each mode is a MinAction, and whichever one minAction holds does the
 * view setup and data setup. onCreate picks the mode; on the logged-in path, setup runs 300 ms
 * later through a Handler. onResume checks the login state again and swaps the layout and mode if
 * it changed. mLstPager is shared with LoginAction, which fills it with a course page at index 0
 * and a lecture page at index 1. EventBus events and the result for request 100 refresh that
 * course page. mCurName and mPreName track the current tab so that the lecture page timer starts
 * and ends in step with tab changes and pause/resume.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.push.event.PushEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.adapter.StudyCenterMainPagerAdapter;
import com.evrirex.parentsmeeting.modules.studycenter.activity.page.CoursePager;
import com.evrirex.parentsmeeting.modules.studycenter.activity.page.LecturesPager;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyCenterMainActivity extends XesBaseActivity {
    /**
     * Filled only by LoginAction.initData; refreshCourse expects a CoursePager at index 0 and does
     * nothing while the list is empty.
     */
    private List<BasePager> mLstPager = new ArrayList<>();
    MinAction minAction;
    /**
     * Login state at the last check, compared in onResume to detect a login or logout made
     * elsewhere.
     */
    boolean haveLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        if (AppBll.getInstance().isAlreadyLogin()) {
            haveLogin = true;
            setContentView(R.layout.activity_sc_main);
            minAction = new LoginAction();
            // Views and data are set up 300 ms after onCreate on this path, so refresh events that
            // arrive earlier find mLstPager empty.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initView();
                    initData();
                }
            }, 300);

        } else {
            setContentView(R.layout.activity_sc_main_tourist);
            minAction = new TouristAction();
            initView();
            initData();
        }
    }

    /**
     * Title of the current tab, "" until a tab is selected; mPreName holds the one before it, so
     * onPageSelected can tell when the lecture tab is left.
     */
    private String mCurName = "";
    private String mPreName = "";

    @Override
    protected void onResume() {
        super.onResume();
        XrsBury.pageStartBury(getString(R.string.study_pv_029));
        // Restarts the lecture page timer when the lecture tab was current; this pairs with the
        // pageEndBury call in onPause.
        if("讲座".equals(mCurName)){
            XrsBury.pageStartBury(getString(R.string.study_pv_050),"","","","");
        }
        // The old value is copied before the refresh so that a change can be detected.
        boolean havelogin = haveLogin;
        haveLogin = AppBll.getInstance().isAlreadyLogin();
        // The layout and mode are swapped only when the state changed; the new mode is set up at
        // once, without the delay used in onCreate.
        if (havelogin != haveLogin) {
            if (haveLogin) {
                setContentView(R.layout.activity_sc_main);
                minAction = new LoginAction();
            } else {
                setContentView(R.layout.activity_sc_main_tourist);
                minAction = new TouristAction();
            }
            minAction.initView();
            minAction.initData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.pageEndBury(getString(R.string.study_pv_029));
        // Ends the lecture page timer that onPageSelected or onResume started when the lecture tab is current
        // at pause.
        if("讲座".equals(mCurName)){
            XrsBury.pageEndBury(getString(R.string.study_pv_050),"","","","");
        }
    }

    private void initView() {
        minAction.initView();
    }

    private View imRedView;


    public void initData() {
        minAction.initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCourseChapterInfoRefreshEvent(AppEvent.OnCourseChapterInfoRefreshEvent event) {
        refreshCourse();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPushReceivedEvent(PushEvent.OnPushReceivedEvent event) {
            // Only push events whose business type is "4" refresh the course page; all others are
            // ignored.
            if ("4".equals(event.businessType)) {
                refreshCourse();
            }
    }

    private void refreshCourse() {
        if (mLstPager.size() > 0) {
            CoursePager coursePager = (CoursePager) mLstPager.get(0);
            coursePager.refreshData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED, which skips both the refresh and the toast.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 100:
                refreshCourse();
                // Results 100 to 104 each show the "msg" extra as a toast; any other result for
                // request 100 only refreshes.
                switch (resultCode) {
                    case 100:
                        XesToastUtils.showToast(data.getStringExtra("msg"));
                        break;
                    case 101:
                        XesToastUtils.showToast(data.getStringExtra("msg"));
                        break;
                    case 102:
                        XesToastUtils.showToast(data.getStringExtra("msg"));
                        break;
                    case 103:
                        XesToastUtils.showToast(data.getStringExtra("msg"));
                        break;
                    case 104:
                        XesToastUtils.showToast(data.getStringExtra("msg"));
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // Resets the stored course-continue report delay to 0 when the activity is destroyed.
        ShareDataManager.getInstance().put(StudyCenterConfig.SC_COURSE_CONTINUE_REPORT_DELAY_TIME, 0, 1);

    }

    /**
     * Logged-in mode: two tabs, "课程" at index 0 and "讲座" at index 1, each backed by a pager in
     * mLstPager.
     */
    class LoginAction implements MinAction {
        private ViewPager mViewPager;
        private PagerSlidingTabStrip mPagerIndicator;
        private StudyCenterMainPagerAdapter mPageAdapter;

        @Override
        public void initView() {
            mPagerIndicator = ((PagerSlidingTabStrip) findViewById(R.id.study_center_course_page_indicator));
            mPagerIndicator.setIndicatorColor(UIUtil.getColor(R.color.COLOR_333333));
            mPagerIndicator.setIndicatorTextSize(17);
            mPagerIndicator.setUnderlineHeight(0);
            mPagerIndicator.setIndicatorLineColorResource(R.color.COLOR_FF0000);
            mPagerIndicator.setIndicatorWidth(XesDensityUtils.dp2px(15));
            mPagerIndicator.setTextSize(17);
            mPagerIndicator.setTextColorResource(R.color.COLOR_666666);
            mViewPager = ((ViewPager) findViewById(R.id.study_center_course_pager));
            imRedView = findViewById(R.id.study_center_im_red);

        }


        @Override
        public void initData() {
            mLstPager.clear();
            ArrayList<String> titles = new ArrayList<>();
            // The order of the titles must match the order of the pagers added below, since index
            // 0 is assumed to be the CoursePager.
            titles.add("课程");
            titles.add("讲座");
            CoursePager coursePager = new CoursePager(StudyCenterMainActivity.this);
            mLstPager.add(coursePager);
            LecturesPager lecturesPager = new LecturesPager(StudyCenterMainActivity.this);
            mLstPager.add(lecturesPager);
            mPageAdapter = new StudyCenterMainPagerAdapter(mLstPager, titles);
            mViewPager.setAdapter(mPageAdapter);
            setPagerSlidingTabStrip();
        }

        private void setPagerSlidingTabStrip() {
            mPagerIndicator.setViewPager(mViewPager);
            mPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Example: moving from tab 1 to tab 0 leaves mPreName "讲座" and mCurName "课程",
                    // which ends the lecture page timer below.
                    mPreName = mCurName;
                    if (i == 1){
                        XrsBury.clickBury(getString(R.string.study_click_03_01_002),"","","");
                        mCurName = "讲座";
                    }else{
                        XrsBury.clickBury(getString(R.string.study_click_03_01_003),"","","");
                        mCurName = "课程";
                    }
                    // Entering the lecture tab starts its timer; leaving it for the course tab
                    // ends it; selecting the course tab from the course tab does neither.
                    if ("讲座".equals(mCurName)) {
                        XrsBury.pageStartBury(getString(R.string.study_pv_050),"","","","");
                    }else if ("讲座".equals(mPreName)) {
                        XrsBury.pageEndBury(getString(R.string.study_pv_050),"","","","");
                    }
                    // The lecture tab also sends a separate UmsAgent business event.
                    if (i == 1) {
                        UmsAgentManager.umsAgentCustomerBusiness(StudyCenterMainActivity.this.mContext, StudyCenterMainActivity.this.mContext.getString(R.string.studycenter_1101015));
                    }
                    // The selected page loads its data each time it is selected.
                    mLstPager.get(i).initData();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Tourist mode shows only a login link and an image; it creates no pagers, so mLstPager is not
     * filled here.
     */
    class TouristAction implements MinAction {

        @Override
        public void initView() {
            TextView tvLogin = ((TextView) findViewById(R.id.tv_study_center_tourist_login));
            tvLogin.setOnClickListener(new LoginClickListener());
            //缩放+偏移
            ImageView ivMonkey = (ImageView) findViewById(R.id.iv_study_center_tourist_monkey);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivMonkey.getLayoutParams();
            // The top margin scales with screen height at 123/558; on a 1116-pixel-high screen it
            // is 246 pixels.
            layoutParams.topMargin = (int) (XesScreenUtils.getScreenHeight() * 123f / 558);
            ivMonkey.setLayoutParams(layoutParams);
        }

        /**
         * Tourist mode has no data to load.
         */
        @Override
        public void initData() {

        }
    }
}
