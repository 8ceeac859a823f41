/*
 * Supplies a ViewPager with pages taken from the root views of prebuilt package pagers, one page
 * per entry of mLstPager, titled by their 1-based position.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.express;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsPackageEntity;

import java.util.List;

public class LogisticsDeliveredPagerAdapter extends PagerAdapter {

    List<BasePager> mLstPager;
    List<LogisticsPackageEntity> lstEntity;


    public LogisticsDeliveredPagerAdapter(List<BasePager> lstPager, List<LogisticsPackageEntity> lstEntity) {
        this.lstEntity = lstEntity;
        this.mLstPager = lstPager;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled 包裹1, position 1 is 包裹2, and so on.
        int presentation = position + 1;
        return "包裹" + presentation;
    }

    @Override
    public int getCount() {
        return mLstPager.size();
    }

    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // The current count is recorded so that getItemPosition answers POSITION_NONE once for
        // each page, which makes the ViewPager rebuild every page after a data change.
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
        // Each page is the pager's root view itself, which also serves as the key object that
        // isViewFromObject compares by identity.
        View contentView = mLstPager.get(position).getRootView();
        // The view id is set to the page position when the page is attached.
        contentView.setId(position);
        container.addView(contentView);
        return contentView;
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
