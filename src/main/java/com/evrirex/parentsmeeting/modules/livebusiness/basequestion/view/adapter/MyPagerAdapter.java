/*
 * Shows the views of a given list as pages in list order, with each view serving as its own page
 * key. The list is kept by reference, and a null list gives zero pages.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per answer view, in order.
 */
public class MyPagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public MyPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by the view itself, so a match means the same instance.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view still attached elsewhere, such as one from an earlier instantiate not yet
        // destroyed, is detached first, because ViewGroup.addView throws for a child that already
        // has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays in the list, so the same instance is reused the next time its position is
        // shown.
        container.removeView((View) object);
    }
}
