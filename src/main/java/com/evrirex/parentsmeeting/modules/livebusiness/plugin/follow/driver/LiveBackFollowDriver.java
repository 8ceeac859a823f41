/*
 * Builds a FollowBll with its boolean flag set to true, using the room provider and module init
 * JSON, and releases it when the plugin is destroyed. Plugin messages are ignored.
 * LiveFollowDriver is the same apart from passing false.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.bll.FollowBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.bll.IFollowAction;

public class LiveBackFollowDriver extends BaseLivePluginDriver {
    private IFollowAction mFollowAction;

    public LiveBackFollowDriver(ILiveRoomProvider mProvider, Bundle extras) {
        super(mProvider, extras);
        // Called from the constructor, after super(...), so the inherited provider and init JSON
        // fields can be read and the business object exists as soon as the driver does.
        initBll();
    }

    private void initBll() {
        if (mFollowAction == null) {
            mFollowAction = new FollowBll(this, mLiveRoomProvider, true, mInitModuleJsonStr);
        }
    }

    @Override
    public void onDestroy() {
        if (mFollowAction != null) {
            mFollowAction.onOutActivityDestroy();
            // Cleared after notifying so a second onDestroy call does nothing.
            mFollowAction = null;
        }
    }

    @Override
    public void onMessage(String event, String message) {

    }
}
