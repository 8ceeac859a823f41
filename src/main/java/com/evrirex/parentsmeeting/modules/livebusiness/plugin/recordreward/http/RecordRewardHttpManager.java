/*
 * Wraps the live HTTP action for the two reward calls, passing the caller's URL and callback
 * straight through.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity.GetRewardPointsParams;

/**
 * 直播 奖励 接口
 *
 */
public class RecordRewardHttpManager {

    private final LiveHttpAction mLiveHttpManager;

    public RecordRewardHttpManager(LiveHttpAction mLiveHttpManager) {
        this.mLiveHttpManager = mLiveHttpManager;
    }

    /**
     * 主動請求
     */
    public void requestPoints(String url, final GetRewardPointsParams requestParams, final HttpCallBack httpCallBackX) {
        HttpRequestParams rewardPointsParams = new HttpRequestParams();
        // The params object is serialized to a JSON string here and sent through the auto-retry
        // POST variant.
        rewardPointsParams.setJson(JsonUtil.toJson(requestParams));
        mLiveHttpManager.sendJsonPostDefaultWithAutoRetry(url, rewardPointsParams, httpCallBackX);
    }

    /**
     * 领取奖励
     */
    public void receiveReward(String url, final GetRewardPointsParams rewardPointsParams, final HttpCallBack httpCallBackX) {
        // Unlike requestPoints, this passes the params object itself to sendJsonPost and does not
        // use the retry variant.
        mLiveHttpManager.sendJsonPost(url, rewardPointsParams, httpCallBackX);
    }


}
