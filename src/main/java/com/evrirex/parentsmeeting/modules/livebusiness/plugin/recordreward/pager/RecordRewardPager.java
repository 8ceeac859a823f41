/*
 * Draws the replay reward bar: a disabled seek bar showing progress, a row of point icons spaced
 * evenly along it, a marker over the current point, and an icon, title and description for the
 * upcoming reward. initPointData lays out the row once the bar is measured and passes the chosen
 * entity to updateReward. updateReward sets countTime from the gap between the player position and
 * the reward's begin time. setPlayerProgress stores that position, and later setProgress calls
 * count countTime down, first in minutes and then in seconds, until it reaches -1. RecordRewardBll
 * supplies which point is current and which entity to show.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.pager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.bll.RecordRewardBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity.RewardPointEntity;

import java.util.ArrayList;

public class RecordRewardPager extends IRecordReward {
    private ConstraintLayout clContainer;
    private RelativeLayout rlRewardList;
    private SeekBar sbReward;
    private ImageView ivRewardIcon;
    private TextView tvRewardName;
    private TextView tvRewardDesc;
    private ImageView ivSelectReward;
    /**
     * Last player position passed to setPlayerProgress; getCountTime divides it by 1000 and treats
     * a non-positive result as unknown.
     */
    private long currentPosition;
    /**
     * Minutes left in the claim countdown; -1 means no countdown, so updateRewardMessage does
     * nothing until updateReward sets it to a value from 2 to 5.
     */
    int countTime = -1;
    private ArrayList<RewardPointEntity> rewardTimeList;

    ILiveRoomProvider liveRoomProvider;
    private DLLoggerToDebug mLogtf;
    private RecordRewardBll recordRewardBll;

    public RecordRewardPager(Context context, RecordRewardBll recordRewardBll, ILiveRoomProvider liveRoomProvider, DLLoggerToDebug mLogtf) {
        super(context);
        this.liveRoomProvider = liveRoomProvider;
        this.recordRewardBll = recordRewardBll;
        this.mLogtf = mLogtf;
        // initData runs from the constructor, after the collaborators above have been assigned.
        initData();
    }


    @Override
    public int getLayoutId() {
        return R.layout.page_back_record_reward;
    }

    @Override
    public void initViews() {
        clContainer = findViewById(R.id.live_business_record_cl_container);
        rlRewardList = findViewById(R.id.rl_livebusiness_reward_list);
        sbReward = findViewById(R.id.sb_livebusiness_reward);
        // Disabled so the bar only shows progress set through setRewardProgress and can't be
        // dragged.
        sbReward.setEnabled(false);
        ivRewardIcon = findViewById(R.id.iv_live_business_reward_icon);
        tvRewardName = findViewById(R.id.tv_live_business_reward_name);
        tvRewardDesc = findViewById(R.id.tv_live_business_reward_desc);
        ivSelectReward = findViewById(R.id.iv_livebusiness_select_reward);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * int pointStatus 0 未领取 1 已领取
     *
     * @param rewardTimeList
     */
    @Override
    public void initPointData(ArrayList<RewardPointEntity> rewardTimeList) {
        mLogtf.d("奖励集合数据==" + rewardTimeList);
        // Posted so the work runs after the seek bar has been laid out; before measurement
        // getMeasuredWidth is 0 and every point would stack at the left margin.
        sbReward.post(new Runnable() {
            @Override
            public void run() {
                int totalLength = sbReward.getMeasuredWidth();
                // Old icons are cleared first, so a null or empty list leaves the row empty and
                // the marker and reward details unchanged.
                rlRewardList.removeAllViews();
                if (rewardTimeList != null && rewardTimeList.size() != 0) {
                    int pointSize = rewardTimeList.size();
                    int findIndex = recordRewardBll.getFindIndex();
                    rlRewardList.removeAllViews();
                    int lineMargin = XesDensityUtils.dp2px(20);
                    //默认都领取结束了
                    boolean isAllReceive = true;
                    for (int i = 0; i < pointSize; i++) {
                        RewardPointEntity entity = rewardTimeList.get(i);
                        // The current point gets a 26dp icon and the others 14dp; half the icon
                        // width is subtracted below so each icon is centred on its position.
                        int pointIconWidth = findIndex == i ? 26 : 14;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (pointSize == 1) {
                            params.leftMargin = lineMargin - XesDensityUtils.dp2px(pointIconWidth) / 2;
                        } else {
                            // Points are spread evenly over the bar width using integer division.
                            // For a 400px bar and 5 points the spacing is 100px, so point 2 sits
                            // at 200px plus the 20dp line margin minus half its icon width. A
                            // single point is placed at the line margin alone.
                            params.leftMargin = totalLength / (pointSize - 1) * i + lineMargin - XesDensityUtils.dp2px(pointIconWidth) / 2;
                        }
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        ImageView iv = new ImageView(mContext);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Status 1 shows the received icon. Any other status clears isAllReceive
                        // and shows the current icon at findIndex or the not-received icon
                        // elsewhere.
                        if (entity.getPointStatus() == 1) {
                            iv.setImageResource(R.drawable.bg_live_business_reward_already_receive);
                        } else {
                            isAllReceive = false;
                            if (findIndex == i) {
                                iv.setImageResource(R.drawable.bg_live_business_reward_current);
                            } else {
                                iv.setImageResource(R.drawable.bg_live_business_reward_no_receive);
                            }
                        }
                        rlRewardList.addView(iv, params);
                    }
                    //处理当前选中的奖励
                    ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) rlRewardList.getLayoutParams();
                    // Re-applies the row's own layout params, which requests a new layout after
                    // the icons were added.
                    rlRewardList.setLayoutParams(constraintLayout);
                    //设置选中奖励位置
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivSelectReward.getLayoutParams();
                    int selectIconWidth = XesDensityUtils.dp2px(15);
                    if (pointSize == 1) {
                        layoutParams.leftMargin = lineMargin - selectIconWidth / 2;
                    } else {
                        // The 15dp marker uses the same spacing formula as the icons, so it lines
                        // up with the centre of the point at findIndex.
                        layoutParams.leftMargin = totalLength / (pointSize - 1) * findIndex + lineMargin - selectIconWidth / 2;
                    }
                    ivSelectReward.setLayoutParams(layoutParams);
                    // isAllReceive is true only when every point has status 1; the bll uses it
                    // together with findIndex to pick the entity to display.
                    RewardPointEntity entity = recordRewardBll.getRewardEntity(isAllReceive,findIndex);
                    updateReward(entity);
                }

            }
        });
    }

    @Override
    public int getViewWidth() {
        // Meaningful only after initViews and a layout pass; before measurement it returns 0.
        return rlRewardList.getMeasuredWidth();
    }

    @Override
    public void setProgress(long currentPosition, int nextPlayTime) {
        updateRewardMessage(currentPosition, nextPlayTime);
    }

    /**
     * 求当前时间和开始时间插值
     *
     * @param beginTime
     * @return
     */
    private int getCountTime(int beginTime) {
        // Converts the stored position to seconds; when that is 0 or less, the play progress from
        // the enter config is used instead.
        long currentTime = currentPosition / 1000;
        if (currentTime <=0) {
            currentTime= liveRoomProvider.getDataStorage().getEnterConfig().getPlayProgress();
        }
        long l = beginTime - currentTime;
        Log.d("lsy", "currentTime" + currentTime + "  nextTime===" + beginTime);
        Log.d("lsy", "time difference===" + l);
        // Picks the starting minutes from the gap l between the begin time and now, checked from
        // the top down. A gap of 400 gives 5, 250 gives 4, 200 gives 3, and anything under 180,
        // including a negative gap, gives 2.
        int getCountTime = 2;
        if (l >= 3 * 100) {
            getCountTime = 5;
        } else if (l >= 4 * 60) {
            getCountTime = 4;
        } else if (l >= 3 * 60) {
            getCountTime = 3;
        }
        Log.d("lsy", "getCountTime" + getCountTime);
        return getCountTime;
    }

    private void updateRewardMessage(long currentPosition, int nextPlayTime) {
        // Nothing happens while countTime is -1 or 0. Otherwise the description is shown on each
        // call, and its text changes only once the gap is at most 5*60, which the messages treat
        // as seconds.
        long time = nextPlayTime - currentPosition;
        if (countTime > 0) {
            Log.d("lsy", "time==" + time + " countTime===" + countTime);
            tvRewardDesc.setVisibility(View.VISIBLE);
            if (time <= 5 * 60) {
                rewardMessage(time);
            }
        }
    }

    private void rewardMessage(long time) {
        // In the last minute the remaining seconds are shown. Once the gap reaches 0 or less, the
        // description is hidden and countTime goes to -1, which stops further updates.
        if (countTime == 1) {
            if (time > 0) {
                setRewardMessage("还有" + time + "秒后可以领取哦");
            } else {
                tvRewardDesc.setVisibility(View.GONE);
                countTime = -1;
            }
        } else {
            // Shows whole minutes and steps countTime down when the gap falls to the start of the
            // next lower minute. With countTime 3, a gap of 170 keeps 3, while a gap of 120 drops
            // it to 2.
            setRewardMessage("还有" + countTime + "分钟后可以领取哦");
            if (time <= (countTime - 1) * 60) {
                countTime = countTime - 1;
            }
        }
    }


    @Override
    public void setRewardProgress(int countTime) {
        // Drives the disabled seek bar directly with the given value.
        sbReward.setProgress(countTime);
    }

    @Override
    public View getView() {
        return getRootView();
    }

    @Override
    public void updateReward(RewardPointEntity rewardEntity) {
        // Restarts the countdown for this reward, measured from the stored player position.
        countTime = getCountTime(rewardEntity.getBeginTime());
        int iconId = 0;
        // Point types 1 and 3 share the card icon. Type -1 shows the all-received icon and hides
        // the selection marker, then falls into the empty default. Any other type leaves iconId at
        // 0.
        switch (rewardEntity.getPointType()) {
            case 1:
            case 3:
                iconId = R.drawable.bg_live_business_reward_card;
                break;

            case 2:
                iconId = R.drawable.bg_live_business_reward_redpackage;
                break;
            case 4:
                iconId = R.drawable.bg_live_business_reward_more_card;
                break;
            case 5:
                iconId = R.drawable.bg_live_business_reward_box;
                break;
            case -1:
                iconId = R.drawable.bg_live_business_reward_all_receive;
                //隐藏选中标志
                ivSelectReward.setVisibility(View.INVISIBLE);
            default:
        }
        ivRewardIcon.setImageResource(iconId);
        tvRewardName.setText(rewardEntity.getTitle());
        tvRewardDesc.setText(rewardEntity.getMessage());
        // The description is shown here for every entity, including the all-received one; later
        // setProgress calls replace its text with countdown messages.
        tvRewardDesc.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlayerProgress(long currentPosition) {
        // Only stores the position; it is read on the next updateReward and does not refresh the
        // countdown by itself.
        this.currentPosition = currentPosition;
    }

    @Override
    public void startPlayVideo() {

    }

    public void setRewardMessage(String rewardMessage) {
        // Replaces the description text without changing its visibility.
        tvRewardDesc.setText(rewardMessage);
    }
}
