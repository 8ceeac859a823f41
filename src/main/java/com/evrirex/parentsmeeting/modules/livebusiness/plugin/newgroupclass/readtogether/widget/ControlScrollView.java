/*
 * A ScrollView whose scrolling can be switched off at runtime. While the flag is off, the view
 * swallows the touch events it receives instead of scrolling.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ControlScrollView extends ScrollView {

    /**
     * Starts as true, so the view behaves like a plain ScrollView until canScroll(false) is
     * called.
     */
    private boolean canScroll = true;

    public ControlScrollView(Context context) {
        super(context);
    }

    public ControlScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ControlScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 禁止滚动时消费触摸事件，不交给ScrollView处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * The new value takes effect on the next touch event this view handles, including events in
     * the middle of a gesture.
     */
    public void canScroll(boolean scroll) {
        canScroll = scroll;
    }
}
