/*
 * Outer RecyclerView that hosts inner scrollable views implementing ScrollActionView, which
 * register themselves through addChildrenScrollView and removeChildrenScrollView.
 * getActiveScrollView picks the one child to cooperate with, and each hand-off path uses it: touch
 * interception leaves a drag to the child, dispatchNestedPreScroll sends drag distance to it, and
 * dispatchNestedScroll sends leftover fling distance to it, each only once this list can no longer
 * scroll toward its end. In the other direction, children push their own leftovers back through
 * custom_scrollBy. A new ACTION_DOWN stops both this list and the active child, and scrollToTop
 * resets the parent together with every registered child.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget.nested;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NestedRecyclerViewParent extends RecyclerView implements ScrollActionView {

    private float mLastY;
    /**
     * Registered children in registration order; the list is created on the first registration,
     * and additions are not checked for duplicates.
     */
    private List<ScrollActionView> childrenScrollActionView;

    public NestedRecyclerViewParent(Context context) {
        super(context);
    }

    public NestedRecyclerViewParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerViewParent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With one child, that child is returned whether visible or not. With several, the first View
     * whose getLocalVisibleRect reports some part on screen wins and non-View entries are skipped.
     * The result is null when none qualifies or nothing is registered.
     */
    private ScrollActionView getActiveScrollView() {
        if (childrenScrollActionView != null) {
            if (childrenScrollActionView.size() == 0) {
                return null;
            } else if (childrenScrollActionView.size() == 1) {
                return childrenScrollActionView.get(0);
            } else {
                for (ScrollActionView scrollActionView : childrenScrollActionView) {
                    if (scrollActionView instanceof View) {
                        boolean activie = ((View) scrollActionView).getLocalVisibleRect(new Rect());
                        if (activie) {
                            return scrollActionView;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Stops the active child's scroll and this list's own scroll before the new touch is
        // processed, so a touch catches any fling in progress.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            ScrollActionView scrollActionView = getActiveScrollView();
            if (scrollActionView != null) {
                scrollActionView.custom_stopScroll();
            }
            stopScroll();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Without an active child, interception behaves like a plain RecyclerView.
        ScrollActionView scrollActionView = getActiveScrollView();
        if (scrollActionView == null) {
            return super.onInterceptTouchEvent(e);
        }
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Recorded only on ACTION_DOWN, so each MOVE compares against the down point, not
                // the previous event.
                mLastY = e.getY();
                return super.onInterceptTouchEvent(e);
            }
            case MotionEvent.ACTION_MOVE: {
                float currentY = e.getY();
                if (currentY - mLastY < 0) {//手指滑动方向向上，向前滑
                    // Returning false leaves the drag with the child; e.g. down at y 500 and a
                    // move to 480 gives -20, and with this list at its end and the child able to
                    // go further, the child keeps the gesture.
                    if (!canScrollUp()) {
                        //如果自己滑到头了，事件移交给孩子滑
                        if (scrollActionView.canScrollUp()) {
                            return false;
                        }
                    }
                } else if ((currentY - mLastY) > 0) {//手指滑动方向向下，向回滑
                    // The same end-of-list check is used here: once this list is at its end, a
                    // downward drag goes to the child first while the child still has content
                    // above.
                    if (!canScrollUp()) {
                        //如果自己滑到底了，考虑是否事件移交给孩子回滑
                        if (scrollActionView.canScrollDown()) {
                            return false;
                        }
                    }
                }
            }
            break;
        }
        // All other cases, including a move with zero delta, fall back to RecyclerView's usual
        // interception.
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Runs when this list asks its ancestors before a drag step. While dragging with the list at
     * its end, the whole dy goes to the active child if it can move that way; e.g. dy 30 with the
     * child able to go toward its end scrolls the child 30 and sets consumed[1] to 30, leaving
     * nothing for this list. A zero dy, or a child that cannot move, falls through to normal
     * dispatch.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        //解决嵌套冲突
        if (type == ViewCompat.TYPE_TOUCH && !canScrollUp()) {
            ScrollActionView scrollActionView = getActiveScrollView();
            if (scrollActionView != null) {
                if (dy != 0) {
                    // Positive dy is movement toward the end of the content, which the interface
                    // calls up.
                    boolean canScrollUp = dy > 0;
                    if (canScrollUp ? scrollActionView.canScrollUp() : scrollActionView.canScrollDown()) {
                        scrollActionView.custom_scrollBy(0, dy);
                        consumed[1] = dy;
                        return true;
                    }
                }
            }
        }

        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    /**
     * During a fling that has brought this list to its end, positive leftover dy continues in the
     * active child; returning true skips the normal nested dispatch for that step.
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH && !canScrollUp()) {
            ScrollActionView scrollActionView = getActiveScrollView();
            if (scrollActionView != null) {
                if (dyUnconsumed > 0) {
                    if (scrollActionView.canScrollUp()) {
                        scrollActionView.custom_scrollBy(0, dyUnconsumed);
                        return true;
                    }
                }
            }
        }
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        // As in NestedRecyclerView, non-touch queries always report a nested parent.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return true;
        }
        return super.hasNestedScrollingParent(type);
    }

    @Override
    public boolean canScrollDown() {
        return super.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollUp() {
        return super.canScrollVertically(1);
    }

    @Override
    public void custom_scrollBy(int dx, int dy) {
        // Unlike the inner list, the horizontal offset is passed through.
        scrollBy(dx, dy);
    }

    @Override
    public void custom_stopScroll() {
        stopScroll();
    }

    @Override
    public void scrollToTop() {
        // Stops this list, resets every registered child, then animates back to position 0.
        stopScroll();
        if (childrenScrollActionView != null && childrenScrollActionView.size() > 0) {
            for (ScrollActionView scrollActionView : childrenScrollActionView) {
                scrollActionView.scrollToTop();
            }
        }
        smoothScrollToPosition(0);
    }

    /**
     * Resets only children that are currently off screen, leaving visible ones in place; each
     * entry is treated as a View.
     */
    public void childrenScrollTop() {
        if (childrenScrollActionView != null && childrenScrollActionView.size() > 0) {
            for (ScrollActionView scrollActionView : childrenScrollActionView) {
                boolean activie = ((View) scrollActionView).getLocalVisibleRect(new Rect());
                if (!activie) {
                    scrollActionView.scrollToTop();
                }
            }
        }
    }

    /**
     * Package-private; the inner views call it when attached to a window.
     */
    void addChildrenScrollView(ScrollActionView view) {
        if (childrenScrollActionView == null) {
            childrenScrollActionView = new ArrayList<>();
        }
        childrenScrollActionView.add(view);
    }

    /**
     * Removes one occurrence; a call before any registration does nothing.
     */
    void removeChildrenScrollView(ScrollActionView view) {
        if (childrenScrollActionView == null) {
            return;
        }
        childrenScrollActionView.remove(view);
    }

    /**
     * Toward the end, this is RecyclerView's answer. Toward the top, and for 0, when this list
     * cannot scroll in either direction it also reports true if the active child still has content
     * above, so callers see the combined stack as scrollable.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        boolean canScrollVertically = super.canScrollVertically(direction);
        if (direction > 0) {
            return canScrollVertically;
        }
        boolean childCanUp = !canScrollDown() && !canScrollUp();
        if (childCanUp) {
            ScrollActionView actionView = getActiveScrollView();
            if (actionView != null) {
                canScrollVertically |= actionView.canScrollDown();
            }
        }
        return canScrollVertically;
    }
}
