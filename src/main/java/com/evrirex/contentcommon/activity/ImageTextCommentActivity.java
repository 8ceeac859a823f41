/*
 * Hosts a WebView, created in code inside the layout's container, that loads the "url" extra. The
 * WebViewClient and WebChromeClient drive a progress bar and a network-error panel through
 * mLoadFailed, which is set false when each page starts, set true when a main-frame request fails,
 * and read in onPageFinished to decide whether the panel shows. Refresh hides the panel and loads
 * again. Back walks the WebView history before leaving the screen. The lifecycle methods pass
 * pause and resume on to the WebView, then detach and destroy it.
 */
package com.evrirex.contentcommon.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.databinding.ActivityImageTextBinding;

/**
 * 图文详情页：打开 intent 里的 "url"，加载中显示进度，加载失败显示网络提示和刷新按钮；
 * 右上角按钮返回。页面底部的评论区由网页内容驱动。
 */
public class ImageTextCommentActivity extends AppCompatActivity {

    private ActivityImageTextBinding mBinding;
    private WebView mWebView;
    private String mUrl;
    /**
     * Only main-frame errors set this flag, so a failed image or script inside the page does not
     * show the error panel.
     */
    private boolean mLoadFailed;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_image_text);
        mUrl = getIntent().getStringExtra("url");

        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadFailed = false;
                mBinding.probarBrowserLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mBinding.probarBrowserLoading.setVisibility(View.GONE);
                // The panel is decided only when the page finishes, using whatever the flag has
                // collected since onPageStarted.
                mBinding.llBrowserNetStatus.setVisibility(mLoadFailed ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    mLoadFailed = true;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mBinding.probarBrowserLoading.setProgress(newProgress);
            }
        });
        // Adding the WebView in code means onDestroy can remove it from the container before
        // destroying it.
        mBinding.flWebviewContainer.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBinding.btnBrowserErrorRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.llBrowserNetStatus.setVisibility(View.GONE);
                load();
            }
        });
        mBinding.btnBrowerRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load();
    }

    private void load() {
        // A missing or empty url shows the error panel without loading, and pressing refresh lands
        // in this same branch again.
        if (TextUtils.isEmpty(mUrl)) {
            mBinding.llBrowserNetStatus.setVisibility(View.VISIBLE);
            return;
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the pages visited inside the WebView, and the activity finishes
        // only when there is no history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from the view hierarchy before destroy is called, and only then
        // does the activity finish its own teardown.
        mBinding.flWebviewContainer.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }
}
