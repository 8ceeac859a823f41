/*
 * Playback driver for the quality variant. It creates an AchievementQualityBll (playback on, extra
 * flag true) when the module config enables playback display, and swaps the base fly helper for a
 * QualityEnergyAndGoldFly. The helper is registered on the event bus under "achieve" and
 * unregistered by the inherited onDestroy. Mode messages pass the room's current mode to the
 * logic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.QualityEnergyAndGoldFly;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementQualityBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.config.AchievementCfg;

public class AchievementQualityBackDriver extends AchievementBaseDriver {

    public AchievementQualityBackDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
    }

    @Override
    public void initBll() {
        if (mAchievementAction == null) {
            // Same gate as the other playback drivers: only the exact string "1" creates the
            // logic.
            String IsPlaybackShow = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), AchievementCfg.IS_PLAYBACK_SHOW);
            if (TextUtils.equals(IsPlaybackShow, "1")) {
                mAchievementAction = new AchievementQualityBll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, AchievementQualityBackDriver.this, true, true);
                mLiveRoomProvider.registerPluginAction(mAchievementAction);
            }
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
