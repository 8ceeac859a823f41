package com.garrora.evrirex.hybrid.api.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridMatchX5;
import com.garrora.evrirex.hybrid.webkit.HybridBaseWebView;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Puts an X5 WebView under the SDK: wraps the app's client so that the page's requests are
 * first offered to the H5 packages, and follows redirects itself when the config allows. Every
 * other callback goes to the app's client.
 */
public class TalHybridX5Client extends WebViewClient {

    private final WebViewClient inner;

    private final HybridMatchX5 match;

    private TalHybridX5Client(WebViewClient inner, HybridMatchX5 match) {
        this.inner = inner == null ? new WebViewClient() : inner;
        this.match = match;
    }

    /**
     * Sets the wrapped client on the WebView. The page counts as closed once the WebView leaves
     * its window.
     */
    public static void attachWebView(final WebView webView, WebViewClient client) {
        final HybridMatchX5 match = new HybridMatchX5(new HybridBaseWebView() {
            @Override
            public void postData(final String data) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(generateStJs(data), null);
                    }
                });
            }
        });
        webView.setWebViewClient(new TalHybridX5Client(client, match));
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                match.detach();
            }
        });
        HybridLogManager.d("Bind X5 WebView");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        match.shouldOverrideUrlLoading(url);
        return inner.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request != null && request.getUrl() != null) {
            match.shouldOverrideUrlLoading(request.getUrl().toString());
            if (request.isRedirect() && HybridSwitch.isRedirectSupport()) {
                if (!inner.shouldOverrideUrlLoading(view, request)) {
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }
        }
        return inner.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        inner.onPageStarted(view, url, favicon);
        match.onPageStart(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        inner.onPageFinished(view, url);
        match.onPageFinished(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = match.shouldInterceptRequest(url);
        return response != null ? response : inner.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null && request.getUrl() != null && "GET".equalsIgnoreCase(request.getMethod())) {
            WebResourceResponse response = match.shouldInterceptRequest(request.getUrl().toString());
            if (response != null) {
                return response;
            }
        }
        return inner.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle bundle) {
        if (request != null && request.getUrl() != null && "GET".equalsIgnoreCase(request.getMethod())) {
            WebResourceResponse response = match.shouldInterceptRequest(request.getUrl().toString());
            if (response != null) {
                return response;
            }
        }
        return inner.shouldInterceptRequest(view, request, bundle);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        inner.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        inner.onPageCommitVisible(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        inner.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        inner.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        inner.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        inner.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        inner.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        inner.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        inner.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        inner.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        inner.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        inner.onUnhandledKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return inner.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        inner.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        inner.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onDetectedBlankScreen(String url, int status) {
        inner.onDetectedBlankScreen(url, status);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, WebViewClient.RenderProcessGoneDetail detail) {
        return inner.onRenderProcessGone(view, detail);
    }
}
