/*
 * Posts a score to the getReciterTitleByScore path on HTTP_HOST_APP and hands the reply to the
 * caller's HttpCallBack, which parses it.
 */
package com.evrirex.contentcommon.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

public class ReadersHttpManager extends BaseHttpBusiness {

    public ReadersHttpManager(Context mContext) {
        super(mContext);
    }

    /**
     * 根据分数获取学员的等级标题
     */
    public void getReciterTitleByScore(int score, HttpCallBack httpCallBack) {
        String url = AppConfig.HTTP_HOST_APP + "/commentapi/api/v2/reciter/getReciterTitleByScore";
        HttpRequestParams requestParams = new HttpRequestParams();
        // The score is sent as a decimal string, e.g. 85 is sent as "85".
        requestParams.addBodyParam("score", "" + score);
        sendPost(url, requestParams, httpCallBack);
    }
}
