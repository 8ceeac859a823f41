/*
 * Builds the honour request body from plan, business and class ids plus a playback flag. It posts
 * the body as JSON to a URL the caller supplies, through the shared live HTTP manager, and passes
 * the given callback along for the response.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.HonourRequestParams;

public class AchievementHttpManager {

    LiveHttpManager mHttpManager;

    public AchievementHttpManager(LiveHttpManager mHttpManager) {
        this.mHttpManager = mHttpManager;
    }

    /**
     * @param classId    教学班id
     * @param requestUrl 成就接口请求URL 非空
     */
    public void requestHonour(int planId, int bizId, int classId, String requestUrl, boolean isPlayback, HttpCallBack httpCallBack) {
        HonourRequestParams honourRequestParams = new HonourRequestParams();
        honourRequestParams.setPlanId(planId);
        honourRequestParams.setBizId(bizId);
        honourRequestParams.setClassId(classId);
        // The playback flag goes into the body as an int: 1 for playback, 0 for live.
        honourRequestParams.setIsPlayback(isPlayback ? 1 : 0);
        mHttpManager.sendJsonPost(requestUrl, honourRequestParams, httpCallBack);
    }

}
