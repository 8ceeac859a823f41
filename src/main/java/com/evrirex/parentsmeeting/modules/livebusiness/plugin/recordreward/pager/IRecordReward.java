/*
 * Defines the contract for the full and half-screen record-reward views. Each is a plugin view
 * that receives reward points, player progress and reward updates from its owner.
 * RecordRewardPager draws these itself, while RecordRewardHalfPager forwards some through
 * RecordRewardBridge and leaves the rest empty.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.pager;

import android.content.Context;
import android.view.View;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity.RewardPointEntity;

import java.util.ArrayList;

public abstract class IRecordReward extends BaseLivePluginView {
    public IRecordReward(Context context) {
        super(context);
    }

    public abstract void setProgress(long currentPosition, int nextPlayTime);

    public abstract View getView();

    public abstract void setRewardProgress(int countTime);

    public abstract void initPointData(ArrayList<RewardPointEntity> rewardTimeList);

    public abstract int getViewWidth();

    public abstract void setPlayerProgress(long currentPosition);

    public abstract void updateReward(RewardPointEntity rewardEntity);

    public abstract void startPlayVideo();//开始播放
}
