/*
 * Loads the URL passed in the intent extra "url" into a web view with its own clients and
 * settings; the back view just finishes the activity. onCreate installs a page client that logs
 * page-finish and load errors, plus a chrome client, then applies the settings and loads the URL.
 */
package com.evrirex.parentsmeeting.module.xesprivacy;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.parentsmeeting.base.R;

public class PrivacyWebActivity extends XesBaseActivity {

    private XesWebView mWebView;
    private String mUrl;
    private View vBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web);
        XesBusinessUtils.setSteep(this, true);
        // The URL is loaded as given, with no scheme fix-up, so the caller must supply a complete
        // URL.
        mUrl = getIntent().getStringExtra("url");
        vBack = findViewById(R.id.iv_activity_privacy_web_back);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mWebView = (XesWebView) findViewById(R.id.wv_activity_privacy_web);
        WebSettings settings = mWebView.getSettings();

        mWebView.setWebViewClient(new MyWebClient());
        MyChrome myChrome = new MyChrome();
        mWebView.setWebChromeClient(myChrome);
        // Runs after the clients are set and before loadUrl, so the first request already uses the
        // custom user agent and has JavaScript disabled.
        setWebSetings();
        mWebView.loadUrl(mUrl);
    }

    private void setWebSetings() {
        WebSettings ws = mWebView.getSettings();
        mWebView.setInitialScale(0);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setTextZoom(100);
        // Wide viewport with overview mode lets the page's viewport tag set its width, and the
        // page is fitted to the screen on load.
        ws.setUseWideViewPort(true);
        ws.setJavaScriptEnabled(false);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setLoadWithOverviewMode(true);
        //设置UA
        String userAgent = ws.getUserAgentString() + " Version/" + AppUtils.getAppVersionCode(mContext) + AppBaseInfo.getWebUa(true);
        ws.setUserAgentString(userAgent);
        // Each call is gated on the API level that introduced it: mixed-content mode needs
        // Lollipop and the media gesture flag needs Jelly Bean MR1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ws.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Page client that only adds logging, under the tag "privacyweb", around the base client's
     * behavior.
     */
    private class MyWebClient extends XesWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            LoggerFactory.getLogger("privacyweb").i("onPageFinish");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LoggerFactory.getLogger("privacyweb").i("onError:" + description + failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LoggerFactory.getLogger("privacyweb").i("onError:" + error.toString());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Logs the primary SSL error code, then passes the handler to the superclass, which
            // decides what happens to the load.
            LoggerFactory.getLogger("privacyweb").i("onSslError:" + error.getPrimaryError());
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Both overrides only delegate, so progress and console handling are the base client's.
     */
    private class MyChrome extends XesWebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);

        }
    }
}
