/*
 * Sends the config request that AlHttpDns.preResolve relies on for its host lists, as a POST to
 * the main API host's app config endpoint.
 */
package com.evrirex.common.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;

public class AlHttpDnsHttp extends BaseHttpBusiness {
    public AlHttpDnsHttp(Context context) {
        super(context);
    }

    /**
     * Sends appid, lastDataVersion, appVersionNumber and a fixed systemName of "android" as body
     * parameters, and passes callBack unchanged to sendPost.
     */
    public void requestConfigure(String appid, String appVersionNumber, String lastDataVersion, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("appid", appid);
        httpRequestParams.addBodyParam("lastDataVersion", lastDataVersion);
        httpRequestParams.addBodyParam("appVersionNumber", appVersionNumber);
        httpRequestParams.addBodyParam("systemName", "android");
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/app/config", httpRequestParams, callBack);
    }
}
