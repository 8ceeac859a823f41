/*
 * Runs an embedded video plugin. It builds a pager view and a player, picks a local file over the
 * remote URL when one exists, and opens it at a start position. It then drives the pager's
 * loading, background and error states from player callbacks. showAndPlay records mUrl, startPos
 * and startTime and calls playVideoInternal. The listener's onOpenSuccess then applies a pending
 * pause, a catch-up seek, volume and speed, and the first onVideoSizeChanged after it does
 * one-time setup. dismissAndStop resets this state and removes the pager, onDestroy tears the
 * player down, and the pager's retry click reopens the same mUrl.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bll;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoPhoneState;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.CoursePreDownloadUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayErrorCode;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.IVideoPluginProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.VideoPluginConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bridge.VideoPluginEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.page.VideoPluginPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player.AbsPlayer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player.ExoImpl;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player.IJKImpl;
import com.evrirex.parentsmeeting.modules.livebusiness.util.DoPSVideoHandle;

import java.util.List;

/**
 * Registered as the pager's retry listener in the constructor, so onClick restarts playback after
 * an error screen.
 */
public class VideoPluginBll implements VideoPluginPager.RetryClickListener {
    protected boolean mIsHWCodec = false;
    /**
     * The URL exactly as passed to showAndPlay; mUrl holds the address actually opened, which may
     * be a local path.
     */
    protected String mCurrentUrl;
    /**
     * Read once from the hosting Activity's intent extra "islocal"; when true, showAndPlay also
     * looks for a plan-specific course file.
     */
    protected boolean mIsLocal;
    protected String mUrl;
    protected Context mContext;
    protected boolean mIsCanPlay;
    protected VideoPlayListener mPlayListener;
    /**
     * When true, the first video size change schedules a pause 500 ms later, and onOpenSuccess
     * skips the catch-up seek.
     */
    protected boolean isAddInPause;
    protected VideoPluginPager mPager;
    protected boolean isPlayNow;
    /**
     * 伴音
     */
    protected AudioManager mAM;
    protected int mMaxVolume;
    /**
     * Serializes the open sequence in playVideoInternal, which runs both from showAndPlay and from
     * the retry click.
     */
    protected Object mOpenLock = new Object();
    /**
     * Set on open success and consumed by the first onVideoSizeChanged, so the background hide,
     * pending seek and delayed pause run once per open.
     */
    protected boolean needDismissLoading = false;
    /**
     * Remembers the latest pause or start request even before the player is initialized, so
     * onOpenSuccess can still pause a freshly opened stream.
     */
    protected boolean isNeedPause;
    protected boolean isNeedSeekTo;
    /**
     * Wall-clock time of showAndPlay; 0 after dismissAndStop, which disables the catch-up seek in
     * onOpenSuccess.
     */
    protected long startTime;
    protected long startPos;
    protected boolean isPlaySuccess;
    protected boolean isPlayBack;
    /**
     * Speed and volume are cached here and pushed to the player in onOpenSuccess; volume is
     * applied only there.
     */
    protected float mSpeed = 1f;
    protected float mVolume = 1f;
    protected long mCurrentPosition;
    protected long mDuration;
    /**
     * Snapshot of the last position reported by onPlaying, taken when an open or playback error
     * occurs.
     */
    protected long mErrPosition;
    protected long successTime;
    protected IVideoPluginProvider videoProvider;
    protected String mPlanId;
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    protected volatile AbsPlayer vPlayer;
    /**
     * 是否边下边播
     */
    private VideoPluginConfig videoPluginConfig;
    private AllowBackgroundPlay floatingWindowAllow;
    private boolean hasloss = false;

    /**
     * Order matters: the config must exist before the pager (texture view flag) and initPlayer
     * (player type). The context is cast to Activity, so a non-Activity context throws
     * ClassCastException.
     */
    public VideoPluginBll(Context context, boolean playWhileDownloading, IVideoPluginProvider videoPluginProvider,
                          boolean isPlayBack) {
        mContext = context;
        videoPluginConfig = createVideoPluginConfig(playWhileDownloading);
        this.videoProvider = videoPluginProvider;
        mPager = new VideoPluginPager(context, videoPluginConfig.isUseTextureView());
        mPager.initVideoView();
        mPager.setRetryClickListener(this);
        initPlayer();
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mIsLocal = ((Activity) mContext).getIntent().getBooleanExtra("islocal", false);
        this.isPlayBack = isPlayBack;
        floatingWindowAllow = new FloatingWindowBackgroundPlay();
        logger.d("是否使用边下边播:" + playWhileDownloading);
    }

