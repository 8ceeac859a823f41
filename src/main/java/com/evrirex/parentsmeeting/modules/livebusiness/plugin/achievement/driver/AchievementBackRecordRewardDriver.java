/*
 * Playback driver that builds the record-reward logic instead of the plain one, under the same
 * playback-display config gate; mode handling is inherited from AchievementBackDriver.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll.AchievementRecordRewardBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.config.AchievementCfg;

public class AchievementBackRecordRewardDriver extends AchievementBackDriver {
    public AchievementBackRecordRewardDriver(ILiveRoomProvider mILiveRoomProvider, Bundle savedInstanceState) {
        super(mILiveRoomProvider, savedInstanceState);
    }

    @Override
    public void initBll() {
        // This replaces the parent's initBll entirely, so only AchievementRecordRewardBll is ever
        // created here. When the config value is not "1", neither the logic nor the fly helper
        // exists.
        if (mAchievementAction == null) {
            String IsPlaybackShow = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), AchievementCfg.IS_PLAYBACK_SHOW);
            if (TextUtils.equals(IsPlaybackShow, "1")) {
                mAchievementAction = new AchievementRecordRewardBll(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, AchievementBackRecordRewardDriver.this, true);
                mLiveRoomProvider.registerPluginAction(mAchievementAction);
            }
        }
    }
}
