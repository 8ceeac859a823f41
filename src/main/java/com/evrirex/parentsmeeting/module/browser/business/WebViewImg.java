package com.evrirex.parentsmeeting.module.browser.business;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.common.util.ScreenShot;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Renders the share version of a report page (the page's url with its share route) in a web view
 * that is not shown, and saves it as a picture (in the web pictures folder) once it has loaded,
 * for sharing the report.
 */
public class WebViewImg {

    /** Time the page gets to draw after it finished loading. */
    private static final long DRAW_DELAY = 800;

    private final Activity mActivity;
    private WebView mImgWebView;
    private String mPath;
    private boolean mLoading;

    public WebViewImg(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Prepares a hidden web view of the shown one's size for the share page at path; it loads
     * once the shown page has finished (onPagerFinish).
     */
    public void cutWebView(WebView view, String path) {
        mPath = path;
        if (mImgWebView != null) {
            mImgWebView.destroy();
        }
        mLoading = false;
        mImgWebView = new WebView(mActivity);
        mImgWebView.getSettings().setJavaScriptEnabled(true);
        int width = view.getWidth() > 0 ? view.getWidth() : mActivity.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : mActivity.getResources().getDisplayMetrics().heightPixels;
        mImgWebView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        mImgWebView.layout(0, 0, width, height);
        mImgWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                onPagerFinish(webView, url);
            }
        });
    }

    /**
     * A page finished loading: the shown one starts the share page, the hidden one is saved.
     */
    public void onPagerFinish(final WebView view, String url) {
        if (mImgWebView == null || TextUtils.isEmpty(mPath)) {
            return;
        }
        if (view != mImgWebView) {
            if (!mLoading) {
                mLoading = true;
                mImgWebView.loadUrl(mPath);
            }
            return;
        }
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mImgWebView == null) {
                    return;
                }
                ScreenShot.saveWebViewScreenShotPath(mActivity, mImgWebView, false);
                mImgWebView.destroy();
                mImgWebView = null;
            }
        }, DRAW_DELAY);
    }
}
