/*
 * Playback driver for the small variant, reusing the quality logic. It creates an
 * AchievementQualityBll with playback on and the extra flag true, attaches a
 * QualityEnergyAndGoldFly helper on the "achieve" event bus key, and forwards room mode changes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.QualityEnergyAndGoldFly;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementQualityBll;

public class AchievementSmallBackDriver extends AchievementBaseDriver {

    public AchievementSmallBackDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
    }

    @Override
    public void initBll() {
        // Unlike the other playback drivers, this reads no config flag, so the logic and helper
        // are always created in playback.
        if (mAchievementAction == null) {
            mAchievementAction = new AchievementQualityBll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, AchievementSmallBackDriver.this, true, true);
            mLiveRoomProvider.registerPluginAction(mAchievementAction);
        }
    }

    @Override
    public void initEnergyAndGoldFly() {
        if (mAchievementAction != null){
            energyAndGoldFly = new QualityEnergyAndGoldFly(mILiveRoomProvider, this);
            energyAndGoldFly.setIAchievementAction(mAchievementAction);
            PluginEventBus.register(this, "achieve", energyAndGoldFly);
        }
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
}
