/*
 * Extends the playback control panel with a reward track for half-body recorded lessons: a row of
 * background segments, one icon per reward point with a check or lock badge, and a progress bar.
 * Only when isHalfBody is true does the constructor inflate the reward view, attach it to
 * fl_live_business_reward and subscribe this view to the "record_reward" plugin event key;
 * onDestroy unsubscribes. onChanged routes "progress_operation" events to the progress bar and
 * passes "reward_status_operation" events through JSON parsing into initPointData, which rebuilds
 * the track. When isHalfBody is false the reward views stay null, and the null checks make both
 * event paths do nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity.RewardPointEntity;

import java.util.List;

public class LiveBackRecordRewardMediaControlView extends BaseLiveBackMediaControlView implements Observer<PluginEventData> {
    /**
     * True for half-body lessons; false leaves every reward view below unset.
     */
    boolean isHalfBody;
    ImageView markImg;
    FrameLayout markContainer;
    FrameLayout screenShotContainer;

    private LinearLayout llRewardList;
    private RelativeLayout rlReward;
    private SeekBar sbReward;
    private View rewardView;
    FrameLayout rewardLayout;

    public LiveBackRecordRewardMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage, boolean isHalfBody) {
        super(context, baseLivePluginDriver, dataStorage);
        this.isHalfBody = isHalfBody;
        // Must follow the isHalfBody assignment, because this method reads it to decide whether
        // the reward UI is built at all.
        initNoFinshView();
    }

    private void initNoFinshView() {
        if (isHalfBody){
            //半身像激励策略
            initRewardView();
            rewardLayout = (FrameLayout) findViewById(R.id.fl_live_business_reward);
            rewardLayout.setVisibility(View.VISIBLE);
            // The reward view was inflated with no parent, so it is attached to the container here
            // by hand.
            rewardLayout.addView(rewardView);
            // Registration comes after the views exist, so an event that arrives right away finds
            // sbReward and both lists ready.
            PluginEventBus.register(baseLivePluginDriver, "record_reward",this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_liveback_media_controller_live;
    }

    @Override
    public int getVideoChangePopWindowLayoutId() {
        return R.layout.live_business_ps_zhujianghuifang_popwindow_layout;
    }

    @Override
    public int getSpeedPopWindowLayoutId() {
        return R.layout.live_business_ps_playspeed_popwindow_layout;
    }

    @Override
    public void setMarkVisible(boolean visible) {
        super.setMarkVisible(visible);
    }

    @Override
    public void setMarkEnable(boolean enable) {
        super.setMarkEnable(enable);
    }

    private void initRewardView() {
        rewardView = View.inflate(mContext, R.layout.page_back_half_record_reward, null);
        llRewardList = (LinearLayout) rewardView.findViewById(R.id.ll_livebusiness_reward_list);
        rlReward = (RelativeLayout) rewardView.findViewById(R.id.rl_livebusiness_reward_list);
        sbReward = (SeekBar) rewardView.findViewById(R.id.sb_livebusiness_reward);
        // Disabled so the user cannot drag it; its value comes only from "progress_operation"
        // events.
        sbReward.setEnabled(false);
    }
    @Override
    protected boolean showSeekBarWhenNotFinishCourse() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Ends the subscription made in initNoFinshView before the base teardown runs.
        PluginEventBus.unregister("record_reward",this);
        super.onDestroy();
    }

    @Override
    public void onChanged(PluginEventData data) {
        String operation = data.getOperation();
        switch (operation){
            case "progress_operation":// 进度条
                if(sbReward!=null){
                    // A missing reward_progress key yields 0, which resets the bar.
                    sbReward.setProgress(data.optInt("reward_progress",0));
                }
                break;
            case "reward_status_operation":// 点列表
                // Malformed JSON is caught and printed, and initPointData is not called, so the
                // previously built track stays unchanged.
                try {
                    List<RewardPointEntity> mPointList = prseRewardPointEntity(data.optString("reward_status_info",""));
                    if (mPointList!=null) {
                        initPointData(mPointList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    private List<RewardPointEntity> prseRewardPointEntity(String rewardPointsStatusStr) {
        // A null or empty string returns null, which onChanged skips, so the old track stays as it
        // was.
        if (TextUtils.isEmpty(rewardPointsStatusStr)) {
            return null;
        }
        List<RewardPointEntity> rewardPointEntityList = JSON.parseArray(rewardPointsStatusStr, RewardPointEntity.class);
        return rewardPointEntityList;
    }


    /**
     * 初始化奖励点和进度条
     */
    public void initPointData(List<RewardPointEntity> mPointList) {
        if (llRewardList == null || rlReward == null) {
            return;
        }
        // The track and icons are cleared before the empty check. An empty list therefore
        // removes both the segments and the icons already in rlReward.
        llRewardList.removeAllViews();//进度条
        rlReward.removeAllViews();
        if (mPointList == null || mPointList.size() == 0) {
            return;
        }
        int size = mPointList.size();
        // Adds one background segment per point, laid out left to right by the LinearLayout;
        // createRewardBg decides which cap each index gets.
        for (int i = 0; i < size; i++) {
            createRewardBg(size, i);
        }
        /** 奖励点 */
        rlReward.removeAllViews();//内容
        // The icons go into the RelativeLayout and are placed by fixed 52dp steps rather than by
        // the segments' widths.
        createReward(size, mPointList);
    }

    private void createReward(int size, List<RewardPointEntity> mPointList) {
        for (int i = 0; i < size; i++) {
            RewardPointEntity rewardPointEntity = mPointList.get(i);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Point i sits 52dp*i from the left; for example, the third point (i=2) is at 104dp.
            layoutParams.leftMargin = XesDensityUtils.dp2px(52) * i;
            ImageView imageView = new ImageView(mContext);
            int pointType = rewardPointEntity.getPointType();
            // Types 1 and 3 share the card drawable, and any type outside 1 to 5 leaves the icon
            // without an image.
            switch (pointType){
                case 1:
                    imageView.setImageResource(R.drawable.bg_live_business_reward_half_card);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.bg_live_business_reward_half_redpackage);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.bg_live_business_reward_half_card);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.bg_live_business_reward_half_more_card);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.bg_live_business_reward_half_box);
                    break;
            }
            rlReward.addView(imageView, layoutParams);
            //对勾 start
            ImageView right_type = new ImageView(mContext);
            RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The badge is offset 16dp (32dp minus 16dp) into the icon's slot and 18dp down, so
            // for i=2 it lands 120dp from the left.
            layoutParamsRight.leftMargin = XesDensityUtils.dp2px(52) * i + (XesDensityUtils.dp2px(32) - XesDensityUtils.dp2px(16));
            layoutParamsRight.topMargin = XesDensityUtils.dp2px(18);
            rlReward.addView(right_type, layoutParamsRight);
            // Status 1 gets the orange oval behind the icon and the check badge; any other status
            // gets the lock badge.
            if (rewardPointEntity.getPointStatus() == 1) {
                imageView.setBackgroundResource(R.drawable.bg_live_business_oval_ffa61c_32);
                right_type.setImageResource(R.drawable.bg_live_business_reward_right);
            }else {
                right_type.setImageResource(R.drawable.bg_live_business_reward_lock);
            }
            //对勾 end
        }
    }
    private void createRewardBg(int size, int i) {
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView2 = new ImageView(mContext);
        // Index 0 is tested first, so a single-point list gets only the left cap, while three
        // points give left, middle and right.
        if (i == 0) {
            imageView2.setBackgroundResource(R.drawable.bg_live_business_half_reward_left_bg);
        } else if (i == size - 1) {
            imageView2.setBackgroundResource(R.drawable.bg_live_business_half_reward_right_bg);
        } else {
            imageView2.setBackgroundResource(R.drawable.bg_live_business_half_reward_middle_bg);
        }
        llRewardList.addView(imageView2, layoutParams2);
    }
}
