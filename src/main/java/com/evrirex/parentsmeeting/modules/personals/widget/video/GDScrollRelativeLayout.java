/*
 * A RelativeLayout that reports horizontal swipes to a listener through a 100-pixel down-to-up
 * test in onTouchEvent. When interception is enabled, it also takes mostly horizontal moves away
 * from its children and stops its ancestors from intercepting. Both paths share startX:
 * eventResult records it on down, and onTouchEvent later compares the up position against it.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 支持左右滑动手势的布局
 */
public class GDScrollRelativeLayout extends RelativeLayout {

    public interface OnGestureDirectionListener {

        void scrollLeft();

        void scrollRight();
    }

    /**
     * Minimum horizontal travel, in pixels, between down and up before a swipe is reported.
     */
    private final int SCROLL_DISTANCE = 100;

    private float startX, startY;

    private float offsetX, offsetY;

    private boolean isIntercept = false;


    private OnGestureDirectionListener onGestureDirectionListener;

    public GDScrollRelativeLayout(Context context) {
        super(context);
    }

    public GDScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GDScrollRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //手指触摸按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            //手指离开屏幕
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            if ((startX - event.getX()) > SCROLL_DISTANCE) {
                if (onGestureDirectionListener != null) {
                    onGestureDirectionListener.scrollLeft();
                }

            } else if ((startX - event.getX()) < -SCROLL_DISTANCE) {
                if (onGestureDirectionListener != null) {
                    onGestureDirectionListener.scrollRight();
                }

            }

        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (eventResult(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent and onInterceptTouchEvent both pass the same event to eventResult. On
        // down it only stores coordinates, so evaluating it twice gives the same answer.
        if (eventResult(ev)) {
            // Once a move counts as horizontal, ancestors are told not to intercept the rest of
            // this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean eventResult(MotionEvent event) {
        // With interception off this always returns false, so children keep their touches and only
        // the swipe callbacks remain.
        if (!isIntercept) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            offsetX = event.getX() - startX;
            offsetY = event.getY() - startY;
            // A move counts as horizontal when |dx| exceeds half of |dy|. For example, dx=30 and
            // dy=50 gives 30 > 25, which is true.
            if (Math.abs(offsetX) > Math.abs(offsetY) / 2) {
                return true;
            }
        }
        return false;
    }


    public void setOnGestureDirectionListener(OnGestureDirectionListener onGestureDirectionListener) {
        this.onGestureDirectionListener = onGestureDirectionListener;
    }
}
