/*
 * Adapts a ready-made list of CreatorView pages to a ViewPager. Each page object is the view
 * itself, so pages are added and removed by position and matched by identity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CreatorViewPageAdapter extends PagerAdapter {

    private List<CreatorView> mListViews;

    public CreatorViewPageAdapter(List<CreatorView> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the page's prebuilt view and returns that same view as its key, which
        // isViewFromObject then compares by reference.
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
