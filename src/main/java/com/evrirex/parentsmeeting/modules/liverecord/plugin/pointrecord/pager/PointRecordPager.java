/*
 * Drives the screen of a timed voice-recording exercise in a live room. The screen shows a prompt
 * image and an optional laba animation, then a microphone button with a countdown ring, and after
 * recording a panel to play, re-record or submit. Taps are passed to an OpenRecordAction, which
 * calls back into the show* methods and the time and volume callbacks here to switch panels. Most
 * of those methods post their view work to LiveMainHandler. The isRecording and isPlaying flags
 * are flipped both by taps and by those callbacks. Handler runnables keep the PAG animations
 * looping until onDestroy removes them.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.pager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.CircleCountDownView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.bll.OpenRecordAction;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.log.PointRecordLog;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.Locale;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PointRecordPager extends BaseLivePluginView {

    /**
     * View fields are bound in initViews and stay null until it runs, so no other method may be
     * called before it.
     */
    ImageView ivRecordBg;
    PAGView pagLaba;
    ConstraintLayout clClickRecordLayout;
    ImageView ivMicBg;
    PAGView micBgWarePagView, micPagView;
    CircleCountDownView circleCountDownView;
    TextView tvRecordTipTime;
    ConstraintLayout clPlaySubmitLayout;
    RelativeLayout rlPlayAudioParent;
    ImageView ivPlayAudio;
    PAGView playAudioWarePag;
    TextView tvPlayTime;
    ImageView ivRerecordAudio;
    ImageView ivSubmitAudio;
    TextView tvRecordCenterTip;
    DataLoadView uploadAudioLoadview;
    //是否循环播放点击录音按钮下方的PAG,有实时音浪的PAG
    private boolean needLoopPlayMicPag = false;
    /**
     * When imageUrl is empty, setSkipTimeCutdown hides the background image instead of loading it.
     */
    private String imageUrl;
    /**
     * Only its emptiness is checked: non-empty shows the laba PAG first, empty starts the mic PAG
     * at once.
     */
    private String labaUrl;

    //录音最大时间
    private int recordMaxTime = 60;
    //录音成功之后的真实录音时长
    private int recordRellTime;
    //跳过按钮倒计时
    private CountDownTimer skipCutdownTimer;
    //能否点击录音按钮
    boolean canClickRecord = true;
    /**
     * Picks whether the next mic tap starts or stops recording; showPlayAndSubmitView clears it
     * once a recording ends.
     */
    boolean isRecording = false;
    /**
     * Picks whether the next play tap starts or stops playback; showRecordingView and
     * showStopPlayView clear it.
     */
    boolean isPlaying = false;
    private OpenRecordAction openRecordAction;

    private ILiveRoomProvider mBusinessShareParam;
    private static final String TAG = "PointRecordBll";
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private DLLoggerToDebug mLogtf;
    private ILiveLogger mILiveLogger;

    /**
     * The driver and the room provider are dereferenced here, so neither may be null.
     * openRecordAction may be null, because every tap checks it. Two loggers are kept: the
     * driver's logger feeds PointRecordLog events, and the room provider's logger is wrapped with
     * TAG for addLogToFile.
     */
    public PointRecordPager(Context context, ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver mBaseLivePluginDriver, OpenRecordAction openRecordAction, String imageUrl, String labaUrl) {
        super(context);
        this.mBusinessShareParam = iLiveRoomProvider;
        this.mBaseLivePluginDriver = mBaseLivePluginDriver;
        mILiveLogger = mBaseLivePluginDriver.getDLLogger();
        mLogtf = new DLLoggerToDebug(iLiveRoomProvider.getDLLogger(), TAG);
        this.openRecordAction = openRecordAction;
        this.imageUrl = imageUrl;
        this.labaUrl = labaUrl;
    }

    @Override
    public int getLayoutId() {
        // Layout resource whose child views initViews looks up by id.
        return R.layout.live_business_record_point_record_layout;
    }

    @Override
    public void initViews() {
        // The base class runs first, before any findViewById below.
        super.initViews();
        ivRecordBg = (ImageView) findViewById(R.id.iv_record_bg);
        pagLaba = (PAGView) findViewById(R.id.pag_laba);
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
        //初始化PAG资源
        PAGFile pagFile = XesPAGFile.Load(mContext.getAssets(), "live_business_open_record/laba/laba_pag.pag");
        pagLaba.setComposition(pagFile);
        PAGFile pagFile1 = XesPAGFile.Load(mContext.getAssets(), "live_business_open_record/mic/mic.pag");
        micPagView.setComposition(pagFile1);
        PAGFile pagFile2 = XesPAGFile.Load(mContext.getAssets(), "live_business_open_record/play_audio_ware/play_audio_ware.pag");
        playAudioWarePag.setComposition(pagFile2);
        //点击了喇叭
        pagLaba.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (openRecordAction != null) {
                    openRecordAction.startPlayLaba();
                }
            }
        });
        circleCountDownView.setAddCountDownListener(new CircleCountDownView.OnCountDownFinishListener() {

            @Override
            public void countDownFinished() {

            }
        });
        //点击录音麦克风
        ivMicBg.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // While canClickRecord is false, mic taps do nothing. Otherwise the first tap
                // starts recording and the next one stops it.
                if (canClickRecord) {
                    if (!isRecording) {
                        isRecording = true;
                        if (skipCutdownTimer != null) {
                            skipCutdownTimer.cancel();
                            skipCutdownTimer = null;
                        }
                        // Resets the label to the full time before recordTimeCallback updates
                        // arrive, e.g. 60 shows "01:00".
                        tvRecordTipTime.setText(getFormatTime(recordMaxTime));
                        if (openRecordAction != null) {
                            openRecordAction.startRecord();
                        }
                    } else {
                        isRecording = false;
                        if (openRecordAction != null) {
                            openRecordAction.stopRecord();
                        }
                    }
                }
            }
        });

        //播放录音
        rlPlayAudioParent.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                //播放
                if (!isPlaying) {
                    isPlaying = true;
                    if (openRecordAction != null) {
                        openRecordAction.startPlayAudio();
                    }
                } else {
                    isPlaying = false;
                    if (openRecordAction != null) {
                        openRecordAction.stopPlayAudio();
                    }
                }
            }
        });
        //重新录制
        ivRerecordAudio.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Unlike the mic tap, this path checks neither canClickRecord nor isRecording and
                // always starts a new recording.
                PointRecordLog.sno100_6(mILiveLogger);
                isRecording = true;
                if (skipCutdownTimer != null) {
                    skipCutdownTimer.cancel();
                    skipCutdownTimer = null;
                }
                tvRecordTipTime.setText(getFormatTime(recordMaxTime));
                if (openRecordAction != null) {
                    openRecordAction.startRecord();
                }
            }
        });
        //提交
        ivSubmitAudio.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (openRecordAction != null) {
                    openRecordAction.submitAudio();
                }
            }
        });
    }

    //麦克风下方的PAG播放完毕之后再次播放,录音中立即循环,否则间隔3秒
    PAGView.PAGViewListener micPagListener = new SimplePagViewListener() {
        @Override
        public void onAnimationEnd(PAGView pagView) {
            // Re-queues the mic PAG after each run through the handler: at once while recording,
            // which needLoopPlayMicPag marks, otherwise after a 3000 ms gap.
            LiveMainHandler.postDelayed(playMicPagRunnable, needLoopPlayMicPag ? 0 : 3000);
        }
    };
    /**
     * One shared instance so it can be removed with removeCallbacks before re-posting, which keeps
     * at most one pending start; onDestroy removes it too.
     */
    private Runnable playMicPagRunnable = new Runnable() {
        @Override
        public void run() {
            palyRecordMicPag();
        }
    };

    public void palyRecordMicPag() {
        //播放麦克风下方的PAG
        micPagView.removeListener(micPagListener);
        micPagView.addListener(micPagListener);
        // Rewinds to frame 0 so each play shows the whole animation.
        micPagView.setProgress(0);
        micPagView.play();
    }

    /**
     * Showing the layout also fades in the "tap the microphone" hint; hiding it only sets GONE.
     */
    public void showClickRecordLayout(final boolean isVisible) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                clClickRecordLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                if (isVisible) {
                    showRecordCenterTip("点击麦克风说说你的想法");
                }
            }
        });
    }

    /**
     * Unlike the show* methods this does not post, so it touches views on the calling thread.
     * recordTime is in seconds and sets both the countdown ring and the label start.
     */
    public void setSkipRecordTime(int recordTime, boolean isPlay) {
        this.recordMaxTime = recordTime;
        circleCountDownView.setCountdownTime(recordTime);
        setSkipTimeCutdown(isPlay);
    }

    /**
     * Builds the first screen. With a labaUrl the laba is shown, reset to its first frame, and the
     * mic PAG waits until the first laba stop in showPlayOrStopLaba. Without one the mic PAG
     * starts now. isPlay decides whether the record button area is visible.
     */
    private void setSkipTimeCutdown(boolean isPlay) {
        if (TextUtils.isEmpty(imageUrl)) {
            ivRecordBg.setVisibility(View.GONE);
        } else {
            ivRecordBg.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext)
                    .load(imageUrl)
                    .into(ivRecordBg);
        }
        clPlaySubmitLayout.setVisibility(View.GONE);
        clClickRecordLayout.setVisibility(isPlay ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(labaUrl)) {
            pagLaba.setVisibility(View.VISIBLE);
            //初始化PAGView的播放进度为0
            pagLaba.setProgress(0);
            // flush redraws the view so the reset first frame shows without playing.
            pagLaba.flush();
        } else {
            //播放麦克风下方的PAG
            LiveMainHandler.post(playMicPagRunnable);
        }
    }

    /**
     * Makes the first laba stop start the mic PAG loop exactly once; later stops leave the mic
     * loop alone.
     */
    boolean isFirstPlayLaba = true;

    public void showPlayOrStopLaba(final boolean isPlay) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isPlay) {
                    //如果在播放录音就先隐藏掉
                    if (playAudioWarePag.getVisibility() == View.VISIBLE && playAudioWarePag.isPlaying()) {
                        showStopPlayView();
                    }
                    //播放喇叭
                    if (!pagLaba.isPlaying()) {
                        // A repeat count of -1 loops the laba until a stop call arrives.
                        pagLaba.setRepeatCount(-1);
                        pagLaba.setProgress(0);
                        pagLaba.play();
                    }
                } else {
                    //停止喇叭
                    if (pagLaba.isPlaying()) {
                        pagLaba.stop();
                    }
                    //初始化PAGView的播放进度0
                    pagLaba.setProgress(0);
                    pagLaba.flush();
                    //如果是第一次播放完毕,就播放麦克风下方的音浪
                    if (isFirstPlayLaba) {
                        isFirstPlayLaba = false;
                        // Removing before posting keeps a pending start from setSkipTimeCutdown or
                        // micPagListener from queueing a second play.
                        LiveMainHandler.removeCallbacks(playMicPagRunnable);
                        LiveMainHandler.post(playMicPagRunnable);
                    }
                }
            }
        });
    }

    /**
     * Fades the tip in over 300 ms and starts a 300 ms fade-out after 1700 ms. alphaAnimator sets
     * it GONE when the fade-out ends, so the tip lasts about 2 s. Runs on the calling thread.
     */
    public void showRecordCenterTip(String tip) {
        //1.先取消所有动画
        tvRecordCenterTip.clearAnimation();
        //2.显示TextView
        tvRecordCenterTip.setVisibility(View.VISIBLE);
        tvRecordCenterTip.setText(tip);
        //3.渐显
        alphaAnimator(tvRecordCenterTip, 0.0f, 1.0f, 300);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //4.渐隐
                alphaAnimator(tvRecordCenterTip, 1.0f, 0.0f, 300);
            }
        }, 1700);
    }


    /**
     * Returns to the pre-recording state. Clearing needLoopPlayMicPag puts the mic PAG back on
     * 3000 ms gaps after its current run.
     */
    public void showInitView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 停止循环播放麦克风下方的PAG
                needLoopPlayMicPag = false;
                // 开启喇叭按钮的点击事件
                pagLaba.setAlpha(1);
                pagLaba.setClickable(true);
                // 重置播放和提交界面
                clPlaySubmitLayout.setVisibility(View.GONE);
                clClickRecordLayout.setVisibility(View.VISIBLE);
                //重置录音倒计时
                circleCountDownView.stopAndResetCountDown();
                circleCountDownView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the laba and disables its clicks so it can't play during recording. Switches the mic
     * PAG to back-to-back loops and restarts the countdown ring from full.
     */
    public void showRecordingView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                //1.重置播放界面
                isPlaying = false;
                if (pagLaba.isPlaying()) {
                    pagLaba.stop();
                    pagLaba.setProgress(0);
                    pagLaba.flush();
                }
                // 2.关闭喇叭按钮的点击事件
                pagLaba.setAlpha(0f);
                pagLaba.setClickable(false);
                // 3.显示或隐藏相关control
                clPlaySubmitLayout.setVisibility(View.GONE);
                clClickRecordLayout.setVisibility(View.VISIBLE);
                micBgWarePagView.setVisibility(View.GONE);
                needLoopPlayMicPag = true;
                //播放麦克风下方的PAG
                LiveMainHandler.removeCallbacks(playMicPagRunnable);
                LiveMainHandler.post(playMicPagRunnable);
                //开始录音的倒计时
                circleCountDownView.stopAndResetCountDown();
                circleCountDownView.setVisibility(View.VISIBLE);
                circleCountDownView.startCountDown();
            }
        });
    }

    public void showPlayAndSubmitView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                //1.重置录制界面
                isRecording = false;
                pagLaba.setAlpha(1);
                pagLaba.setClickable(true);
                //2.显示或隐藏相关的control
                clPlaySubmitLayout.setVisibility(View.VISIBLE);
                // Drops the pending volume timeout and stops the wave right away, so it doesn't
                // linger up to 2 s over the play panel.
                LiveMainHandler.removeCallbacks(cancelMicBgWarePag);
                if (micBgWarePagView.isPlaying()) {
                    micBgWarePagView.stop();
                    micBgWarePagView.setVisibility(View.GONE);
                }
                clClickRecordLayout.setVisibility(View.GONE);
                //3.重置播放按钮
                if (playAudioWarePag.isPlaying()) {
                    playAudioWarePag.stop();
                }
                playAudioWarePag.setVisibility(View.GONE);
                ivPlayAudio.setVisibility(View.VISIBLE);
                //4.显示播放文字，设置播放录音时间
                tvPlayTime.setVisibility(View.VISIBLE);
                // Shows the full recorded length, e.g. a recordRellTime of 75 shows "01:15".
                tvPlayTime.setText(getFormatTime(recordRellTime));
            }
        });
    }

    /**
     * DataLoadView is both made visible and told to show its loading state; hiding reverses both.
     */
    public void showHideLoading(final boolean isShow) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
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
     * Does not touch isPlaying, which the play tap has already set. The play wave loops with
     * repeat -1 until showStopPlayView or showPlayAndSubmitView stops it.
     */
    public void showPlayingView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                //1.判断喇叭声
                if (pagLaba.isPlaying()) {
                    pagLaba.stop();
                    pagLaba.setProgress(0);
                    pagLaba.flush();
                }
                //2.显示或隐藏相关的control
                clPlaySubmitLayout.setVisibility(View.VISIBLE);
                clClickRecordLayout.setVisibility(View.GONE);
                //3.重置开始播放按钮
                playAudioWarePag.setVisibility(View.VISIBLE);
                ivPlayAudio.setVisibility(View.GONE);
                //4.显示播放文字，设置播放实际录音时间
                tvPlayTime.setVisibility(View.VISIBLE);
                tvPlayTime.setText(getFormatTime(recordRellTime));
                if (!playAudioWarePag.isPlaying()) {
                    playAudioWarePag.setProgress(0);
                    playAudioWarePag.setRepeatCount(-1);
                    playAudioWarePag.play();
                }
            }
        });
    }

    public void showStopPlayView() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared here so the next tap on the play button starts playback instead of
                // stopping it.
                isPlaying = false;//1.重置播放音频
                clPlaySubmitLayout.setVisibility(View.VISIBLE);
                clClickRecordLayout.setVisibility(View.GONE);
                if (playAudioWarePag.isPlaying()) {
                    playAudioWarePag.stop();
                }
                playAudioWarePag.setVisibility(View.GONE);
                ivPlayAudio.setVisibility(View.VISIBLE);
                tvPlayTime.setVisibility(View.VISIBLE);
                //设置播放实际录音时间
                tvPlayTime.setText(getFormatTime(recordRellTime));
            }
        });
    }

    /**
     * Treats duration as elapsed playback in milliseconds and shows the remaining seconds. It
     * rounds to the nearest second, with exactly 500 ms rounding down. E.g. recordRellTime 20 and
     * duration 3600: 3 s plus 600 ms gives 4, so "00:16" shows. A result below zero shows "00:00"
     * through getFormatTime.
     */
    public void updataAudioPlayTime(int duration) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                int millisecond = duration % 1000;
                int newrecordRellTime = duration / 1000;
                if (millisecond > 500) {
                    newrecordRellTime = newrecordRellTime + 1;
                }
                tvPlayTime.setText(getFormatTime(recordRellTime - newrecordRellTime));
            }
        });
    }

    public void onVolumeUpdate(int volume) {
        // Each volume report pushes the 2000 ms timeout back. The wave plays while reports keep
        // coming and stops 2 s after the last one.
        LiveMainHandler.removeCallbacks(cancelMicBgWarePag);
        LiveMainHandler.postDelayed(cancelMicBgWarePag, 2000);
        //已经在播放音浪则不重复播放
        if (micBgWarePagView.isPlaying()) {
            return;
        }

        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (micBgWarePagView.getVisibility() != View.VISIBLE) {
                    micBgWarePagView.setVisibility(View.VISIBLE);
                }
                // Loads the composition and attaches its listener on the first report only, then
                // reuses the cached file.
                if (micBgWarePagFile == null) {
                    micBgWarePagFile = XesPAGFile.Load(mContext.getAssets(), "live_business_open_record/mic_bg_ware/mic_bg_ware.pag");
                    if (micBgWarePagFile != null) {
                        micBgWarePagView.setComposition(micBgWarePagFile);
                    }
                    micBgWarePagView.addListener(new SimplePagViewListener() {
                        @Override
                        public void onAnimationStart(PAGView pagView) {
                            if (micBgWarePagView.getVisibility() != View.VISIBLE) {
                                // Makes sure the view is visible whenever the animation starts,
                                // even if a timeout hid it in between.
                                micBgWarePagView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(PAGView pagView) {

                        }

                        @Override
                        public void onAnimationCancel(PAGView pagView) {

                        }

                        @Override
                        public void onAnimationRepeat(PAGView pagView) {

                        }
                    });
                }
                micBgWarePagView.setProgress(0);
                // Loops without end; only cancelMicBgWarePag or showPlayAndSubmitView stops it.
                micBgWarePagView.setRepeatCount(-1);
                micBgWarePagView.play();
            }
        });
    }

    /**
     * Cached mic background wave, loaded on the first volume report.
     */
    PAGFile micBgWarePagFile;
    /**
     * Timeout action for the volume wave. It checks for null because it can run from the handler
     * before initViews has bound the view.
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

    private PAGView.PAGViewListener pagLabaListener = new SimplePagViewListener() {
        @Override
        public void onAnimationStart(PAGView pagView) {
            pagView.stop();
            pagView.removeListener(this);
        }
    };

    /**
     * 更新录音时间
     *
     * @param duration 录音时间(秒)
     */
    public void recordTimeCallback(final int duration) {
        // Stored right away on the caller's thread. By the time showPlayAndSubmitView runs, it
        // holds the last reported length.
        recordRellTime = duration;
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                tvRecordTipTime.setText(getFormatTime(duration));
            }
        });
    }

    /**
     * 格式化时间
     */
    private String getFormatTime(int time) {
        // Negative input shows as zero. Minutes are not capped at an hour, e.g. 3600 gives
        // "60:00".
        if (time < 0) {
            time = 0;
        }
        int minute = 0;
        if (time >= 60) {
            minute = time / 60;
            time = time % 60;
        }
        // Builds zero-padded mm:ss by hand, e.g. 7 gives "00:07", 75 gives "01:15" and 605 gives
        // "10:05".
        if (minute > 0) {
            if (time >= 10) {
                return String.format(Locale.CHINA, minute >= 10 ? "%d:%d" : "0%d:%d", minute, time);
            } else {
                return String.format(Locale.CHINA, minute >= 10 ? "%d:0%d" : "0%d:0%d", minute, time);
            }
        } else {
            if (time >= 10) {
                return String.format(Locale.CHINA, "00:%d", time);
            } else {
                return String.format(Locale.CHINA, "00:0%d", time);
            }
        }
    }

    /**
     * 添加渐显，渐隐动画
     */
    private ObjectAnimator alphaAnimator(final View view, final float startValue, final float endValue, final long duration) {
        // Animates the View alpha property from startValue to endValue and starts it at once.
        ObjectAnimator animatorTextview = ObjectAnimator.ofFloat(view, "alpha", startValue, endValue);
        animatorTextview.setDuration(duration);
        animatorTextview.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only fade-outs to exactly 0 set the view GONE, which keeps a faded tip from
                // taking taps or space.
                if (view != null && endValue == 0f) {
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
        animatorTextview.start();
        return animatorTextview;

    }

    public void onDestroy() {
        // Stops the mic loop and removes both shared runnables, so no queued restart or timeout
        // touches the views after teardown.
        needLoopPlayMicPag = false;
        LiveMainHandler.removeCallbacks(playMicPagRunnable);
        LiveMainHandler.removeCallbacks(cancelMicBgWarePag);
        if (micPagView != null) {
            micPagView.removeListener(micPagListener);
            micPagView.stop();
        }
        if (micBgWarePagView != null) {
            micBgWarePagView.stop();
        }
    }

    /**
     * Writes the message to the room logger under TAG, and in debug builds also to Logcat at error
     * level.
     */
    private void addLogToFile(String message) {
        if (mLogtf != null) {
            mLogtf.d(message);
        }
        if (AppConfig.DEBUG) {
            Log.e(TAG, message);
        }
    }
}
