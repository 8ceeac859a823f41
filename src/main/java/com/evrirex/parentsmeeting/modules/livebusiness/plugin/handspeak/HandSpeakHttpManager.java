/*
 * Sends the hand-raise HTTP requests for getting the stage token, reporting hand and like, and
 * leaving the stage. Each method looks up its endpoint URL in the plugin's module config JSON by a
 * fixed key. It then posts the caller's JSON body through the shared LiveHttpAction, handing the
 * callback straight through.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;

/**
 * 举手http管理器
 */
public class HandSpeakHttpManager {
    /**
     * The HTTP sender shared by all three requests; it is supplied by the caller.
     */
    private final LiveHttpAction mLiveHttpManager;
    /**
     * Module config JSON that holds the endpoint URLs; it is read on every request, not parsed
     * once.
     */
    private String mInitModuleJsonStr;

    public HandSpeakHttpManager(LiveHttpAction mLiveHttpManager, String mInitModuleJsonStr) {
        this.mLiveHttpManager = mLiveHttpManager;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
    }

    /**
     * 获取上麦 token
     *
     * @param postJson
     * @param callBack
     */
    public void getToken(Object postJson, HttpCallBack callBack) {
        // Endpoint key raiseHandOnStage; the URL is resolved at call time, so the request uses
        // whatever config string the manager holds then.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "raiseHandOnStage");
        mLiveHttpManager.sendJsonPost(url, postJson, callBack);
    }

    /**
     * 上报举手跟赞
     *
     * @param postJson
     * @param callBack
     */
    public void reportHandAndLike(Object postJson, HttpCallBack callBack) {
        // Same lookup-then-post pattern, using key raiseHandReport.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "raiseHandReport");
        mLiveHttpManager.sendJsonPost(url, postJson, callBack);
    }

    /**
     * 下麦
     *
     * @param postJson
     * @param callBack
     */
    public void downStage(Object postJson, HttpCallBack callBack) {
        // Same lookup-then-post pattern, using key raiseHandDownStage.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "raiseHandDownStage");
        mLiveHttpManager.sendJsonPost(url, postJson, callBack);
    }
}
