package com.evrirex.parentsmeeting.modules.contentcenter.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the good-teacher page, one page per subject. Like the banner pagers it ignores the
 * pointer errors ViewPager can throw on multi-touch.
 */
public class GoodTeacherViewPager extends ViewPager {

    public GoodTeacherViewPager(Context context) {
        super(context);
    }

    public GoodTeacherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
