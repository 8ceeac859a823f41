/*
 * Builds the push channel's POST requests and sends them with sendPost of BaseHttpBusiness.
 * pushClientInfo reports the device's push client id together with its user, device and app
 * details and a status. pushClientStatistics reports one push task for a user. Both only fill body
 * parameters; the result goes to the given HttpCallBack.
 */
package com.evrirex.common.push.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * Requests of the push channel: the device's push client and the user it belongs to, and the
 * statistics of received pushes.
 */
public class PushHttpManager extends BaseHttpBusiness {

    /**
     * Built once when the class loads, from the value AppConfig.HTTP_HOST_MSG had then.
     */
    public static String URL_PUSH_CLIENT_INFO = AppConfig.HTTP_HOST_MSG + "/v1/push/client/info";
    public static String URL_PUSH_CLIENT_STATISTICS = AppConfig.HTTP_HOST_MSG + "/v1/push/client/statistics";

    public PushHttpManager(Context context) {
        super(context);
    }

    public void pushClientInfo(String clientId, String userId, String directTeacher, String deviceInfo,
                               String productCode, String appVersion, String deviceId, String status,
                               HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("clientId", clientId);
        // userId goes out under the key "stuId", the same key pushClientStatistics uses.
        params.addBodyParam("stuId", userId);
        params.addBodyParam("directTeacher", directTeacher);
        params.addBodyParam("deviceInfo", deviceInfo);
        params.addBodyParam("productCode", productCode);
        params.addBodyParam("appVersion", appVersion);
        params.addBodyParam("deviceId", deviceId);
        // status is sent as the caller's string, with no check of its value.
        params.addBodyParam("status", status);
        sendPost(URL_PUSH_CLIENT_INFO, params, httpCallBack);
    }

    public void pushClientStatistics(String stuId, String taskId, HttpCallBack httpCallBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuId", stuId);
        params.addBodyParam("taskId", taskId);
        sendPost(URL_PUSH_CLIENT_STATISTICS, params, httpCallBack);
    }
}
