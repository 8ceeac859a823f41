/*
 * Adapts a list of BasePager objects to a ViewPager. Each page's root view doubles as the key
 * object that the ViewPager tracks. Pages that implement IBasePagerLifeCycle get onPagerLoad when
 * their view is added and onPagerDestroy when it is removed. Calling notifyDataSetChanged forces
 * the pages that are currently counted to be rebuilt.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.IBasePagerLifeCycle;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {

    private List<BasePager> lstPager;
    /**
     * This counts how many upcoming getItemPosition calls should still report POSITION_NONE.
     */
    private int childCount = 0;

    /**
     * @param list 界面集合
     */
    public BasePagerAdapter(List<BasePager> list) {
        lstPager = list;
    }

    @Override
    public int getCount() {
        return lstPager.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // With 3 pages, childCount becomes 3. The next 3 getItemPosition calls then return
        // POSITION_NONE, which makes the ViewPager destroy and re-instantiate those pages; later
        // calls fall back to the default POSITION_UNCHANGED.
        this.childCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (childCount > 0) {
            childCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BasePager basePager = lstPager.get(position);
        View view = basePager.getRootView();
        view.setId(position);
        // The page's view has to be attached to the container, otherwise swiping does not work.
        container.addView(view);//必须加入容器，不然滑动失效
        if (basePager instanceof IBasePagerLifeCycle) {
            ((IBasePagerLifeCycle) basePager).onPagerLoad();
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        BasePager basePager = lstPager.get(position);
        if (basePager instanceof IBasePagerLifeCycle) {
            ((IBasePagerLifeCycle) basePager).onPagerDestroy();
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This is an identity check, because instantiateItem returns the page's root view itself
        // as the key.
        return view == object;
    }

}
