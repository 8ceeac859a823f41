/*
 * Wires the achievement plugin for a small-class room. initBll creates one AchievementQualityBll
 * and registers it with the room provider as a plugin action. initEnergyAndGoldFly then builds a
 * QualityEnergyAndGoldFly bound to that action and subscribes it to the achieve bus key, so it
 * only does anything after initBll has run. A "mode" message forwards the room's current mode to
 * the action, and onDestroy runs the base teardown before destroying the fly helper.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.QualityEnergyAndGoldFly;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementQualityBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.IAchievementEvent;

/**
 * 学力插件（小班课）
 */

public class AchievementSmallDriver extends AchievementBaseDriver {
    public AchievementSmallDriver(ILiveRoomProvider provider, Bundle args) {
        super(provider, args);
    }

    @Override
    public void onMessage(String key, String value) {
        switch (key) {
            case "mode":
                // 模式改变，通知学力
                if (mAchievementAction != null) {
                    // The message value is not used; the mode is read from the room's data storage
                    // instead.
                    String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
                    mAchievementAction.onModeChange(mode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initBll() {
        // The null guard stops a repeated call from creating and registering a second action.
        if (mAchievementAction == null) {
            mAchievementAction = new AchievementQualityBll(mILiveRoomProvider.getWeakRefContext().get(),
                    mILiveRoomProvider, this, false, false);
            mLiveRoomProvider.registerPluginAction(mAchievementAction);
        }
    }


    @Override
    public void initEnergyAndGoldFly() {
        // If initBll produced no action, nothing is built or subscribed and energyAndGoldFly keeps
        // its previous value.
        if (mAchievementAction != null) {
            energyAndGoldFly = new QualityEnergyAndGoldFly(mILiveRoomProvider, this);
            energyAndGoldFly.setIAchievementAction(mAchievementAction);
            // Subscribing under DATA_BUS_KEY_ACHIEVE lets the fly helper receive every message
            // AchieveEventBridge posts on that key.
            PluginEventBus.register(this, IAchievementEvent.DATA_BUS_KEY_ACHIEVE, energyAndGoldFly);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers the case where initEnergyAndGoldFly never ran or found no action.
        if (energyAndGoldFly != null) {
            energyAndGoldFly.onDestroy();
        }
    }
}
