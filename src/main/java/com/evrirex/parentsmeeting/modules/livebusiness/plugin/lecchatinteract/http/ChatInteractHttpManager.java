/*
 * Builds a JSON body for a chat interaction answer and posts it through the injected
 * LiveHttpAction to the URL the caller passes in. The outcome is delivered to the given
 * HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatInteractHttpManager {

    private LiveHttpAction mLiveHttpAction;

    public ChatInteractHttpManager(LiveHttpAction liveHttpAction) {
        this.mLiveHttpAction = liveHttpAction;
    }

    /**
     * 提交点赞
     *
     * @param sendUrl
     * @param interId
     * @param interAnswer
     * @param user_name
     * @param callBack
     */
    public void submitChatInteract(String sendUrl, String interId, String interAnswer, String user_name, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("inter_id", interId);
            object.put("inter_answer", interAnswer);
            object.put("user_name", user_name);
            // source is always sent as the integer 0, not as a string.
            object.put("source", 0);
            // With org.json, putting a null value removes that key, so a null interId, interAnswer
            // or user_name is left out of the body rather than sent as null.
            httpRequestParams.setJson(object.toString());
            mLiveHttpAction.sendJsonPostDefault(sendUrl, httpRequestParams, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
