package com.evrirex.lib.corebrowser.view;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The base of the app's web page chrome clients (progress, title, console), on the X5 web view.
 */
public class XesWebChromeClient extends WebChromeClient {
}