    /**
     * Overridable hook; the base version always passes false as the second config flag.
     */
    protected VideoPluginConfig createVideoPluginConfig(boolean isPlayWhileDownloading) {
        return new VideoPluginConfig(isPlayWhileDownloading, false);
    }

    public void setPlanId(String planId) {
        mPlanId = planId;
    }

    /**
     * 设置播放器
     */
    private void initPlayer() {
        // The player implementation is chosen once per instance from the config's pre-cache flag:
        // ExoImpl when set, IJKImpl otherwise.
        vPlayer = videoPluginConfig.isUsePreCache() ? new ExoImpl(mContext) : new IJKImpl();
        vPlayer.setDisplayView(mPager.getDisplayView());
        // A phone state of true is treated as audio focus loss, so onAudioGain pauses playback
        // during a call and resumes after it.
        vPlayer.setVideoPhoneState(new VideoPhoneState() {
            @Override
            public void state(boolean phone) {
                onAudioGain(!phone);
            }
        });
    }

    public void showAndPlay(String url, long start) {
        VideoPluginEventBridge.showVideoPluginListener(SignalVideoPluginBll.class, true);
        mCurrentUrl = url;
        videoProvider.addView(mPager);
        // Resolution order: a pre-downloaded resource path first, then a plan-specific course file
        // if mIsLocal and non-empty. A null or empty result keeps the remote url; for example,
        // localUrl "" leaves url unchanged.
        String localUrl = CoursePreDownloadUtils.getResourceForPath(DoPSVideoHandle.getVideoPlugPath(url));
        if (mIsLocal) {
            String dir = CourseResourceUtil.getVideoCourseFileByPlanId(url, mPlanId);
            if (!TextUtils.isEmpty(dir)) {
                localUrl = dir;
            }
        }
        if (localUrl != null) {
            logger.i("url = " + url + "  localUrl = " + localUrl);
            if (!localUrl.isEmpty()) {
                url = localUrl;
            }
        }
        mUrl = url;
        startPos = start;
        mIsCanPlay = true;
        // Used by onOpenSuccess to measure how long opening took, so playback can jump ahead by
        // that delay.
        startTime = System.currentTimeMillis();
        isPlayNow = true;
        playVideoInternal();
    }

    /**
     * 停止播放并释放资源
     */
    public void dismissAndStop() {
        VideoPluginEventBridge.showVideoPluginListener(SignalVideoPluginBll.class, false);
        playerRelease();
        // Cancels a pending background hide so it cannot act on the pager after dismissal.
        LiveMainHandler.removeCallbacks(mDelayRunable);
        isPlayNow = false;
        isPlaySuccess = false;
        needDismissLoading = false;
        isAddInPause = false;
        isNeedPause = false;
        isNeedSeekTo = false;
        startPos = 0;
        mCurrentUrl = null;
        mUrl = null;
        mErrPosition = 0;
        mCurrentPosition = 0;
        startTime = 0;
        // Leaves the pager in its loading state with no error, so the next showAndPlay starts from
        // a clean view.
        if (mPager != null) {
            mPager.showBg(false);
            mPager.setErrorState(View.GONE, "");
            mPager.setLoading(View.VISIBLE);
            videoProvider.removeView(mPager);
        }
    }

    public void seekTo(long ms) {
        // Seek, start, pause and speed calls are silently dropped while the player is not
        // initialized; only the cached flags and speed survive until open.
        if (isInitialized()) {
            vPlayer.seekTo(ms);
        }
    }

    public void startPlayer() {
        isNeedPause = false;
        if (isInitialized()) {
            vPlayer.startPlay();
        }
    }

    public void pausePlayer() {
        isNeedPause = true;
        if (isInitialized()) {
            vPlayer.pausePlay();
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isInitialized()) {
            vPlayer.setSpeed(speed);
        }
    }

