/*
 * Reports to the server that a student visited a course's video, as a POST through the base
 * class's sendPost. The request body holds the three ids the caller gives, a fixed fromType of "4"
 * and the session id of the current user. The server's reply goes to the caller's callback.
 */
package com.evrirex.parentsmeeting.module.videoplayer.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.module.videoplayer.config.VideoPlayerConfig;

/**
 * Requests of the video player pages.
 */
public class VideoHttpManager extends BaseHttpBusiness {

    public VideoHttpManager(Context context) {
        super(context);
    }

    /**
     * Tells the server that the student watched the course's video (the visit time of a playback).
     */
    public void sendVisitTime(String enstuId, String stuCouId, String tradeId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("tradeId", tradeId);
        requestParams.addBodyParam("fromType", "4");
        // The session id is read from the user singleton each time a request is built, so it
        // belongs to whoever is logged in at that moment.
        requestParams.addBodyParam("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
        sendPost(VideoPlayerConfig.URL_STUDY_SEND_VISIT_TIME, requestParams, httpCallBack);
    }
}
