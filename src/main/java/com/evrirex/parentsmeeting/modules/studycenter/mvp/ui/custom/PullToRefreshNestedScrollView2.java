/*
 * Wraps a NestedScrollView subclass in a vertical pull-to-refresh container. Pull from the start
 * is allowed only when the inner view sits at scroll offset 0, and pull from the end only once it
 * has scrolled to the bottom of its first child. The inner view passes every overscroll, with its
 * own computed scroll range, to OverscrollHelper together with this outer container. It also
 * watches raw touch Y on moves and reports upward or downward finger travel of more than
 * SCROLLLIMIT pixels to a ScrollDirectionListener. The last touch position lives in the outer
 * field mOldY; the inner view writes it on each move and clears it on up or cancel.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.evrirex.lib.log.Loger;
import com.evrirex.ui.pulltorefresh.OverscrollHelper;
import com.evrirex.ui.pulltorefresh.PullToRefreshBase;
import com.evrirex.ui.pulltorefresh.PullToRefreshNestedScrollView;

public class PullToRefreshNestedScrollView2 extends PullToRefreshBase<PullToRefreshNestedScrollView2.InternalNestedScrollView> {

    /**
     * Uses the listener interface declared in PullToRefreshNestedScrollView, not the one nested in
     * this class.
     */
    private PullToRefreshNestedScrollView.OnPullRefreshScrollListener onPullRefreshScrollListener;

    private ScrollDirectionListener mScrollDirectionListener = null;
    /**
     * Raw Y of the previous ACTION_MOVE, where 0 means no earlier sample; because it is cleared on
     * UP and CANCEL, the first move of each gesture only stores a position and fires no callback.
     */
    private float mOldY;
    /**
     * Minimum raw-pixel change between two move samples before a direction callback fires; a
     * change of exactly 2 does not count.
     */
    private static final int SCROLLLIMIT = 2;


    public PullToRefreshNestedScrollView2(Context context) {
        super(context);
    }

    public PullToRefreshNestedScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshNestedScrollView2(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshNestedScrollView2(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public void setOnPullRefreshScrollListener(PullToRefreshNestedScrollView.OnPullRefreshScrollListener listener) {
        onPullRefreshScrollListener = listener;
    }


    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected InternalNestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        PullToRefreshNestedScrollView2.InternalNestedScrollView webView;
        webView = new PullToRefreshNestedScrollView2.InternalNestedScrollView(context, attrs);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        Loger.e("====pullRefresh", "isReadyForPullStart" + getCurrentMode().toString());
        // Logs the current mode on every check, then allows a pull from the start only when the
        // inner view is exactly at the top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = ((getRefreshableView()).getChildAt(0));
        if (null != scrollViewChild) {
            // Compares against this container's height, not the inner view's; for example, with a
            // child 2000 tall and a container 800 tall, the view is ready once scrollY reaches
            // 1200, and a child shorter than the container is ready at scrollY 0.
            return (getRefreshableView()).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // With no child there is nothing to reach the end of, so a pull from the end is never
        // allowed.
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Reports scroll changes of this outer container, not of the inner NestedScrollView, whose
        // own onScrollChanged only calls super.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onPullRefreshScrollListener != null) {
            onPullRefreshScrollListener.onPullRefreshScrollChanged(l, t, oldl, oldt);
        }
    }


    public void setScrollDirectionListener(ScrollDirectionListener scrollDirectionListener) {
        mScrollDirectionListener = scrollDirectionListener;
    }

    /**
     * Declared as a non-static inner class so it can read and write the outer mOldY and listener
     * and pass the outer instance to OverscrollHelper.
     */
    public final class InternalNestedScrollView extends NestedScrollView {

        public InternalNestedScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // The normal NestedScrollView overscroll runs first, and its result is returned
            // unchanged after the helper call.
            final boolean rtn = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // 调用OverscrollHelper
            OverscrollHelper.overScrollBy(PullToRefreshNestedScrollView2.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);

            return rtn;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
        }

        private int getScrollRange() {
            int scrollRange = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // Visible content height is the view height minus its vertical padding; for
                // example, child 2000, height 900, padding 50 top and 50 bottom gives 2000 - 800 =
                // 1200, and a child that fits gives 0.
                scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
            }
            return scrollRange;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Logs the raw and local Y of every touch event, whatever its action.
            Loger.e("====dispatchTouch33Event", "R" + ev.getRawY());
            Loger.e("====dispatchTouch33Event", "Y" + ev.getY());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float current = ev.getRawY();
                    // A growing raw Y means the finger moved down the screen; for example, mOldY
                    // 300 and current 305 call onScrollDown(5), while current 302 fires nothing
                    // but still becomes the new mOldY.
                    if (mOldY != 0 && current > mOldY && Math.abs(current - mOldY) > SCROLLLIMIT) {
                        // 向下
                        if (mScrollDirectionListener != null) {
                            Loger.e("====dispatchTouch4Event", "向下");
                            Loger.e("====dispatchTouch4Event", "current：" + current);
                            Loger.e("====dispatchTouch4Event", "mOldY：" + mOldY);
                            // The distance is a positive pixel count cast to int, so fractional
                            // parts are dropped.
                            mScrollDirectionListener.onScrollDown((int) Math.abs(current - mOldY));
                        }
                    } else if (mOldY != 0 && current < mOldY && Math.abs(current - mOldY) > SCROLLLIMIT) {
                        // 向上
                        if (mScrollDirectionListener != null) {
                            Loger.e("====dispatchTouch4Event", "向上");
                            Loger.e("====dispatchTouch4Event", "current：" + current);
                            Loger.e("====dispatchTouch4Event", "mOldY：" + mOldY);
                            mScrollDirectionListener.onScrollUp((int) Math.abs(current - mOldY));
                        }
                    }
                    //记住上一次触摸的Y轴坐标
                    mOldY = current;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Clearing to 0 makes the next gesture start without a stale reference point.
                    mOldY = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    mOldY = 0;
                    break;
            }
            // Direction tracking only observes the event; every action is still passed to
            // NestedScrollView for normal scrolling.
            return super.dispatchTouchEvent(ev);
        }


    }

    /// 定义滑动方向
    public interface ScrollDirectionListener {
        /**
         * dis is the positive raw-pixel distance between two consecutive move samples.
         */
        void onScrollUp(int dis);

        void onScrollDown(int dis);
    }

    /**
     * 获取滑动距离接口
     */
    public interface OnPullRefreshScrollListener {

        public void onPullRefreshScrollChanged(int l, int t, int oldl, int oldt);
    }

}
