/*
 * Serves locally cached resources to an X5 web view in place of network loads.
 * shouldInterceptRequest asks the inherited interceptRequest for a stream and MIME type for the
 * URL, and getWebResourceResponse wraps them in a WebResourceResponse. A null return lets the web
 * view fetch the resource itself.
 */
package com.garrora.evrirex.hybrid.match;

import android.os.Build;
import android.text.TextUtils;

import com.garrora.evrirex.hybrid.bean.HybridResponseBean;
import com.garrora.evrirex.hybrid.webkit.IHybridPageState;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 对外服务
 */

public class HybridMatchX5 extends HybridMatchCommon {

    public HybridMatchX5(IHybridPageState mIPageState) {
        super(mIPageState);
    }

    public WebResourceResponse shouldInterceptRequest(String stringUrl) {
        HybridResponseBean fileInputStream = interceptRequest(stringUrl);
        // A response is built only when there is a bean, a stream and a non-empty MIME type; if
        // any is missing, the request goes to the network.
        if (fileInputStream != null && fileInputStream.inputStream != null && !TextUtils.isEmpty(fileInputStream.mimeType)) {
            return getWebResourceResponse(fileInputStream.inputStream, fileInputStream.mimeType);
        }
        return null;
    }

    private WebResourceResponse getWebResourceResponse(InputStream fileInputStream, String mimeType) {
        WebResourceResponse webResourceResponse = null;
        // On API 21 and above the full constructor is used, so the response carries status 200 and
        // CORS headers that allow any origin to read it.
        if (Build.VERSION.SDK_INT >= 21) {
            Map<String, String> reponseHeader = new HashMap<>(2);
            reponseHeader.put("Access-Control-Allow-Origin", "*");
            reponseHeader.put("Access-Control-Allow-Headers", "Content-Type");
            webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", 200, "ok", reponseHeader,
                    fileInputStream);
        } else {
            webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", fileInputStream);
        }
        return webResourceResponse;
    }
}
