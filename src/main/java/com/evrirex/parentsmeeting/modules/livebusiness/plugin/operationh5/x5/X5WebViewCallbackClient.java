/*
 * Callback client for an X5 WebView that filters touches by the regions in an X5TouchEventConsumer
 * and forwards dispatch and scrolling to the WebView's super_ methods. When the touched view is a
 * system android.webkit.WebView, intercept and touch events inside a region go to that view, and
 * all other events return false. For other views, the X5 WebView's own default handling runs. The
 * constructor also turns off file access and appends the app's web user-agent suffix to the
 * current user agent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.evrirex.lib.framework.config.AppBaseInfo;

/**
 * X5 WebView 回调,只把落在可点击区域内的触摸事件交给系统 WebView 处理
 */
public class X5WebViewCallbackClient implements WebViewCallbackClient {

    private final WebView mWebView;
    private final X5TouchEventConsumer mTouchEventConsumer;

    public X5WebViewCallbackClient(WebView webView, X5TouchEventConsumer touchEventConsumer) {
        mWebView = webView;
        mTouchEventConsumer = touchEventConsumer;
        webView.getSettings().setAllowFileAccess(false);
        // Appends the suffix rather than replacing the existing user agent.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + AppBaseInfo.getWebUa(true));
    }

    @Override
    public boolean onTouchEvent(MotionEvent me, View view) {
        if (view instanceof android.webkit.WebView) {
            if (mTouchEventConsumer.consumeEvent(me)) {
                // Detaching this client for the nested call keeps the view's own handling from
                // being routed back here. It is reattached right after, so the next event is
                // filtered again.
                mWebView.setWebViewCallbackClient(null);//在事件过程中,设置为null
                boolean result = view.onTouchEvent(me);
                mWebView.setWebViewCallbackClient(this);
                return result;
            }
            // Touches outside every region are reported as not handled.
            return false;
        }
        return mWebView.super_onTouchEvent(me);
    }

    @Override
    public boolean overScrollBy(int rDeltaX, int rDeltaY, int rScrollX, int rScrollY, int rScrollRangeX, int
            rScrollRangeY, int rMaxOverScrollX, int rMaxOverScrollY, boolean shouldControlClient, View view) {
        return mWebView.super_overScrollBy(rDeltaX, rDeltaY, rScrollX, rScrollY, rScrollRangeX, rScrollRangeY,
                rMaxOverScrollX, rMaxOverScrollY, shouldControlClient);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me, View view) {
        return mWebView.super_dispatchTouchEvent(me);
    }

    @Override
    public void computeScroll(View view) {
        mWebView.super_computeScroll();
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void onOverScrolled(int rScrollX, int rScrollY, boolean rClampedX, boolean rClampedY, View view) {
        mWebView.super_onOverScrolled(rScrollX, rScrollY, rClampedX, rClampedY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent me, View view) {
        if (view instanceof android.webkit.WebView) {
            if (mTouchEventConsumer.consumeEvent(me)) {
                // The same detach and restore as in onTouchEvent, applied to the intercept path.
                mWebView.setWebViewCallbackClient(null);
                boolean result = ((android.webkit.WebView) view).onInterceptTouchEvent(me);
                mWebView.setWebViewCallbackClient(this);
                return result;
            }
            return false;
        }
        return mWebView.super_onInterceptTouchEvent(me);
    }

    @Override
    public void onScrollChanged(int rLeft, int rTop, int rOldX, int rOldY, View view) {
        mWebView.super_onScrollChanged(rLeft, rTop, rOldX, rOldY);
    }
}
