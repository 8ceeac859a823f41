/*
 * Shows a hand-raise button with a looping Lottie animation; a tap reports the hand raise to the
 * server and shows a hand emoji bubble for this student and the group mates. A tap first goes
 * through the privacy-dialog check. Only when no dialog appears does it send the report and the
 * bubble. The report is sent on each such tap until one succeeds (isHand); the bubble is sent at
 * most once per 5-second window (isShowHand). The animation listener and the two runnables from
 * initViews share one main-thread handler, which destroy clears along with the tips page, the
 * sound pool and the animation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.pager;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.HandSpeakHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll.HandSpeakUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.bll.IHandSpeakAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.log.HandSpeakSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.config.StatementsConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

import java.util.HashMap;
import java.util.Objects;

/**
 * 举手按钮页面
 */
public class HandButtonPager extends BaseLivePluginView implements View.OnClickListener, TipsPagerListener {

    private LottieAnimationView lottieHandUp;// 举手动画
    private RelativeLayout rlQualityHandUp;// 举手按钮
    private BaseLivePluginDriver pluginDriver;
    TipsPager tipsPager;
    /**
     * Set to true only in the success callback of reportHandAndLike, so a failed report leaves it
     * false and the next tap reports again.
     */
    private boolean isHand = false;// 只能举手一次
    /**
     * Throttles the emoji bubble: set on a tap and cleared by resetHandLoop 5 seconds later, so
     * taps inside that window send no bubble.
     */
    private boolean isShowHand = false;//举手动效
    private ILiveRoomProvider mILiveRoomProvider;
    protected PermissionPopupWindow permissionPopupWindow;
    HandSpeakHttpManager handSpeakHttpManager;
    String mInteractId;
    protected ILiveLogger mDLLogger;
    /**
     * The current user's id as an int, used in emjOtherStudent to skip the sender and to tag
     * outgoing emotions.
     */
    private int mStuIdOfInt;

