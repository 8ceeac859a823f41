package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity;

import org.json.JSONObject;

/**
 * A question answer ready to be submitted: where it goes and the answer JSON.
 */
public class FeatureAnswerRequestInfo {
    private final String url;
    private final JSONObject jsonObject;

    public FeatureAnswerRequestInfo(String url, JSONObject jsonObject) {
        this.url = url;
        this.jsonObject = jsonObject;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