    public long getPos() {
        if (isInitialized()) {
            return vPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (isInitialized()) {
            return vPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlaySuccess() {
        return isPlaySuccess;
    }

    public void setVideoPlayListener(VideoPlayListener playListener) {
        this.mPlayListener = playListener;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    /**
     * Hides the background 5 s after a successful open, in case onVideoSizeChanged has not already
     * hidden it.
     */
    Runnable mDelayRunable = new Runnable() {
        @Override
        public void run() {
            if (mPager != null) {
                mPager.showBg(false);
            }
        }
    };
    private IJKPlayListener vPlayerServiceListener = new IJKPlayListener() {

        @Override
        public void serverList(int port, int blockSize, List<String> list) {

        }

        @Override
        public void onOpenStart() {
            logger.i("onOpenStart");
        }

        @Override
        public void onOpenSuccess() {
            logger.i("onOpenSuccess");
            // Applies a pause that was requested before the open finished.
            if (isInitialized() && isNeedPause) {
                vPlayer.pausePlay();
            }
            if (!isAddInPause && startTime != 0) {
                // Elapsed open time is clamped to at least 500 ms, and only delays over 500 ms
                // cause a seek. Example: startPos 10000 and 1200 ms elapsed seeks to 11200; 300 ms
                // elapsed becomes 500 and no seek happens.
                int time = (int) (System.currentTimeMillis() - startTime);
                time = Math.max(time, 500);
                logger.i("seekto  = " + getStartPosition() + "+" + time + " " + (time > 500));
                if (time > 500) {
                    seekTo(getStartPosition() + time);
                }
            }
            if (isInitialized()) {
                vPlayer.setVolume(mVolume, mVolume);
                vPlayer.setSpeed(mSpeed);
            }
            if (mPlayListener != null) {
                mPlayListener.onOpenSuccess();
            }
            needDismissLoading = true;
            LiveMainHandler.postDelayed(mDelayRunable, 5000);
            isPlaySuccess = true;
        }

        @Override
        public void onOpenFailed(MediaErrorInfo errorInfo) {
            logger.i("onOpenFailed");
            needDismissLoading = false;
            // A network state of 0 selects the no-network tip; otherwise the tip shows the code
            // PlayErrorCode maps from the player error.
            int isNetAvailable = NetWorkHelper.getNetWorkState(mContext);
            PlayErrorCode error = PlayErrorCode.getError(errorInfo.mPlayerErrorCode);
            String errorTip = (isNetAvailable == 0) ? PlayErrorCode.PLAY_NO_WIFI.getTip() :
                    "视频播放失败[" + error.getCode() + "]";
            // Must run before any reset of mCurrentPosition so the failing position is kept.
            setErrorPosition();
            if (mPager != null) {
                mPager.showBg(true);
                mPager.setLoading(View.GONE);
                mPager.setErrorState(View.VISIBLE, errorTip);
            }
            isPlaySuccess = false;
            if (mPlayListener != null) {
                mPlayListener.onPlayFailed();
            }
        }

        @Override
        public void onBufferStart() {
            logger.i("onBufferStart");
        }

        @Override
        public void onBufferComplete() {
            logger.i("onBufferComplete");
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onPlaybackComplete() {
            logger.i("onPlaybackComplete");
            if (mPlayListener != null) {
                mPlayListener.onPlaybackComplete();
            }
        }

        @Override
        public void onCloseStart() {
            logger.i("onCloseStart");
        }

        @Override
        public void onCloseComplete() {
            logger.i("onCloseComplete");
        }

        @Override
        public void onPlaying(long position, long duration) {
            logger.i("onPlaying cur = " + position + " dur = " + duration);
            playingPosition(position, duration);
        }

        @Override
        public void onAccuratePause(long number) {

        }

        @Override
        public void onPlayError() {
            // Same UI path as onOpenFailed but with a generic tip. It is also reached when
            // playFile throws inside playVideoInternal.
            logger.i("onPlayError");
            needDismissLoading = false;
            int isNetAvailable = NetWorkHelper.getNetWorkState(mContext);
            String errorTip = (isNetAvailable == 0) ? PlayErrorCode.PLAY_NO_WIFI.getTip() :
                    "视频播放错误";
            setErrorPosition();
            if (mPager != null) {
                mPager.showBg(true);
                mPager.setLoading(View.GONE);
                mPager.setErrorState(View.VISIBLE, errorTip);
            }
            isPlaySuccess = false;
            if (mPlayListener != null) {
                mPlayListener.onPlayError();
            }
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            logger.i("onVideoSizeChanged width = " + width + " height = " + height);
            setVideoSize(width, height);
            // Runs only for the first size change after each successful open; later size changes
            // only resize the view.
            if (needDismissLoading) {
                needDismissLoading = false;
                if (mPager != null) {
                    mPager.showBg(false);
                }
                if (isNeedSeekTo) {
                    isNeedSeekTo = false;
                    // Seeks to the original start position, not including the elapsed-time
                    // catch-up.
                    seekTo(startPos);
                }
                if (isAddInPause) {
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked after the delay, so clearing isAddInPause within those 500
                            // ms cancels the pause.
                            if (isAddInPause) {
                                isAddInPause = false;
                                pausePlayer();
                            }
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void onRenderingStart() {

        }
    };

    protected void setVideoSize(int width, int height) {
        if (mPager != null) {
            mPager.setVideoSize(width, height, true);
        }
    }


    /**
     * Stops the player but does not destroy it, so the same instance can be reopened by a later
     * showAndPlay.
     */
    private void playerRelease() {
        mIsCanPlay = false;
        if (vPlayer != null) {
            vPlayer.stopPlay();
        }
    }

    /**
     * 播放视频
     */
    protected void playVideoInternal() {
        logger.i("playVideoInternal");
        // Both guards return without touching the UI. After dismissAndStop mUrl is null, so a
        // retry click only shows the loading view.
        if (vPlayer == null) {
            logger.e("视频播放监控器未创建");
            return;
        }
        if (mUrl == null) {
            logger.e("播放地址为空null");
            return;
        }
        synchronized (mOpenLock) {
            // During live classes a muted music stream is raised to 20% of its maximum, truncated;
            // for example, a maximum of 15 gives 3. Playback mode leaves volume alone.
            if (!isPlayBack && mAM.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                // 上课时，静音；点播不调节音量
                mAM.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (mMaxVolume * 0.2), 0);
            }
            // The player is re-initialized with the shared listener on every open, including
            // retries.
            vPlayer.initPlayer(vPlayerServiceListener);
            setDisplay();
            vPlayer.seekToAccurate();
            vPlayer.setUserInfo(AppBll.getInstance().getAppInfoEntity().getChildName(),
                    UserBll.getInstance().getMyUserInfoEntity().getStuId());
            logger.i("OPEN_FILE mUri != null vPlayer.initialize mUri=" + mUrl);
            try {
                if (mUrl != null) {
                    // 是否需要seekTo
                    vPlayer.playFile(mUrl, (int) getStartPosition(), 0);
                    if (vPlayerServiceListener != null) {
                        vPlayerServiceListener.onOpenStart();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.e(Log.getStackTraceString(e));
                // Sends open exceptions through the normal error callback, so the pager shows its
                // error state and the play listener is notified.
                vPlayerServiceListener.onPlayError();

            }
        }
    }

    private long getStartPosition() {
        return startPos;
    }

    protected void setDisplay() {
        if (vPlayer != null && mPager != null) {
            vPlayer.setDisplayView(mPager.getDisplayView());
        } else {
            logger.i("当前播放器没有设置Surface");
        }
    }

    protected boolean isInitialized() {
        return vPlayer != null && vPlayer.isInit();
    }

    @Override
    public void onClick(View v) {
        // Resets the view to loading, stops the current stream, then reopens mUrl from startPos
        // instead of the last played position.
        mPager.setLoading(View.VISIBLE);
        mPager.setErrorState(View.GONE, "");
        if (vPlayer != null) {
            vPlayer.stopPlay();
        }
        playVideoInternal();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 伴音
     *
     * @param hasfocus
     */
    private void onAudioGain(boolean hasfocus) {
        boolean loss = !hasfocus;
        // Acts only on changes: hasloss starts false, so an initial focus report does nothing, a
        // loss pauses, and a later regain starts playback.
        if (hasloss != loss) {
            hasloss = loss;
            // 伴音
            if (hasfocus) {
                startPlayer();
            } else {
                pausePlayer();
            }
        }
    }


    private void playingPosition(long cur, long dur) {
        mCurrentPosition = cur;
        mDuration = dur;
    }

    private void setErrorPosition() {
        mErrPosition = mCurrentPosition;
    }

    public void onPause() {
        // Records a state on the player only when it is playing; onResume acts only if the player
        // then reports needResume.
        if (vPlayer != null && vPlayer.isPlaying()) {
            vPlayer.setState(1);
        }

    }

    public void onResume() {
        // Clears the recorded state before restarting, and startPlayer also clears any pending
        // pause flag.
        if (vPlayer != null && vPlayer.needResume()) {
            vPlayer.setState(0);
            startPlayer();
        }
    }

    /**
     * Unlike dismissAndStop, this does not remove the pager from the provider or cancel the
     * delayed background hide.
     */
    public void onDestroy() {
        if (mPager != null) {
            mPager.onDestroy();
        }
        mIsCanPlay = false;
        startPos = 0;
        mUrl = null;
        if (vPlayer != null) {
            vPlayer.destroyPlayer();
        }
    }
}
