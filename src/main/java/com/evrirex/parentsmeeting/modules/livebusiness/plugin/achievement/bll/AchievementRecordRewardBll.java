/*
 * Supplies the achievement logic with a record-reward view. All of AchievementBll's behavior is
 * inherited, and only the view factory is replaced so that it builds an AchieveRecordRewardPager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.bll;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.mvp.BaseAchieveView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager.AchieveRecordRewardPager;

public class AchievementRecordRewardBll extends AchievementBll {
    public AchievementRecordRewardBll(Context mContext, ILiveRoomProvider mILiveRoomProvider, BaseLivePluginDriver driver, boolean isPlayBack) {
        super(mContext, mILiveRoomProvider, driver, isPlayBack);
    }

    /**
     * Factory hook overridden from AchievementBll. The context comes from a weak reference, so
     * get() yields null once that context has been collected.
     */
    @Override
    protected BaseAchieveView creatAchieveView() {
        return new AchieveRecordRewardPager(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider);
    }
}
