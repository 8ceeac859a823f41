/*
 * Wraps a web view with a title bar in a pager, and shows the pager's root view in a blurred popup
 * anchored to another view. initView inflates the layout, sets the container's minimum height to
 * two fifths of the screen height, and configures the web view. setData then sets the title and
 * loads the URL, and show places the root view in the popup. Page completion, load errors and SSL
 * errors are logged under the privacyweb tag, and each callback still runs the base client's
 * handling.
 */
package com.evrirex.parentsmeeting.module.browser.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebSettings;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;

public class WebViewPage extends BasePager {
    private XesWebView webView;
    private TextView tvHeader;
    /**
     * Holds the popup from the most recent show call; each call builds a new popup and replaces
     * this reference.
     */
    BlurPopupWindow mPopup;


    public WebViewPage(Context context) {
        super(context);
        initData();
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_contain_webview_dialog, null);
        // Multiplying before dividing keeps the integer result exact to within one pixel. For
        // example, a 2000-pixel-tall screen gives a minimum height of 2000 * 2 / 5 = 800 pixels.
        view.findViewById(R.id.rl_course_details_service).setMinimumHeight(XesScreenUtils.getScreenHeight() * 2 / 5);
        tvHeader = view.findViewById(R.id.tv_course_service_title);
        webView = view.findViewById(R.id.st_webview);
        setWebView();
        webView.setOnScrollListener(null);
        return view;
    }

    /**
     * 设置webview
     */
    private void setWebView() {
        // The shared default settings are applied before the clients are attached. Both chrome
        // client overrides only defer to the base class.
        XesWebSettings.getDefaultSettings(webView);
        webView.setWebViewClient(new MyWebClient());
        webView.setWebChromeClient(new XesWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Must only be called after initView, because both tvHeader and webView are first assigned
     * there. The title updates at once, while loadUrl loads the page asynchronously.
     */
    public void setData(String title, String url) {
        tvHeader.setText(title);
        webView.loadUrl(url);
    }

    /**
     * The constructor's context is cast directly to Activity, so a context of any other type
     * throws ClassCastException here. Location type 1 and the pager's root view are handed to the
     * builder unchanged.
     */
    public void show(View anchorView) {
        mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                .setShowAtLocationType(1)
                .setContentView(mView)
                .show(anchorView);
    }

    /**
     * Left empty; the constructor calls it right after super returns.
     */
    @Override
    public void initData() {

    }

    /**
     * 记录页面加载完成与加载错误
     */
    private class MyWebClient extends XesWebViewClient {
        /**
         * Uses the same privacyweb tag as the error callbacks, so the outcomes for one page can be
         * read together in the log.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            LoggerFactory.getLogger("privacyweb").i("onPageFinish");
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            LoggerFactory.getLogger("privacyweb").i("onError:" + s + s1);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            LoggerFactory.getLogger("privacyweb").i("onError:" + webResourceError.toString());
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Only the primary SSL error code is logged, before the base client handles the error
            // handler.
            LoggerFactory.getLogger("privacyweb").i("onSslError:" + sslError.getPrimaryError());
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }
}
