/*
 * ViewPager whose swipe paging can be switched off through isScrollEnabled.
 */
package com.evrirex.parentsmeeting.modules.downLoad.widget.courseviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CourseViewPager extends ViewPager {
    public CourseViewPager(Context context) {
        super(context);
    }

    public CourseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When false, canScroll claims every child can scroll, so ViewPager leaves the drag to the
     * child and never starts a page swipe.
     */
    public boolean isScrollEnabled = true;

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // 禁止ViewPager滑动
        if( !isScrollEnabled )
            return true;

        return super.canScroll(v, checkV, dx, x, y);
    }
}
