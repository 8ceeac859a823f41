/*
 * Pages a list of prebuilt BasePager views, titled from a parallel entity list. Each time a page
 * is created, instantiateItem adds the pager's root view and calls initData. notifyDataSetChanged
 * and getItemPosition together force every page to be rebuilt after a data change.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterIndexEntity;

import java.util.List;

public class HelpCenterPagerAdapter extends PagerAdapter {
    List<HelpCenterIndexEntity> lstEntity;
    List<BasePager> mLstPager;
    private int mChildCount = 0;


    /**
     * The lists are parallel by index, and the entity list must be at least as long as the pager
     * list, or getPageTitle throws.
     */
    public HelpCenterPagerAdapter(List<BasePager> lstPager,List<HelpCenterIndexEntity> list) {
        this.lstEntity = list;
        this.mLstPager = lstPager;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lstEntity.get(position).getText();
    }

    @Override
    public int getCount() {
        return mLstPager.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: with 3 pagers, the next 3 getItemPosition calls return POSITION_NONE; later
        // calls fall back to the default.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(final Object object) {
        // Forces every page to be recreated once after notifyDataSetChanged
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pager's root view itself serves as the page key, matching what instantiateItem
        // returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mLstPager.get(position).getRootView());
        // initData runs on every instantiation, so a page destroyed off-screen reloads its data
        // when it is recreated.
        mLstPager.get(position).initData();
        return mLstPager.get(position).getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
