/*
 * Shows the single-player result overlay for the 3v3 team game and closes it after a short
 * countdown. The constructor stores the driver, room provider, isForce value and close listener,
 * and initViews binds the views. createView, which needs initViews to have run, then fills in the
 * gold text and win/lose styling, adds the overlay to the room and starts the timer. The close
 * button, timer expiry and closeViewForce all end in closeView. closeView triggers the gold-fly
 * event for positive gold, removes the overlay and reports isForce to the listener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teachinteraction.pager;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;

/**
 * @Description 3v3组队单人结果页
 */

public class Group3v3SingleResultPager extends BaseLivePluginView {

    private ImageView ivClose;
    private ImageView ivGroup3v3ResultTop;
    private RelativeLayout rlGroup3v3ResultBottom;
    private TextView tvGroup3v3ResultGold;
    private TextView tvCountdownTime;

    private BaseLivePluginDriver mBaseLivePluginDriver;
    private ILiveRoomProvider mILiveRoomProvider;
    private CountDownTimer countDownTimer;

    /**
     * Set only by createView. If closeView runs before createView, this stays 0 and no gold-fly
     * event is sent.
     */
    private int mGoldNum;

    /**
     * Stored unchanged and handed back to the listener on every close, whatever triggered it.
     */
    private int mIsForce;
    /**
     * Created lazily on the first createView and reused afterwards. Only the gold value is
     * written.
     */
    AchievementEntity entity;
    public ResultOnCloseListener mOnCloseListener;

    public Group3v3SingleResultPager(BaseLivePluginDriver livePluginDriver, ILiveRoomProvider liveRoomProvider, int isForce, ResultOnCloseListener onCloseListener) {
        // The Context is taken from the provider's weak reference once, at construction.
        super(liveRoomProvider.getWeakRefContext().get());
        this.mBaseLivePluginDriver = livePluginDriver;
        this.mILiveRoomProvider = liveRoomProvider;
        this.mIsForce = isForce;
        this.mOnCloseListener = onCloseListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.page_group3v3_result_single;
    }

    @Override
    public void initViews() {
        super.initViews();

        ivGroup3v3ResultTop = findViewById(R.id.iv_group3v3_result_top);
        rlGroup3v3ResultBottom = findViewById(R.id.rl_group3v3_result_bottom);
        tvGroup3v3ResultGold = findViewById(R.id.tv_group3v3_result_gold);
        tvCountdownTime = findViewById(R.id.tv_countdown_time);
        ivClose = findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the pending onFinish from calling closeView a second
                // time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                closeView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void createView(int goldNumber, int isWin) {
        this.mGoldNum = goldNumber;
        if (entity == null) {
            entity = new AchievementEntity();
        }
        entity.setGold(goldNumber);
        tvGroup3v3ResultGold.setText("+" + goldNumber);
        // Only 1 selects the win drawables and color. Any other value, including 0 or -1, shows
        // the lose style.
        if (isWin == 1) {
            ivGroup3v3ResultTop.setBackgroundResource(R.drawable.bg_group3v3_result_single_yes_top);
            rlGroup3v3ResultBottom.setBackgroundResource(R.drawable.bg_group3v3_result_single_yes_bottom);
            tvGroup3v3ResultGold.setTextColor(mContext.getResources().getColor(R.color.COLOR_D16B28));
        } else {
            ivGroup3v3ResultTop.setBackgroundResource(R.drawable.bg_group3v3_result_single_no_top);
            rlGroup3v3ResultBottom.setBackgroundResource(R.drawable.bg_group3v3_result_single_no_bottom);
            tvGroup3v3ResultGold.setTextColor(mContext.getResources().getColor(R.color.COLOR_5668EF));
        }
        //开启浮层
        LiveViewRegion liveViewRegion = new LiveViewRegion("all");
        // The layer comes from plugin config under "resultPager". The "all" region makes the
        // overlay cover the whole room area.
        String viewLevel = mBaseLivePluginDriver.getPluginConfData().getViewLevel("resultPager");
        mILiveRoomProvider.addView(mBaseLivePluginDriver, this, viewLevel, liveViewRegion);
        // The countdown starts only after the view is added, so its onFinish always has a view to
        // remove.
        startCountDownTimer();
    }

    public void startCountDownTimer() {
        // The timer is built once and reused. Calling this again restarts the full 3300 ms.
        if (countDownTimer == null) {
            // Ticks fall at about 3300, 2300 and 1300 ms left, and integer division turns these
            // into labels 3s, 2s and 1s.
            countDownTimer = new CountDownTimer(3300, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int second = (int) (millisUntilFinished / 1000);
                    // A tick with under 1000 ms left divides to 0 and is skipped, so the label
                    // never shows 0s.
                    if (second > 0) {
                        tvCountdownTime.setText(second + "s后关闭");
                    }
                }

                @Override
                public void onFinish() {
                    closeView();
                }
            };
        }
        countDownTimer.start();

    }


    public void closeView() {
        if (mGoldNum > 0) {
            // Zero or negative gold skips the gold-fly achievement event entirely.
            AchieveEventBridge.achieveGoldFly(getClass(), 69, mGoldNum, false);
        }
        mILiveRoomProvider.removeView(this);
        if (mOnCloseListener != null) {
            // The listener receives the constructor's isForce value, not how this close was
            // triggered.
            mOnCloseListener.OnCloseListener(mIsForce);
        }
    }

    /**
     * 强制关闭页面
     */
    public void closeViewForce() {
        // Without this cancel, a still-running timer would reach onFinish and close again after
        // the forced close.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        closeView();
    }

    public void onDestroy() {
        // Stops only the timer. The overlay is not removed and the listener is not notified.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
