/*
 * Pairs a raw result JSONObject with the interact id it belongs to, so a receiver can match the
 * data to its interaction before parsing it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity;

import org.json.JSONObject;

public class NewRecordResultDataEvent {
    private JSONObject resultData;

    private String interactId;

    public JSONObject getResultData() {
        return resultData;
    }

    public void setResultData(JSONObject resultData) {
        this.resultData = resultData;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }
}
