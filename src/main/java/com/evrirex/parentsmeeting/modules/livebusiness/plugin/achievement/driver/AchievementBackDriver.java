/*
 * Drives the achievement plugin in playback. The logic is created only when the module config
 * enables playback display, and room mode changes are forwarded to it. When no logic is created,
 * the base class also skips the fly helper and its event bus registration, so the plugin stays
 * inactive.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.config.AchievementCfg;

public class AchievementBackDriver extends AchievementBaseDriver {

    public AchievementBackDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
    }

    @Override
    public void initBll() {
        if (mAchievementAction == null) {
            // Only "1" enables the plugin. TextUtils.equals returns false for any other value,
            // including null, so a missing key or "0" leaves mAchievementAction null.
            String IsPlaybackShow = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), AchievementCfg.IS_PLAYBACK_SHOW);
            if (TextUtils.equals(IsPlaybackShow, "1")) {
                mAchievementAction = new AchievementBll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, AchievementBackDriver.this, true);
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
