package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.garrora.evrirex.hybrid.bean.HybridResponseBean;
import com.garrora.evrirex.hybrid.webkit.IHybridPageState;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves a platform WebView's page from the H5 packages.
 */
public class HybridMatchNative extends HybridMatchCommon {

    public HybridMatchNative(IHybridPageState pageState) {
        super(pageState);
    }

    /**
     * The package file as a response, or null to load the URL from the network.
     */
    public WebResourceResponse shouldInterceptRequest(String url) {
        HybridResponseBean bean = interceptRequest(url);
        if (bean == null || bean.inputStream == null || TextUtils.isEmpty(bean.mimeType)) {
            return null;
        }
        Map<String, String> headers = new HashMap<>(2);
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Headers", "Content-Type");
        return new WebResourceResponse(bean.mimeType, "UTF-8", 200, "ok", headers, bean.inputStream);
    }
}
