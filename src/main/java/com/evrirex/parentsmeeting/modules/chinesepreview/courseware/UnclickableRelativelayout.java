/*
 * Relative layout that, when clicking is turned off, keeps drags working but turns taps into
 * cancellations, so children receive no click. dispatchTouchEvent records where a gesture starts
 * and marks it as a drag once the first pointer moves past the system touch slop. It then rewrites
 * a non-drag ACTION_UP into ACTION_CANCEL before passing the event on. While a gesture runs, it
 * also stops the parent from intercepting it.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class UnclickableRelativelayout extends RelativeLayout {


    public UnclickableRelativelayout(Context context, AttributeSet attributeSet,
                                     int Style) {
        super(context, attributeSet, Style);
        init();
    }

    public UnclickableRelativelayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public UnclickableRelativelayout(Context context) {
        super(context);
        init();
    }

    private boolean isUserSlop;
    private int mPointerId;
    private float touchFromX;
    private float touchFromY;
    private int mTouchSlop;
    /**
     * True by default; while true, events pass through unchanged.
     */
    private boolean canClick = true;

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void init() {
        // Scaled touch slop in pixels; every constructor calls this before any touch event can
        // arrive.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canClick) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking over the gesture until the finger lifts or the
                // gesture is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        final int actionMasked = ev.getActionMasked();
        /*获取滑动开始点*/
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Tracks the first finger by id, since its index can shift when other fingers go down
            // or up.
            mPointerId = ev.getPointerId(0);
            touchFromX = ev.getX();
            touchFromY = ev.getY();
            isUserSlop = false;
        }
        if (actionMasked == MotionEvent.ACTION_MOVE) {
            if (!isUserSlop) {
                final int index = ev.findPointerIndex(mPointerId);
                // A negative index means that finger is no longer in the event, so the slop check
                // is skipped.
                if (index >= 0) {
                    final float x = ev.getX(index);
                    final float y = ev.getY(index);
                    //移动超过阈值视为滑动
                    if (Math.abs(x - touchFromX) > mTouchSlop || Math.abs(y - touchFromY) > mTouchSlop) {
                        isUserSlop = true;
                    }
                }
            }
        }
        if (actionMasked == MotionEvent.ACTION_UP) {
            // Example: with a slop of 16 px, a tap that moved 5 px reaches the children as a
            // cancel, while a 20 px drag keeps its ACTION_UP.
            if (!isUserSlop) {
                //未滑动的抬起改为取消，屏蔽点击
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
