package com.evrirex.lib.corebrowser.view;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * The base of the app's web page clients, on the X5 web view.
 */
public class XesWebViewClient extends WebViewClient {
}
