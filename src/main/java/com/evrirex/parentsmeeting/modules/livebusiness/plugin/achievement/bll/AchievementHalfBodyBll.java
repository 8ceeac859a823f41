package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

/**
 * Achievements of half-body classes: the view follows the room mode, a half-body view in class
 * and the full view outside it, so a mode change builds the view again.
 */
public class AchievementHalfBodyBll extends AchievementBll {

    public AchievementHalfBodyBll(Context mContext, ILiveRoomProvider mILiveRoomProvider, BaseLivePluginDriver driver, boolean isPlayBack) {
        super(mContext, mILiveRoomProvider, driver, isPlayBack);
    }

    @Override
    protected boolean supportHalfBody() {
        return true;
    }

    /**
     * The half-body view is shown in class as well.
     */
    @Override
    protected boolean isTeacherMode() {
        return false;
    }

    @Override
    public void onModeChange(String mode) {
        detachView();
        super.onModeChange(mode);
    }
}
