/*
 * Builds form-style POST bodies for the follow feature and sends them through the injected
 * LiveHttpManager's default post. Callers supply the URL, and results come back only through the
 * HttpCallBack they pass.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class FollowHttpManager {
    private LiveHttpManager mHttp;


    public FollowHttpManager(LiveHttpManager mHttp) {
        this.mHttp = mHttp;
    }

    public void requestCreatorInfo(String url, int creatorId, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The int creatorId is sent as its decimal string, e.g. 42 becomes "42".
        httpRequestParams.addBodyParam("creatorId", String.valueOf(creatorId));
        mHttp.sendPostDefault(url, httpRequestParams, callBack);
    }

    /**
     * The ints are sent as decimal strings under the keys type and follow_channel, and
     * followPlanId is sent as given under plan_id.
     */
    public void requestSetFollowState(String url, int creatorId, int type, int followChannel, String followPlanId, HttpCallBack httpcallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("creatorId", String.valueOf(creatorId));
        httpRequestParams.addBodyParam("type", String.valueOf(type));
        httpRequestParams.addBodyParam("follow_channel", String.valueOf(followChannel));
        httpRequestParams.addBodyParam("plan_id", followPlanId);
        mHttp.sendPostDefault(url, httpRequestParams, httpcallBack);
    }
}
