/*
 * Drives the 3v3 variant of the achievement plugin in live rooms. It creates an Achievement3v3Bll
 * with playback off, registers it with the room, and forwards room mode changes to it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.Achievement3v3Bll;

public class Achievement3v3Driver extends AchievementBaseDriver {

    public Achievement3v3Driver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
    }

    @Override
    public void onMessage(String key, String msg) {
        // Only the "mode" key is handled: msg is ignored and the mode is reread from room data.
        // Any other key does nothing.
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
        // initBll runs from the base constructor, so the null guard stops a second call from
        // creating and registering another logic object.
        if (mAchievementAction == null) {
            mAchievementAction = new Achievement3v3Bll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, Achievement3v3Driver.this, false);
            mLiveRoomProvider.registerPluginAction(mAchievementAction);
        }
    }
}
