/*
 * Reads the grouped flag from a judge-is-group response, reporting not grouped when the response
 * or its JSON body is absent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.http;

import com.evrirex.common.http.ResponseEntity;

import org.json.JSONObject;

public class TeamPKParser {

    public boolean parseJudgeGroup(ResponseEntity responseEntity) {
        if (responseEntity == null) {
            return false;
        }
        boolean isGrouped = false;
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        if (jsonObject != null) {
            // optBoolean yields false when the key is missing or cannot be read as a boolean.
            isGrouped = jsonObject.optBoolean("grouped");
        }
        return isGrouped;
    }
}
