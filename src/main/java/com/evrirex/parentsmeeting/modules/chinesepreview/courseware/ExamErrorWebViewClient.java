/*
 * Reports WebView load failures from the Tencent X5 browser as JSON log uploads through
 * ChiPreviewUtil.uploadLog, each tagged "webError:". The first resource URL seen is kept in
 * loadUrl so that every later report can name the page it belongs to. Network errors are logged
 * directly with an extra HTTP-DNS lookup. HTTP and SSL errors both go through the four-argument
 * onReceivedHttpError overload. Each callback still calls the superclass afterwards, so the base
 * client's handling is unchanged.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.network.TxHttpDns;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.chinesepreview.utils.ChiPreviewUtil;

import java.util.HashMap;

public class ExamErrorWebViewClient extends XesWebViewClient {
    /**
     * Used as the logger name and sent as the "tag" key in reports from the overload below.
     */
    private String TAG;
    protected Logger logger;
    public HashMap<String, String> urlAndIp = new HashMap<>();
    protected String loadUrl = null;

    public ExamErrorWebViewClient(String TAG) {
        this.TAG = TAG;
        logger = LoggerFactory.getLogger(TAG);
    }

    /**
     * Only the first URL is kept, so weburl in later reports names the starting resource rather
     * than the most recent one.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (loadUrl == null) {
            loadUrl = url;
        }
        super.onLoadResource(view, url);
    }

    /**
     * Builds one report per failed request and sends it before passing the event to the
     * superclass. "isformain" shows whether the failure hit the main document or a subresource.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        HashMap<String, String> map = new HashMap<>();
        String url = request.getUrl().toString();
        map.put("status", "false");
        map.put("isformain", "" + request.isForMainFrame());
        map.put("loadurl", "" + url);
        map.put("weburl", "" + loadUrl);

        map.put("errcode", "" + error.getErrorCode());
        map.put("errmsg", "" + error.getDescription());

        map.put("userip", "" + IpAddressUtil.USER_IP);
        map.put("operator", "" + IpAddressUtil.USER_OPERATE);
        // Adds the result of the enterprise HTTP-DNS lookup for the failing URL, which helps
        // separate DNS trouble from server trouble.
        map.put("txdns", TxHttpDns.getInstance().getTxEnterpriseDns(url));
        ChiPreviewUtil.uploadLog("webError:" + JsonUtil.toJson(map));
        super.onReceivedError(view, request, error);
    }

    /**
     * The event is logged locally, then reported through the overload with the numeric status and
     * the reason phrase.
     */
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        logger.d("onReceivedHttpError:url=" + webResourceRequest.getUrl() + ",code=" + webResourceResponse.getStatusCode());
        onReceivedHttpError(webView, "" + webResourceRequest.getUrl(), webResourceResponse.getStatusCode(), webResourceResponse.getReasonPhrase());
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    /**
     * An SSL error has no request URL here, so an empty URL and code 1 are reported, with the
     * certificate's string form as the message.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        onReceivedHttpError(webView, "", 1, sslError.getCertificate().toString());
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    /**
     * Shared reporter for HTTP and SSL errors. The "" + prefixes turn a null value into the text
     * "null" instead of leaving it out of the map.
     */
    public void onReceivedHttpError(WebView webView, String url, int statuscode, String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tag", TAG);
        map.put("status", "false");
        map.put("loadurl", "" + url);
        map.put("weburl", "" + loadUrl);

        map.put("errcode", "" + statuscode);
        map.put("errmsg", "" + msg);

        map.put("userip", "" + IpAddressUtil.USER_IP);
        map.put("operator", "" + IpAddressUtil.USER_OPERATE);
        ChiPreviewUtil.uploadLog("webError:" + JsonUtil.toJson(map));
    }
}
