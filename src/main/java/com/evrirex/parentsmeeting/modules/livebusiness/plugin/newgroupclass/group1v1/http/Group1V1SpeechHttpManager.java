/*
 * Sends the 1v1 speaking requests: reporting speech state, the start-record check, finishing a
 * turn and querying record status. Each call reads its endpoint URL by key from the module config
 * JSON given at construction. It then hands the params object and the caller's callback to
 * LiveHttpAction.sendJsonPost, so results arrive only through that callback. parseReportSpeak
 * turns a response body into a ReportSpeakEntity.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.event.SpeakStartRecordParams;

/**
 * 1V1口语Http请求
 */
public class Group1V1SpeechHttpManager {

    private String mInitModuleJsonStr;
    private final LiveHttpAction mLiveHttpManager;

    public Group1V1SpeechHttpManager(LiveHttpAction liveHttpManager, String jsonStr) {
        mLiveHttpManager = liveHttpManager;
        // The config string is kept whole and parsed again on every request, instead of the URLs
        // being read once here.
        mInitModuleJsonStr = jsonStr;
    }

    /**
     * 上报用户说话状态,声音大小和是否双手举高
     * @param params 参数
     * @param httpCallBack 回调
     */
    public void reportSpeaking(ReportSpeakParams params, HttpCallBack httpCallBack) {
        // Each method reads its own key from the config JSON, here speakUrl, so that key must be
        // present for this request.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakUrl");
        mLiveHttpManager.sendJsonPost(url, params, httpCallBack);
    }

    /**
     * 解析ReportSpeakEntity
     * @param result json
     * @return 解析结果
     */
    public ReportSpeakEntity parseReportSpeak(String result) {
        // JsonUtil returns the type that its class argument names.
        return JsonUtil.jsonToObject(result, ReportSpeakEntity.class);
    }

    /**
     * 用于判断当前可否上台
     * @param params 参数
     * @param httpCallBack 回调
     */
    public void speakStartRecord(SpeakStartRecordParams params, HttpCallBack httpCallBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakStartRecord");
        mLiveHttpManager.sendJsonPost(url, params, httpCallBack);
    }

    /**
     * 结束发言
     * @param params 参数
     * @param httpCallBack 回调
     */
    public void finishSpeak(ReportSpeakParams params, HttpCallBack httpCallBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "finishSpeak");
        mLiveHttpManager.sendJsonPost(url, params, httpCallBack);
    }

    /**
     * Reuses ReportSpeakParams as the body, like reportSpeaking and finishSpeak; only
     * speakStartRecord takes SpeakStartRecordParams.
     */
    public void getSpeakRecordStatus(ReportSpeakParams params, HttpCallBack httpCallBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getSpeakRecordStatus");
        mLiveHttpManager.sendJsonPost(url, params, httpCallBack);
    }
}
