/*
 * Feeds a ViewPager with pages whose root views are already built by JuniorQuestionPager objects,
 * adding and removing those same views instead of inflating new ones. setListPager swaps the whole
 * list, and the ViewPager then rebuilds its pages from it.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice.JuniorQuestionPager;

import java.util.List;

/**
 * pager适配器
 *
 */
public class PaperAdapter extends PagerAdapter {
    private List<JuniorQuestionPager> mListPager;

    public PaperAdapter(List<JuniorQuestionPager> listPager) {
        this.mListPager = listPager;
    }

    public void setListPager(List<JuniorQuestionPager> listPager) {
        this.mListPager = listPager;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (XesEmptyUtils.isEmpty(mListPager)) {
            return 0;
        }
        return mListPager.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed, so each
        // notifyDataSetChanged, as in setListPager, destroys and re-instantiates all pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(position>mListPager.size()-1){
            return null;
        }
        // A view can have only one parent, so the page's root is detached from any earlier
        // container first; addView would otherwise throw.
        if(mListPager.get(position).getRootView().getParent()!=null) {
            ((ViewGroup) mListPager.get(position).getRootView().getParent()).removeView(mListPager.get(position).getRootView());
        }
        container.addView(mListPager.get(position).getRootView());
        // The root view itself is the page key, and isViewFromObject matches it by identity.
        return mListPager.get(position).getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
