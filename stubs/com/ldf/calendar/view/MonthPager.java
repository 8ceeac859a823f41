/*
 * Stand-in for SuperCalendar (com.ldf.calendar), which no registry here serves: the month pager
 * of the calendar. A month shows six rows of cells, so one row is a sixth of its height; paging
 * can be switched off while the list under it is dragged.
 */
package com.ldf.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MonthPager extends ViewPager {

    private static final int ROWS = 6;

    private int cellHeight;
    private int viewHeight;
    private boolean scrollable = true;
    private int pageScrollState = SCROLL_STATE_IDLE;

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                pageScrollState = state;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        cellHeight = h / ROWS;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public int getPageScrollState() {
        return pageScrollState;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getViewHeight() {
        return viewHeight;
    }
}
