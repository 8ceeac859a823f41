/*
 * Requests the region list by posting to MallHomeConfig.URL_GET_REGION with the shared mall header
 * params (X-UserId and X-ClientVersion), passing the caller's callback to sendPost.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.http;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.home.MallHomeConfig;

public class ProvinceHttpManager extends MallBaseHttpBusiness {
    public ProvinceHttpManager(Context context) {
        super(context);
    }


    public void getProvinceList(HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = getHttpParameter();
        sendPost(MallHomeConfig.URL_GET_REGION, httpRequestParams, httpCallBack);
    }

}
