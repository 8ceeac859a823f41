/*
 * Serves a fixed list of ready-made views as ViewPager pages, with each title taken from a
 * parallel list by the same index. The page key returned to the pager is the view itself, so the
 * lookup is a plain identity check.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.pagercomponent;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the recorder's prop panel: given views, each with the title of its tab (matched by
 * index).
 */
public class OratorPasterAdapter extends PagerAdapter {

    private final List<View> mViews;
    private final List<String> mTitles;

    public OratorPasterAdapter(List<View> views, List<String> titles) {
        this.mViews = views;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        // A null view list gives an empty pager.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view still attached to another parent must be detached first, because a view can have
        // only one parent and addView would throw otherwise.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There may be fewer titles than views; pages past the end of the list get a null title.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
