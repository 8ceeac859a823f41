/*
 * Sends the divide-group feature's requests as JSON POSTs through one LiveHttpAction. Except for
 * reportInfo, which takes its URL from the caller, each method first gets its endpoint by passing
 * the config string held since construction and a fixed key to
 * LivePluginConfigUtil.getStringValue, then posts its parameters with the given callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GetGroupHonorParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.ReportStudentInfoParmas;

import java.util.HashMap;

public class DivideGroupHttpManager {

    /**
     * 请求http
     */
    private final LiveHttpAction mLiveHttpManager;
    /**
     * Config JSON from which the endpoint URLs are read. It is protected and not final, so a
     * subclass may replace it, and every later lookup uses the new value.
     */
    protected String mInitModuleJsonStr;

    public DivideGroupHttpManager(LiveHttpAction liveHttpAction, String initModuleJsonStr) {
        mLiveHttpManager = liveHttpAction;
        mInitModuleJsonStr = initModuleJsonStr;
    }

    /**
     * The only request here whose URL is not read from the stored config.
     */
    public void reportInfo(String url, ReportStudentInfoParmas parmas, HttpCallBack callBack) {
        mLiveHttpManager.sendJsonPost(url, parmas, callBack);
    }

    public void forceGroup(ReportStudentInfoParmas parmas, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getGroupV2");
        mLiveHttpManager.sendJsonPost(url, parmas, callBack);
    }

    public void getGroupHonor(GetGroupHonorParams params, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getGroupAchievement");
        mLiveHttpManager.sendJsonPost(url, params, callBack);
    }

    /**
     * 小班课直播质量上报
     * */
    public void qualitySmallClassReport(HashMap<String,Object> map, HttpCallBack callBack) {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "qualitySmallClassReport");
        mLiveHttpManager.sendJsonPost(url, map, callBack);
    }
}
