package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.bll;

import android.content.Context;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.pager.IRecordReward;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.pager.RecordRewardHalfPager;

/**
 * The half-body recorded class's rewards: the same requests, but the points and progress go to
 * the media controller's reward bar (through the half pager) instead of a bar of its own.
 */
public class RecordRewardHalfbodyBll extends RecordRewardBll {

    public RecordRewardHalfbodyBll(Context context, LiveHttpManager httpManager, BaseLivePluginDriver driver, ILiveRoomProvider liveRoomProvider, boolean business) {
        super(context, httpManager, driver, liveRoomProvider, business);
    }

    @Override
    protected IRecordReward createPager() {
        return new RecordRewardHalfPager(mContext, mLogtf);
    }
}
