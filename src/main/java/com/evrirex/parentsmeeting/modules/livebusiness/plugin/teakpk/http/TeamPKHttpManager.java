/*
 * Sends the team PK network requests. Each public method looks up its endpoint by key in the
 * module's init JSON string, then posts the given parameter object as JSON through the shared live
 * HTTP manager, passing the caller's callback through unchanged. Every method does nothing when no
 * HTTP manager was supplied, and the callback is then never invoked. Only the PK result call
 * changes its path, switching to the auto-retrying post when the request is marked final.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.ContributeStarParmas;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.IsGroupParmas;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.PKResultParmas;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.ReportInfoParmas;

public class TeamPKHttpManager {
    private final LiveHttpManager mLiveHttpManager;

    /**
     * Module configuration JSON from which each endpoint URL is read at call time, so URLs are
     * resolved per request and not cached.
     */
    String mInitModuleJsonStr;


    /**
     * Either argument may be null; a null manager turns every request method into a no-op.
     */
    public TeamPKHttpManager(LiveHttpManager liveHttpManager, String initModuleJsonStr) {
        this.mLiveHttpManager = liveHttpManager;
        this.mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * 判断是否已经分组
     */
    public void judgeIsGroup(IsGroupParmas isGroupParmas, HttpCallBack httpCallBack) {
        // With no manager the call returns early, and the callback receives neither success nor
        // failure.
        if (mLiveHttpManager == null) {
            return;
        }
        // The URL is read from the init JSON under this key, the same lookup every request method
        // uses.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "pkIsGroupedUrl");
        mLiveHttpManager.sendJsonPost(url, isGroupParmas, httpCallBack);
    }

    /**
     * 上报学生分组信息
     */
    public void reportInfo(ReportInfoParmas reportInfoParmas, HttpCallBack httpCallBack) {
        if (mLiveHttpManager == null) {
            return;
        }
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "pkReportUrl");
        mLiveHttpManager.sendJsonPost(url, reportInfoParmas, httpCallBack);
    }

    /**
     * 强制分组
     */
    public void forceGroup(ReportInfoParmas reportInfoParmas, HttpCallBack httpCallBack) {
        if (mLiveHttpManager == null) {
            return;
        }
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "pkForceGroupUrl");
        mLiveHttpManager.sendJsonPost(url, reportInfoParmas, httpCallBack);
    }


    /**
     * 获取pk结果，最终结果请求失败时自动重试
     */
    public void getPKResult(PKResultParmas pkResultParmas, HttpCallBack httpCallBack) {
        if (mLiveHttpManager == null) {
            return;
        }
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getPKResult");
        // Final-result requests take the retrying path, which accepts HttpRequestParams, so the
        // parameters are serialized to JSON first; intermediate results post the object directly.
        if (pkResultParmas.isFinal()) {
            HttpRequestParams requestParams = new HttpRequestParams();
            requestParams.setJson(JsonUtil.toJson(pkResultParmas));
            mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, requestParams, httpCallBack);
        } else {
            mLiveHttpManager.sendJsonPost(url, pkResultParmas, httpCallBack);
        }
    }

    /**
     * 获取贡献之星
     */
    public void getContributeStar(ContributeStarParmas contributeStarParmas, HttpCallBack httpCallBack) {
        if (mLiveHttpManager == null) {
            return;
        }
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getContributeStar");
        mLiveHttpManager.sendJsonPost(url, contributeStarParmas, httpCallBack);
    }

}
