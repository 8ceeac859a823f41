package com.evrirex.common.business.sharebusiness.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * Reports where the app was installed from (the install attribution of OpenInstall).
 */
public class OcpcHttpManager extends BaseHttpBusiness {

    private static final String URL_OCPC_REPORT_DATA = AppConfig.HOST_MAIN_STANDARD + "/appbaseapi/v1/ocpc/report";

    public OcpcHttpManager(Context context) {
        super(context);
    }

    /**
     * @param channelCode the install channel
     * @param data        the attribution data
     * @param type        the kind of report
     */
    public void apiOcpcReportData(String channelCode, String data, String type, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("channel_code", channelCode);
        httpRequestParams.addBodyParam("data", data);
        httpRequestParams.addBodyParam("type", type);
        sendPost(URL_OCPC_REPORT_DATA, httpRequestParams, httpCallBack);
    }
}
