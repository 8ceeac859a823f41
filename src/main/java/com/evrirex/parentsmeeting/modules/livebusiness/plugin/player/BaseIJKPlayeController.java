/*
 * Wraps an IJKPlayer for live-room playback and remembers the last play request so it can be
 * replayed. Stored state covers the stream, protocol, start position, options, pause positions and
 * fake-live start time, which reTryPlay and changeMode use to stop, re-initialize and start again.
 * The startPlay overloads fill in defaults (null options, null pause positions, autoPlay true) and
 * end in the six-argument version. That version takes the file route when isFile is set and
 * otherwise calls playPSVideo; startFakeLive is the separate fake-live path, marked by isFakeLive.
 * Volume and the audio listener are cached and re-applied in onOpenSuccess, and player callbacks
 * are forwarded to the optional float-window controller. mPlayer is never assigned here except
 * cleared in onDestroy, and most methods do nothing to the player while it is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player;

import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.media.IjkAudioListener;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.floatwindow.AbsFloatWindowController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.interfaces.IPlayerController;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.BaseLiveLoadingView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIJKPlayeController implements IPlayerController, IJKPlayListener {
    protected static final String SP_PLAY_PROGRESS_KEY = "play_progress";
    protected IJKPlayer mPlayer;
    protected int mLiveTypeId;
    /**
     * 是否是假直播
     */
    protected boolean isFakeLive;
    protected String mStreamId;
    protected int mProtocol;
    protected float mStartPos;
    protected BaseLiveLoadingView mLoadingView;
    protected AbsFloatWindowController mFloatWindowController;
    /**
     * Set true by reStartPlay and false by pausePlay; onResume restarts playback only while it is
     * true.
     */
    protected boolean mNeedReplay;
    protected SurfaceHolder mHolder;
    protected ILiveRoomProvider mLiveRoomProvider;
    /**
     * Added to the device clock in reTryPlay to build the fake-live system time; it stays 0 unless
     * a subclass changes it.
     */
    protected long mSysTimeOffset = 0;
    protected long mStartServerTime;
    protected ArrayList<PlayOption> options;
    protected long[] accuratePausePosition;
    protected int strategyType;
    /**
     * Replaced only by a non-empty URL in startPlay, so an empty URL replays the previous file.
     */
    private String filePath;
    private String TAG = "BaseIJKPlayeController";
    private DLLoggerToDebug mDebugLog;
    private float mSpeed = 1;
    private float volume = 1;
    private boolean isFile;
    /**
     * Kept so onOpenSuccess can attach it again to a freshly opened player.
     */
    private IjkAudioListener listener;

    /**
     * Also creates the debug logger; until this is called mDebugLog is null, and onOpenSuccess
     * skips logging.
     */
    public void setLiveRoomProvider(ILiveRoomProvider provider) {
        mLiveRoomProvider = provider;
        mDebugLog = new DLLoggerToDebug(provider.getDLLogger(), TAG);
    }

    @Override
    public void serverList(int oldLivetype, int newLivetype, List<String> serverList) {

    }

    @Override
    public void startPlay(String playUrl, int protocol, float start) {
        startPlay(playUrl, protocol, start, null);
    }

    @Override
    public void startPlay(String playUrl, int protocol, float start, ArrayList<PlayOption> options) {
        startPlay(playUrl, protocol, start, options, null);
    }

    @Override
    public void startPlay(String playUrl, int protocol, float start, ArrayList<PlayOption> options, long[] accuratePausePosition) {
        startPlay(playUrl, protocol, start, options, accuratePausePosition, true);
    }

    @Override
    public void startPlay(String playUrl, int protocol, float start, ArrayList<PlayOption> options,
                          long[] accuratePausePosition, boolean autoPlay) {
        // Records the request so reTryPlay can repeat it. Note that autoPlay is not stored, and a
        // retry always passes true.
        mStartPos = start;
        mStreamId = playUrl;
        mProtocol = protocol;
        this.options = options;
        this.accuratePausePosition = accuratePausePosition;
        // Cleared here so a later retry takes the normal path instead of fake live.
        isFakeLive = false;
        // File mode bypasses the stream player and plays filePath from mStartPos.
        if (isFile) {
            if (!TextUtils.isEmpty(playUrl)) {
                filePath = playUrl;
            }
            startPlayFile();
            return;
        }
        // Seeks accurately before the stream starts. With no player, nothing plays, but
        // onPlayStart still runs below.
        if (mPlayer != null) {
            mPlayer.seekToAccurate();
            playPSVideo(playUrl, protocol, start, options, accuratePausePosition, autoPlay);
        }

        onPlayStart();
    }

    /**
     * Protected so subclasses can change how a stream is started. It dereferences mPlayer, so
     * callers must check it first, as startPlay does.
     */
    protected void playPSVideo(String playUrl, int protocol, float start, ArrayList<PlayOption> options, long[]
            accuratePausePosition, boolean autoPlay) {
        mPlayer.playPSVideo(playUrl, protocol, mLiveTypeId, start, options, strategyType, accuratePausePosition,
                autoPlay);
    }

    public void startPlayFile() {
        if (mPlayer != null) {
            mPlayer.seekToAccurate();
            mPlayer.playFile(filePath, mStartPos, mLiveTypeId);
        }
        onPlayStart();
    }

    /**
     * 开启播放器
     */
    public void onPlayStart() {

    }

    /**
     * Stores the server start time for retries. options and accuratePausePosition are left
     * untouched.
     */
    @Override
    public void startFakeLive(String playUrl, int protocol, long startTime, long systemTime) {
        mStreamId = playUrl;
        mProtocol = protocol;
        mStartServerTime = startTime;
        isFakeLive = true;
        if (mPlayer != null) {
            mPlayer.playFakeLive(playUrl, protocol, mLiveTypeId, startTime, systemTime, strategyType);
        }

        onPlayStart();
    }

    @Override
    public void setVolume(float volume) {
        // Stored even without a player, so onOpenSuccess can apply it once a stream opens.
        this.volume = volume;
        XesLog.it(TAG, "setVolume:volume=" + volume);
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pausePlay() {
        if (mPlayer != null) {
            mPlayer.pausePlay();
            // Clearing the flag stops onResume from restarting a stream the user paused.
            mNeedReplay = false;
        }
    }
    @Override
    public void onPaused(){}
    @Override
    public void onAccuratePause(long currentPosition){}

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void setSpeed(float mSpeed) {
        // Stored even when there is no player yet.
        this.mSpeed = mSpeed;
        if (mPlayer != null) {
            mPlayer.setSpeed(mSpeed);
        }
    }

    @Override
    public void reStartPlay() {
        if (mPlayer != null) {
            mPlayer.startPlay();
            mNeedReplay = true;
        }
    }

    /**
     * Order matters: stop the old stream, show loading, re-initialize, then replay from the saved
     * state.
     */
    @Override
    public void reTryPlay() {
        XrsCrashReport.d(TAG, "reTryPlay");
        stopPlay();
        if (mLoadingView != null) {
            mLoadingView.showLoading(true);
        }
        initPlayer();
        if (isFakeLive) {
            // For example, a device clock of 1000 with an offset of 50 gives a system time of 1050
            // for the fake-live replay.
            long systemTime = System.currentTimeMillis() + mSysTimeOffset;
            startFakeLive(mStreamId, mProtocol, mStartServerTime, systemTime);
        } else {
            startPlay(mStreamId, mProtocol, mStartPos, options, accuratePausePosition);
        }
    }

    @Override
    public void stopPlay() {
        XrsCrashReport.d(TAG, "stopPlay");
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
    }

    /**
     * The three-argument startPlay passes null options and null pause positions, so any earlier
     * ones are dropped.
     */
    @Override
    public void changeMode(String playUrl, int protocol, float start) {
        mStartPos = start;
        mStreamId = playUrl;
        mProtocol = protocol;
        stopPlay();
        initPlayer();
        startPlay(playUrl, protocol, start);
    }

    @Override
    public void changeMode(String playUrl, int protocol, long startTime, long systemTime) {
        stopPlay();
        initPlayer();
        startFakeLive(playUrl, protocol, startTime, systemTime);
    }

    public IJKPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Registers this controller as the player's listener and re-attaches the surface holder if one
     * is set.
     */
    public void initPlayer() {
        if (mPlayer != null) {
            mPlayer.initPlayer(this);
            if (mHolder != null) {
                mPlayer.setSurfaceHolder(mHolder);
            }
        }
    }

    /**
     * Restarts only if playback was running before and the player reports that it needs resuming.
     */
    public void onResume() {
        if (mNeedReplay) {
            if (mPlayer != null && mPlayer.needResume()) {
                reStartPlay();
            }
        }
    }

    /**
     * Pauses without clearing mNeedReplay, so a later onResume can still restart.
     */
    public void onPause(boolean needPause) {
        if (needPause) {
            if (mPlayer != null) {
                mPlayer.pausePlay();
            }
        }
    }

    /**
     * After this, mPlayer is null and the null-checked methods become no-ops.
     */
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.destroyPlayer();
            mPlayer = null;
        }
    }

    public void bindFloatWindowController(AbsFloatWindowController floatWindowController) {
        mFloatWindowController = floatWindowController;
    }

    /**
     * Requires a non-null mPlayer, since it is called directly. The listener is also cached for
     * onOpenSuccess.
     */
    public boolean addAudioListener(IjkAudioListener listener) {
        this.listener = listener;
        boolean add = mPlayer.addAudioListener(listener);
        XesLog.it(TAG, "addAudioListener:listener=" + listener + ",add=" + add);
        return add;
    }

    @Override
    public void onOpenStart() {
        if (mFloatWindowController != null) {
            mFloatWindowController.onOpenStart();
        }
    }

    /**
     * Re-applies the cached volume and listener on each successful open, including opens after
     * reTryPlay or changeMode.
     */
    @Override
    public void onOpenSuccess() {
        if (mFloatWindowController != null) {
            mFloatWindowController.onOpenSuccess();
        }
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
            boolean add = mPlayer.addAudioListener(listener);
            if (mDebugLog != null) {
                mDebugLog.d(TAG, "onOpenSuccess:volume=" + volume + "," +
                        "listener=" + listener + ",add=" + add);
            }
        }
    }

    @Override
    public void onOpenFailed(MediaErrorInfo error) {
        if (mFloatWindowController != null) {
            mFloatWindowController.onOpenFailed(error.mErrorCode, error.mPlayerErrorCode);
        }
    }

    @Override
    public void onVideoSizeChanged(int sar_num, int sar_den) {

    }

    @Override
    public void onPrepared() {

    }


    @Override
    public void onPlaybackComplete() {
        if (mFloatWindowController != null) {
            mFloatWindowController.onPlaybackComplete();
        }
    }

    @Override
    public void onRenderingStart() {

    }

    /**
     * getClass() gives the runtime subclass, so the bridge sees the concrete controller type.
     */
    @Override
    public void onCloseStart() {
        PlayerActionBridge.playerOnCloseStart(getClass());
    }

    @Override
    public void onCloseComplete() {

    }

    @Override
    public void onPlaying(long currentPosition, long duration) {
        if (mFloatWindowController != null) {
            mFloatWindowController.onPlaying(currentPosition, duration);
        }
    }

    /**
     * Changes where the next file playback or retry starts.
     */
    public void setmStartPos(float mStartPos) {
        this.mStartPos = mStartPos;
    }

    public boolean isFile() {
        return isFile;
    }

    /**
     * Must be set before startPlay to take the file route.
     */
    public void setFile(boolean file) {
        isFile = file;
    }
}
