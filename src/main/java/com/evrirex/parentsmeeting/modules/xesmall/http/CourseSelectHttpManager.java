/*
 * Issues the course selection requests through the base HTTP business class. Its only request
 * posts a live id and passes the reply unchanged to the caller's callback.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.xesmall.config.XesMallConfig;

/**
 * 选课相关请求
 */
public class CourseSelectHttpManager extends BaseHttpBusiness {

    public CourseSelectHttpManager(Context context) {
        super(context);
    }

    /**
     * 直播回放信息：回复中有回放标题与播放地址
     */
    public void getPlaybackInfo(String liveId, HttpCallBack callBack) {
        // liveId is sent as a body parameter exactly as given; the reply is not parsed here.
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("liveId", liveId);
        sendPost(XesMallConfig.URL_LIVE_PLAYBACK_INFO, params, callBack);
    }
}
