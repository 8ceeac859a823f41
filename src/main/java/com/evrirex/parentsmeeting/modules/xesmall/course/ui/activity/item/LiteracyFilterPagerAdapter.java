/*
 * Pages a ViewPager over prebuilt BasePager objects and titles each page with the name of the
 * OrderFilterItemEntity at the same index. After notifyDataSetChanged, the next getCount() calls
 * to getItemPosition report POSITION_NONE, so the pager removes and rebuilds its pages, and each
 * rebuild runs initData again.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.base.BasePager;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.List;

public class LiteracyFilterPagerAdapter extends PagerAdapter {

    List<OrderFilterItemEntity> lstEntity;
    List<BasePager> mLstPager;
    /**
     * Counts down the getItemPosition calls that should still force a page to be rebuilt.
     */
    private int mChildCount = 0;


    public LiteracyFilterPagerAdapter(List<BasePager> lstPager, List<OrderFilterItemEntity> lstEntity) {
        this.lstEntity = lstEntity;
        mLstPager = lstPager;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // lstEntity must be index-aligned with mLstPager and at least as long.
        return lstEntity.get(position).getName();
    }

    @Override
    public int getCount() {
        return mLstPager.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // With 3 pages this is set to 3, so the next three getItemPosition calls return
        // POSITION_NONE.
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
        // Every instantiation reattaches the page's root view and reloads its data through
        // initData.
        container.addView(mLstPager.get(position).getRootView());
        mLstPager.get(position).initData();
        return mLstPager.get(position).getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works here because instantiateItem returns the page's root view itself as the
        // key.
        return view == object;
    }
}
