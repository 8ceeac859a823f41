/*
 * Shows a list of BasePager root views as ViewPager pages, with tab titles from a parallel list.
 * The caller's pager list is kept by reference, so the page count follows later changes to it,
 * while the titles are copied at construction. notifyDataSetChanged and getItemPosition work
 * together so that every page is rebuilt on refresh.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.base.BasePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的pager
 */
public class StudyCenterMainPagerAdapter extends PagerAdapter {
    List<BasePager> mLstPager;
    List<String> mTitles = new ArrayList<>();
    private int mChildCount = 0;

    public StudyCenterMainPagerAdapter(List<BasePager> lstViews, List<String> titles) {
        mTitles.clear();
        // Titles are copied into this adapter's own list, so later edits to the caller's title
        // list are not seen.
        mTitles.addAll(titles);
        mLstPager = lstViews;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        return mLstPager.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // With 3 pages, the next three getItemPosition calls return POSITION_NONE, so ViewPager
        // discards and re-creates those pages; after that the default answer is used.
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
        View anchorView = mLstPager.get(position).getRootView();
        // Overwrites the root view's id with its position, so the page views get ids 0, 1, 2 and
        // so on.
        anchorView.setId(position);
        container.addView(anchorView);
        return anchorView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's root view is its own key object, so an identity comparison is enough.
        return arg0 == arg1;
    }

}
