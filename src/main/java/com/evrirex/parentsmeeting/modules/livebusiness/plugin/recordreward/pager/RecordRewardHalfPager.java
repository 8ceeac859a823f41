/*
 * A half-screen reward view that draws nothing itself: it inflates its layout and relays reward
 * progress and reward-point data through RecordRewardBridge, tagging each notice with its own
 * class. The progress, width, update and play callbacks are empty, so calls to them have no effect
 * here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.pager;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordreward.RecordRewardBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity.RewardPointEntity;

import java.util.ArrayList;

public class RecordRewardHalfPager extends IRecordReward {

    /**
     * The logger argument is not stored; only the context reaches the base view.
     */
    public RecordRewardHalfPager(Context context, DLLoggerToDebug mLogtf) {
        super(context);
    }
    @Override
    public int getLayoutId() {
        return R.layout.page_back_half_record_reward;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setProgress(long currentPosition, int nextPlayTime) {

    }

    @Override
    public void setRewardProgress(int countTime) {
        RecordRewardBridge.noticeRewardProgress(RecordRewardHalfPager.class, countTime);
    }

    @Override
    public void initPointData(ArrayList<RewardPointEntity> rewardTimeList) {
        // The list is serialized to JSON and reparsed as a JSONArray, so the bridge receives a
        // JSON array string; when parsing yields null, no status notice is sent.
        JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(rewardTimeList));
        if (jsonArray != null) {
            RecordRewardBridge.noticeRewardStatus(RecordRewardHalfPager.class, jsonArray.toString());
        }
    }

    @Override
    public View getView() {
        return getRootView();
    }

    @Override
    public int getViewWidth() {
        // Returns 0, since this view lays out no row of points to measure.
        return 0;
    }

    @Override
    public void setPlayerProgress(long currentPosition) {

    }

    @Override
    public void updateReward(RewardPointEntity rewardEntity) {

    }

    @Override
    public void startPlayVideo() {

    }
}
