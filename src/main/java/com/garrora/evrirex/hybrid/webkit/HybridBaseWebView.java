package com.garrora.evrirex.hybrid.webkit;

import org.json.JSONObject;

/**
 * A WebView the SDK serves. The page takes the SDK's data in its window.TalHybridST function;
 * the script answers 1 when the page has none.
 */
public abstract class HybridBaseWebView implements IHybridPageState {

    protected String generateStJs(String data) {
        return "(function(){if(typeof window.TalHybridST==='function'){window.TalHybridST("
                + JSONObject.quote(data) + ");return 0;}return 1;})()";
    }
}
