/*
 * Sends this feature's two JSON POST requests, fetching material and reporting finish, through the
 * LiveHttpAction given at construction. Each method looks up its address by key in the module's
 * initial JSON config. When that lookup comes back empty, it falls back to a fixed built-in
 * address. Results reach the caller only through the HttpCallBack passed in.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.http;

import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;

/**
 * description：请求管理类，一带多点读 的接口请求 在此处发出
 */

public class ReadTogetherHttpManager {

    private LiveHttpAction mLiveHttpAction;
    private String mInitModuleJsonStr;

    public ReadTogetherHttpManager(LiveHttpAction liveHttpAction, String initModuleJsonStr) {
        this.mLiveHttpAction = liveHttpAction;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }

    /***
     * @description 一带多 完成
     */
    public void reportFinish(Object paramsObject, HttpCallBack callBack) {
        String finishUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "finish");
        // A null or empty lookup result selects the built-in address, so a config without a finish
        // key still posts.
        if(TextUtils.isEmpty(finishUrl)){
            finishUrl = "https://studentlive.example/v1/student/tempInteraction/finish";
        }
        mLiveHttpAction.sendJsonPost(finishUrl, paramsObject, callBack);
    }

    public void getLeadReadMessage(Object paramsObject, HttpCallBack callBack) {
        // Same lookup-then-fallback order as reportFinish, but keyed by stuGetMaterial.
        String stuUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuGetMaterial");
        if(TextUtils.isEmpty(stuUrl)){
            stuUrl = "https://studentlive.example/v1/student/tempInteraction/getMaterial";
        }
        mLiveHttpAction.sendJsonPost(stuUrl, paramsObject, callBack);
    }
}
