/*
 * Sends the tutor-accompany module's three JSON POST requests. Each method looks up its endpoint
 * URL by key in the module's init JSON string at call time. It then hands the params object and
 * callback to the shared LiveHttpAction, so results come back only through that callback and
 * nothing is returned here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.RtcTokenParams;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity.RaiseHandParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity.UpdateQueueParams;

public class TutorAccompanyHttpManager {

    /**  网络请求类  */
    private final LiveHttpAction mLiveHttpManager;
    /** 模块JSONObject字符串 */
    private String mInitModuleJsonStr;

    public TutorAccompanyHttpManager(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        mLiveHttpManager = liveHttpManager;
        mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 获取音视频流Token
     */
    public void getRtcToken(RtcTokenParams rtcTokenParams, HttpCallBack httpCallBack) {
        // The URL is read on every call rather than cached, so the config string held in
        // mInitModuleJsonStr decides each request's endpoint.
        String apiUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "gropuingGetRtcToken");
        mLiveHttpManager.sendJsonPost(apiUrl, rtcTokenParams, httpCallBack);
    }

    /**
     * 申请连麦
     */
    public void raiseHand(RaiseHandParams raiseHandParams, HttpCallBack httpCallBack) {
        String apiUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "reportApply");
        mLiveHttpManager.sendJsonPost(apiUrl, raiseHandParams, httpCallBack);
    }

    /**
     * 获取连麦申请记录
     * */
    public void updateQueue(UpdateQueueParams updateQueueParams, HttpCallBack httpCallBack) {
        // Paired with UpdateQueueParams, whose isRecover field travels in the same body as the
        // ids.
        String apiUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getReportRecord");
        mLiveHttpManager.sendJsonPost(apiUrl, updateQueueParams, httpCallBack);
    }
}
