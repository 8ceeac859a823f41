/*
 * Sends connect-micro requests as JSON POSTs. Each method reads its endpoint URL from the module
 * configuration JSON, using a fixed key, and passes the URL, the caller's parameters and the
 * callback to the shared LiveHttpAction. Results come back only through the HttpCallBack, and no
 * method keeps state beyond the two constructor fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;

public class GroupConnectMicroHttpManager {
    /**
     * The URL is looked up in this JSON on every call and never cached, so this one string serves
     * all four requests.
     */
    private String mInitModuleJsonStr;
    private final LiveHttpAction mLiveHttpManager;

    public GroupConnectMicroHttpManager(LiveHttpAction liveHttpManager, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpManager;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }
    /**
     * 获取token
     *
     * @param params 参数
     * @param listener 回调
     */
    public void getToken(Object params, final HttpCallBack listener) {
        // The key linkMicToken selects the token endpoint; the other methods differ only in the
        // key they look up.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "linkMicToken");
        mLiveHttpManager.sendJsonPost(url, params, listener);
    }

    /**
     * 连麦申请
     *
     * @param params 参数
     * @param listener 回调
     */
    public void connectApply(Object params, final HttpCallBack listener) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "linkMicApply");
        mLiveHttpManager.sendJsonPost(url, params, listener);
    }

    /**
     * 开始连麦
     *
     * @param params   参数
     * @param listener 回调
     */
    public void connectStart(Object params, final HttpCallBack listener) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "linkMicStart");
        mLiveHttpManager.sendJsonPost(url, params, listener);
    }

    /**
     * 结束连麦
     *
     * @param params   参数
     * @param listener 回调
     */
    public void connectStop(Object params, final HttpCallBack listener) {
        // The stop request uses the linkMicStop key and goes through the same POST path as apply
        // and start.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "linkMicStop");
        mLiveHttpManager.sendJsonPost(url, params, listener);
    }

}
