/*
 * Sends a playback-message request by posting the given entity as JSON to the caller's URL through
 * the injected live HTTP manager. The response or failure goes to the caller's callback, and the
 * class keeps no state of its own.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.GetLiveBackMessageEntity;

/**
 * http
 */
public class LiveBackMessageHttp {
    private LiveHttpAction mLiveHttpManager;

    public LiveBackMessageHttp(LiveHttpAction liveHttpManager) {
        this.mLiveHttpManager = liveHttpManager;
    }

    public void getLiveBackMessage(String url, GetLiveBackMessageEntity getLiveBackMessageEntity, HttpCallBack
            httpCallBack) {
        mLiveHttpManager.sendJsonPost(url, getLiveBackMessageEntity, httpCallBack);
    }


}
