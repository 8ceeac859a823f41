/*
 * Thin wrapper that sends the speak report as a JSON POST through a LiveHttpManager and turns the
 * response text into a ReportSpeakEntity.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakEntity;

/**
 * 仅仅管理http请求,完全解耦
 *
 */

public class StatementsHttpManager {

    private LiveHttpManager mLiveHttpManager;

    public StatementsHttpManager(LiveHttpManager liveHttpManager) {
        this.mLiveHttpManager = liveHttpManager;
    }


    public void postSpeak(String url, Object object, HttpCallBack callBack) {
        // The object is passed to sendJsonPost as is, and the result arrives only through
        // callBack.
        mLiveHttpManager.sendJsonPost(url, object, callBack);
    }

    public ReportSpeakEntity parseReportSpeak(String responseEntity) {
        // JsonUtil returns the type that its class argument names.
        return JsonUtil.jsonToObject(responseEntity, ReportSpeakEntity.class);
    }
}
