package com.garrora.evrirex.hybrid.webkit._native;

import android.webkit.WebViewClient;

import com.garrora.evrirex.hybrid.webkit.IHybridPageState;

/**
 * A platform WebView under the SDK: the app's client is wrapped, and the binding ends with
 * {@link #detach}.
 */
public interface IHybridNativeDelegate extends IHybridPageState {

    void setWebViewClient(WebViewClient webViewClient);

    void detach();
}
