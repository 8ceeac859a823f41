package com.evrirex.lib.corebrowser.view;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Base of the app's chrome clients for {@link XesWebView}; the browser core's default handling.
 */
public class XesWebChromeClient extends WebChromeClient {
}
