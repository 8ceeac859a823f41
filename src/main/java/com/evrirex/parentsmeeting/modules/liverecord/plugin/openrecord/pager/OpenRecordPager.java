/*
 * Drives the screen of a voice-capture interaction. It shows a microphone button under a skip
 * countdown, toggles recording and playback through OpenRecordAction, and then shows a panel to
 * play, rerecord or submit the take. An outside caller moves the screen between states with the
 * show methods, and each of them queues its view changes on LiveMainHandler. The flags
 * canClickRecord, isRecording and isPlaying are shared by the click handlers and those state
 * methods. recordTimeCallback stores the real recording length that the playback views format, and
 * onVolumeUpdate drives a wave animation that hides itself 2 s after the last update. Views exist
 * only after initViews, and onDestroy cancels the countdown and the mic loop.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.pager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.CircleCountDownView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.bll.OpenRecordAction;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.log.OpenRecordLog;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.Locale;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * 【声音采集插件】录音展示页
 */
public class OpenRecordPager extends BaseLivePluginView {
    /**
     * Room provider whose logger receives the rerecord and skip-timeout log events.
     */
    private ILiveRoomProvider mILiveRoomProvider;
    /**
     * Supplies the loggers at construction and destroys the plugin 2 s after the skip countdown
     * runs out.
     */
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private ILiveLogger mILiveLogger;
    private DLLoggerToDebug mLogtf;

    /**
     * Receives every record, playback and submit request; each call site skips the call when it is
     * null.
     */
    private OpenRecordAction openRecordAction;

    /**
     * Shows the seconds left before the interaction is skipped.
     */
    TextView tvSkipTip;
    ConstraintLayout clClickRecordLayout;//点击录音
    ImageView ivMicBg;//麦克风背景
    PAGView micBgWarePagView;
    /**
     * Loaded lazily by the first volume update that starts the wave, then reused by later starts.
     */
    PAGFile micBgWarePagFile;
    PAGView micPagView;
    //录音倒计时
    CircleCountDownView circleCountDownView;
    /**
     * Shows recordMaxTime when recording starts, then each value reported through
     * recordTimeCallback.
     */
    TextView tvRecordTipTime;

    ConstraintLayout clPlaySubmitLayout;//播放和提交
    RelativeLayout rlPlayAudioParent;
    ImageView ivPlayAudio;//录音播放按钮
    PAGView playAudioWarePag;
    //录音播放倒计时：录音时间
    TextView tvPlayTime;
    ImageView ivRerecordAudio;//重新录音
    ImageView ivSubmitAudio;//提交并结束话题
    TextView tvRecordCenterTip;
    DataLoadView uploadAudioLoadview;


    /**
     * Counts skipTime seconds down to the automatic skip; it is cancelled and nulled when
     * recording starts, when rerecord is tapped and in onDestroy.
     */
    private CountDownTimer skipCutdownTimer;

    /**
     * When true the mic animation restarts as soon as it ends; when false it waits 3000 ms.
     * showRecordingView sets it true and showInitView sets it false.
     */
    private boolean needLoopPlayMicPag = false;
    /**
     * Defaults used until setSkipRecordTime replaces both values.
     */
    private int skipTime = 30;//默认30s
    private int recordMaxTime = 60;//默认60s

    /**
     * Cleared only when the skip countdown finishes, after which taps on the mic do nothing while
     * the closing tip plays.
     */
    boolean canClickRecord = true;//可点击录音
    /**
     * Flipped by the mic button, set true by rerecord and cleared by showPlayAndSubmitView.
     */
    boolean isRecording = false;//录音中
    /**
     * Flipped by the play area, and cleared by showRecordingView and showStopPlayView so the next
     * tap starts playback again.
     */
    boolean isPlaying = false;//播放中

