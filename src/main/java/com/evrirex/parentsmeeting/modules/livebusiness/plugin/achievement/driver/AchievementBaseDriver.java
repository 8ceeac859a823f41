/*
 * Base driver for the achievement plugin. The constructor builds the logic object and then an
 * EnergyAndGoldFly helper, which is linked to that logic and registered on the plugin event bus
 * under "achieve". Subclasses choose the logic by overriding initBll, and onDestroy tears both
 * down.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.EnergyAndGoldFly;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.IAchievementAction;

public class AchievementBaseDriver  extends BaseLivePluginDriver {
    protected EnergyAndGoldFly energyAndGoldFly;
    protected IAchievementAction mAchievementAction;
    protected ILiveRoomProvider mILiveRoomProvider;

    public AchievementBaseDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
        // This is set before initBll because overrides run inside this constructor, before any
        // subclass constructor body, and rely on it.
        this.mILiveRoomProvider = mILiveRoomProvider;
        initBll();
        initEnergyAndGoldFly();
    }
    public void initBll() {
    }
    public void initEnergyAndGoldFly() {
        // The fly helper depends on the logic object, so initBll must run first. If initBll left
        // mAchievementAction null, nothing is built or registered.
        if (mAchievementAction != null){
            energyAndGoldFly = new EnergyAndGoldFly(mILiveRoomProvider, this);
            energyAndGoldFly.setIAchievementAction(mAchievementAction);
            PluginEventBus.register(this, "achieve", energyAndGoldFly);
        }
    }
    @Override
    public void onMessage(String key, String msg) {
    }
    @Override
    public void onDestroy() {
        if (mAchievementAction != null) {
            mAchievementAction.onDestroy();
        }
        if (energyAndGoldFly != null){
            PluginEventBus.unregister("achieve",energyAndGoldFly);
        }
    }
}
