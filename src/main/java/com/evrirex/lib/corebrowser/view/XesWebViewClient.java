package com.evrirex.lib.corebrowser.view;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * Base of the app's web view clients for {@link XesWebView}; the browser core's default handling.
 */
public class XesWebViewClient extends WebViewClient {
}
