package com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveLoggerFactory;

/**
 * WebViewClient of the live-room pages that logs every load failure (page error, HTTP error, SSL
 * error) as one "webError" record, with the first resource URL of the page as context.
 * Subclasses add their own fields to a record in {@link #otherMsg(StableLogHashMap, String)}.
 */
public class ErrorWebViewClient extends WebViewClient {
    private static final String EVENT_ID = "live_webview_error";
    private final String tag;
    protected Logger logger;
    protected String interactId;
    /**
     * The first URL seen by onLoadResource; every later error reports it as "weburl".
     */
    protected String loadUrl = null;

    public ErrorWebViewClient(String tag) {
        this.tag = tag;
        logger = LiveLoggerFactory.getLogger(tag);
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (loadUrl == null) {
            loadUrl = url;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        logError(failingUrl, errorCode, description, null);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = request == null || request.getUrl() == null ? "" : request.getUrl().toString();
        int code = error == null ? 0 : error.getErrorCode();
        String msg = error == null ? "" : "" + error.getDescription();
        logError(url, code, msg, request == null ? null : request.isForMainFrame());
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        // Hands off to the four-argument overload, which subclasses override to react to HTTP
        // failures whether they come from the WebView or from a cache.
        onReceivedHttpError(view, "" + request.getUrl(), response.getStatusCode(), response.getReasonPhrase());
        super.onReceivedHttpError(view, request, response);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        logError(error == null ? "" : error.getUrl(), 1, error == null ? "" : "" + error.getCertificate(), null);
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * HTTP failure of one resource: url, status code and reason phrase.
     */
    public void onReceivedHttpError(WebView view, String url, int statusCode, String reasonPhrase) {
        logError(url, statusCode, reasonPhrase, null);
    }

    /**
     * Hook for subclasses to add their own fields to the failure record before it is sent; msg is
     * the error text of the failure.
     */
    protected void otherMsg(StableLogHashMap logHashMap, String msg) {
    }

    private void logError(String url, int code, String msg, Boolean isForMainFrame) {
        StableLogHashMap logHashMap = new StableLogHashMap("webError");
        logHashMap.put("tag", "" + tag);
        logHashMap.put("status", "false");
        logHashMap.put("loadurl", "" + url);
        logHashMap.put("weburl", "" + loadUrl);
        logHashMap.put("errcode", "" + code);
        logHashMap.put("errmsg", "" + msg);
        if (isForMainFrame != null) {
            logHashMap.put("isformain", "" + isForMainFrame);
        }
        if (interactId != null) {
            logHashMap.addInteractionId(interactId);
        }
        otherMsg(logHashMap, msg);
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), EVENT_ID, logHashMap.getData());
    }
}
