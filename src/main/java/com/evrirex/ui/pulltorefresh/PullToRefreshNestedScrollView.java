/*
 * Wraps a NestedScrollView as the vertical content of the pull-to-refresh base and decides from
 * its scroll position when a pull may start at either end. The inner scroll view hands each
 * overScrollBy call to OverscrollHelper, together with its own scroll range. Scroll changes of the
 * outer layout, not of the inner content, are forwarded to an optional listener.
 */
package com.evrirex.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that refreshes when pulled down at its top (and up at its end).
 */
public class PullToRefreshNestedScrollView extends PullToRefreshBase<PullToRefreshNestedScrollView.InternalNestedScrollView> {

    /**
     * Null until set; onScrollChanged checks for null before each call.
     */
    private OnPullRefreshScrollListener onPullRefreshScrollListener;

    public PullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshNestedScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    /**
     * Told as the header or footer is pulled in and out.
     */
    public void setOnPullRefreshScrollListener(OnPullRefreshScrollListener listener) {
        onPullRefreshScrollListener = listener;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected InternalNestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // The view is built without attributes. An id from generateViewId is needed for the view
        // to save and restore its state.
        InternalNestedScrollView scrollView = new InternalNestedScrollView(context, null);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready only at scroll 0. A child shorter than the view never leaves 0, so it is always
        // ready.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = getRefreshableView().getChildAt(0);
        if (child == null) {
            // With no child there is no end to reach, so a pull at the end is never allowed.
            return false;
        }
        // The end is reached once scrollY covers the child's extra height. For example, with a
        // child of 1500 and a view of 1000 the end is ready at scrollY 500. A child shorter than
        // the view makes the right side negative, so it is ready at once.
        return getRefreshableView().getScrollY() >= child.getHeight() - getRefreshableView().getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the change first; the listener then gets the same four values,
        // with t as the new vertical scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onPullRefreshScrollListener != null) {
            onPullRefreshScrollListener.onPullRefreshScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * The scrolling content; a fling into its ends shows a little of the header or footer.
     */
    public final class InternalNestedScrollView extends NestedScrollView {

        public InternalNestedScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                       int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // The platform's own overscroll runs first, and its result is returned unchanged.
            boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            // The helper gets the same deltas and positions, plus the range from getScrollRange,
            // which accounts for padding.
            OverscrollHelper.overScrollBy(PullToRefreshNestedScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);
            return result;
        }

        private int getScrollRange() {
            // With no child there is nothing to scroll.
            if (getChildCount() == 0) {
                return 0;
            }
            View child = getChildAt(0);
            // The range is the child height beyond the padded inner height, floored at 0. For
            // example, a child of 1500 in a 1000 view with paddings 20 and 20 gives 1500 - 960 =
            // 540.
            return Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
    }

    /**
     * Told as the header or footer moves.
     */
    public interface OnPullRefreshScrollListener {

        void onPullRefreshScrollChanged(int l, int t, int oldl, int oldt);
    }
}
