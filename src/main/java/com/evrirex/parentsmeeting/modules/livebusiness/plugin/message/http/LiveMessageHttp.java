/*
 * Builds the JSON body for a hand-up request and posts it through the injected live HTTP manager,
 * with the result going to the caller's callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http
 */
public class LiveMessageHttp {
    private LiveHttpAction mLiveHttpManager;

    public LiveMessageHttp(LiveHttpAction liveHttpManager) {
        this.mLiveHttpManager = liveHttpManager;
    }

    public void onHandUp(String url, int stuId, int classId, String mainTeacherId, int operateType,
                         HttpCallBack httpCallBack) {
        // classId is sent as "planId" and mainTeacherId as "interactionId". bizId is fixed at 3
        // and isPlayback at 0.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stuId", stuId);
            jsonObject.put("bizId", 3);
            jsonObject.put("planId", classId);
            jsonObject.put("interactionId", mainTeacherId);
            jsonObject.put("operateType", operateType);
            jsonObject.put("isPlayback", 0);
        } catch (JSONException e) {

        }
        // The catch above is empty, so the body is serialized and sent whatever keys were put
        // before any failure.
        httpRequestParams.setJson(jsonObject.toString());
        mLiveHttpManager.sendJsonPostDefault(url, httpRequestParams, httpCallBack);
    }
}
