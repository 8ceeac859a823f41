package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

/**
 * Achievements of 3v3 group classes: the totals come from the group honours loaded by the group
 * plugin instead of a request of their own.
 */
public class Achievement3v3Bll extends AchievementBll {

    public Achievement3v3Bll(Context mContext, ILiveRoomProvider mILiveRoomProvider, BaseLivePluginDriver driver, boolean isPlayBack) {
        super(mContext, mILiveRoomProvider, driver, isPlayBack);
    }

    @Override
    protected boolean requestData() {
        return false;
    }
}
