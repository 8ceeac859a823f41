/*
 * Shows a teacher reminder overlay in a live room. It has two parts: a one-off Lottie animation
 * anchored bottom-right, and a chat bubble with the teacher's avatar that carries either a text or
 * a voice clip. Every show removes the pager and re-adds it through the room provider in the "ppt"
 * region at the "remind" view level, so the newest reminder sits on top. Two shared runnables on
 * LiveMainHandler drive the bubble: a hide task runs the collapse animation, which then schedules
 * a remove task that detaches the view two seconds later. Voice playback lowers the main player
 * volume to 30 and restores it to 100 on completion, error, stop or destroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.remind;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;

public class RemindPager extends BaseLivePluginView {
    /**
     * Asset folder holding the Lottie "data.json" and its "images" subfolder, both read by
     * showAnim.
     */
    private static final String LOTTIE_RES_ASSETS_ROOTDIR = "live_business_remind/";
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private ILiveRoomProvider mILiveRoomProvider;
    private RelativeLayout rlRemindMsg;
    /**
     * 头部图片
     */
    private RelativeLayout rlRemindMsgHead;
    private LottieAnimationView lottieAnimationView;
    /**
     * Set when a text or voice bubble is shown and cleared by removeRemind; closeRemind only tears
     * down while it is true. The Lottie path in showRemind does not set it.
     */
    private boolean showReminder;
    private ImageView ivLeftTeacherHead;
    private RelativeLayout mRlContain;
    private LinearLayout mRlContainBackground;
    /**
     * Shared hide task, created lazily on first use and then reused, so removeCallbacks can cancel
     * a pending instance before a new delay is posted.
     */
    private Runnable mRunnalbeHideRemind;
    /**
     * Shared detach task, created by hideRemindMsg and cancelled whenever a new message arrives,
     * so a collapse that is still running cannot remove a freshly shown bubble.
     */
    private Runnable mRunnalbleRemoveRemind;
    private TextView tvMsgContent;
    /**
     * 语音窗口
     */
    private LinearLayout llVoiceMain;
    private ImageView ivVoice;
    private TextView tvVoiceTime;

    /**
     * 文本消息延迟隐藏时间
     */
    private static final long REMIND_MSG_HIDE_DELAY_TIME = 5000;
    /**
     * 语音播放结束后延迟隐藏时间
     */
    private static final long PLAY_OVER_HIDE_DELAY_TIME = 3000;
    private TextView tvFeedback;
    private AudioPlayerManager mAudioPlayerManager;
    /**
     * Set by the player's onPlaying and cleared on completion, on error, or when a new message
     * replaces the clip; it decides whether the player is released before a new start.
     */
    private boolean isVoicePlaying;

    private boolean isHalfBodyState;

    /**
     * Both ids are passed to RemindLog on show and on click; chatType is "1" for text and "2" for
     * voice.
     */
    private String interactId;
    private String chatType;
    private Callback callback;

    /**
     * The view's Context is taken from the provider's weak reference at construction time.
     */
    public RemindPager(BaseLivePluginDriver basepluginDriver, ILiveRoomProvider liveRoomProvider) {
        super(liveRoomProvider.getWeakRefContext().get());
        mBaseLivePluginDriver = basepluginDriver;
        mILiveRoomProvider = liveRoomProvider;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_remind_layout;
    }

    @Override
    public void initViews() {
        lottieAnimationView = findViewById(R.id.ll_live_business_remind_lottie);
        rlRemindMsgHead = findViewById(R.id.rl_remind_msg_head);
        ivLeftTeacherHead = findViewById(R.id.iv_left_teacher_head);
        mRlContainBackground = findViewById(R.id.rl_remind_contain_bg);
        mRlContain = findViewById(R.id.rl_remind_contain);
        tvMsgContent = findViewById(R.id.tv_msg_content);
        llVoiceMain = findViewById(R.id.ll_voice_main);
        ivVoice = findViewById(R.id.iv_voice);
        tvVoiceTime = findViewById(R.id.tv_voice_time);
        rlRemindMsg = findViewById(R.id.rl_remind_msg);
        tvFeedback = findViewById(R.id.tv_feedback);
        // Notifies the callback with the current interactId, then tears down the bubble and
        // disables the button so one display can be answered only once; the click is logged with
        // the current chatType.
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.sendToTeacher(interactId);
                }
                // The teardown is posted rather than run inline, so it executes after the logging
                // and tracking calls below have returned.
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRunnalbeHideRemind != null) {
                            LiveMainHandler.removeCallbacks(mRunnalbeHideRemind);
                        }
                        hideRemindMsg();
                        //关闭正在播放的语音
                        if (mAudioPlayerManager != null) {
                            mAudioPlayerManager.stop();
                        }
                        setFeedbackEnable(false);
                    }
                });
                RemindLog.chatClick(mILiveRoomProvider.getDLLogger(), chatType, interactId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //硬件加速
        lottieAnimationView.useHardwareAcceleration(true);
    }

    /**
     * 是否是半身状态下展示
     */
    public void setHalfBodyState(boolean halfBodyState) {
        isHalfBodyState = halfBodyState;
    }

    /**
     * 保存当前互动id
     */
    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    /**
     * 展示老师提醒功能点
     */
    public void showRemind() {
        // Remove-then-add re-attaches the pager to the provider; the same pair is used by the
        // message paths to bring the view to the top.
        mILiveRoomProvider.removeView(this);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lottieAnimationView.getLayoutParams();
        // END|BOTTOM gravity with negative margins pushes the animation 16dp past the right edge
        // and 50dp below the bottom of its parent; requestLayout applies the changed params.
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        lp.rightMargin = -XesDensityUtils.dp2px(16);
        lp.bottomMargin = -XesDensityUtils.dp2px(50);
        lottieAnimationView.requestLayout();
        LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
        String viewLevel = mBaseLivePluginDriver.getPluginConfData().getViewLevel("remind");
        mILiveRoomProvider.addView(mBaseLivePluginDriver, this, viewLevel, liveViewRegion);
        // The animation's end listener calls removeRemind, so this path detaches itself without
        // any timer.
        showAnim();
    }

    /**
     * Common exit used by the Lottie end listener, the delayed detach task and onDestroy.
     */
    private void removeRemind() {
        showReminder = false;
        mILiveRoomProvider.removeView(this);
    }

    /**
     * 展示老师提醒功能点的文字消息
     */
    public void showRemindMsg(final String avatar, final CharSequence charSequence) {
        // chatType is set synchronously; the rest of the work is posted to the main thread.
        chatType = "1";
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                //重新刷新到最顶层
                mILiveRoomProvider.removeView(RemindPager.this);
                //可以发送给老师
                setFeedbackEnable(true);
                // Fresh WRAP_CONTENT params replace the bubble's own, pinning it to the bottom
                // with an 18dp margin.
                FrameLayout.LayoutParams remindParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                remindParams.bottomMargin = XesDensityUtils.dp2px(18);
                remindParams.gravity = Gravity.BOTTOM;
                rlRemindMsg.setLayoutParams(remindParams);
                LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
                String viewLevel = mBaseLivePluginDriver.getPluginConfData().getViewLevel("remind");
                mILiveRoomProvider.addView(mBaseLivePluginDriver, RemindPager.this, viewLevel, liveViewRegion);

                ImageLoader.with(ContextManager.getContext()).asCircle().load(avatar).placeHolder(R.drawable.ic_entity_teacher_default).into(ivLeftTeacherHead);
                showReminder = true;
                //如果是语音播放中，接收到文字消息，先取消语音播放
                if (isVoicePlaying) {
                    if (mAudioPlayerManager != null) {
                        mAudioPlayerManager.release();
                    }
                    isVoicePlaying = false;
                }
                if (llVoiceMain.getVisibility() == View.VISIBLE) {
                    llVoiceMain.setVisibility(View.GONE);
                }
                /**
                 * 对于相同文字信息，需要先把宽度归0，再设定宽度
                 */
                mRlContainBackground.setScaleX(0);
                // The text view and the voice row are mutually exclusive: each message path shows
                // its own and hides the other.
                tvMsgContent.setVisibility(View.VISIBLE);
                tvMsgContent.setText(charSequence);

                //上报
                RemindLog.chatShow(mILiveRoomProvider.getDLLogger(), chatType, interactId);

                // The head grows first, then the background widens, and the content appears after
                // 1000 ms.
                showRemindMsgAnim();
                //结束
                if (mRunnalbeHideRemind == null) {
                    mRunnalbeHideRemind = new Runnable() {
                        @Override
                        public void run() {
                            hideRemindMsg();
                        }
                    };
                }
                //先移除上次任务
                LiveMainHandler.removeCallbacks(mRunnalbeHideRemind);
                //如果启动了移除任务，要停止
                if (mRunnalbleRemoveRemind != null) {
                    LiveMainHandler.removeCallbacks(mRunnalbleRemoveRemind);
                }
                //延迟消息消失
                LiveMainHandler.postDelayed(mRunnalbeHideRemind, REMIND_MSG_HIDE_DELAY_TIME);
            }
        });
    }

    /**
     * 展示老师提醒功能点的语音消息
     *
     * @param avatar    老师头像
     * @param voiceUrl  语音地址
     * @param sec       语音长度
     */
    public void showRemindVoice(final String avatar, final String voiceUrl, final int sec) {
        chatType = "2";
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The button stays disabled for the whole clip; onCompletion enables it.
                setFeedbackEnable(false);
                //重新刷新到最顶层
                mILiveRoomProvider.removeView(RemindPager.this);
                FrameLayout.LayoutParams remindParams = new FrameLayout
                        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                remindParams.bottomMargin = XesDensityUtils.dp2px(18);
                remindParams.gravity = Gravity.BOTTOM;
                rlRemindMsg.setLayoutParams(remindParams);

                LiveViewRegion liveViewRegion = new LiveViewRegion("ppt");
                String viewLevel = mBaseLivePluginDriver.getPluginConfData().getViewLevel("remind");
                mILiveRoomProvider.addView(mBaseLivePluginDriver, RemindPager.this, viewLevel, liveViewRegion);
                //上报
                RemindLog.chatShow(mILiveRoomProvider.getDLLogger(), chatType, interactId);

                showReminder = true;
                ImageLoader.with(ContextManager.getContext()).asCircle().load(avatar).placeHolder(R.drawable.ic_entity_teacher_default).into(ivLeftTeacherHead);
                if (tvMsgContent.getVisibility() == View.VISIBLE) {
                    tvMsgContent.setVisibility(View.GONE);
                }
                /**
                 * 对于相同文字信息，需要先把宽度归0，再设定宽度
                 */
                mRlContainBackground.setScaleX(0);
                llVoiceMain.setVisibility(View.VISIBLE);
                // The duration label appends a double quote, e.g. sec=12 shows 12".
                tvVoiceTime.setText(sec + "\"");

                showRemindMsgAnim();

                //如果启动了消失任务，要停止
                if (mRunnalbeHideRemind != null) {
                    // No hide timer is armed while a voice is shown; onCompletion arms it after
                    // playback.
                    LiveMainHandler.removeCallbacks(mRunnalbeHideRemind);
                }
                //如果启动了移除任务，要停止
                if (mRunnalbleRemoveRemind != null) {
                    LiveMainHandler.removeCallbacks(mRunnalbleRemoveRemind);
                }

                //延迟1000毫秒，等待原界面消失在执行
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVoice(voiceUrl);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 语音播放
     *
     * @param voiceUrl 语音链接
     */
    private void playVoice(final String voiceUrl) {
        //修改动画背景
        ivVoice.setBackgroundResource(R.drawable.anim_livebusiness_audio_playing);
        // The background set above is read back as an AnimationDrawable and started only if it is
        // not already running.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) ivVoice.getBackground();
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
        // The manager is kept in a field so the click handler, a later text message and onDestroy
        // can stop or release it.
        mAudioPlayerManager = AudioPlayerManager.get(ContextManager.getApplication());
        // If the flag says a previous clip is still playing, it is released first. The flag is
        // then reset, and the main player is lowered to 30 before the new start.
        if (isVoicePlaying) {
            mAudioPlayerManager.release();
        }
        isVoicePlaying = false;
        openVolume(false);
        mAudioPlayerManager.start(voiceUrl, new PlayerCallback() {

            // On a normal end, this shows the finished icon and enables the button. It arms the
            // shared hide task with the shorter 3000 ms delay, cancelling any pending hide or
            // detach, and restores volume.
            @Override
            public void onCompletion(Object tag, AudioPlayerManager playerManager) {
                //设置背景为播放完成状态
                ivVoice.setBackgroundResource(R.drawable.bg_livebusiness_audio_playing3);
                //可以发送给老师
                setFeedbackEnable(true);
                //结束
                if (mRunnalbeHideRemind == null) {
                    mRunnalbeHideRemind = new Runnable() {
                        @Override
                        public void run() {
                            hideRemindMsg();
                        }
                    };
                }
                //先移除上次任务
                LiveMainHandler.removeCallbacks(mRunnalbeHideRemind);
                //如果启动了移除任务，要停止
                if (mRunnalbleRemoveRemind != null) {
                    LiveMainHandler.removeCallbacks(mRunnalbleRemoveRemind);
                }
                //延迟消息消失
                LiveMainHandler.postDelayed(mRunnalbeHideRemind, PLAY_OVER_HIDE_DELAY_TIME);
                isVoicePlaying = false;
                openVolume(true);
            }

            @Override
            public void onError(String error, Object tag, AudioPlayerManager playerManager) {
                //设置背景为播放完成状态
                ivVoice.setBackgroundResource(R.drawable.bg_livebusiness_audio_playing3);
                //结束当前页面
                hideRemindMsg();
                isVoicePlaying = false;
                openVolume(true);
            }

            @Override
            public void onPlaying(Object tag, AudioPlayerManager playerManager) {
                // This is the only place that marks playback active.
                isVoicePlaying = true;
            }

            @Override
            public void onStop(Object tag, AudioPlayerManager playerManager) {
                // Stops triggered by the click handler restore the volume here, because
                // onCompletion is not reached.
                openVolume(true);
            }
        });
    }

    /**
     * The content is hidden first. The head scales 0→1 on both axes together, then the background
     * scales 0→1. The AnimatorSet duration applies 500 ms to each child, so the sequence spans
     * 1000 ms, when the posted runnable makes the content visible.
     */
    public void showRemindMsgAnim() {
        mRlContain.setVisibility(View.INVISIBLE);
        ObjectAnimator xa = ObjectAnimator.ofFloat(rlRemindMsgHead, "scaleX", 0f, 1f);
        ObjectAnimator ya = ObjectAnimator.ofFloat(rlRemindMsgHead, "scaleY", 0f, 1f);
        // With the pivot at the left edge and the bottom, the background grows rightward from the
        // avatar side.
        mRlContainBackground.setPivotX(0);
        mRlContainBackground.setPivotY(mRlContainBackground.getHeight());
        ObjectAnimator xb = ObjectAnimator.ofFloat(mRlContainBackground, "scaleX", 0f, 1f);
        AnimatorSet anim = new AnimatorSet();
        anim.play(xa).with(ya).before(xb);
        anim.setDuration(500);
        anim.start();
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRlContain.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    /**
     * Reverses the show: the background collapses first, then the head, 500 ms each, so the
     * collapse takes 1000 ms. The content is hidden immediately. The shared detach task is then
     * rescheduled at 2000 ms, replacing any pending one, so the view leaves after the collapse is
     * done.
     */
    public void hideRemindMsg() {
        ObjectAnimator xa = ObjectAnimator.ofFloat(rlRemindMsgHead, "scaleX", 1f, 0.f);
        ObjectAnimator ya = ObjectAnimator.ofFloat(rlRemindMsgHead, "scaleY", 1f, 0f);
        ObjectAnimator xb = ObjectAnimator.ofFloat(mRlContainBackground, "scaleX", 1f, 0f);
        AnimatorSet anim = new AnimatorSet();
        anim.play(xa).with(ya).after(xb);
        anim.setDuration(500);
        anim.start();
        mRlContain.setVisibility(View.INVISIBLE);
        if (mRunnalbleRemoveRemind == null) {
            mRunnalbleRemoveRemind = new Runnable() {
                @Override
                public void run() {
                    removeRemind();
                }
            };
        }
        LiveMainHandler.removeCallbacks(mRunnalbleRemoveRemind);
        LiveMainHandler.postDelayed(mRunnalbleRemoveRemind, 2000);
    }

    /**
     * The JSON is loaded from assets through LottieEffectInfo. The image delegate resolves each
     * image the animation asks for by file name, id, width and height. The end listener detaches
     * the view once playback finishes.
     */
    private void showAnim() {
        LottieEffectInfo lottieEffectInfo = new LottieEffectInfo(LOTTIE_RES_ASSETS_ROOTDIR
                + "images", LOTTIE_RES_ASSETS_ROOTDIR + "data.json");
        //赋值json动画
        lottieAnimationView.setAnimationFromJson(lottieEffectInfo.getJsonStrFromAssets(mContext));
        ImageAssetDelegate assetDelegate = new ImageAssetDelegate() {

            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String imageFileName = asset.getFileName();
                return lottieEffectInfo.fetchBitmapFromAssets(lottieAnimationView, imageFileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lottieAnimationView.setImageAssetDelegate(assetDelegate);
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeRemind();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        lottieAnimationView.playAnimation();
    }

    /**
     * 恢复或降低播放器音量
     */
    private void openVolume(boolean isOpen) {
        // isOpen true sets 100, false sets 30; this class is passed to PlayerActionBridge along
        // with the level.
        PlayerActionBridge.setVolume(getClass(), isOpen ? 100f : 30f);
    }

    /**
     * The field is nulled after release so later null checks skip it; playVoice obtains the
     * manager again through get.
     */
    private void relasePlayer() {
        if (mAudioPlayerManager != null) {
            mAudioPlayerManager.release();
            mAudioPlayerManager = null;
        }
    }

    /**
     * Acts only while a text or voice bubble is showing; the teardown itself is in onDestroy.
     */
    public void closeRemind() {
        if (showReminder) {
            onDestroy();
            showReminder = false;
        }
    }

    /**
     * 设置发送给老师，是否可以点击
     */
    private void setFeedbackEnable(boolean enable) {
        // Enabled state, text colour and background drawable are switched together, so the
        // button's look always matches whether it can be clicked.
        if (enable) {
            tvFeedback.setEnabled(true);
            tvFeedback.setTextColor(mContext.getResources().getColor(R.color.white));
            tvFeedback.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corners_11dp_ffe02727));
        } else {
            tvFeedback.setEnabled(false);
            tvFeedback.setTextColor(mContext.getResources().getColor(R.color.COLOR_66999999));
            tvFeedback.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corners_11dp_1a999999));
        }
    }

    /**
     * The player is released and both timers are cancelled before detaching, so no pending hide or
     * detach runs on a removed view. Volume is restored even if no clip was playing.
     */
    public void onDestroy() {
        //释放语音资源
        relasePlayer();
        //文本消息延迟消失任务
        if (mRunnalbeHideRemind != null) {
            LiveMainHandler.removeCallbacks(mRunnalbeHideRemind);
        }
        //view移除任务
        if (mRunnalbleRemoveRemind != null) {
            LiveMainHandler.removeCallbacks(mRunnalbleRemoveRemind);
        }
        //打开音量
        openVolume(true);
        removeRemind();
    }

    /**
     * Receives the interactId saved by setInteractId when the send button is pressed; the pager
     * null-checks it, so setting one is optional.
     */
    public interface Callback {
        void sendToTeacher(String interactId);
    }
}
