/*
 * Shows the free-debate waiting panel for one student. From the scene's applySpeaker value, the
 * student's role and the class type, it picks a waiting hint image and decides whether to show the
 * grab-mic button with its hand animation and a digit countdown. Two repeating loops run on
 * Handlers bound to the LiveHandlerThread looper: a five-second hint loop and a one-second
 * countdown. Each loop posts its view changes to the main thread through LiveMainHandler. The
 * countdown counter is shared between those threads under a lock on the pager. Clicking the button
 * reports through GroupDebateBll and stops the hint loop, and onDestroy stops both loops.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveHandlerThread;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.xutils.common.util.DensityUtil;

public class GroupDebateFreePager extends BaseLivePluginView implements View.OnClickListener{
    private ImageView ivMicHint;//自由辩论不同场景下等麦的提示语
    private ImageView ivTime;//倒计时
    private TextView tvRaiseHand;
    /**
     * Wait window that getTime counts down from; it is replaced by applyTimeoutSec from the config
     * and keeps the value 10 only when parsing throws JSONException.
     */
    private int waitTime = 10;
    private LottieAnimationView lavHands;
    private GroupDebateBll groupDebateBll;
    private DebateInformationEntity mDebateInformationEntity;
    private ILiveRoomProvider mLiveRoomProvider;
    private Handler mHandler;
    private Handler mTimeHandler;
    /**
     * Remaining countdown value; the worker-looper tick decrements it and the main-thread display
     * clamps it, so both accesses lock on the pager.
     */
    private int mCountDownTime;
    //当前课程类型
    private final LiveType liveType;

    public GroupDebateFreePager(Context context,GroupDebateBll groupDebateBll, ILiveRoomProvider liveRoomProvider
            , DebateInformationEntity debateInformationEntity, String configJson, LiveType liveType) {
        super(context);
        this.mDebateInformationEntity = debateInformationEntity;
        this.groupDebateBll = groupDebateBll;
        this.mLiveRoomProvider = liveRoomProvider;
        this.liveType = liveType;
        String ctrlSecond = LivePluginConfigUtil.getStringValue(configJson, "ctrlSecond");
        try {
            JSONObject json = new JSONObject(ctrlSecond);
            // optInt gives 0 when the key is absent, so a missing key leaves a zero window and
            // getTime goes negative as soon as any time has passed.
            this.waitTime = json.optInt("applyTimeoutSec");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs in the constructor and writes to the views directly, so it relies on initViews
        // having bound them by this point.
        initDatas();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_group_debate_free;
    }

    @Override
    public void initViews() {
        super.initViews();
        ivMicHint = (ImageView) findViewById(R.id.iv_live_basics_debate_mic_hint);
        ivTime = (ImageView) findViewById(R.id.iv_live_basics_debate_time);
        tvRaiseHand = (TextView) findViewById(R.id.tv_live_basics_debate_raise_hand);
        lavHands = (LottieAnimationView) findViewById(R.id.lav_live_basics_debate_hands);
        tvRaiseHand.setOnClickListener(this);
    }

    /**
     *  自由辩论
      */
    private void initDatas() {
        String applySpeaker = mDebateInformationEntity.getScene().getApplySpeaker();
        int role = mDebateInformationEntity.getRole();
        // With no applySpeaker value, every view keeps its layout state and neither loop starts.
        if (TextUtils.isEmpty(applySpeaker)){
            return;
        }
        int micHintImage = 0;  //默认没有等麦的文案
        boolean isShowRaise = false;//默认不展示抢麦的手势
        boolean isShowTime = false;//默认不展示时间
        // Only the side asked to speak gets the button. With "all", any role above 0 may grab and
        // no timer shows. With a named side, the timer always shows and the button appears only
        // for role 1 or role 2 respectively. Example: negativeDebaters, role 1 and S_1V6 give the
        // my_team_wait hint, a timer and no button.
        if ("all".equals(applySpeaker)){
            //所有人等麦
            micHintImage = R.drawable.bg_live_basics_debate_all_team_wait;
            if (role > 0) {
                isShowTime = false;
                isShowRaise = true;
            }else {
                isShowTime = false;
                isShowRaise = false;
            }
        }else if ("positiveDebaters".equals(applySpeaker)){
            //正方等麦
            isShowTime = true;
            if (role == 1 ) {
                //正方
                isShowRaise = true;
                if (liveType == LiveType.S_1V6) {
                    micHintImage = R.drawable.bg_live_basics_debate_rival_team_wait;
                }else if (liveType == LiveType.S_3v3){
                    micHintImage = R.drawable.bg_live_basics_debate_3v3_rival_team_wait;
                }
            }else {
                //反方
                isShowRaise = false;
                if (liveType == LiveType.S_1V6) {
                    micHintImage = R.drawable.bg_live_basics_debate_my_team_wait;
                }else if (liveType == LiveType.S_3v3){
                    micHintImage = R.drawable.bg_live_basics_debate_3v3_my_team_wait;
                }
            }
        }else if ("negativeDebaters".equals(applySpeaker)){
            //反方等麦
            isShowTime = true;
            if (role == 2) {
                //反方
                isShowRaise = true;
                if (liveType == LiveType.S_1V6) {
                    micHintImage = R.drawable.bg_live_basics_debate_rival_team_wait;
                } else if (liveType == LiveType.S_3v3) {
                    micHintImage = R.drawable.bg_live_basics_debate_3v3_rival_team_wait;
                }
            }else {
                //正方
                isShowRaise = false;
                if (liveType == LiveType.S_1V6) {
                    micHintImage = R.drawable.bg_live_basics_debate_my_team_wait;
                } else if (liveType == LiveType.S_3v3) {
                    micHintImage = R.drawable.bg_live_basics_debate_3v3_my_team_wait;
                }
            }
        }
        // An applySpeaker value that no branch matches, or a class type other than S_1V6 or S_3v3
        // in the side branches, leaves micHintImage at 0 here.
        ivMicHint.setImageResource(micHintImage);
        lavHands.setVisibility(isShowRaise ? View.VISIBLE : View.GONE);
        tvRaiseHand.setVisibility(isShowRaise ? View.VISIBLE : View.GONE);
        ivTime.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        if (isShowRaise){
            showRaiseAnimation();
        }
        if (isShowTime) {
            startCountDownTime();
        }
    }

    /**
     * 5s一次的抢麦提示
     */
    private void showRaiseAnimation() {
        // Each message runs on the worker looper, hands the hint and animation to the main thread,
        // then queues the next message itself. The loop therefore repeats every 5 seconds until
        // removeAnimationHandler clears the queue, and the first hint comes 5 seconds after start
        // rather than at once.
        mHandler = new Handler(LiveHandlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        groupDebateBll.showCanvassHint("点击【我要抢麦】可\n以抢上台机会哦", R.raw.wxlive_quality_debate_want_speak);
                        lavHands.playAnimation();
                    }
                });
                mHandler.sendEmptyMessageDelayed(1,5 * 1000 );
            }
        };
        //五秒换一次文案
        mHandler.sendEmptyMessageDelayed(1,5 * 1000 );

    }

    private void startCountDownTime() {
         // Example: a waitTime of 10 with 3 elapsed since the scene start gives 7. A result of
         // exactly 0 still starts the countdown.
         mCountDownTime = getTime();
         //已超过倒计时 则不再倒计时
        if (mCountDownTime < 0 ){
            return;
        }
        mTimeHandler =  new Handler(LiveHandlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //时间还没到
                synchronized (GroupDebateFreePager.this) {
                    // Trace from 2: one tick shows 1, the next shows 0, and the next decrements to
                    // -1 and posts one more update. The tick after that stops re-arming because
                    // the count is below 0.
                    if (mCountDownTime >= 0) {
                        // The next tick is queued before the decrement, all under the lock, so
                        // updateShowPlayTime cannot clamp the value in the middle of a step.
                        mTimeHandler.sendEmptyMessageDelayed(1, 1 * 1000);
                        mCountDownTime--;
                        //更新倒计时的显示
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateShowPlayTime();
                            }
                        });
                    }
                }
            }
        };
        mTimeHandler.sendEmptyMessageDelayed(1,1 * 1000);
    }

    /**
     * 返回倒计时时间
     */
    private int getTime() {
        long serveNowTime = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
        long startTimestamp = mDebateInformationEntity.getScene().getStartTimestamp();
        // Remaining time is waitTime minus the time elapsed from the scene start to the server's
        // current time, computed in long and then cast to int; a negative result means the window
        // has passed.
        return (int) (waitTime - (serveNowTime - startTimestamp));
    }

    private void updateShowPlayTime() {
        int countDownTime;
        synchronized (this) {
            // There are only ten digit images, so a larger count is clamped to 9 and written back
            // into the shared counter. For example, 14 becomes 9 and the next tick decrements it
            // to 8, so the visible countdown never starts above 9.
            if (mCountDownTime > 9){
                mCountDownTime = 9;
            }
            countDownTime = mCountDownTime;
        }
        int time = 0;
        // The -1 left by the final tick matches no case, so time stays 0 and that id is what
        // reaches setImageResource.
        switch (countDownTime){
            case 0:
                time = R.drawable.live_basics_debate_free_zero;
                break;
            case 1:
                time = R.drawable.live_basics_debate_free_one;
                break;
            case 2:
                time = R.drawable.live_basics_debate_free_two;
                break;
            case 3:
                time = R.drawable.live_basics_debate_free_three;
                break;
            case 4:
                time = R.drawable.live_basics_debate_free_four;
                break;
            case 5:
                time = R.drawable.live_basics_debate_free_five;
                break;
            case 6:
                time = R.drawable.live_basics_debate_free_six;
                break;
            case 7:
                time = R.drawable.live_basics_debate_free_seven;
                break;
            case 8:
                time = R.drawable.live_basics_debate_free_eight;
                break;
            case 9:
                time = R.drawable.live_basics_debate_free_nine;
                break;
        }
        ivTime.setImageResource(time);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The grab is one-shot: after reporting status 4, the button is restyled, its listener is
        // removed, and the hint loop and hand animation stop, while the countdown keeps running.
        if (i == R.id.tv_live_basics_debate_raise_hand) {
            groupDebateBll.changeUserSpeakStatus(4);
            removeAnimationHandler();
            tvRaiseHand.setText("已抢麦");
            tvRaiseHand.setPadding(DensityUtil.dip2px(21),DensityUtil.dip2px(13),DensityUtil.dip2px(21),DensityUtil.dip2px(13));
            tvRaiseHand.setBackground(mContext.getResources().getDrawable(R.drawable.bg_live_basics_f5f5f5_corner_20));
            tvRaiseHand.setTextColor(mContext.getResources().getColor(R.color.COLOR_MSG_TYPE_PS_SYS));
            tvRaiseHand.setOnClickListener(null);

        }
        // Click tracking runs for every click routed here, whatever the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void removeAnimationHandler(){
        if (mHandler != null) {
            final Handler handler = mHandler;
            handler.removeCallbacksAndMessages(null);
            // Repeat the removal on the worker looper so a tick being handled now cannot re-arm.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }
        // The hand animation is hidden here even when no hint loop was ever started.
        lavHands.setVisibility(View.GONE);
    }

    public void onDestroy() {
        //移除五秒换文案的handler
    removeAnimationHandler();
        // mTimeHandler exists only when the timer was shown and the window had not already passed.
        // Without these removals, both loops keep re-arming on the worker looper after the pager
        // is gone.
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
        }
    }
}
