package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores the "pointerIndex out of range" errors ViewPager throws on some
 * multi-touch sequences, so a stray second finger cannot crash the looping banner (V2).
 */
public class NoBugViewV2Pager extends ViewPager {

    public NoBugViewV2Pager(Context context) {
        super(context);
    }

    public NoBugViewV2Pager(Context context, AttributeSet attrs) {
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
