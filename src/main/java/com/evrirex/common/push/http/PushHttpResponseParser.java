package com.evrirex.common.push.http;

import com.evrirex.common.push.entity.PushEntity;
import com.evrirex.lib.log.LoggerFactory;

import org.json.JSONObject;

/**
 * Reads push payloads.
 */
public class PushHttpResponseParser {

    /**
     * A payload is a JSON object: {"pushId", "title", "content", "isShow", "businessType" (or
     * "type"), "actionId", "actionType", "actionContent" (an object, or a string of one)}. An
     * unreadable payload gives an entity with nothing to show.
     */
    public PushEntity getuiReceiverParser(String payload) {
        PushEntity entity = new PushEntity();
        try {
            JSONObject json = new JSONObject(payload);
            entity.setPushId(json.optString("pushId"));
            entity.setTitle(json.optString("title"));
            entity.setContent(json.optString("content"));
            entity.setShow(json.optBoolean("isShow", true));
            entity.setBusinessType(json.has("businessType") ? json.optInt("businessType") : json.optInt("type"));
            entity.setActionType(json.optInt("actionType"));
            Object actionContent = json.opt("actionContent");
            String action = actionContent != null ? actionContent.toString() : "";
            entity.setActionContent(action);
            String actionId = json.optString("actionId");
            if (actionId.isEmpty() && action.startsWith("{")) {
                actionId = new JSONObject(action).optString("actionId");
            }
            entity.setActionId(actionId);
        } catch (Exception e) {
            LoggerFactory.getLogger("PushHttpResponseParser").i("getuiReceiverParser:" + e);
            entity.setShow(false);
        }
        return entity;
    }
}
