/*
 * Turns a PlayTheVideoEntity into a JSON body and posts it through the LiveHttpAction supplied by
 * the caller, to whatever url the caller passes. The response goes straight to the given
 * HttpCallBack. Each method picks its own subset of entity fields, so filling extra fields on the
 * entity does not change what is sent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.entity.PlayTheVideoEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayTheVideoHttpManager {
    private final LiveHttpAction liveHttpManager;

    public PlayTheVideoHttpManager(LiveHttpAction liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    /**
     * Posts planId, itemId, bizId and stuId only.
     */
    public void sendPraise(PlayTheVideoEntity entity, String url, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject params = new JSONObject();
        try {
            params.put("planId", entity.getPlanId());
            params.put("itemId", entity.getItemId());
            params.put("bizId", entity.getBizId());
            params.put("stuId", entity.getStuId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setJson(params.toString());
        liveHttpManager.sendJsonPostDefault(url, requestParams, callBack);
    }

    /**
     * Posts planId, message, bizId, stuId, classId and stuIrcId; with org.json, putting a null
     * message or stuIrcId leaves that key out of the body.
     */
    public void sendDanmu(PlayTheVideoEntity entity, String url, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject params = new JSONObject();
        try {
            params.put("planId", entity.getPlanId());
            params.put("message", entity.getMessage());
            params.put("bizId", entity.getBizId());
            params.put("stuId", entity.getStuId());
            params.put("classId", entity.getClassId());
            params.put("stuIrcId", entity.getStuIrcId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setJson(params.toString());
        liveHttpManager.sendJsonPostDefault(url, requestParams, callBack);
    }
}
