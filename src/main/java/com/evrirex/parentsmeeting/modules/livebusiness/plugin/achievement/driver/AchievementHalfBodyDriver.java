/*
 * Live driver for the half-body layout. It creates an AchievementHalfBodyBll with playback off,
 * registers it with the room, and passes the room's current mode to it on each "mode" message.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementHalfBodyBll;

public class AchievementHalfBodyDriver extends AchievementBaseDriver {

    public AchievementHalfBodyDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
    }

    @Override
    public void onMessage(String key, String msg) {
        switch (key) {
            case "mode":
                if (mAchievementAction != null) {
                    mAchievementAction.onModeChange(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
                }
                break;
        }
    }

    @Override
    public void initBll() {
        // Unlike the playback drivers, there is no config gate here, so the logic always exists,
        // and through the base class so does the fly helper.
        if (mAchievementAction == null) {
            mAchievementAction = new AchievementHalfBodyBll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, AchievementHalfBodyDriver.this, false);
            mLiveRoomProvider.registerPluginAction(mAchievementAction);
        }
    }
}
