/*
 * Shows a waiting screen for a debate round where speakers take turns freely, and lets the student
 * grab the microphone. The constructor reads a timeout from the plugin config. It then picks a
 * background image, whether a raise-hand button is shown and whether a countdown runs, based on
 * the judge identity, the side allowed to apply and the judge role. Two handlers on the shared
 * LiveHandlerThread looper drive the work: one replays the hands animation every five seconds, and
 * one ticks a countdown each second. Each tick posts its view change to the main thread. Clicking
 * the button sends a "grab" status and stops the animation, and onDestroy clears both handlers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager;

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
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager.BaseDebateFreePager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveHandlerThread;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.xutils.common.util.DensityUtil;

public class DebateRaceFreePager extends BaseDebateFreePager implements View.OnClickListener {
    private ImageView ivMicHint;
    private ImageView ivTime;
    private Handler mHandler;
    private Handler mTimeHandler;
    /**
     * Remaining seconds, shared by the worker-looper tick and the main-thread image update; both
     * read and write it only while holding this pager's lock.
     */
    private int mCountDownTime;
    private DebateRaceBll groupDebateBll;
    private ILiveRoomProvider mLiveRoomProvider;
    private DebateInformationEntity mDebateInformationEntity;
    private TextView tvRaiseHand;
    private LottieAnimationView lavHands;
    /**
     * Countdown window; stays 10 only when the config string fails to parse as JSON.
     */
    private int waitTime = 10;

    public DebateRaceFreePager(Context context, DebateRaceBll groupDebateBll, ILiveRoomProvider liveRoomProvider,
                               DebateInformationEntity debateInformationEntity, String ctrlSecond) {
        super(context);
        mDebateInformationEntity = debateInformationEntity;
        this.groupDebateBll = groupDebateBll;
        mLiveRoomProvider = liveRoomProvider;
        // If the JSON parses but lacks applyTimeoutSec, optInt returns 0 and overwrites the
        // default of 10.
        String data = LivePluginConfigUtil.getStringValue(ctrlSecond, "ctrlSecond");
        try {
            JSONObject jsonObject = new JSONObject(data);
            waitTime = jsonObject.optInt("applyTimeoutSec");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // initDatas writes to the views bound in initViews, so those views must already be found
        // when the constructor reaches this call.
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
     * Sets up the screen once. An empty applySpeaker returns early and leaves the layout's own
     * defaults. An unrecognised value leaves picBg at 0 and hides the button, the animation and
     * the timer.
     */
    private void initDatas() {
        String applyDebaters = mDebateInformationEntity.getScene().getApplySpeaker();
        int role = mDebateInformationEntity.getJudge().getRole();
        if (TextUtils.isEmpty(applyDebaters)) {
            return;
        }
        int identity = mDebateInformationEntity.getJudge().getIdentity();
        int picBg = 0;
        boolean isHandsVisible = false;
        boolean isShowTime = false;
        // Identity 2 always gets the plain wait image with a timer and no button, whatever
        // applySpeaker says.
        if (identity == 2) {
            picBg = R.drawable.bg_live_basics_debater_wait;
            isShowTime = true;
        } else {
            switch (applyDebaters) {
                case "all":
                    picBg = R.drawable.bg_live_basics_debate_all_team_wait;
                    isHandsVisible = true;
                    break;
                case "positiveDebaters":
                    isShowTime = true;
                    // When only one side may apply, the button appears for judges whose role is
                    // the other side. For example, "positiveDebaters" with role 1 shows the rival
                    // image and the hands, while role 2 shows the my-team image with no button.
                    if (role == 1) {
                        picBg = R.drawable.bg_live_basics_debate_rival_team_wait;
                        isHandsVisible = true;
                    } else {
                        picBg = R.drawable.bg_live_basics_debate_my_team_wait;
                    }
                    break;
                case "negativeDebaters":
                    isShowTime = true;
                    if (role == 2) {
                        picBg = R.drawable.bg_live_basics_debate_rival_team_wait;
                        isHandsVisible = true;
                    } else {
                        picBg = R.drawable.bg_live_basics_debate_my_team_wait;
                    }
                    break;
            }
        }
        ivMicHint.setImageResource(picBg);
        lavHands.setVisibility(isHandsVisible ? View.VISIBLE : View.GONE);
        tvRaiseHand.setVisibility(isHandsVisible ? View.VISIBLE : View.GONE);
        ivTime.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        if (isHandsVisible) {
            showRaiseAnimation();
        }
        if (isShowTime) {
            startCountDownTime();
        }
    }

    /**
     * The first play comes 5 s after setup. Each handled message posts playAnimation to the main
     * thread and schedules the next one, so the animation repeats every 5 s until
     * removeAnimationHandler clears the queue.
     */
    private void showRaiseAnimation() {
        mHandler = new Handler(LiveHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lavHands.playAnimation();
                    }
                });
                mHandler.sendEmptyMessageDelayed(1, 5 * 1000L);
            }
        };
        mHandler.sendEmptyMessageDelayed(1, 5 * 1000);
    }

    /**
     * A negative start value means the window has already passed, so no timer is created and
     * ivTime keeps whatever image the layout gives it.
     */
    private void startCountDownTime() {
        mCountDownTime = getTime();
        if (mCountDownTime < 0) {
            return;
        }
        mTimeHandler = new Handler(LiveHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                synchronized (DebateRaceFreePager.this) {
                    // Each tick re-arms itself first and then decrements. Starting from 2, the
                    // ticks leave 1, 0 and -1. At -1 the check fails and the chain stops, and that
                    // last update shows no digit.
                    if (mCountDownTime >= 0) {
                        mTimeHandler.sendEmptyMessageDelayed(1, 1000L);
                        mCountDownTime--;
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
        mTimeHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Remaining time is the window minus the time elapsed since the scene started. For example,
     * waitTime 10, server time 103 and start 100 give 7. Server time and start timestamp must use
     * the same unit as waitTime.
     */
    private int getTime() {
        long serveTime = mLiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
        long startTimeInterval = mDebateInformationEntity.getScene().getStartTimestamp();
        int countdownTime = (int) (waitTime - (serveTime - startTimeInterval));
        return countdownTime;
    }

    /**
     * Runs on the main thread and maps the count to a single-digit image.
     */
    private void updateShowPlayTime() {
        int countDownTime;
        synchronized (this) {
            // The clamp writes back to the shared field, so the count itself is capped. A start of
            // 15 ticks to 14, then this sets it to 9, and the next tick continues from 8.
            if (mCountDownTime > 9) {
                mCountDownTime = 9;
            }
            countDownTime = mCountDownTime;
        }
        int resId = 0;
        switch (countDownTime) {
            case 0:
                resId = R.drawable.live_basics_debate_free_zero;
                break;
            case 1:
                resId = R.drawable.live_basics_debate_free_one;
                break;
            case 2:
                resId = R.drawable.live_basics_debate_free_two;
                break;
            case 3:
                resId = R.drawable.live_basics_debate_free_three;
                break;
            case 4:
                resId = R.drawable.live_basics_debate_free_four;
                break;
            case 5:
                resId = R.drawable.live_basics_debate_free_five;
                break;
            case 6:
                resId = R.drawable.live_basics_debate_free_six;
                break;
            case 7:
                resId = R.drawable.live_basics_debate_free_seven;
                break;
            case 8:
                resId = R.drawable.live_basics_debate_free_eight;
                break;
            case 9:
                resId = R.drawable.live_basics_debate_free_nine;
                break;
            // Values outside 0–9, such as -1 after the final tick, leave resId at 0, which clears
            // the image.
            default:
                break;
        }
        ivTime.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_live_basics_debate_raise_hand) {
            // The callback only logs event "18" once the status change reports back. The restyle
            // below happens at once and does not wait for that result.
            groupDebateBll.changeUserSpeakStatus("grab", entity -> groupDebateBll.coreBusLog("18"));
            removeAnimationHandler();
            tvRaiseHand.setText("已抢麦");
            tvRaiseHand.setPadding(DensityUtil.dip2px(21), DensityUtil.dip2px(13), DensityUtil.dip2px(21), DensityUtil.dip2px(13));
            tvRaiseHand.setBackground(mContext.getResources().getDrawable(R.drawable.bg_live_basics_f5f5f5_corner_20));
            tvRaiseHand.setTextColor(mContext.getResources().getColor(R.color.COLOR_MSG_TYPE_PS_SYS));
            // Removing the listener allows only one grab per pager. Later taps do nothing because
            // onClick is no longer called.
            tvRaiseHand.setOnClickListener(null);
        }
        // The analytics hook runs for every click that reaches onClick, not only for the
        // raise-hand button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Also called from onDestroy, so it must cope with mHandler being null when the hands were
     * never shown.
     */
    private void removeAnimationHandler() {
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
        // The hands view is hidden even when no animation handler was created.
        lavHands.setVisibility(View.GONE);
    }

    /**
     * Both handlers share LiveHandlerThread's looper, which this method leaves running. It only
     * drops messages that are still pending for this pager.
     */
    public void onDestroy() {
        removeAnimationHandler();
        if (mTimeHandler != null) {
            mTimeHandler.removeCallbacksAndMessages(null);
        }
    }
}