    /**
     * 麦克风pag循环
     */
    private Runnable playMicPagRunnable = new Runnable() {
        // A single shared instance, so removeCallbacks can drop a restart that is still pending.
        @Override
        public void run() {
            palyRecordMicPag();
        }
    };
    /**
     * Forms the mic loop: each end of the animation posts the next restart, after 0 ms while
     * recording and 3000 ms otherwise.
     */
    PAGView.PAGViewListener micPagListener = new SimplePagViewListener() {
        @Override
        public void onAnimationEnd(PAGView pagView) {
            LiveMainHandler.postDelayed(playMicPagRunnable, needLoopPlayMicPag ? 0 : 3000);
        }

        @Override
        public void onAnimationCancel(PAGView pagView) {
        }

        @Override
        public void onAnimationRepeat(PAGView pagView) {
        }

        @Override
        public void onAnimationStart(PAGView pagView) {
        }
    };


    /**
     * Last seconds value from recordTimeCallback; the playback views show it, and
     * updataAudioPlayTime subtracts the elapsed playback seconds from it.
     */
    private int recordRellTime;//真实录音时长

    /**
     * Stops and hides the volume wave; onVolumeUpdate posts it 2 s ahead on every update, so the
     * wave hides only after 2 s without updates.
     */
    private Runnable cancelMicBgWarePag = new Runnable() {
        @Override
        public void run() {
            if (micBgWarePagView != null) {
                micBgWarePagView.stop();
                micBgWarePagView.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Only stores collaborators and loggers; the view fields stay null until initViews binds them.
     */
    public OpenRecordPager(Context context, ILiveRoomProvider iLiveRoomProvider,
                           BaseLivePluginDriver baseLivePluginDriver, OpenRecordAction openRecordAction) {
        super(context);
        this.mILiveRoomProvider = iLiveRoomProvider;
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        this.mILiveLogger = baseLivePluginDriver.getDLLogger();
        this.mLogtf = baseLivePluginDriver.getDLLoggerToDebug();
        this.openRecordAction = openRecordAction;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_record_open_record_layout;
    }

    @Override
    public void initViews() {
        super.initViews();

        tvSkipTip = (TextView) findViewById(R.id.tv_skip_tip);
        clClickRecordLayout = (ConstraintLayout) findViewById(R.id.cl_click_record_layout);
        ivMicBg = (ImageView) findViewById(R.id.iv_mic_bg);
        micBgWarePagView = (PAGView) findViewById(R.id.mic_bg_ware_pag_view);
        micPagView = (PAGView) findViewById(R.id.mic_pag_view);
        circleCountDownView = (CircleCountDownView) findViewById(R.id.cdv_circle_count_down);
        tvRecordTipTime = (TextView) findViewById(R.id.tv_record_tip_time);

        clPlaySubmitLayout = (ConstraintLayout) findViewById(R.id.cl_play_submit_layout);
        rlPlayAudioParent = (RelativeLayout) findViewById(R.id.rl_play_audio_parent);
        ivPlayAudio = (ImageView) findViewById(R.id.iv_play_audio);
        playAudioWarePag = (PAGView) findViewById(R.id.play_audio_ware_pag);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        ivRerecordAudio = (ImageView) findViewById(R.id.iv_rerecord_audio);
        ivSubmitAudio = (ImageView) findViewById(R.id.iv_submit_audio);
        tvRecordCenterTip = (TextView) findViewById(R.id.tv_record_tip);
        uploadAudioLoadview = (DataLoadView) findViewById(R.id.upload_audio_loadview);
        uploadAudioLoadview.setLoadingTextTips("提交中...");

        // The mic and playback animations are loaded from assets once here; the volume wave is
        // loaded later, on demand.
        PAGFile micFile = XesPAGFile.Load(mContext.getAssets(),
                "live_business_open_record/mic/mic.pag");
        micPagView.setComposition(micFile);

        PAGFile playAudioFile = XesPAGFile.Load(mContext.getAssets(),
                "live_business_open_record/play_audio_ware/play_audio_ware.pag");
        playAudioWarePag.setComposition(playAudioFile);


        circleCountDownView.setAddCountDownListener(new CircleCountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
            }
        });

        //点击录音
        ivMicBg.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Taps are ignored once the skip countdown has expired. The first tap starts
                // recording and cancels the skip countdown so it cannot destroy the plugin
                // mid-take; the next tap stops recording. The screen itself is switched by
                // showRecordingView and showPlayAndSubmitView, not here.
                if (canClickRecord) {
                    if (!isRecording) {
                        //开始录音
                        isRecording = true;
                        if (skipCutdownTimer != null) {
                            skipCutdownTimer.cancel();
                            skipCutdownTimer = null;
                        }
                        tvSkipTip.setVisibility(View.GONE);
                        // Shows the full allowed length until recordTimeCallback reports real
                        // values.
                        tvRecordTipTime.setText(getFormatTime(recordMaxTime));

                        if (openRecordAction != null) {
                            openRecordAction.startRecord();
                        }

                    } else {
                        //停止录音
                        isRecording = false;
                        if (openRecordAction != null) {
                            openRecordAction.stopRecord();
                        }
                    }
                }

            }
        });

        //录音播放/停止
        rlPlayAudioParent.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Toggles playback by the local flag alone; the panel's look is changed by
                // showPlayingView and showStopPlayView.
                if (!isPlaying) {
                    //音频开始播放
                    isPlaying = true;
                    if (openRecordAction != null) {
                        openRecordAction.startPlayAudio();
                    }
                } else {
                    //停止播放
                    isPlaying = false;
                    if (openRecordAction != null) {
                        openRecordAction.stopPlayAudio();
                    }
                }
            }
        });

        //重新录音
        ivRerecordAudio.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Logs the event, then repeats the start steps of the mic button without checking
                // canClickRecord or isRecording.
                OpenRecordLog.sno100_6(mILiveRoomProvider.getDLLogger());

                isRecording = true;
                if (skipCutdownTimer != null) {
                    skipCutdownTimer.cancel();
                    skipCutdownTimer = null;
                }
                tvSkipTip.setVisibility(View.GONE);
                tvRecordTipTime.setText(getFormatTime(recordMaxTime));

                if (openRecordAction != null) {
                    openRecordAction.startRecord();
                }
            }
        });
        //提交录音
        ivSubmitAudio.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Hands the submit request over; the loading overlay is shown through
                // showHideLoading.
                if (openRecordAction != null) {
                    openRecordAction.submitAudio();
                }
            }
        });

    }


    /**
     * Restarts the mic animation from frame 0. Removing the listener before adding it keeps the
     * same listener from being attached twice across repeated calls.
     */
    public void palyRecordMicPag() {
        micPagView.removeListener(micPagListener);
        micPagView.addListener(micPagListener);

        micPagView.setProgress(0);
        micPagView.play();
    }

    /**
     * 显示隐藏点击录音布局
     *
     * @param show 是否显示
     */
    public void showClickRecordLayout(final boolean show) {
        // Queued on LiveMainHandler like the other show methods, not applied at once.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                clClickRecordLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 设置跳过录音时间和录音时长
     *
     * @param skipTime      跳过录音时间
     * @param recordMaxTime 录音最大时常
     * @param showDirectly  是否直接显示
     */
    public void setSkipRecordTime(int skipTime, int recordMaxTime, boolean showDirectly) {
        // Stores both limits for later taps and sets the circle countdown length before the skip
        // countdown starts. For example, (30, 60, true) gives a 30 s skip countdown with a 60 s
        // recording limit.
        this.skipTime = skipTime;
        this.recordMaxTime = recordMaxTime;
        circleCountDownView.setCountdownTime(recordMaxTime);
        setSkipTimeCutdown(skipTime, showDirectly);
    }

    /**
     * 跳过录音倒计时
     *
     * @param skipTime     跳过录音时间（秒）
     * @param showDirectly 是否直接显示
     */
    private void setSkipTimeCutdown(int skipTime, boolean showDirectly) {
        // Resets to the mic screen, starts the mic loop and shows the skip countdown; if
        // showDirectly is false the mic layout stays hidden until showClickRecordLayout shows it.
        clPlaySubmitLayout.setVisibility(View.GONE);
        clClickRecordLayout.setVisibility(showDirectly ? View.VISIBLE : View.GONE);
        LiveMainHandler.post(playMicPagRunnable);

        tvSkipTip.setVisibility(View.VISIBLE);
        // Cancelling any earlier timer means that a second call to setSkipRecordTime leaves only
        // one countdown running.
        if (skipCutdownTimer != null) {
            skipCutdownTimer.cancel();
            skipCutdownTimer = null;
        }
        if (skipCutdownTimer == null) {
            // Runs for skipTime * 1000 ms and ticks each 1000 ms; skipTime 30 gives 30000 ms.
            skipCutdownTimer = new CountDownTimer(skipTime * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds to the nearest second instead of truncating, so a tick at 28990 ms
                    // shows 29 rather than 28.
                    int zhenshivalue = (int) Math.round(millisUntilFinished / 1000.0);
                    tvSkipTip.setText(String.format(Locale.CHINA, "%ds后自动跳过互动", zhenshivalue));
                }

                @Override
                public void onFinish() {
                    // On timeout the mic is locked, a tip and a sound play, and the event is
                    // logged. The plugin is destroyed 2000 ms later, which matches the tip's 300
                    // ms fade-in plus 1700 ms delay before its fade-out starts.
                    canClickRecord = false;
                    showRecordCenterTip("下一次一定要试试哦");
                    playTipsAudio(R.raw.live_business_record_guli_next_tips);
                    OpenRecordLog.sno100_7(mILiveRoomProvider.getDLLogger());
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBaseLivePluginDriver.destroySelf();
                        }
                    }, 2000);
                }
            };
        }
        // Shows the full count before the timer starts.
        tvSkipTip.setText(String.format(Locale.CHINA, "%ds后自动跳过互动", skipTime));
        skipCutdownTimer.start();
        showRecordCenterTip("点击麦克风说说你的想法");
    }

    public void showRecordCenterTip(String tip) {
        // Fades the tip in over 300 ms and starts a 300 ms fade-out at 1700 ms; the fade-out's end
        // sets the view GONE through alphaAnimator.
        tvRecordCenterTip.clearAnimation();
        tvRecordCenterTip.setVisibility(View.VISIBLE);
        tvRecordCenterTip.setText(tip);
        alphaAnimator(tvRecordCenterTip, 0, 1, 300);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alphaAnimator(tvRecordCenterTip, 1, 0, 300);
            }
        }, 1700);
    }


    /*****************************************置状态*************************************/


    /**
     * 显示初始化（刚进入）状态
     */
    public void showInitView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Back to the idle mic screen: the mic loop slows to a 3000 ms pause after its
                // next end, and the circle countdown is reset and hidden.
                needLoopPlayMicPag = false;
                clPlaySubmitLayout.setVisibility(View.GONE);
                clClickRecordLayout.setVisibility(View.VISIBLE);
                circleCountDownView.stopAndResetCountDown();
                circleCountDownView.setVisibility(View.GONE);

                tvSkipTip.setVisibility(View.GONE);
            }
        });

    }


    /**
     * 显示录音中
     */
    public void showRecordingView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new take cancels playback state and hides any leftover volume wave.
                isPlaying = false;
                clPlaySubmitLayout.setVisibility(View.GONE);
                clClickRecordLayout.setVisibility(View.VISIBLE);
                tvSkipTip.setVisibility(View.GONE);

                micBgWarePagView.setVisibility(View.GONE);
                // The loop becomes immediate; removing a pending restart before posting keeps two
                // restarts from being queued at once.
                needLoopPlayMicPag = true;
                LiveMainHandler.removeCallbacks(playMicPagRunnable);
                LiveMainHandler.post(playMicPagRunnable);
                // Stop, reset and start, so each take begins its circle countdown afresh.
                circleCountDownView.stopAndResetCountDown();
                circleCountDownView.setVisibility(View.VISIBLE);
                circleCountDownView.startCountDown();
            }
        });

    }

    /**
     * 录音播放/提交提交
     */
    public void showPlayAndSubmitView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Recording is over, so the pending wave-hide is dropped and the wave is stopped
                // here directly.
                isRecording = false;
                clPlaySubmitLayout.setVisibility(View.VISIBLE);

                LiveMainHandler.removeCallbacks(cancelMicBgWarePag);
                if (micBgWarePagView.isPlaying()) {
                    micBgWarePagView.stop();
                    micBgWarePagView.setVisibility(View.GONE);
                }
                clClickRecordLayout.setVisibility(View.GONE);
                tvSkipTip.setVisibility(View.GONE);

                // The playback panel always opens in its stopped look, with the play icon shown.
                if (playAudioWarePag.isPlaying()) {
                    playAudioWarePag.stop();
                }
                playAudioWarePag.setVisibility(View.GONE);
                ivPlayAudio.setVisibility(View.VISIBLE);
                tvPlayTime.setVisibility(View.VISIBLE);
                // Shows the total length, e.g. recordRellTime 75 reads 01:15.
                tvPlayTime.setText(getFormatTime(recordRellTime));
            }
        });
    }

    /**
     * 显示隐藏提交loading
     *
     * @param showLoading 是否显示
     */
    public void showHideLoading(final boolean showLoading) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The loading view's visibility and its loading state are switched together in
                // both directions.
                if (showLoading) {
                    uploadAudioLoadview.setVisibility(View.VISIBLE);
                    uploadAudioLoadview.showLoadingView();
                } else {
                    uploadAudioLoadview.setVisibility(View.GONE);
                    uploadAudioLoadview.hideLoadingView();
                }
            }
        });

    }


    /**
     * 播放中
     */
    public void showPlayingView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                clPlaySubmitLayout.setVisibility(View.VISIBLE);
                clClickRecordLayout.setVisibility(View.GONE);
                tvSkipTip.setVisibility(View.GONE);

                // The wave replaces the play icon while the time label keeps showing the full
                // length until updataAudioPlayTime runs.
                playAudioWarePag.setVisibility(View.VISIBLE);
                ivPlayAudio.setVisibility(View.GONE);
                tvPlayTime.setVisibility(View.VISIBLE);
                tvPlayTime.setText(getFormatTime(recordRellTime));

                // Started with repeat count -1 only if not running already, so repeated calls do
                // not jump back to frame 0.
                if (!playAudioWarePag.isPlaying()) {
                    playAudioWarePag.setProgress(0);
                    playAudioWarePag.setRepeatCount(-1);
                    playAudioWarePag.play();
                }

            }
        });

    }

    /**
     * 播放停止
     */
    public void showStopPlayView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Restores the stopped look and the full length, and clears isPlaying so the next
                // tap starts playback again.
                isPlaying = false;
                clPlaySubmitLayout.setVisibility(View.VISIBLE);
                clClickRecordLayout.setVisibility(View.GONE);
                tvSkipTip.setVisibility(View.GONE);

                if (playAudioWarePag.isPlaying()) {
                    playAudioWarePag.stop();
                }
                playAudioWarePag.setVisibility(View.GONE);
                ivPlayAudio.setVisibility(View.VISIBLE);
                tvPlayTime.setVisibility(View.VISIBLE);
                tvPlayTime.setText(getFormatTime(recordRellTime));
            }
        });
    }

    /**
     * 更新录音播放时间
     *
     * @param progress ms
     */
    public void updataAudioPlayTime(final int progress) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Turns elapsed ms into whole seconds, rounding up only above half a second, and
                // shows the time remaining. Progress 2600 gives s = 3, so with recordRellTime 10
                // the label reads 00:07. Exactly 500 ms rounds down, and overruns clamp to 00:00
                // in getFormatTime.
                int ms = progress % 1000;
                int s = progress / 1000;
                if (ms > 500) {
                    s++;
                }
                tvPlayTime.setText(getFormatTime(recordRellTime - s));
            }
        });
    }


    /***************************音量显示********************************/

    public void onVolumeUpdate(int volume) {
        // Each update pushes the hide back to 2 s from now, so the wave stays visible while
        // updates keep coming.
        LiveMainHandler.removeCallbacks(cancelMicBgWarePag);
        LiveMainHandler.postDelayed(cancelMicBgWarePag, 2000);
        // Checked before the post; a wave that is already running is left alone.
        if (micBgWarePagView.isPlaying()) {//已经在播放，不需要走下面逻辑
            return;
        }

        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (micBgWarePagView.getVisibility() != View.VISIBLE) {
                    micBgWarePagView.setVisibility(View.VISIBLE);
                }
                // The composition and start listener are set up only on the first run that gets
                // here. If loading returns null, the listener is still added and play is still
                // called.
                if (micBgWarePagFile == null) {
                    micBgWarePagFile = XesPAGFile.Load(mContext.getAssets(),
                            "live_business_open_record/mic_bg_ware/mic_bg_ware.pag");
                    if (micBgWarePagFile != null) {
                        micBgWarePagView.setComposition(micBgWarePagFile);
                    }
                    micBgWarePagView.addListener(new SimplePagViewListener() {
                        @Override
                        public void onAnimationStart(PAGView pagView) {
                            if (micBgWarePagView.getVisibility() != View.VISIBLE) {
                                micBgWarePagView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(PAGView pagView) {
                        }

                        @Override
                        public void onAnimationEnd(PAGView pagView) {
                        }

                        @Override
                        public void onAnimationRepeat(PAGView pagView) {
                        }
                    });
                }
                // Each start rewinds to frame 0 with repeat count -1.
                micBgWarePagView.setProgress(0);
                micBgWarePagView.setRepeatCount(-1);
                micBgWarePagView.play();
            }
        });

    }


    /************************************其他************************************/

    /**
     * 录音倒计时
     *
     * @param time 录音时长（秒）
     */
    public void recordTimeCallback(final int time) {
        // Stored at once rather than in the posted task, so the playback views read the latest
        // length.
        this.recordRellTime = time;
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                tvRecordTipTime.setText(getFormatTime(time));
            }
        });
    }

    /**
     * 格式化时间
     *
     * @param time s
     */
    private String getFormatTime(int time) {
        // Negative values become 0. Worked cases: 5 gives 00:05, 42 gives 00:42, 75 gives 01:15,
        // 605 gives 10:05, and 3600 gives 60:00, because minutes are neither capped nor split into
        // hours.
        if (time < 0) {
            time = 0;
        }
        int min = 0;
        if (time >= 60) {
            min = time / 60;
            time = time % 60;
        }
        if (min > 0) {
            if (time >= 10) {
                return String.format(Locale.CHINA, min >= 10 ? "%d:%d" : "0%d:%d", min, time);
            } else {
                return String.format(Locale.CHINA, min >= 10 ? "%d:0%d" : "0%d:0%d", min, time);
            }
        }
        if (time >= 10) {
            return String.format(Locale.CHINA, "00:%d", time);
        }
        return String.format(Locale.CHINA, "00:0%d", time);
    }

    /**
     * 透明度动画，结束透明度为0时隐藏view
     */
    private ObjectAnimator alphaAnimator(final View view, float start, final float end, long time) {
        // Animates the view's alpha property over the given milliseconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        animator.setDuration(time);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a fade to 0 hides the view; a fade-in leaves visibility as the caller set
                // it.
                if (view != null && end == 0) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        return animator;
    }

    /**
     * 播放提示音频
     */
    private void playTipsAudio(int res) {
        // Builds an android.resource URI from the app package name and the raw resource id, and
        // passes null as the second argument.
        AudioPlayerManager.get(ContextManager.getApplication())
                .start(Uri.parse("android.resource://" + ContextManager.getApplication().getPackageName() + "/" + res), null);
    }






    /**************************************退出清理**********************************/

    public void onDestroy() {
        // Cancels the skip countdown so its onFinish can no longer run, and drops any pending mic
        // restart. The loop listener is detached before the animation is stopped, so no end
        // callback can post the restart again.
        if (skipCutdownTimer != null) {
            skipCutdownTimer.cancel();
            skipCutdownTimer = null;
        }
        LiveMainHandler.removeCallbacks(playMicPagRunnable);
        if (micPagView != null) {
            micPagView.removeListener(micPagListener);
            micPagView.stop();
        }
    }


}
