/*
 * Inner RecyclerView that works with the nearest NestedRecyclerViewParent ancestor. It registers
 * there while attached to a window and unregisters when detached, so the parent can pick it as the
 * active child. During a drag, once the finger moves down while the list is already at its top, it
 * stops handling the gesture and lets ancestors intercept again until the next ACTION_DOWN. During
 * a fling, leftover movement toward the top that the list cannot absorb is applied to the parent
 * instead. In ScrollActionView terms, "down" follows the finger, so canScrollDown checks for room
 * toward the top of the content.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView implements ScrollActionView {

    /**
     * Set once a drag should be handed to ancestors; it stays set for the rest of the gesture and
     * is cleared only on ACTION_DOWN in dispatchTouchEvent.
     */
    private boolean mReleaseTouchEvent = false;
    //用于获取偏移
    private float mLastY = Integer.MIN_VALUE + 100;

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A new touch halts any running fling and re-arms normal handling before RecyclerView sees
        // the event.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            stopScroll();
            mReleaseTouchEvent = false;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = e.getY();
                // Integer.MIN_VALUE + 100 is the sentinel for no previous Y; UP and CANCEL restore
                // it, and the first MOVE after it seeds mLastY so that move's delta is 0.
                if (mLastY == Integer.MIN_VALUE + 100) {
                    mLastY = currentY;
                }
                // Positive dy means the finger moved down since the last event, toward the top of
                // the content; e.g. 300 to 312 gives dy 12, and if nothing is left above, the
                // gesture is released.
                int dy = (int) (currentY - mLastY);
                if (dy > 0) {
                    if (!canScrollDown()) {
                        mReleaseTouchEvent = true;
                    }
                }
                // Updated on every MOVE, so dy is measured between consecutive events rather than
                // from the down point.
                mLastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                mLastY = Integer.MIN_VALUE + 100;
                break;
            case MotionEvent.ACTION_CANCEL:
                mLastY = Integer.MIN_VALUE + 100;
                break;
        }
        // Once released, each later event of the gesture is refused and the parent is allowed to
        // intercept again, so an ancestor can take over the drag.
        if (mReleaseTouchEvent) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        } else {
            return super.onTouchEvent(e);
        }
    }

    @Override
    public boolean canScrollDown() {
        return canScrollVertically(-1);
    }

    @Override
    public boolean canScrollUp() {
        return canScrollVertically(1);
    }

    @Override
    public void custom_scrollBy(int dx, int dy) {
        // The horizontal offset is ignored; only vertical movement is applied.
        scrollBy(0, dy);
    }

    @Override
    public void custom_stopScroll() {
        stopScroll();
    }

    @Override
    public void scrollToTop() {
        // Jumps without animation, and only when there is content above.
        if (canScrollDown()) {
            scrollToPosition(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NestedRecyclerViewParent parent = findNestedRecyclerViewParent();
        if (parent != null) {
            parent.addChildrenScrollView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NestedRecyclerViewParent parent = findNestedRecyclerViewParent();
        if (parent != null) {
            parent.removeChildrenScrollView(this);
        }
    }

    /**
     * Walks up through every ancestor, not just the direct parent, and returns the closest
     * NestedRecyclerViewParent, or null if there is none.
     */
    private NestedRecyclerViewParent findNestedRecyclerViewParent() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof NestedRecyclerViewParent) {
                return (NestedRecyclerViewParent) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * In a fling with this list at its top, negative leftover dy, meaning movement still heading
     * toward the top, is applied to the parent while the parent can scroll that way; returning
     * true skips the normal nested dispatch for that step.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        //嵌套冲突
        if (type == ViewCompat.TYPE_NON_TOUCH && !canScrollDown()) {
            ScrollActionView view = findNestedRecyclerViewParent();
            if (view != null) {
                if (dyUnconsumed < 0) {
                    //向下滚动
                    if (view.canScrollDown()) {
                        view.custom_scrollBy(0, dyUnconsumed);
                        return true;
                    }
                }
            }
        }
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        // Reports a nested parent unconditionally for non-touch scrolling, so RecyclerView's fling
        // path treats the fling as nested even without a real nested parent; touch queries still
        // get the real answer.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return true;
        }
        return super.hasNestedScrollingParent(type);
    }
}
