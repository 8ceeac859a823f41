/*
 * Pages a fixed list of prebuilt emoji grid views. instantiateItem adds the view held by each bean
 * to the pager and returns that same view as the page key, and isViewFromObject matches keys by
 * identity.
 */
package com.evrirex.contentcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.contentcommon.emoji.bean.EmojiGrideViewBean;

import java.util.List;

/**
 * 类描述：表情ViewPager适配器
 *
 */

public class ViewPagerAdapter extends PagerAdapter {
    private List<EmojiGrideViewBean> viewLists;// 页面表情view

    public ViewPagerAdapter(List<EmojiGrideViewBean> viewLists) {
        this.viewLists = viewLists;
    }

    /**
     * 移出一个给定位置的页面。适配器有责任从容器中删除这个视图。 这是为了确保在finishUpdate(viewGroup)返回时视图能够被移除
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions beyond the list are ignored, in line with instantiateItem returning null for
        // them.
        if (position < viewLists.size()) {
            container.removeView(viewLists.get(position).getView());
        }
    }

    /**
     * 在给它的容器中,调用来产生需要的页面,适配器有责任增加创建的视图到容器中.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position >= viewLists.size()) {
            return null;
        }
        // A view can have only one parent, so it is detached from any earlier container first;
        // addView would otherwise throw IllegalStateException.
        ViewGroup vp = (ViewGroup) viewLists.get(position).getView().getParent();
        View v = viewLists.get(position).getView();
        if (vp != null) {
            vp.removeView(v);
        }
        container.addView(v);
        return v;

    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return viewLists != null ? viewLists.size() : 0;
    }

    /**
     * 判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 * 原先那个关联的。如果是，返回true；否则返回false；
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
