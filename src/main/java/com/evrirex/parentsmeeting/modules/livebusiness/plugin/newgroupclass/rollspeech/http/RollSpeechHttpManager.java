/*
 * Sends the roll-speech info request. The target URL is read from the module's init JSON under the
 * key "speakSelect" on each call. The parameters are serialized to JSON and posted through the
 * shared LiveHttpAction, which retries automatically and reports the result to the caller's
 * callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity.GetSpeechInfoParams;

public class RollSpeechHttpManager {

    private final LiveHttpAction mLiveHttpManager;
    private String mInitModuleJsonStr;

    public RollSpeechHttpManager(LiveHttpAction liveHttpAction, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpAction;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }


    public void getRollSpeechInfo(GetSpeechInfoParams params, HttpCallBack callBack) {
        // The URL is looked up again on every request rather than cached, so the call always uses
        // the URL found in the stored init JSON string.
        String postUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakSelect");
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(params));
        // The callback gets the outcome once the automatic retries inside LiveHttpAction are done;
        // this method itself returns at once.
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(postUrl, requestParams, callBack);
    }
}
