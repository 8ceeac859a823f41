/*
 * Sends the growth system's mission calls: one reports a mission as completed, the other requests
 * its toast popup. Both post a single mission_id field to their own configured URL, and the result
 * goes only to the caller's callback.
 */
package com.evrirex.common.business.sharebusiness.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * 成长系统接口
 */
public class GrowthSystemHttpManager extends BaseHttpBusiness {

    public GrowthSystemHttpManager(Context context) {
        super(context);
    }

    /**
     * 任务完成
     */
    public void complete(String missionId, HttpCallBack httpCallBack) {
        // Both methods build the same one-field body, so adding a field to one does not affect the
        // other.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("mission_id", missionId);
        sendPost(ShareBusinessConfig.URL_GROWTH_SYSTEM_MISSION_COMPLETE, httpRequestParams, httpCallBack);
    }

    /**
     * 执行（toast弹窗）
     */
    public void toast(String missionId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("mission_id", missionId);
        sendPost(ShareBusinessConfig.URL_GROWTH_SYSTEM_MISSION_TOAST, httpRequestParams, httpCallBack);
    }

}
