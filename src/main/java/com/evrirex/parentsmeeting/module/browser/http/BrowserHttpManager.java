/*
 * Builds and sends comment-related HTTP requests through BaseHttpBusiness, with the context handed
 * to the base class.
 */
package com.evrirex.parentsmeeting.module.browser.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class BrowserHttpManager extends BaseHttpBusiness {
    public BrowserHttpManager(Context context) {
        super(context);
    }

    /**
     * Posts resourceId and origin as body fields to the checkVoiceComment endpoint under
     * AppConfig.HTTP_HOST_APP. commentType is sent as its decimal string, so 2 becomes "2", and
     * the response goes to httpCallBack.
     */
    public void checkVoiceComment(String id, int commentType, HttpCallBack httpCallBack) {
        String url = AppConfig.HTTP_HOST_APP + "/commentapi/api/v1/comment/checkVoiceComment";
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("resourceId", id);
        httpRequestParams.addBodyParam("origin", commentType + "");
        sendPost(url, httpRequestParams, httpCallBack);
    }
}
