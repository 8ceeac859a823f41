/*
 * Wraps an app-supplied WebViewClient and forwards each overridden callback to it, or to the
 * framework default when none is set. Along the way it feeds URL and page events to a
 * HybridMatchNative matcher built from the given page state. The matcher is only notified of URL
 * overrides and of page start and finish, after the inner client has run for those two. In
 * shouldInterceptRequest it gets the first chance to supply a response, and redirects can be taken
 * over when HybridSwitch allows it. HybridWebView sets the inner client through updateClient and
 * tears both parts down with detach.
 */
package com.garrora.evrirex.hybrid.webkit._native;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrora.evrirex.hybrid.config.HybridSwitch;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.match.HybridMatchNative;
import com.garrora.evrirex.hybrid.webkit.IHybridPageState;

public class HybridWebViewClient extends WebViewClient {

    /**
     * Set to null by detach, after which no callback reaches it.
     */
    private HybridMatchNative mNativeHybridMatch;
    /**
     * Null until updateClient; every callback checks it and otherwise falls back to the
     * superclass.
     */
    private WebViewClient mInnerWebViewClient;

    public HybridWebViewClient(IHybridPageState pageState) {
        mNativeHybridMatch = new HybridMatchNative(pageState);
    }

    /**
     * Replaces any earlier inner client; passing null restores default behavior for all callbacks.
     */
    void updateClient(WebViewClient webViewClient) {
        mInnerWebViewClient = webViewClient;
    }

    WebViewClient getInnerClient() {
        return mInnerWebViewClient;
    }

    /**
     * Detaches the matcher before dropping it; afterwards this client acts as a plain pass-through
     * with default behavior.
     */
    void detach() {
        if (mNativeHybridMatch != null) {
            mNativeHybridMatch.detach();
            mNativeHybridMatch = null;
        }
        mInnerWebViewClient = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The matcher is only told about the URL; the value returned below does not depend on it.
        if (request != null && request.getUrl() != null) {
            if (mNativeHybridMatch != null) {
                mNativeHybridMatch.shouldOverrideUrlLoading(request.getUrl().toString());
            }
        }
        // 处理重定向
        if (request != null && request.isRedirect() && HybridSwitch.isRedirectSupport()) {
            // For a redirect with the switch on, the inner client may claim it by returning true;
            // otherwise the wrapper loads the redirect target itself. Either way true is returned,
            // so the WebView never follows the redirect on its own.
            boolean b = false;
            if (mInnerWebViewClient != null) {
                b = mInnerWebViewClient.shouldOverrideUrlLoading(view, request);
            }
            if (!b) {
                String url = request.getUrl().toString();
                view.loadUrl(url);
                HybridLogManager.i("shouldOverrideUrlLoading,拦截重定向：" + url);
            }
            return true;
        }
        // Non-redirects, and redirects with the switch off, follow the inner client's decision or
        // the default.
        if (mInnerWebViewClient != null) {
            return mInnerWebViewClient.shouldOverrideUrlLoading(view, request);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This String overload only notifies the matcher and has no redirect handling.
        if (mNativeHybridMatch != null) {
            mNativeHybridMatch.shouldOverrideUrlLoading(url);
        }
        if (mInnerWebViewClient != null) {
            return mInnerWebViewClient.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The inner client runs before the matcher's onPageStart; onPageFinished keeps the same
        // order.
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
        if (mNativeHybridMatch != null) {
            mNativeHybridMatch.onPageStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
        if (mNativeHybridMatch != null) {
            mNativeHybridMatch.onPageFinished(url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onPageCommitVisible(view, url);
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A non-null response from the matcher wins and the inner client is never asked; a null
        // one passes the request on.
        WebResourceResponse resourceResponse = null;
        if (mNativeHybridMatch != null) {
            resourceResponse = mNativeHybridMatch.shouldInterceptRequest(url);
        }
        if (resourceResponse != null) {
            return resourceResponse;
        }
        if (mInnerWebViewClient != null) {
            return mInnerWebViewClient.shouldInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse resourceResponse = null;
        if (mNativeHybridMatch != null && request != null) {
            // Only GET requests with a URL are offered to the matcher, so a POST to the same URL
            // always goes to the inner client or to the default.
            if (request.getUrl() != null && "GET".equalsIgnoreCase(request.getMethod())) {
                resourceResponse = mNativeHybridMatch.shouldInterceptRequest(request.getUrl().toString());
            }
        }
        if (resourceResponse != null) {
            return resourceResponse;
        }
        if (mInnerWebViewClient != null) {
            return mInnerWebViewClient.shouldInterceptRequest(view, request);
        }
        return super.shouldInterceptRequest(view, request);
    }


    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // From here on, callbacks are plain forwards with no matcher involvement: the inner client
        // handles the event if set, otherwise the framework default does.
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedError(view, request, error);
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedHttpError(view, request, errorResponse);
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SSL errors are decided by the inner client alone; without one, the framework default
        // applies.
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedClientCertRequest(view, request);
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Boolean callbacks return the inner client's answer unchanged, so whether the event
        // counts as handled is decided entirely by the app's client.
        if (mInnerWebViewClient != null) {
            return mInnerWebViewClient.shouldOverrideKeyEvent(view, event);
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onUnhandledKeyEvent(view, event);
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onScaleChanged(view, oldScale, newScale);
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (mInnerWebViewClient != null) {
            mInnerWebViewClient.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // The renderer-gone outcome is whatever the inner client returns; this wrapper adds no
        // handling of its own.
        if (mInnerWebViewClient != null) {
            return mInnerWebViewClient.onRenderProcessGone(view, detail);
        }
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        if (mInnerWebViewClient != null) {
            // Safe Browsing decisions are likewise left to the inner client or to the default.
            mInnerWebViewClient.onSafeBrowsingHit(view, request, threatType, callback);
        } else {
            super.onSafeBrowsingHit(view, request, threatType, callback);
        }
    }
}
