package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http;

import android.content.Context;

import com.evrirex.base.live.framework.http.LiveHttpAction;

/**
 * Base of the role-play HTTP managers: the context and the room's HTTP action they were made with.
 */
public class RolePlayerHttpManager {

    protected Context mContext;
    protected LiveHttpAction mLiveHttpAction;

    public RolePlayerHttpManager(Context context, LiveHttpAction liveHttpAction) {
        mContext = context;
        mLiveHttpAction = liveHttpAction;
    }
}
