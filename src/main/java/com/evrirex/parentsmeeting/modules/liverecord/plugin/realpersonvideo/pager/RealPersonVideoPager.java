/*
 * Runs the on-screen side of a recorded-lesson speaking exercise, in which a teacher question
 * video plays, the student records an answer, and a teacher feedback video follows, while a
 * RealPersonVideoAction receives every user or player event that moves the exercise on. The
 * constructor binds the views and animations, initRealPersonPager picks camera preview or avatar,
 * and startLoadTeacherQuesVideo starts the question player. When that player reaches
 * startRecordPointTime it mutes itself and asks the action to start recording. The mic layout then
 * runs until a tap or the countdown calls stopRecord, and startLoadTeacherFeedbackVideo swaps the
 * feedback player in for the question player and reports completion or failure through
 * showResultView. Delayed work goes through LiveMainHandler, and hideMicLayout and onDestroy
 * remove the pending runnables.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.CircleCountDownView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.IPlayBackProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.CircleBitmapUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveVideoView;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.bll.RealPersonVideoAction;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.view.EmptyLiveLoadingView;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.view.VideoViewPlayController;
import com.evrirex.parentsmeeting.modules.liverecord.skin.SkinInfo;
import com.evrirex.parentsmeeting.modules.liverecord.skin.SkinManage;
import com.evrirex.ui.dataload.DataLoadView;

import java.io.File;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class RealPersonVideoPager extends BaseLivePluginView {

    /**
     * Supplies DataStorage and the subject id used to pick the skin; the constructor dereferences
     * it at once, so it must not be null.
     */
    ILiveRoomProvider mLiveRoomProvider;
    /**
     * Receives every flow event from this view; each use is null-checked, so a null action only
     * silences the callbacks.
     */
    RealPersonVideoAction realPersonVideoAction;
    DataStorage mDataStorage;
    /**
     * Skin resource paths for the subject under the "videoanswer" key; most skin files are checked
     * on disk and replaced by a bundled asset or drawable when absent.
     */
    SkinInfo skinInfo;

    /**
     * 提问视频
     */
    LiveVideoView teacherQuesVideoView;
    /**
     * Loading overlay handed only to the question player; the feedback player gets its own empty
     * loading view.
     */
    BaseLiveLoadingView videoLoadingView;

    /**
     * 老师辅导视频
     */
    LiveVideoView teacherFeedbackVideoView;
    ImageView ivTeacherFrame;

    /**
     * 学生视频布局
     */
    ConstraintLayout clStuVideoLayout;
    /**
     * Camera preview size passed to startPreCamera, 640 by 480, by both initRealPersonPager and
     * setStuSurfaceViewState.
     */
    private final int VIDEO_WIDTH = 640;
    private final int VIDEO_HEIGHT = 480;
    /**
     * 学生视频画面框
     */
    ImageView ivStuVideoFrame;
    /**
     * Set once the camera preview has been started; after that setStuSurfaceViewState does
     * nothing.
     */
    boolean hasShowStuVideo = false;
    /**
     * 学生画面
     */
    GLSurfaceView stuGlSurfaceView;
    /**
     * Circular avatar shown in place of the camera when initRealPersonPager is called with false.
     */
    ImageView ivStuHead;

    /**
     * 奖励动画
     */
    XesPAGView jiliPagView;

    /**
     * 录音布局
     */
    ConstraintLayout clRecordLayout;
    /**
     * When its countdown ends while isRecording is still true, the listener in initView clears the
     * flag and calls stopRecord(2).
     */
    CircleCountDownView circleCountDown;
    ImageView ivMicBg;
    XesPAGView micWarePagView;
    XesPAGView micPagView;
    /**
     * Shared guard between the countdown end and the mic tap: whichever clears it first calls
     * stopRecord, and the other then finds it false and does nothing.
     */
    boolean isRecording = false;
    /**
     * Wall-clock milliseconds at which isRecording was last turned on; the mic tap uses it to
     * enforce a 5000 ms minimum answer.
     */
    long recordStartTime = 0;
    /**
     * Delayed start of the mic animation and countdown posted by showMicLayout.
     */
    private Runnable startMicRunnable;
    /**
     * Full-screen transition animation; its composition is loaded once in initView and may get the
     * avatar swapped in by showTransitionView.
     */
    XesPAGView transitionPagView;
    PAGFile transitionPagFile;
    /**
     * Report loading or error view whose refresh button asks the action to request its data again.
     */
    DataLoadView reportLoading;
    /**
     * 转场动画监听
     */
    PAGView.PAGViewListener transitionPagListener = new SimplePagViewListener() {
        @Override
        public void onAnimationStart(PAGView pagView) {
            if (realPersonVideoAction != null) {
                realPersonVideoAction.transitionStart();
            }
        }

        @Override
        public void onAnimationEnd(PAGView pagView) {
            if (transitionPagView != null) {
                transitionPagView.clearAnimation();
                transitionPagView.setVisibility(GONE);
            }
            if (realPersonVideoAction != null) {
                realPersonVideoAction.transitionEnd();
            }
        }
    };

    /**
     * 循环播放麦克风动画
     */
    private Runnable playMicPagRunnable = new Runnable() {
        @Override
        public void run() {
            palyRecordMicPag();
        }
    };
    /**
     * 麦克风动画
     */
    PAGView.PAGViewListener micPagListener = new SimplePagViewListener() {
        @Override
        public void onAnimationEnd(PAGView pagView) {
            // Leaves a 1500 ms pause between mic animation plays; hideMicLayout removes both the
            // listener and this pending post to end the loop.
            LiveMainHandler.postDelayed(playMicPagRunnable, 1500);
        }
    };
    /**
     * 声音波纹动画
     */
    PAGFile micBgWarePagFile;
    /**
     * 关闭波纹
     */
    private Runnable cancelMicBgWarePag = new Runnable() {
        @Override
        public void run() {
            if (micWarePagView != null) {
                micWarePagView.stop();
                micWarePagView.setVisibility(GONE);
            }
        }
    };


    /**
     * 提问视频播放
     */
    VideoViewPlayController mQuesIJKController;
    /**
     * Second in the question video at which recording starts, compared with the player position in
     * doPlaying.
     */
    long startRecordPointTime = 0;
    /**
     * Gate read by the question player's rendering and open callbacks; while false, they leave the
     * question view and playback as they are.
     */
    boolean canPlayTeacherQuesVideo = false;

    /**
     * Callbacks of the question player: doPlaying triggers recording at the record point, and the
     * open or render callbacks show the view only when canPlayTeacherQuesVideo allows it.
     */
    IPlayBackProvider iQuesPlayBackProvider = new IPlayBackProvider() {
        @Override
        public void addView(BaseLivePluginView baseLivePlugin, String onScreenType, LiveViewRegion livePosition) {

        }

        @Override
        public void removeView(BaseLivePluginView baseLivePlugin) {

        }

        @Override
        public void doPlaying(long currentPosition, long videoDuration) {
            // The position arrives in milliseconds and is cut to whole seconds by integer
            // division, so with startRecordPointTime = 12 any position from 12000 to 12999
            // matches.
            if (startRecordPointTime == currentPosition / 1000L) {
                // Silences the question video from the record point on;
                // setPlayTeacherQuesVideoFlag sets the volume back to 1 when it restarts playback.
                mQuesIJKController.setVolume(0);
                // startRecord is run through the main handler rather than directly inside the
                // player callback.
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (realPersonVideoAction != null) {
                            realPersonVideoAction.startRecord();
                        }
                    }
                });
            }
        }

        @Override
        public void doSeek(long currentPosition, long duration) {

        }

        @Override
        public void doSeiCurrent(long seiTime) {

        }

        @Override
        public void onAccuratePause(long toTime) {

        }

        @Override
        public void onOpenStart() {

        }

        @Override
        public void onRenderingStart() {
            addLogToFile("QuesVideo onRenderingStart");
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Rendering has begun, so the view is shown and playback restarted only if the
                    // flow has already allowed the question video to play.
                    if (canPlayTeacherQuesVideo) {
                        teacherQuesVideoView.setVisibility(VISIBLE);
                        mQuesIJKController.reStartPlay();
                    }
                }
            });
        }

        @Override
        public void onPlaybackComplete() {

        }

        @Override
        public void onOpenSuccess() {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Open success repeats the show and restart only when the view is not yet
                    // visible, which avoids a second reStartPlay after onRenderingStart has
                    // already done it.
                    if (canPlayTeacherQuesVideo && teacherQuesVideoView.getVisibility() != VISIBLE) {
                        teacherQuesVideoView.setVisibility(VISIBLE);
                        mQuesIJKController.reStartPlay();
                    }
                }
            });
        }

        @Override
        public void onOpenFailed(MediaErrorInfo info) {
            addLogToFile("QuesVideo onOpenFailed ErrorMsg = " + info.mErrorMsg);
        }

        @Override
        public void onPlayError() {
            addLogToFile("QuesVideo onPlayError");
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStopPlay() {

        }
    };

    /**
     * 老师辅导当前视频是否已经开始播放了
     * 用来防止重复回调
     */
    boolean teacherVideoIsOpen = false;
    /**
     * 老师辅导视频播放器
     */
    VideoViewPlayController mFeedbackIJKController;
    DLLoggerToDebug loggerToDebug;

    /**
     * Callbacks of the feedback player: the first open or render event hides and stops the
     * question video, and completion, failure and errors all end in showResultView.
     */
    IPlayBackProvider iPlayBackProvider = new IPlayBackProvider() {

        @Override
        public void addView(BaseLivePluginView pluginView, String onScreenType,
                            final LiveViewRegion position) {
        }

        @Override
        public void removeView(BaseLivePluginView pluginView) {
        }

        @Override
        public void doPlaying(long currentPosition, long videoDuration) {

        }

        @Override
        public void doSeek(long currentPosition, long duration) {

        }

        @Override
        public void doSeiCurrent(long seiTime) {

        }

        @Override
        public void onAccuratePause(long toTime) {

        }

        @Override
        public void onOpenStart() {

        }

        @Override
        public void onRenderingStart() {
            addLogToFile("feedbackVideo onRenderingStart");
            if (!teacherVideoIsOpen) {
                teacherVideoIsOpen = true;
                if (realPersonVideoAction != null) {
                    realPersonVideoAction.onTeacherVideoOpenSuccess();
                }
                // Shows the feedback player and then stops and hides the question player, so only
                // one teacher video is on screen.
                teacherFeedbackVideoView.setVisibility(VISIBLE);
                if (mQuesIJKController != null) {
                    mQuesIJKController.stopPlay();
                }
                if (teacherQuesVideoView != null)
                    teacherQuesVideoView.setVisibility(GONE);
            }
        }

        @Override
        public void onOpenSuccess() {
            if (!teacherVideoIsOpen) {
                teacherVideoIsOpen = true;
                if (realPersonVideoAction != null) {
                    realPersonVideoAction.onTeacherVideoOpenSuccess();
                }
                // Unlike onRenderingStart, this path tells the action at once but waits 200 ms
                // before swapping the videos on screen.
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        teacherFeedbackVideoView.setVisibility(VISIBLE);
                        if (mQuesIJKController != null) {
                            mQuesIJKController.stopPlay();
                        }
                        if (teacherQuesVideoView != null)
                            teacherQuesVideoView.setVisibility(GONE);
                    }
                }, 200);

            }
        }

        @Override
        public void onPlaybackComplete() {
            // Normal end of the feedback video moves the flow to the result view.
            addLogToFile("feedbackVideo onPlaybackComplete");
            if (realPersonVideoAction != null) {
                realPersonVideoAction.showResultView();
            }
        }

        @Override
        public void onOpenFailed(MediaErrorInfo info) {
            addLogToFile("feedbackVideo onOpenFailed ErrorMsg = " + info.mErrorMsg);
            // On failure the action still receives the open-success call before showResultView, so
            // the flow continues to the result without the feedback video.
            if (realPersonVideoAction != null) {
                realPersonVideoAction.onTeacherVideoOpenSuccess();
                realPersonVideoAction.showResultView();
            }
        }

        @Override
        public void onPlayError() {
            addLogToFile("feedbackVideo onPlayError");
            if (realPersonVideoAction != null) {
                realPersonVideoAction.onTeacherVideoOpenSuccess();
                realPersonVideoAction.showResultView();
            }
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStopPlay() {

        }

    };

    /**
     * Reads DataStorage, the logger and the skin before initView, because initView loads skin
     * files through skinInfo.
     */
    public RealPersonVideoPager(Context context, ILiveRoomProvider mLiveRoomProvider, DLLoggerToDebug loggerToDebug,
                                RealPersonVideoAction realPersonVideoAction) {
        super(context);
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.realPersonVideoAction = realPersonVideoAction;
        this.mDataStorage = mLiveRoomProvider.getDataStorage();
        this.loggerToDebug = loggerToDebug;
        skinInfo = SkinManage.getSkinInfo(mLiveRoomProvider.getLiveRoomData().getSubjectId(), "videoanswer");
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_record_real_person_video_layout;
    }

    /**
     * Binds every child view, loads the animations with their skin-or-asset fallbacks and installs
     * the refresh, countdown and mic listeners; the constructor calls it once.
     */
    public void initView() {
        super.initViews();
        teacherQuesVideoView = (LiveVideoView) findViewById(R.id.lvv_ques_video_player);
        videoLoadingView = (BaseLiveLoadingView) findViewById(R.id.video_loading_view);
        teacherFeedbackVideoView = (LiveVideoView) findViewById(R.id.lvv_feedback_video_player);
        ivTeacherFrame = (ImageView) findViewById(R.id.iv_teacher_frame);
        clStuVideoLayout = (ConstraintLayout) findViewById(R.id.cl_stu_video_layout);
        ivStuVideoFrame = (ImageView) findViewById(R.id.iv_stu_video_frame);
        stuGlSurfaceView = (GLSurfaceView) findViewById(R.id.sfv_stu_video);
        ivStuHead = (ImageView) findViewById(R.id.iv_stu_head);
        jiliPagView = (XesPAGView) findViewById(R.id.jili_pag_view);
        clRecordLayout = (ConstraintLayout) findViewById(R.id.cl_record_layout);
        ivMicBg = (ImageView) findViewById(R.id.iv_mic_bg);
        micWarePagView = (XesPAGView) findViewById(R.id.mic_bg_ware_pag_view);
        micPagView = (XesPAGView) findViewById(R.id.mic_pag_view);
        circleCountDown = (CircleCountDownView) findViewById(R.id.cdv_circle_count_down);
        transitionPagView = (XesPAGView) findViewById(R.id.transition_pag_view);
        reportLoading = (DataLoadView) findViewById(R.id.report_loading);
        reportLoading.setShowLoadingBackground(false);

        // Both players are initialized here, but their controllers are created only when a video
        // is loaded.
        teacherQuesVideoView.initialize(mContext, null, false);
        teacherFeedbackVideoView.initialize(mContext, null, false);

        SkinManage.setImageBitmap(ivTeacherFrame, skinInfo.getTeachervideoIcon());
        // A skin transition animation on disk wins; otherwise the bundled asset is used, and the
        // same rule applies to the reward animation below.
        if (new File(skinInfo.getScenechangePag()).exists()){
            transitionPagFile = XesPAGFile.Load(skinInfo.getScenechangePag());
        } else {
            transitionPagFile = XesPAGFile.Load(mContext.getAssets(), "live_record_real_person_video/transition/cut_to_pag.pag");
        }
        transitionPagView.setComposition(transitionPagFile);

        PAGFile jiliPagFile;
        if (new File(skinInfo.getGoodspeakPag()).exists()){
            jiliPagFile = XesPAGFile.Load(skinInfo.getGoodspeakPag());
        } else {
            jiliPagFile = XesPAGFile.Load(mContext.getAssets(), "live_record_real_person_video/feedback/feedback_pag.pag");
        }
        jiliPagView.setComposition(jiliPagFile);

        // The mic animation always comes from the bundled assets, with no skin override.
        PAGFile micPagFile = XesPAGFile.Load(mContext.getAssets(), "live_business_open_record/mic/mic.pag");
        micPagView.setComposition(micPagFile);

        // The ripple view starts with this composition, and the first onVolumeUpdate replaces it
        // with the mic_bg_ware animation.
        PAGFile playAudioWarePagFile = XesPAGFile.Load(mContext.getAssets(), "live_business_open_record/play_audio_ware/play_audio_ware.pag");
        micWarePagView.setComposition(playAudioWarePagFile);
        reportLoading.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                if (realPersonVideoAction != null) {
                    realPersonVideoAction.refreshRequestData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Countdown expiry ends recording only while isRecording is still true, passing 2 to
        // stopRecord.
        circleCountDown.setAddCountDownListener(new CircleCountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                if (isRecording) {
                    isRecording = false;
                    if (realPersonVideoAction != null) {
                        realPersonVideoAction.stopRecord(2);
                    }
                }
            }
        });
        // Tapping the mic ends recording only after more than 5000 ms: a tap 3000 ms after
        // recordStartTime shows the too-short toast and keeps recording, while a tap at 6000 ms
        // clears isRecording and calls stopRecord(1).
        ivMicBg.setOnClickListener(new OnUnDoubleClickListener() {

            @Override
            public void onUnDoubleClick(View v) {
                if (isRecording) {
                    if ((System.currentTimeMillis() - recordStartTime) > 5000) {
                        isRecording = false;
                        if (realPersonVideoAction != null) {
                            realPersonVideoAction.stopRecord(1);
                        }
                    } else {
                        XesToastUtils.showToastCenter("录音时长太短，请认真作答哦",
                                R.layout.live_record_speech_time_toast_white_bg, R.id.tv_tips);
                    }
                }
            }
        });
    }

    /**
     *
     * @param video true 展示学生视频，false 展示学生头像
     */
    public void initRealPersonPager(boolean video) {
        clStuVideoLayout.setVisibility(VISIBLE);
        if (video) {
            hasShowStuVideo = true;
            SkinManage.setImageBitmap(ivStuVideoFrame, skinInfo.getStudentvideoIcon());
            ivStuHead.setVisibility(GONE);
            stuGlSurfaceView.setVisibility(View.VISIBLE);
            if (realPersonVideoAction != null) {
                // Starts the camera preview into the GL surface at 640 by 480.
                realPersonVideoAction.startPreCamera(false, VIDEO_WIDTH, VIDEO_HEIGHT, stuGlSurfaceView);
            }
            // Places the camera surface above other media surfaces in the window so it stays
            // visible over the video players.
            stuGlSurfaceView.setZOrderMediaOverlay(true);
        } else {
            // Uses the skin's avatar frame when its file exists, otherwise the bundled no-video
            // frame drawable.
            if (new File(skinInfo.getStudentimageIcon()).exists()){
                SkinManage.setImageBitmap(ivStuVideoFrame, skinInfo.getStudentimageIcon());
            } else {
                ImageLoader.with(mContext).load(R.drawable.live_business_record_real_person_no_video_stu_frame_icon).into(ivStuVideoFrame);
            }
            ivStuHead.setVisibility(VISIBLE);
            stuGlSurfaceView.setVisibility(GONE);
            // Loads the avatar only for a non-empty URL; otherwise ivStuHead keeps whatever its
            // layout shows.
            if (!TextUtils.isEmpty(mDataStorage.getUserInfo().getAvatar())) {
                ImageLoader.with(mContext).asCircle().load(mDataStorage.getUserInfo().getAvatar()).into(ivStuHead);
            }
        }
    }

    /**
     * Loads the user avatar as a bitmap, crops it to a 360 by 360 circle and puts it into
     * replaceable image 2 of the transition animation before playing it. If the download fails,
     * the URL is empty or the drawable is null, the animation plays with its own image, so every
     * path ends in startPlayTransitionPag.
     */
    public void showTransitionView() {
        if (!TextUtils.isEmpty(mDataStorage.getUserInfo().getAvatar())) {
            ImageLoader.with(mContext).load(mDataStorage.getUserInfo().getAvatar()).asCircle().asBitmap(new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    if (drawable != null) {
                        Bitmap bitmap = CircleBitmapUtil.getCircleBitmap(drawable, 360, 360);
                        if (transitionPagFile != null && bitmap != null) {
                            transitionPagFile.replaceImage(2, XesPAGImage.FromBitmap(bitmap));
                        }
                    }
                    startPlayTransitionPag();
                }

                @Override
                public void onFail() {
                    addLogToFile("showTransitionView 用户头像下载失败");
                    startPlayTransitionPag();
                }
            });
        } else {
            addLogToFile("showTransitionView 用户头像为空");
            startPlayTransitionPag();
        }
    }

    /**
     * Shows the transition view and restarts it from progress 0 so repeated transitions always
     * play from the first frame.
     */
    private void startPlayTransitionPag() {
        if (transitionPagView != null) {
            transitionPagView.setVisibility(VISIBLE);
            transitionPagView.addListener(transitionPagListener);
            transitionPagView.setProgress(0);
            transitionPagView.play();
        }
    }

    /**
     * Starts the camera preview later on if initRealPersonPager chose the avatar; a false
     * argument, or an earlier start, makes it do nothing.
     */
    public void setStuSurfaceViewState(boolean visible) {
        if (visible && !hasShowStuVideo) {
            hasShowStuVideo = true;
            if (stuGlSurfaceView.getVisibility() != View.VISIBLE) {
                // Uses the skin video frame when present, otherwise the bundled video frame
                // drawable.
                if (new File(skinInfo.getStudentvideoIcon()).exists()){
                    SkinManage.setImageBitmap(ivStuVideoFrame, skinInfo.getStudentvideoIcon());
                } else {
                    ImageLoader.with(mContext).load(R.drawable.live_business_record_real_person_video_stu_frame_icon).into(ivStuVideoFrame);
                }
                ivStuHead.setVisibility(GONE);
                stuGlSurfaceView.setVisibility(View.VISIBLE);
                if (realPersonVideoAction != null) {
                    realPersonVideoAction.startPreCamera(false, VIDEO_WIDTH, VIDEO_HEIGHT, stuGlSurfaceView);
                }
                stuGlSurfaceView.setZOrderMediaOverlay(true);
            }
        }
    }

    /**
     * Hides the mic layout and ends every piece of the mic loop. The listener is removed first so
     * no further end event reposts the loop, and then any already posted replay and the delayed
     * start from showMicLayout are removed. Clearing isRecording also keeps a later countdown end
     * or tap from calling stopRecord.
     */
    public void hideMicLayout() {
        micPagView.removeListener(micPagListener);
        clRecordLayout.setVisibility(View.GONE);
        isRecording = false;
        circleCountDown.setVisibility(GONE);
        circleCountDown.stopCountDown();
        if (micPagView.isPlaying()) {
            micPagView.stop();
        }
        micPagView.clearAnimation();
        if (micWarePagView.isPlaying()) {
            micWarePagView.stop();
        }
        micWarePagView.clearAnimation();
        LiveMainHandler.removeCallbacks(playMicPagRunnable);
        if (startMicRunnable != null) {
            LiveMainHandler.removeCallbacks(startMicRunnable);
        }
    }

    /**
     * Marks recording as started now, not when the animation begins, so the 5000 ms minimum counts
     * from this call. The mic animation and the countdown of recordTime start 1000 ms later
     * through startMicRunnable, which is kept so hideMicLayout and onDestroy can cancel it.
     */
    public void showMicLayout(final int recordTime) {
        if (!isRecording) {
            isRecording = true;
            recordStartTime = System.currentTimeMillis();
        }
        clRecordLayout.setVisibility(View.VISIBLE);
        startMicRunnable = new Runnable() {
            @Override
            public void run() {
                palyRecordMicPag();
                // 开始计时
                circleCountDown.setCountdownTime(recordTime);
                circleCountDown.setVisibility(VISIBLE);
                circleCountDown.startCountDown();
            }
        };
        LiveMainHandler.postDelayed(startMicRunnable, 1000);
    }

    /**
     * Plays the mic animation from frame 0 and sets the recording flag if it is not set yet.
     * Removing the listener before adding it keeps a single registration across the repeated calls
     * from the replay loop.
     */
    public void palyRecordMicPag() {
        if (!isRecording) {
            isRecording = true;
            recordStartTime = System.currentTimeMillis();
        }
        clRecordLayout.setVisibility(View.VISIBLE);
        micPagView.removeListener(micPagListener);
        micPagView.addListener(micPagListener);
        micPagView.setProgress(0);
        micPagView.play();
    }

    /**
     * The volume value is ignored: any report counts as sound. Each call pushes the ripple's stop
     * back to 2000 ms later, so reports at 0, 500 and 1800 ms make it stop at 3800 ms. If the
     * ripple is already playing nothing else is done; otherwise it is shown and restarted on the
     * main handler.
     */
    public void onVolumeUpdate(int volume) {
        LiveMainHandler.removeCallbacks(cancelMicBgWarePag);
        LiveMainHandler.postDelayed(cancelMicBgWarePag, 2000);
        if (micWarePagView.isPlaying()) {
            return;
        }
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (micWarePagView.getVisibility() != VISIBLE) {
                    micWarePagView.setVisibility(VISIBLE);
                }
                if (micBgWarePagFile == null) {
                    micBgWarePagFile = XesPAGFile.Load(mContext.getAssets(), "live_business_open_record/mic_bg_ware/mic_bg_ware.pag");
                    if (micBgWarePagFile != null) {
                        micWarePagView.setComposition(micBgWarePagFile);
                    }
                    // This listener is added only in the lazy-load branch, so it is registered
                    // once, together with the first composition swap.
                    micWarePagView.addListener(new SimplePagViewListener() {
                        @Override
                        public void onAnimationStart(PAGView pagView) {

                            if (micWarePagView.getVisibility() != VISIBLE) {
                                micWarePagView.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
                micWarePagView.setProgress(0);
                micWarePagView.setRepeatCount(-1);
                micWarePagView.play();
            }
        });
    }

    /**
     * Expected in whole seconds, because doPlaying compares it with the player position divided by
     * 1000.
     */
    public void setStartRecordPointTime(long startPointTime) {
        this.startRecordPointTime = startPointTime;
    }

    /**
     * Stores the gate used by the question player's callbacks. When a controller exists and is not
     * playing, it restarts from position 0 at volume 1 and shows the view; this restart happens
     * for either value of playFlag.
     */
    public void setPlayTeacherQuesVideoFlag(boolean playFlag) {
        canPlayTeacherQuesVideo = playFlag;
        if (mQuesIJKController != null && !mQuesIJKController.isPlaying()) {
            mQuesIJKController.reStartPlay();
            mQuesIJKController.seekTo(0);
            mQuesIJKController.setVolume(1);
            if (teacherQuesVideoView.getVisibility() != View.VISIBLE) {
                teacherQuesVideoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pauses the question video only when a controller exists and is playing, so calling it before
     * loading or while paused has no effect.
     */
    public void onPauseQuesVideo() {
        if (mQuesIJKController != null && mQuesIJKController.isPlaying()) {
            mQuesIJKController.pausePlay();
        }
    }

    /**
     * 加载提问视频
     */
    public void startLoadTeacherQuesVideo(String streamId, int seekTo) {
        teacherQuesVideoView.setVisibility(VISIBLE);
        mQuesIJKController = new VideoViewPlayController(
                mContext,
                iQuesPlayBackProvider,
                teacherQuesVideoView,
                mDataStorage.getEnterConfig().getAppId(),
                mDataStorage.getEnterConfig().getAppKey(),
                mDataStorage.getUserInfo().getPsim().getPsId(),
                mDataStorage.getUserInfo().getPsim().getPsPwd(),
                XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getLiveTypeId(), 3),
                mDataStorage.getPlanInfo().getId(), mDataStorage.getEnterConfig().isThirdVideoLive(),
                mDataStorage.getEnterConfig().getStrategyType());
        mQuesIJKController.setUserInfo(mDataStorage.getUserInfo().getName(), mDataStorage.getUserInfo().getId());
        if (mDataStorage.getEnterConfig().getIrcRooms() != null) {
            mQuesIJKController.setLongConnectionInfo(mDataStorage.getEnterConfig().getStuIrcId(), mDataStorage
                    .getEnterConfig().getIrcRooms().toArray(new String[mDataStorage.getEnterConfig().getIrcRooms().size()]));
        }
        mQuesIJKController.setmCurrentStreamId(streamId);
        videoLoadingView.setType(mDataStorage.getEnterConfig().getSkinType());
        videoLoadingView.showTeacherAreaCover(false);
        videoLoadingView.showCoursewareAreaCover(false);

        mQuesIJKController.setLoadingView(videoLoadingView);
        mQuesIJKController.initPlayer();
        mQuesIJKController.startPlay(streamId, seekTo, 0, null, null, false);
        mQuesIJKController.setSpeed(1.0f);
        mQuesIJKController.setShowCompleteView(false);
    }

    /**
     * Builds the feedback player the same way as the question player, except that it gets its own
     * EmptyLiveLoadingView and passes true instead of false as the last startPlay argument. It
     * does not reset teacherVideoIsOpen.
     */
    public void startLoadTeacherFeedbackVideo(String streamId, int seekTo) {
        teacherFeedbackVideoView.setVisibility(VISIBLE);
        mFeedbackIJKController = new VideoViewPlayController(
                mContext,
                iPlayBackProvider,
                teacherFeedbackVideoView,
                mDataStorage.getEnterConfig().getAppId(),
                mDataStorage.getEnterConfig().getAppKey(),
                mDataStorage.getUserInfo().getPsim().getPsId(),
                mDataStorage.getUserInfo().getPsim().getPsPwd(),
                XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getLiveTypeId(), 3),
                mDataStorage.getPlanInfo().getId(), mDataStorage.getEnterConfig().isThirdVideoLive(),
                mDataStorage.getEnterConfig().getStrategyType());
        mFeedbackIJKController.setUserInfo(mDataStorage.getUserInfo().getName(), mDataStorage.getUserInfo().getId());

        if (mDataStorage.getEnterConfig().getIrcRooms() != null) {
            mFeedbackIJKController.setLongConnectionInfo(mDataStorage.getEnterConfig().getStuIrcId(), mDataStorage
                    .getEnterConfig().getIrcRooms().toArray(new String[mDataStorage.getEnterConfig().getIrcRooms().size()]));
        }
        mFeedbackIJKController.setmCurrentStreamId(streamId);
        mFeedbackIJKController.setLoadingView(new EmptyLiveLoadingView(mContext, mDataStorage.getEnterConfig().getSkinType()));
        mFeedbackIJKController.initPlayer();
        mFeedbackIJKController.startPlay(streamId, seekTo, 0, null, null, true);
        mFeedbackIJKController.setSpeed(1.0f);
        mFeedbackIJKController.setShowCompleteView(false);
    }

    /**
     * Replays the reward animation from frame 0; nothing here hides the view afterwards.
     */
    public void playJiLiPag() {
        jiliPagView.setVisibility(View.VISIBLE);
        jiliPagView.setProgress(0);
        jiliPagView.play();
    }
    /**
     * Runs on the main handler so callers on any thread can toggle it. When show is true it
     * displays the error view with the given tip; when false it hides both the view and its
     * loading state, which onDestroy uses with an empty tip.
     */
    public void showHideLoading(final boolean show, final String ErrorTips){
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    reportLoading.setVisibility(View.VISIBLE);
                    reportLoading.setWebErrorTipResource(ErrorTips);
                    reportLoading.showErrorView(1, 1);
                } else {
                    reportLoading.setVisibility(View.GONE);
                    reportLoading.hideLoadingView();
                }
            }
        });
    }

    /**
     * Writes to the debug logger when one was supplied, and to logcat at error level only in debug
     * builds.
     */
    private void addLogToFile(String content) {
        if (loggerToDebug != null) {
            loggerToDebug.d(content);
        }
        if (AppConfig.DEBUG) {
            Log.e("RealPersonVideoBll", content);
        }
    }

    /**
     * Tears the page down: cancels the pending ripple stop and delayed mic start, hides the report
     * loading, destroys both players, ends the countdown and stops any running animations.
     */
    public void onDestroy() {
        LiveMainHandler.removeCallbacks(cancelMicBgWarePag);
        if (startMicRunnable != null) {
            LiveMainHandler.removeCallbacks(startMicRunnable);
        }
        showHideLoading(false,"");
        if (mQuesIJKController != null) {
            mQuesIJKController.onDestroy();
        }
        if (mFeedbackIJKController != null) {
            mFeedbackIJKController.onDestroy();
        }
        // Clears isRecording together with stopping a visible countdown, so a late finish event
        // cannot call stopRecord.
        if (circleCountDown.getVisibility() == VISIBLE) {
            isRecording = false;
            circleCountDown.stopCountDown();
        }
        if (micWarePagView != null && micWarePagView.isPlaying()) {
            micWarePagView.stop();
            micWarePagView.clearAnimation();
            micWarePagView.setVisibility(GONE);
        }
        // Removes a pending mic replay even when the mic animation is not playing at this moment.
        LiveMainHandler.removeCallbacks(playMicPagRunnable);
        if (micPagView != null && micPagView.isPlaying()) {
            micPagView.stop();
            micPagView.clearAnimation();
            micPagView.setVisibility(GONE);
        }
        // Hides the camera surface and drops the reference, so any later use of stuGlSurfaceView
        // finds null.
        if (stuGlSurfaceView != null) {
            stuGlSurfaceView.setVisibility(GONE);
            stuGlSurfaceView = null;
        }
    }
}
