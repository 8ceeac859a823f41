/*
 * Playback driver that also uses the half-body logic: an AchievementHalfBodyBll with playback on,
 * gated by the module config's playback-display flag. Its behavior matches
 * AchievementHalfBodyBackDriver, and room mode changes are forwarded only when the logic was
 * created.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementHalfBodyBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.config.AchievementCfg;

public class AchievementHalfRecordBackDriver extends AchievementBaseDriver {

    public AchievementHalfRecordBackDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
    }

    @Override
    public void initBll() {
        if (mAchievementAction == null) {
            String IsPlaybackShow = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), AchievementCfg.IS_PLAYBACK_SHOW);
            // Example: a config value of "1" creates and registers the logic, and the base
            // constructor then builds the fly helper. A value of "0" or a missing key leaves both
            // null, and onDestroy does nothing.
            if (TextUtils.equals(IsPlaybackShow, "1")) {
                mAchievementAction = new AchievementHalfBodyBll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, AchievementHalfRecordBackDriver.this, true);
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
