/*
 * Builds a FollowBll with its boolean flag set to false and hands it the room provider and module
 * init JSON. On destroy it tells the FollowBll the activity is going away and drops it. Incoming
 * plugin messages are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.bll.FollowBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.bll.IFollowAction;

public class LiveFollowDriver extends BaseLivePluginDriver {

    private IFollowAction mFollowAction;

    public LiveFollowDriver(ILiveRoomProvider mProvider, Bundle extras) {
        super(mProvider, extras);
        // Runs after super(...), so mLiveRoomProvider and mInitModuleJsonStr are read from the
        // already built base driver.
        initBll();
    }

    private void initBll() {
        if (mFollowAction == null) {
            mFollowAction = new FollowBll(this, mLiveRoomProvider, false, mInitModuleJsonStr);
        }
    }

    @Override
    public void onDestroy() {
        if (mFollowAction != null) {
            mFollowAction.onOutActivityDestroy();
            // Nulling the field keeps a repeated onDestroy from notifying the business object
            // twice.
            mFollowAction = null;
        }
    }

    @Override
    public void onMessage(String event, String message) {

    }
}
