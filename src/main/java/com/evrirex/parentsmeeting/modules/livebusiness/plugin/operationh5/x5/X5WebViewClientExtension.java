/*
 * Client extension for the X5 WebView that checks each intercept and touch event with a
 * TouchEventConsumeListener before passing it to the WebViewCallbackClient. Events outside the
 * regions return false without reaching the client, while dispatch, scroll and overscroll calls
 * always pass straight through. When the client is an X5WebViewCallbackClient, a touch on the
 * system WebView path is hit-tested here and again there.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.sdk.WebViewCallbackClient;

public class X5WebViewClientExtension extends ProxyWebViewClientExtension {

    private final WebViewCallbackClient mCallbackClient;
    private final TouchEventConsumeListener mConsumeEventListener;

    public X5WebViewClientExtension(WebViewCallbackClient callbackClient, TouchEventConsumeListener eventListener) {
        mCallbackClient = callbackClient;
        mConsumeEventListener = eventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, View view) {
        // Only touches inside a reported region may be intercepted; all others return false here.
        if (mConsumeEventListener.consumeEvent(event)) {
            return mCallbackClient.onInterceptTouchEvent(event, view);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me, View view) {
        if (mConsumeEventListener.consumeEvent(me)) {
            return mCallbackClient.onTouchEvent(me, view);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me, View view) {
        // Dispatch is not filtered. Filtering happens only in the intercept and touch callbacks.
        return mCallbackClient.dispatchTouchEvent(me, view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return mCallbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        mCallbackClient.onScrollChanged(l, t, oldl, oldt, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        mCallbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public void computeScroll(View view) {
        mCallbackClient.computeScroll(view);
    }
}
