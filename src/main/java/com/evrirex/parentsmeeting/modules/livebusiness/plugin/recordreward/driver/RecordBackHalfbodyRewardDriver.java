/*
 * Supplies the half-body variant of the recorded-playback reward driver. It inherits all the event
 * and playback-time wiring and swaps only the reward logic object.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.bll.RecordRewardHalfbodyBll;

/**
 * 直播 奖励驱动
 *
 */
public class RecordBackHalfbodyRewardDriver extends RecordBackRewardDriver {

    public RecordBackHalfbodyRewardDriver(ILiveRoomProvider context, Bundle data) {
        super(context, data);

    }

    /**
     * Runs from the parent constructor before any registration, so the half-body logic already
     * exists when the first callback arrives.
     */
    @Override
    protected void createRecordBll() {
        recordRewardBll = new RecordRewardHalfbodyBll(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider.getHttpManager(), this, mLiveRoomProvider, false);
    }

}
