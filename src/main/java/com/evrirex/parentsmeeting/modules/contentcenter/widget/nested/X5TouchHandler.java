/*
 * Hooks into an X5 web view's touch and scroll callbacks to detect fling distance the page can no
 * longer absorb. The callback client forwards each callback to the web view's super_ methods,
 * keeping default behaviour. The client extension wraps those forwards: it feeds MOVE events into
 * a VelocityTracker, starts a Scroller fling from the release velocity, and reports each
 * computeScroll step the web view cannot scroll to the OnFlingListener. The Scroller only measures
 * distance and never moves the page. enable must run before any touch arrives, since it creates
 * the Scroller and installs both hooks.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget.nested;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.sdk.WebViewCallbackClient;

/** x5webview 内部 touch 事件的具体实现 */
public class X5TouchHandler {

    private static final String TAG = "X5TouchHandler";

    /**
     * Collects samples between ACTION_DOWN and release; it is recycled and set to null after each
     * release.
     */
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private NestedX5WebView mWebView;
    private OnFlingListener mOnFlingListener;
    /**
     * Stays 0 until enable runs, which sets it to a quarter of the platform's maximum fling
     * velocity.
     */
    private int mMaximumVelocity;

    public X5TouchHandler(NestedX5WebView webView, OnFlingListener onFlingListener) {
        this.mWebView = webView;
        mOnFlingListener = onFlingListener;
    }

    /**
     * Pass-through hooks. Each method calls the matching super_ method on the web view, giving the
     * behaviour without this handler; the extension below calls into these after its own
     * bookkeeping.
     */
    private WebViewCallbackClient mCallbackClient = new WebViewCallbackClient() {
        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return mWebView.super_onTouchEvent(event);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            return mWebView.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        public void computeScroll(View view) {
            mWebView.super_computeScroll();
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            mWebView.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            mWebView.super_onScrollChanged(l, t, oldl, oldt);
        }

        @Override
        public void invalidate() {

        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            return mWebView.super_dispatchTouchEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            return mWebView.super_onInterceptTouchEvent(event);
        }
    };

    /**
     * vX is ignored. The fling starts at the current scroll offset with unbounded limits, so the
     * Scroller runs until the velocity decays rather than stopping at the page edge; invalidate
     * triggers computeScroll, which drives the rest.
     */
    public void flingScroll(int vX, int vY) {
        lastFlingY = mWebView.getScrollY();

        scroller.fling(0, mWebView.getScrollY(), 0, vY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        scroller.computeScrollOffset();

        mWebView.invalidate();
    }

    /**
     * Scroller position at the previous step, so each step reports only new distance.
     */
    private int lastFlingY;

    IX5WebViewClientExtension webViewClientExtension = new ProxyWebViewClientExtension() {
        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    initVelocityTrackerIfNotExists();
                    velocityTracker.addMovement(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Needs a tracker created on DOWN or MOVE; CANCEL is handled like UP, so a
                    // cancelled drag also starts a measuring fling.
                    if (velocityTracker != null) {
                        // Velocity is in pixels per second with magnitude capped at
                        // mMaximumVelocity. Negating turns a finger moving up, e.g. -2000, into
                        // +2000, which is scrolling toward the end.
                        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        int initialVelocity = (int) -velocityTracker.getYVelocity();
                        recycleVelocityTracker();

                        flingScroll(0, initialVelocity);

                    }
                    break;
            }
            // Default web view handling still runs for every event after the tracking above.
            return mCallbackClient.onTouchEvent(event, view);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops the measuring fling and starts a fresh velocity sample.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    initOrResetVelocityTracker();
                    break;
                case MotionEvent.ACTION_MOVE:
                    initVelocityTrackerIfNotExists();
                    velocityTracker.addMovement(event);
                    break;
            }
            return mCallbackClient.onInterceptTouchEvent(event, view);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            return mCallbackClient.dispatchTouchEvent(event, view);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            Log.d(TAG, "overScrollBy: scrollY" + scrollY + "scrollRangeY:" + scrollRangeY);

            return mCallbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            mCallbackClient.onScrollChanged(l, t, oldl, oldt, view);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            mCallbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
            Log.d(TAG, "onOverScrolled: scrollY:" + scrollY);
        }

        @Override
        public void computeScroll(View view) {
            // Default scroll computation runs first, then the measuring fling advances one step.
            mCallbackClient.computeScroll(view);

            if (scroller.computeScrollOffset()) {
                int currentY = scroller.getCurrY();
                int deltaY = currentY - lastFlingY;

                // The sign of deltaY gives the direction. E.g. a fling toward the top with the
                // page at its top gives a step such as -40 that canScrollVertically(-40) rejects,
                // so -40 goes to the listener; steps the page can still take are not reported.
                if (deltaY != 0 && !mWebView.canScrollVertically(deltaY)) {
                    // webview 已滑到边界，把剩余的惯性滑动交给监听者
                    if (mOnFlingListener != null) {
                        mOnFlingListener.onOverScroll(0, deltaY);
                    }
                }

                // Advanced even when nothing was reported; invalidate requests the next step until
                // the Scroller finishes.
                lastFlingY = currentY;
                mWebView.invalidate();
            }
        }
    };

    /**
     * Does nothing without a web view. It installs the pass-through client, then the extension if
     * the X5 core provides one; without the extension no velocity tracking or fling reporting
     * happens.
     */
    public void enable() {
        if (mWebView == null) {
            return;
        }
        mWebView.setWebViewCallbackClient(mCallbackClient);
        IX5WebViewExtension x5WebViewExtension = mWebView.getX5WebViewExtension();
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setWebViewClientExtension(webViewClientExtension);
        }
        Context context = mWebView.getContext();
        scroller = new Scroller(context);
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity() / 4;
    }

    /**
     * Used on DOWN, so samples from an earlier gesture are discarded.
     */
    private void initOrResetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Releases the pooled tracker; the next DOWN or MOVE obtains a new one.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Receives fling distance the web view could not scroll; this handler always passes 0 for
     * overScrollX.
     */
    public interface OnFlingListener {
        void onOverScroll(int overScrollX, int overScrollY);
    }
}
