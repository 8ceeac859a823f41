/*
 * Adds logging, fling stopping and a stop callback to the app bar's stock nested-scroll behavior,
 * and passes every callback on to the superclass. Each onNestedPreScroll adds its dy to scrollY
 * and then checks whether a fling has hit either end of the bar's offset range. onStopNestedScroll
 * reads that running total, tells the optional listener when it is positive, and resets it to zero
 * for the next gesture.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * CoordinatorLayout calls this (Context, AttributeSet) constructor by reflection when the
     * behavior is named in a layout attribute.
     */
    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final String TAG = "AppbarLayoutBehavior";

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        Log.d(TAG, "onInterceptTouchEvent:" + child.getTotalScrollRange());
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }

    /**
     * Sum of every dy seen by onNestedPreScroll since the last stop, for touch and fling alike. A
     * positive value means the content was scrolled downward overall.
     */
    private int scrollY;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        Log.d(TAG, "onStartNestedScroll");
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // This is added before super consumes anything, so it counts the requested distance rather
        // than the distance the bar actually moved.
        scrollY += dy;
        Log.d(TAG, "onNestedPreScroll:" + child.getTotalScrollRange() + " ,dx:" + dx + " ,dy:" + dy + " ,type:" + type + "");
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // This runs after super so that getTopAndBottomOffset already includes this step's
        // consumption.
        stopNestedScrollIfNeeded(dy, child, target, type);
    }

    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        // Only fling (non-touch) scrolls are cut off; finger drags still pass through unchanged.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int curOffset = getTopAndBottomOffset();
            // Offset 0 means fully expanded and -range means fully collapsed. With range 300 and
            // offset -300, a dy of 20 stops the fling; with offset -150 it continues.
            if ((dy < 0 && curOffset == 0)
                    || (dy > 0 && curOffset == -child.getTotalScrollRange())) {
                //fling滑动已经到顶部后,阻止fling滑动
                Log.d(TAG, "blockNestedScroll");
                ViewCompat.stopNestedScroll(target, type);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        Log.d(TAG, "onNestedScroll: target:" + target.getClass() + " ," + child.getTotalScrollRange() + " ,dxConsumed:" + dxConsumed + " ,dyConsumed:" + dyConsumed + " ,type:" + type + "");
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        Log.d(TAG, "onStopNestedScroll");
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // For example, dy values of +30 and then -10 give 20, so the listener fires. Values of -30
        // and then +10 give -20, so it stays silent.
        if(null != mListener){
            if(scrollY > 0){
                mListener.onStopNestedScroll();
            }
        }
        // This reset happens whether or not a listener exists, so each stop callback only sees the
        // scrolling since the previous stop.
        scrollY = 0;
    }

    /**
     * This may be null, and it is then skipped in onStopNestedScroll.
     */
    private OnBehaviorActionListener mListener;

    public void setOnBehaviorActionListener(OnBehaviorActionListener listener){
        mListener = listener;
    }

    public interface OnBehaviorActionListener{
        void onStopNestedScroll();
    }
}
