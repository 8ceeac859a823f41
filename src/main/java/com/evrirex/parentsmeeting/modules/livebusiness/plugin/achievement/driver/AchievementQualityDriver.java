/*
 * Live driver for the quality variant. It always creates an AchievementQualityBll (playback off,
 * extra flag true), attaches a QualityEnergyAndGoldFly helper on the "achieve" event bus key, and
 * forwards room mode changes. Unlike the playback quality drivers, its onDestroy also destroys the
 * helper itself.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.QualityEnergyAndGoldFly;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementQualityBll;

public class AchievementQualityDriver extends AchievementBaseDriver {

    public AchievementQualityDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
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
        if (mAchievementAction == null) {
            mAchievementAction = new AchievementQualityBll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, AchievementQualityDriver.this, false, true);
            mLiveRoomProvider.registerPluginAction(mAchievementAction);
        }
    }

    @Override
    public void initEnergyAndGoldFly() {
        // Runs from the base constructor right after initBll, so mAchievementAction is already set
        // here.
        if (mAchievementAction != null){
            energyAndGoldFly = new QualityEnergyAndGoldFly(mILiveRoomProvider, this);
            energyAndGoldFly.setIAchievementAction(mAchievementAction);
            PluginEventBus.register(this, "achieve", energyAndGoldFly);
        }
    }

    @Override
    public void onDestroy() {
        // The parent first destroys the logic and unregisters the helper from the event bus; only
        // then is the helper's own onDestroy called.
        super.onDestroy();
        if (energyAndGoldFly != null){
            energyAndGoldFly.onDestroy();
        }
    }
}
