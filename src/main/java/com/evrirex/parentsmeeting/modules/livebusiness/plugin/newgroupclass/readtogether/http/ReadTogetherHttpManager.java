/*
 * Sends the reading-together requests as JSON POSTs through the held LiveHttpAction, passing each
 * result to the caller's callback. The finish and result calls first look up their address in the
 * module config JSON under the keys "finish" and "result". If that lookup gives null or empty,
 * they use a fixed address instead. The list request always uses its fixed address. Every method
 * calls the action with no null check, so the constructor must be given a non-null one.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.http;

import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;

public class ReadTogetherHttpManager {
    /**
     * 网络请求相关
     */
    private LiveHttpAction mLiveHttpAction;
    //初始化模块配置
    private String mInitModuleJsonStr;

    public ReadTogetherHttpManager(LiveHttpAction liveHttpAction, String initModuleJsonStr) {
        mLiveHttpAction = liveHttpAction;
        mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 读完上报
     *
     * @param reportReadTogetherParams
     * @param httpCallBack
     */
    public void reportFinish(Object reportReadTogetherParams, HttpCallBack httpCallBack) {
        // The config string is read on every call, so a key that is missing or empty falls back to
        // the hard-coded address below.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "finish");
        if (TextUtils.isEmpty(url)) {
            url = "https://api.example/v1/student/reading/finish";
        }
        mLiveHttpAction.sendJsonPost(url, reportReadTogetherParams, httpCallBack);
    }

    /**
     * 上报结果
     *
     * @param reportReadTogetherParams
     * @param httpCallBack
     */
    public void reportResult(Object reportReadTogetherParams, HttpCallBack httpCallBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "result");
        if (TextUtils.isEmpty(url)) {
            url = "https://api.example/v1/student/reading/result";
        }
        mLiveHttpAction.sendJsonPost(url, reportReadTogetherParams, httpCallBack);
    }

    /**
     * 请求朗读列表
     *
     * @param reportReadTogetherParams
     * @param httpCallBack
     */
    public void getLeadReadMessage(Object reportReadTogetherParams, HttpCallBack httpCallBack) {
        // Unlike the other two calls, this address is never taken from the module config.
        String url = "https://api.example/v1/student/reading/matrix";
        mLiveHttpAction.sendJsonPost(url, reportReadTogetherParams, httpCallBack);
    }

}
