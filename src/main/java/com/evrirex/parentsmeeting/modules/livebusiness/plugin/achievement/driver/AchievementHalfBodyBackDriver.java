/*
 * Playback driver for the half-body layout. It creates an AchievementHalfBodyBll with playback on,
 * but only when the module config sets the playback-display flag to "1", and forwards room mode
 * changes to it. Without that flag no logic exists, so the base class skips the fly helper and
 * mode messages are dropped.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementHalfBodyBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.config.AchievementCfg;

public class AchievementHalfBodyBackDriver extends AchievementBaseDriver {

    public AchievementHalfBodyBackDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
    }

    @Override
    public void initBll() {
        if (mAchievementAction == null) {
            // Reads the flag from the module's init JSON; any value other than "1", or no value,
            // keeps the plugin inactive.
            String IsPlaybackShow = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), AchievementCfg.IS_PLAYBACK_SHOW);
            if (TextUtils.equals(IsPlaybackShow, "1")) {
                mAchievementAction = new AchievementHalfBodyBll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, AchievementHalfBodyBackDriver.this, true);
                mLiveRoomProvider.registerPluginAction(mAchievementAction);
            }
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