    public HandButtonPager(ILiveRoomProvider mILiveRoomProvider, BaseLivePluginDriver pluginDriver, IHandSpeakAction iHandSpeakAction, HandSpeakHttpManager handSpeakHttpManager, String interactId) {
        super(mILiveRoomProvider.getWeakRefContext().get());
        this.mILiveRoomProvider = mILiveRoomProvider;
        this.pluginDriver = pluginDriver;
        this.handSpeakHttpManager = handSpeakHttpManager;
        mInteractId = interactId;
        mDLLogger = mILiveRoomProvider.getDLLogger();
        // A user id that is not a valid int throws NumberFormatException here and stops
        // construction.
        mStuIdOfInt = Integer.parseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId());
        setHandUpLottie();
    }


    @Override
    public void initViews() {
        super.initViews();
        lottieHandUp = findViewById(R.id.lottie_quality_hand_up_start);
        rlQualityHandUp = findViewById(R.id.rl_quality_hand_up_start);
        rlQualityHandUp.setOnClickListener(this);
        // Re-shows and replays the hand animation; answerAnimatorListener posts it 3 seconds after
        // each run ends, so the animation repeats with a 3-second pause.
        HandUpLoop = new Runnable() {
            @Override
            public void run() {
                lottieHandUp.setVisibility(View.VISIBLE);
                lottieHandUp.playAnimation();
            }
        };
        // Reopens the bubble window that onClick closes with isShowHand.
        resetHandLoop = new Runnable() {
            @Override
            public void run() {
                isShowHand = false;
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_hand_raise;
    }

    @Override
    public void onPageEnd(String pageName) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_quality_hand_up_start) {
            // When the privacy dialog is shown, the tap is only tracked and neither the report nor
            // the bubble is sent.
            if (LegalPrivacyTipManager.showDialog(mILiveRoomProvider.getWeakRefContext().get(), mILiveRoomProvider, true, null)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Taps made before the first report returns find isHand still false, so each of them
            // sends another report.
            if (!isHand) {
                reportHandAndLike();
            }
            if (!isShowHand) {
                GroupClassActionBridge.showEmotionAnimation(HandButtonPager.class, mILiveRoomProvider.getDataStorage().getUserInfo().getId(), "[举手]");
                emjOtherStudent();
                isShowHand = true;
                // Example: taps at 0s and 3s send one bubble; a tap at 6s sends another, because
                // resetHandLoop ran at 5s.
                handler.postDelayed(resetHandLoop, 5 * 1000);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 给其他学生发举手表情泡泡
     */
    public void emjOtherStudent() {
        // With no group info there are no group mates to notify, so nothing is sent.
        if (mILiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo() == null) {
            return;
        }
        // A group with a null id array throws NullPointerException here instead of returning.
        long[] allIds = Objects.requireNonNull(mILiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo().getAllIds());
        for (Long groupId : allIds) {
            // Each id goes through String and back to int, so an id outside the int range throws
            // NumberFormatException and ends the loop.
            if (Integer.parseInt(String.valueOf(groupId)) != mStuIdOfInt) {
                GroupHonorStudent studentInfo = mILiveRoomProvider.getDataStorage().getGroupClassShareData().getStudentInfo(Integer.parseInt(String.valueOf(groupId)));
                // Ids with no stored student info are skipped, because the message needs the
                // nickname.
                if (studentInfo != null) {
                    HandSpeakUtils.sendEmotionToOther(mILiveRoomProvider, studentInfo.getNickName(), "10172", 0, mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId(), mStuIdOfInt, "[举手]");
                }
            }
        }
    }

    /**
     * 播放举手动画
     */
    public void playCompletedAnimation() {
        if (lottieHandUp != null) {
            lottieHandUp.playAnimation();
        }
    }


    public void reportHandAndLike() {
        HashMap<String, Object> param = new HashMap<>();
        // The plan id string is parsed to int; a non-numeric id throws before any request is sent.
        param.put("planId", Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
        param.put("bizId", mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        mILiveRoomProvider.getDataStorage().getCourseInfo();
        param.put("pkId", mILiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId());
        param.put("speakType", 12);
        param.put("interactType", 1);
        param.put("interactionId", mInteractId);
        param.put("cameraStatus", 1);
        param.put("micStatus", 1);
        // Only the success path is handled here; on failure isHand stays false and no tip is
        // shown.
        handSpeakHttpManager.reportHandAndLike(param, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                isHand = true;
                // Shows the teacher-has-seen-you tip, then logs the click with result "Y".
                showTripsPage("老师看到了你的举手，再等等～");
                HandSpeakSnoLog.snoClick(mDLLogger, mInteractId, "Y");
            }
        });
    }

    /**
     * 设置举手按钮动画
     */
    private void setHandUpLottie() {
        // Loads the button animation and its images from assets and attaches the listener that
        // drives the replay loop.
        lottieHandUp.setAnimation("live_business_hand_speak/raise_hand_up_speak/btn_hands_up.json");
        lottieHandUp.setImageAssetsFolder("live_business_hand_speak/raise_hand_up_speak/images");
        lottieHandUp.setVisibility(View.VISIBLE);
        lottieHandUp.addAnimatorListener(answerAnimatorListener);
    }

    private Animator.AnimatorListener answerAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Schedules HandUpLoop, whose replay ends here again, keeping the loop going until
            // destroy removes the callback.
            handler.postDelayed(HandUpLoop, 3000);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    Runnable HandUpLoop;
    Runnable resetHandLoop;
    /**
     * Main-thread handler shared by HandUpLoop and resetHandLoop; destroy removes both from it.
     */
    Handler handler = LiveMainHandler.createMainHandler();

    private void showTripsPage(String tips) {
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        // The tips pager is created once and reused; on later calls a copy that is still attached
        // is removed first, so the same view is never added twice.
        if (tipsPager == null) {
            tipsPager = new TipsPager(mILiveRoomProvider, this, StatementsConfig.PAGE_INIT);
        } else {
            if (tipsPager.getParent() != null) {
                mILiveRoomProvider.removeView(tipsPager);
            }
        }
        tipsPager.showTips(tips, false);
        // Attaches the pager in the live video region under the "group_connect_splash" key.
        mILiveRoomProvider.addView(pluginDriver, tipsPager, "group_connect_splash", liveViewRegion);
    }

    public void destroy() {
        if (tipsPager != null) {
            mILiveRoomProvider.removeView(tipsPager);
        }
        // Passing true releases the sound pool as well as stopping the current sound.
        stopVoice(true);
        if (lottieHandUp != null) {
            lottieHandUp.cancelAnimation();
        }
        // Dropping pending runnables keeps the replay loop and the bubble reset from running after
        // teardown.
        handler.removeCallbacks(HandUpLoop);
        handler.removeCallbacks(resetHandLoop);
    }

    protected LiveSoundPool liveSoundPool;

    public void playVoice(int ringResId, float volume, boolean isSubSound) {
        // The pool is created lazily, so it is rebuilt on the next play after stopVoice(true) has
        // cleared it.
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        // 点赞音效不打断正在播放的声音
        if (ringResId != R.raw.live_business_orderspeech_click_praise) {
            stopVoice(false);
        }
        // The new task replaces the stored one, so stopVoice can stop only the most recently
        // started sound.
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(ringResId, volume, isSubSound);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    public void stopVoice(boolean isRelease) {
        if (liveSoundPool != null) {
            if (soundGoldPlayTask != null) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
            // With isRelease false the pool is kept for reuse; with true it is released and
            // nulled.
            if (isRelease) {
                liveSoundPool.release();
                liveSoundPool = null;
            }
        }
    }

    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;

    public void playHandUpVoice() {
        // Plays at full volume; since this is not the praise sound, any sound already playing is
        // stopped first.
        playVoice(R.raw.livebus_toast_fly_in, 1f, false);
    }

}
