/*
 * Shows coupons in two tabs, each a CashCouponPager kept in mLstPager and shown by a ViewPager
 * through the inner adapter. curPosition tracks the visible tab. A page change loads the new
 * pager's data, pauses the old pager and resumes the new one. The activity's own resume and pause
 * are passed on to that same pager.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.page.CashCouponPager;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 *
 */
public class CashCouponActivity extends XesBaseActivity  {

    PagerSlidingTabStrip mPsTab;
    ViewPager viewPager;
    CashCouponPagerAdapter pagerAdapter;
    /**
     * The adapter and the activity share this one list, so index i is tab i; it is filled once in
     * setCourseSubjectPager.
     */
    List<BasePager> mLstPager = new ArrayList<>();
    private String curPage = "all";
    /**
     * Index of the pager that receives resume and pause calls; it starts on the first tab.
     */
    private int curPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_coupon);
        initView();
        initData();
    }

    private void initView() {
        mPsTab = findViewById(R.id.pstab_cash_coupon_title);
        viewPager = findViewById(R.id.vp_cash_coupon_list);
    }

    private void initData() {
        mTitleBar = new AppTitleBar(this, "优惠券");
        mTitleBar.setTitleBackGround(ContextCompat.getColor(this, R.color.white));
        fillData();
    }

    private void fillData() {
        setCourseSubjectPager();
    }

    private void setCourseSubjectPager() {
        List<String> lstEntity = new ArrayList<>();
        lstEntity.add("全部优惠券");
        lstEntity.add("可用优惠券");
        mLstPager.clear();

        // Index 0 is built with true and index 1 with false, matching the two titles above in
        // order.
        for (int i = 0; i < 2; i++) {
            CashCouponPager pager = null;
            if (i == 0) {
                pager = new CashCouponPager(mContext, true);
            } else {
                pager = new CashCouponPager(mContext, false);
            }
            mLstPager.add(pager);
        }
        // The first page is resumed here because no page-selected event fires for the initial tab.
        mLstPager.get(curPosition).onResume();
        pagerAdapter = new CashCouponPagerAdapter(mLstPager, lstEntity);
        viewPager.setAdapter(pagerAdapter);
        setPagerSlidingTabStrip();
    }

    private void setPagerSlidingTabStrip() {

        int colorIndicator = mContext.getResources().getColor(R.color.COLOR_F13232);

        mPsTab.setIndicatorColor(colorIndicator);
        mPsTab.setTabTextAugmenter(XesDensityUtils.sp2px(14));
        mPsTab.setViewPager(viewPager);
        mPsTab.setTextSize(14);
        mPsTab.updateTabChange(0);
        mPsTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab switch also logs its own click event; for example, moving from 0 to 1
                // logs tab 1's event, loads page 1's data, pauses page 0 and resumes page 1.
                if (position == 1) {
                    curPage = "available";
                    XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_21_001));
                }else if (position == 0){
                    curPage = "all";
                    XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_21_002));
                }
                CashCouponPager nextPager = (CashCouponPager) mLstPager.get(position);
                nextPager.initPageData();
                // The pause must come before curPosition is updated, because it uses the old
                // index.
                mLstPager.get(curPosition).onPause();
                mLstPager.get(position).onResume();
                curPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    public class CashCouponPagerAdapter extends PagerAdapter {
        List<BasePager> mLstPager;

        List<String> lstEntity;

        /**
         * Set to the page count by notifyDataSetChanged; getItemPosition then answers
         * POSITION_NONE that many times.
         */
        private int mChildCount = 0;

        public CashCouponPagerAdapter(List<BasePager> lstPager, List<String> lstEntity) {
            this.lstEntity = lstEntity;
            mLstPager = lstPager;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String title = lstEntity.get(position);
            return title;
        }

        @Override
        public int getCount() {
            return mLstPager.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // 将子view的数量改为当前的数量
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and re-create the page; with 2 pages, the
            // next two calls after a data change return it and later calls use the default.
            if (mChildCount > 0) {
                mChildCount--;
                //强制加载当前的child view
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each pager keeps its own root view, so the same view is added back each time, with
            // its id set to the position.
            View mView = mLstPager.get(position).getRootView();
            mView.setId(position);
            container.addView(mView);
            return mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Only detaches the view; the pager and its view stay in mLstPager for reuse.
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle call only when the list is non-empty and holds a pager at the
        // current index.
        if (XesEmptyUtils.isNotEmpty(mLstPager) && mLstPager.get(curPosition) != null) {
            mLstPager.get(curPosition).onResume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (XesEmptyUtils.isNotEmpty(mLstPager) && mLstPager.get(curPosition) != null) {
            mLstPager.get(curPosition).onPause();
        }
    }


}
