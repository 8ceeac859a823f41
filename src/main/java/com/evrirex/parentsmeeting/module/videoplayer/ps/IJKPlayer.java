/*
 * Wraps a PSMediaPlayer behind the IIJKMediaPlayer interface and turns its native callbacks into
 * IJKPlayListener events, most of them posted to the main thread. A caller builds the object (one
 * constructor also logs in with app credentials), calls initPlayer to create the native player and
 * attach its listeners, then opens a stream with playFile, playPSVideo or playFakeLive. The player
 * reports numeric states to onPlayState, which fires the open, buffer, prepare and completion
 * events and starts a once-per-second position timer after the first buffered state. mPlayer,
 * mInitialized and the AtomicBoolean flags are shared by the caller's thread, main-thread
 * callbacks and the timer thread, and playerLock guards creation, opening and teardown. stopPlay
 * and destroyPlayer drop the native player, so calls guarded by isInit or null checks do nothing
 * until initPlayer creates a new one.
 */
package com.evrirex.parentsmeeting.module.videoplayer.ps;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesPathUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayerTextureView;
import com.evrirex.parentsmeeting.module.videoplayer.base.media_interface.IUserDataListener;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayException;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.media.IjkAudioListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.PsIjkParameter;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoPhoneState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.danmaku.ijk.media.psplayer.ErrorInfo;
import tv.danmaku.ijk.media.psplayer.IMediaPlayer;
import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;
import tv.danmaku.ijk.media.psplayer.PlayerInfo;

public class IJKPlayer implements IIJKMediaPlayer {
    private static final String TAG = "IJKPlayer";
    /**
     * Period in milliseconds of the position timer, so onPlaying is reported once per 1000 ms.
     */
    private static final long DEFAULT_PLAYING_SECOND = 1000;

    private PSMediaPlayer mPlayer;

    /**
     * Set when the stream opens (state 1) or seeks (state 6) and cleared on the next buffered
     * state (2), so onOpenSuccess fires once per open or seek.
     */
    private AtomicBoolean isPreparing = new AtomicBoolean(false);
    /**
     * Set on the opened state; until then buffering states (4) are not reported as onBufferStart.
     */
    private AtomicBoolean isCreate = new AtomicBoolean(false);
    /**
     * Set when onBufferStart is sent and cleared when onBufferComplete is sent, so each completion
     * pairs with a start.
     */
    private AtomicBoolean isBuffering = new AtomicBoolean(false);

    private Context mContext;
    private SurfaceHolder mSurfaceHolder;
    private Surface mSurface;
    private IJKPlayListener mPlayListener;
    /**
     * Becomes true on rendering start (9) or the first buffered state after an open (2), and is
     * cleared by registerTelephonyListener, stopPlay and destroyPlayer; isInit needs it, so most
     * getters return 0 before the stream is shown.
     */
    private boolean mInitialized = false;
    private Timer mPositionTimer;
    /**
     * Start position in milliseconds last passed to playFile or playPSVideo.
     */
    private float mStartPos;
    /**
     * Holds one of the STATE_ values below, written through setState and read by needResume; its
     * default 0 equals STATE_PLAYING.
     */
    private int mCurrentState;
    int STATE_PREPARED = -1;
    int STATE_PLAYING = 0;
    int STATE_NEED_RESUME = 1;
    int STATE_STOPPED = 2;
    int STATE_RINGING = 3;
    /**
     * Protocol of the last playPSVideo or playFakeLive call; pausePlay does nothing while it is 1,
     * 2 or 4, the protocols sent to playLive.
     */
    private int mProtocol;
    /**
     * Last rate accepted by setSpeed; it stays 1.0 until a rate is set on an initialized player.
     */
    private float mSpeed = 1.0f;
    private TelephonyManager mTelephonyManager;
    private VideoPhoneState videoPhoneState;
    private IUserDataListener mUserDataListener;
    /**
     * True only while stopPlay runs, so a buffered state arriving during teardown does not report
     * open success or start the timer.
     */
    private boolean isStoping = false;
    /**
     * Last state code from onPlayState; getMediaErrorInfo checks it for 7 to report a missing
     * channel.
     */
    private int playerStatus;
    /**
     * Guards creating, replacing and clearing mPlayer and the calls that open streams or read
     * position for the timer.
     */
    private final Object playerLock = new Object();

    /**
     * Watches the call state; start records whether a call is in progress so each call toggles
     * videoPhoneState once. On ringing or off-hook, the first event of a call with videoPhoneState
     * set only notifies it; with no videoPhoneState, or on a later event of the same call (ringing
     * then off-hook), playback is paused and marked STATE_RINGING. On idle, videoPhoneState is
     * told false only if a call was recorded.
     */
    private PhoneStateListener mPhoneListener = new PhoneStateListener() {
        boolean start = false;

        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (videoPhoneState != null && start) {
                        videoPhoneState.state(false);
                    }
                    start = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (videoPhoneState != null && !start) {
                        videoPhoneState.state(true);
                    } else {
                        if (isPlaying()) {
                            pausePlay();
                            setState(STATE_RINGING);
                        }
                    }
                    start = true;
                    break;
            }
        }
    };

    /**
     * 初始化播发器
     */
    public IJKPlayer(String appId, String applicationKey, String psId, String password) {
        // A failure here is sent to the crash reporter and construction continues.
        try {
            PsPlayerInstance.getInstance().syncPsIjKMsg();
        } catch (Exception e1) {
            CrashReport.postCatchedException(new PlayException(TAG, e1));
        }
        String uuid = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        // Both callbacks are empty, so the outcome of the login is not acted on here.
        PSMediaPlayer.login(ContextManager.getApplication(), appId, applicationKey, psId, password, uuid, new PSMediaPlayer.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
        // Logs the login as an analytics event; a failure is reported to the crash reporter
        // instead of being thrown.
        try {
            HashMap<String, String> umsAgentHashMap = new HashMap<>();
            umsAgentHashMap.put("appID", "" + appId);
            umsAgentHashMap.put("psId", "" + psId);
            umsAgentHashMap.put("uuid", "" + uuid);
            umsAgentHashMap.put("class", "IJKPlayer");
            umsAgentHashMap.put("player_operating", "play_login");
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "video_player_log_event_v2", umsAgentHashMap);
        } catch (Exception e) {
            CrashReport.postCatchedException(new PlayException(TAG, e));
        }
    }

    /**
     * 初始化播发器
     */
    public IJKPlayer() {
        // Builds the wrapper without logging in; only the message sync runs.
        try {
            PsPlayerInstance.getInstance().syncPsIjKMsg();
        } catch (Exception e) {
            CrashReport.postCatchedException(new PlayException(TAG, e));
        }
    }


    /**
     * Creates the native player only when none exists; if its native library cannot be linked the
     * listener gets onPlayError and false is returned. Telephony registration runs on every call
     * and resets mInitialized, so calling this again on a live player makes isInit false until the
     * next state 2 or 9.
     */
    public boolean initPlayer(IJKPlayListener ijkPlayListener) {
        mPlayListener = ijkPlayListener;
        if (mPlayer == null) {
            try {
                synchronized (playerLock) {
                    mPlayer = new PSMediaPlayer();
                }
                setLogPath();
                // Listeners are attached right after creation, before any stream is opened, so no
                // early state is missed.
                addListener();
            } catch (UnsatisfiedLinkError e) {
                ijkPlayListener.onPlayError();
                return false;
            }
        }
        registerTelephonyListener();
        return true;
    }


    private void addListener() {
        // Parses the server list on the callback thread: {"cur":0,"total":2,"addrs":["a","b"]}
        // gives serverList(0, 2, [a, b]) after onOpenStart. If "addrs" is missing, the loop
        // throws, the exception is printed and neither event is sent.
        mPlayer.setSeverListListener(new PSMediaPlayer.SeverListListener() {
            @Override
            public void onServerList(IMediaPlayer mp, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final int cur = jsonObject.optInt("cur");
                    final int total = jsonObject.optInt("total");
                    JSONArray addrs = jsonObject.optJSONArray("addrs");
                    final List<String> list = new ArrayList<String>();
                    for (int i = 0; i < addrs.length(); i++) {
                        String addr = addrs.optString(i);
                        list.add(addr);
                    }
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayListener != null) {
                                mPlayListener.onOpenStart();
                                mPlayListener.serverList(cur, total, list);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Each state is posted to the main thread, so onPlayState and the listener events it fires
        // run there in arrival order.
        mPlayer.setPlayerStateListener(new PSMediaPlayer.PlayerStateListener() {
            @Override
            public void onPlayerState(IMediaPlayer iMediaPlayer, final int playerState) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPlayState(playerState);
                    }
                });
            }
        });
        mPlayer.setVideoInfoListener(new PSMediaPlayer.VideoInfoListener() {
            @Override
            public void onVideoInfo(IMediaPlayer iMediaPlayer, final int width, final int height, int percent, int degree
                    , int avgBitrate, int framesPerSecond, int extra) {
                AppMainHandler.post(new Runnable() {
                    @Override

                    public void run() {
                        if (mPlayListener != null) {
                            mPlayListener.onVideoSizeChanged(width, height);
                        }
                    }
                });
            }
        });
        // User data is passed on directly on the callback thread, not posted to the main thread.
        mPlayer.setUserDataListener(new PSMediaPlayer.UserDataListener() {
            @Override
            public void onUserData(IMediaPlayer iMediaPlayer, String type) {
                if (mUserDataListener != null) {
                    mUserDataListener.onUserData(type);
                }
            }
        });
        // The pause timestamp is posted so onAccuratePause runs on the main thread.
        mPlayer.setAccuratePauseListener(new PSMediaPlayer.AccuratePauseListener() {
            @Override
            public void onAccuratePause(IMediaPlayer iMediaPlayer, final long pts) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayListener != null) {
                            mPlayListener.onAccuratePause(pts);
                        }
                    }
                });

            }
        });
    }

    /**
     * RTC7:PSChannelNotExist频道不存在
     * RTC-1:PSError 播放错误
     * RTC5:PSCompleted 播放完成
     * RTC9:PSRenderingStart 首帧显示
     * RTC4:PSisBuffering 播放缓冲中
     * RTC2:PShasBuffered 播放缓冲完成
     * RTC3:PSPaused 播放暂停
     * RTC1:PSisOpened 已打开
     * RTC6:PSTring 跳转中
     * RTC8:PSPrepared 播放准备
     *
     * @param playerState 播放状态
     */
    private void onPlayState(int playerState) {
        // Stored before the switch so getMediaErrorInfo, called inside it, sees the current code.
        playerStatus = playerState;
        switch (playerState) {
            case 1:
                isPreparing.set(true);
                isCreate.set(true);
                break;
            case 8:
                if (mPlayListener != null) {
                    mPlayListener.onPrepared();
                }
                break;
            case 9:
                XesLog.dt(TAG, "PSRenderingStart");
                mInitialized = true;
                if (mPlayListener != null) {
                    mPlayListener.onRenderingStart();
                }
                break;
            // Two independent steps: end a reported buffering, then on the first buffered state
            // after an open or seek report open success. Example: states 1, 4, 2 give
            // onBufferStart, then onBufferComplete, onOpenSuccess and a started timer; later 4 and
            // 2 give only the buffer events.
            case 2:
                if (isBuffering.get()) {
                    XesLog.dt(TAG, "onBufferComplete");
                    isBuffering.set(false);
                    if (mPlayListener != null) {
                        mPlayListener.onBufferComplete();
                    }
                }
                if (isPreparing.get() && !isStoping) {
                    isPreparing.set(false);
                    //初始化成功
                    mInitialized = true;
                    XesLog.dt(TAG, "onOpenSuccess");
                    if (mPlayListener != null) {
                        mPlayListener.onOpenSuccess();
                    }

                    //开始监听播放进度
                    setBuffer(1024 * 512);
                    // startListenPlaying cancels any running timer first, so repeated opens or
                    // seeks keep one timer.
                    startListenPlaying();

                }
                break;
            // Seeking re-arms isPreparing, so the next buffered state reports onOpenSuccess again
            // and restarts the timer.
            case 6:
                XesLog.dt(TAG, "PSTring");
                isPreparing.set(true);
                break;
            case 4:
                XesLog.dt(TAG, "PSBuffering");
                //视频缓存中，开播后缓冲
                if (isCreate.get()) {
                    if (mPlayListener != null) {
                        mPlayListener.onBufferStart();
                    }
                    isBuffering.set(true);
                }
                break;
            // Any error state reports onOpenFailed with the details filled by getMediaErrorInfo.
            case -1: {
                XesLog.dt(TAG, "PSError");
                //发生未知错误
                if (mPlayListener != null) {
                    mPlayListener.onOpenFailed(getMediaErrorInfo());
                }
            }
            break;
            case 3:
                XesLog.dt(TAG, "PSPaused");
                //播放暂停
                if (mPlayListener != null) {
                    mPlayListener.onPaused();
                }

                break;
            // The timer stops so no onPlaying follows onPlaybackComplete.
            case 5:
                //播放完成
                XesLog.dt(TAG, "PSCompleted");
                stopListenPlaying();
                if (mPlayListener != null) {
                    mPlayListener.onPlaybackComplete();
                }
                break;
            // Only with a player present: getMediaErrorInfo sees playerStatus 7 and reports code 7
            // with "PSChannelNotExist".
            case 7:
                //频道不存在
                XesLog.dt(TAG, "PSChannelNotExist");
                if (mPlayer != null) {
                    ErrorInfo errorInfo = mPlayer.getErrorInfo();
                    if (errorInfo == null) {
                        errorInfo = new ErrorInfo();
                    }
                    errorInfo.mErrorCode = 7;
                    if (mPlayListener != null) {
                        mPlayListener.onOpenFailed(getMediaErrorInfo());
                    }
                }
                break;
            default:
                break;
        }
    }

    /*
     * 初始化播放
     */
    public void playFile(String path, float pos, int type) {
        // Same as the four-argument form with no headers.
        playFile(path, pos, type, new HashMap<String, String>());
    }

    public void playFile(String path, int type) {
        // Starts at position 0 with no headers.
        playFile(path, 0, type, new HashMap<String, String>());
    }

    /**
     * pos is in milliseconds and is passed as seconds, for example 90500 → 90.5. Headers are
     * joined as "key:value" lines, each ending in CRLF, so {A=1, B=2} gives "A:1\r\nB:2\r\n" in
     * HashMap order. An empty map gives "". Without a player this returns without doing anything.
     */
    public void playFile(String path, float pos, int type, HashMap<String, String> headers) {
        synchronized (playerLock) {
            if (mPlayer == null) {
                return;
            }
            mStartPos = pos;
            mPlayer.setScreenOnWhilePlaying(true);
            // The display is attached only when the holder already has a surface; otherwise
            // setSurfaceHolder or setSurface attaches it later.
            if (null != mSurfaceHolder && null != mSurfaceHolder.getSurface()) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            // Options are set before playFile so they apply to this open.
            mPlayer.setOption(1, "dns_cache_clear", 1); //清理域名解析缓存
            mPlayer.setOption(1, "allowed_extensions", "ALL");

            StringBuilder sb = new StringBuilder();
            for (String s : headers.keySet()) {
                String v = headers.get(s);
                sb.append(s + ":" + v + "\r\n");
            }
            mPlayer.setOption(1, "headers", sb.toString());
            // 播放文件的开始时间, 单位:秒
            try {
                // A thrown exception is only printed; the caller gets no failure signal.
                mPlayer.playFile(path, pos / 1000, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean playPSVideo(String token, int protocol, int type, float pos) {
        // Defaults: no extra options, dispatch type 0, no accurate pause positions, start on
        // prepared.
        return playPSVideo(token, protocol, type, pos, null);
    }

    public boolean playPSVideo(String token, int protocol, int type, float pos, ArrayList<PlayOption> options) {
        return playPSVideo(token, protocol, type, pos, options, 0);
    }

    /**
     * Needs a player created by initPlayer; it is not null-checked here.
     */
    public void enableHLSCache() {
        mPlayer.enableHLSCache();
    }

    public boolean playPSVideo(String token, int protocol, int type, float pos, ArrayList<PlayOption> options, int dispatchType) {
        return playPSVideo(token, protocol, type, pos, options, dispatchType, null);
    }

    public boolean playPSVideo(String token, int protocol, int type, float pos, ArrayList<PlayOption> options, int dispatchType, long[] accuratePausePosition) {
        return playPSVideo(token, protocol, type, pos, options, dispatchType, accuratePausePosition, true);
    }

    /*
     * 初始化播放
     */
    public boolean playPSVideo(String token, int protocol, int type, float pos, ArrayList<PlayOption> options, int dispatchType, long[] accuratePausePosition, boolean startOnPrepared) {
        // Needs mPlayer created by initPlayer. Protocols 1, 2 and 4 go to playLive, which ignores
        // pos; 5 and 6 go to playVod with pos converted to seconds (15000 gives 15.0). Any other
        // protocol opens nothing and returns false; otherwise true means the native call returned
        // 0, and an exception gives false.
        synchronized (playerLock) {
            mProtocol = protocol;
            mStartPos = pos;
            // Unlike playFile, this also requires the surface to be valid before attaching it.
            if (null != mSurfaceHolder && null != mSurfaceHolder.getSurface() && mSurfaceHolder.getSurface().isValid()) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            mPlayer.setScreenOnWhilePlaying(true);
            setOptions(options);
            boolean result = false;
            if (protocol == 1 || protocol == 2 || protocol == 4) {
                try {
                    result = 0 == mPlayer.playLive(token, protocol, type, dispatchType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (protocol == 5 || protocol == 6) {
                try {
                    PSMediaPlayer.PSVodSource source = new PSMediaPlayer.PSVodSource();
                    source.fid = token;
                    source.bid = type;
                    source.protocol = protocol;
                    source.startTime = pos / 1000f;
                    source.dispatchType = dispatchType;
                    source.accuratePausePosition = accuratePausePosition;
                    source.startOnPrepared = startOnPrepared;
                    int i = mPlayer.playVod(source);
                    result = 0 == i;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Applies the default options first and the caller's options after them in list order; a null
     * list applies only the defaults.
     */
    private void setOptions(ArrayList<PlayOption> options) {
        if (null == mPlayer) {
            return;
        }
        mPlayer.setOption(1, "allowed_extensions", "ALL");
        mPlayer.setOption(4, "soundtouch", 1);
        mPlayer.setOption(4, "yuv-callback", 1);
        mPlayer.setOption(4, "mediacodec", 0);
        if (null != options) {
            for (int i = 0; i < options.size(); i++) {
                PlayOption playOption = options.get(i);
                mPlayer.setOption(playOption.getCategory(), playOption.getName(), playOption.getValue());
            }
        }
    }

    /**
     * Same as the full form with no extra options.
     */
    public void playFakeLive(String url, int protocol, int type, long tcStart, long pts, int dispatchType) {
        playFakeLive(url, protocol, type, tcStart, pts, null, dispatchType);
    }

    public void playFakeLive(String url, int protocol, int type, long tcStart, long pts, ArrayList<PlayOption> options, int dispatchType) {
        synchronized (playerLock) {
            mProtocol = protocol;
            if (null != mSurfaceHolder && null != mSurfaceHolder.getSurface() && mSurfaceHolder.getSurface().isValid()) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            mPlayer.setScreenOnWhilePlaying(true);
            setOptions(options);
            try {
                // These two options are set again after the caller's options from setOptions.
                mPlayer.setOption(4, "yuv-callback", 1);
                mPlayer.setOption(4, "mediacodec", 0);
                mPlayer.playFakeLive(url, protocol, type, tcStart, pts, dispatchType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports immediately and then every 1000 ms on the Timer's own thread, not the main thread.
     * Position and duration are read together under playerLock, and the listener is copied to a
     * local so clearing mPlayListener between the check and the call causes no null dereference.
     */
    private void startListenPlaying() {
        stopListenPlaying();
        //开启监听
        mPositionTimer = new Timer();
        mPositionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long position;
                long duration;
                synchronized (playerLock) {
                    position = getCurrentPosition();
                    duration = getDuration();
                }
                IJKPlayListener listener = mPlayListener;
                if (listener != null) {
                    listener.onPlaying(position, duration);
                }
            }
        }, 0, DEFAULT_PLAYING_SECOND);
    }

    /**
     * Synchronizes on this object, not on playerLock; safe to call with no timer running.
     */
    private synchronized void stopListenPlaying() {
        if (null != mPositionTimer) {
            mPositionTimer.cancel();
            mPositionTimer.purge();
            mPositionTimer = null;
        }
    }

    /**
     * Creates an "ijklog" directory under the external app data path and points the native log
     * there; any exception is printed and the player stays usable.
     */
    private void setLogPath() {
        try {
            String tmpDir = XesPathUtils.getExternalAppDataPath(ContextManager.getApplication()) + File.separator + "ijklog";
            File dir = new File(tmpDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mPlayer.setOption(4, "logpath", tmpDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no player exists; a null listener is passed to the player as null, and
     * any other listener is wrapped so its onPCM return value goes back to the player.
     */
    public boolean addAudioListener(final IjkAudioListener listener) {
        if (mPlayer == null) {
            return false;
        }
        if (listener == null) {
            mPlayer.addAudioPCMCallback(null);
        } else {
            mPlayer.addAudioPCMCallback(new PSMediaPlayer.AudioPCMCallback() {
                @Override
                public int onPCM(PSMediaPlayer mp, byte[] data, int length, int sampleRate,
                                 int channelCount) {
                    return listener.onPCM(data, length, sampleRate, channelCount);
                }
            });
        }
        return true;
    }

    /**
     * Only sets the option on the player; no seek is performed here.
     */
    public void seekToAccurate() {
        if (mPlayer != null) {
            mPlayer.setOption(4, "enable-accurate-seek", 1);
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void startPlay() {
        // Does nothing before the player reports state 2 or 9, since isInit needs mInitialized;
        // the timer starts before playback begins.
        if (isInit()) {
            try {
                startListenPlaying();
                XesLog.dt(TAG, "ijk startPlay");
                mPlayer.start();
                setState(STATE_PLAYING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyPlayerMessage(String cmd, String json) {
    }

    public void setLongConnectionInfo(String host, String[] rids) {
    }

    /**
     * 暂停播放
     */
    @Override
    public void pausePlay() {
        // Ignored before initialization and for the live protocols 1, 2 and 4; otherwise the timer
        // stops, the player pauses and the state becomes STATE_NEED_RESUME, which needResume
        // reports.
        synchronized (playerLock) {
            if (isInit() && mProtocol != 1 && mProtocol != 2 && mProtocol != 4) {
                try {
                    stopListenPlaying();
                    mPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setState(STATE_NEED_RESUME);
                stopListenPlaying();
            }
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {
        // isStoping is raised before teardown so a buffered state arriving meanwhile does not
        // report open success. Expects mPlayListener to be set while a player exists; it gets
        // onCloseStart and onCloseComplete around stop, then both references are cleared.
        isStoping = true;
        stopListenPlaying();
        if (mPlayer != null) {
            synchronized (playerLock) {
                if (mPlayer != null) {
                    mInitialized = false;
                    mPlayListener.onCloseStart();
                    mPlayer.stop();
                    mPlayListener.onCloseComplete();
                    mPlayListener = null;
                    mPlayer = null;
                }
            }
        }
        isStoping = false;
    }

    /**
     * 释放播放器资源
     */
    @Override
    public void destroyPlayer() {
        // Also unregisters the phone listener, then tears down like stopPlay but without raising
        // isStoping.
        stopListenPlaying();
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mPlayer != null) {
            synchronized (playerLock) {
                if (mPlayer != null) {
                    mInitialized = false;
                    mPlayListener.onCloseStart();
                    mPlayer.stop();
                    mPlayListener.onCloseComplete();
                    mPlayListener = null;
                    mPlayer = null;
                }
            }
        }
    }

    /**
     * 获取视频总时长
     *
     * @return
     */
    @Override
    public long getDuration() {
        // Returns 0 until the player is initialized.
        if (isInit()) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前播放位置
     *
     * @return
     */
    @Override
    public long getCurrentPosition() {
        // Returns 0 until the player is initialized.
        if (isInit()) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isInit() {
        return mInitialized && mPlayer != null;
    }

    @Override
    public void seekTo(long msec) {
        if (isInit()) {
            mPlayer.seekTo(msec);
        }
    }

    @Override
    public void setVolume(float volume) {
        // Clamps into 0..1, so 1.5 becomes 1 and -0.2 becomes 0, then applies it to both channels.
        volume = Math.max(Math.min(volume, 1F), 0F);
        setVolume(volume, volume);
    }

    @Override
    public boolean isPause() {
        // Also true before initialization or after the player is dropped, since isPlaying is false
        // then.
        return !isPlaying();
    }

    /**
     * 是否在播放
     *
     * @return
     */
    @Override
    public boolean isPlaying() {
        // Reads the player info twice, once for the null check and once for the flag.
        return isInit() && getPlayerInfo() != null && getPlayerInfo().mIsPlaying;
    }

    @Override
    public void setSpeed(float rate) {
        // Ignored before initialization, so getSpeed keeps the earlier rate.
        if (isInit()) {
            mSpeed = rate;
            mPlayer.setSpeed(rate);
        }
    }

    @Override
    public void setVolume(float l, float r) {
        // Both channels are clamped into 0..1 even when no player exists to receive them.
        l = Math.max(Math.min(l, 1F), 0F);
        r = Math.max(Math.min(r, 1F), 0F);
        if (mPlayer != null) {
            mPlayer.setVolume(l, r);
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    /**
     * Stored even without a player, so the next play call attaches it and the screenshot code can
     * restore it.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        synchronized (playerLock) {
            if (mPlayer != null) {
                mPlayer.setDisplay(holder);
            }
        }
    }

    /**
     * Stored so the screenshot code can switch back to it when no holder is stored.
     */
    public void setSurface(Surface surface) {
        mSurface = surface;
        synchronized (playerLock) {
            if (mPlayer != null) {
                mPlayer.setSurface(surface);
            }
        }
    }

    public void setUserInfo(String userName, String uid) {
        // Static call, so the user info applies to the player library as a whole; an analytics
        // event follows.
        PSMediaPlayer.setUserInfo(userName, uid);
        try {
            HashMap<String, String> umsAgentHashMap = new HashMap<>();
            umsAgentHashMap.put("name", "" + userName);
            umsAgentHashMap.put("uid", "" + uid);
            umsAgentHashMap.put("class", "IJKPlayer");
            umsAgentHashMap.put("player_operating", "play_setUserInfo");
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "video_player_log_event_v2", umsAgentHashMap);
        } catch (Exception e) {
            CrashReport.postCatchedException(new PlayException(TAG, e));
        }
    }

    public void releaseSurface() {
        // Only detaches the display; mSurfaceHolder is kept, and nothing happens before
        // initialization.
        if (isInit()) {
            mPlayer.setDisplay(null);
        }
    }

    /**
     * 获取当前视频帧内封装的 UTC 时间戳。
     *
     * @return 当前视频帧内封装的 UTC 时间戳。
     */
    public long getCurrentSeiTimetamp() {
        // Returns 0 until the player is initialized.
        if (isInit()) {
            return mPlayer.getCurrentSeiTimetamp();
        }
        return 0;
    }

    /**
     * 获取视频宽度
     *
     * @return
     */
    public int getVideoWidth() {
        try {
            // Returns 0 before initialization or when no player info is available; exceptions are
            // printed and also give 0.
            if (isInit() && getPlayerInfo() != null) {
                return getPlayerInfo().mVideoWidth;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取视频高度
     *
     * @return
     */
    public int getVideoHeight() {
        try {
            // Returns 0 before initialization or when no player info is available; exceptions are
            // printed and also give 0.
            if (isInit() && getPlayerInfo() != null) {
                return getPlayerInfo().mVideoHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取视频宽高比
     *
     * @return
     */
    public float getVideoAspectRatio() {
        // Returns 0 when the height is 0, which includes before initialization; 1920 by 1080 gives
        // about 1.778.
        if (getVideoHeight() == 0) {
            return 0;
        }
        return getVideoWidth() * 1.0f / getVideoHeight();
    }

    public void setContentMode(int adaptMode) {
        if (null != mPlayer) {
            mPlayer.setContentMode(adaptMode);
        }
    }

    /**
     * Checked once without the lock and again under it, since the player may be cleared in
     * between; a null parameter does nothing.
     */
    public void enableAutoSpeedPlay(PsIjkParameter parameter) {
        if (null == mPlayer) {
            return;
        }
        synchronized (playerLock) {
            if (null == mPlayer || null == parameter) {
                return;
            }
            mPlayer.enableAutoSpeedPlay(parameter.getMinWaterMark(), parameter.getMaxWaterMark(), parameter.getDuration());
        }
    }

    /**
     * True only when initialized and the state is STATE_NEED_RESUME (after pausePlay) or
     * STATE_PREPARED; STATE_RINGING does not count.
     */
    public boolean needResume() {
        return mInitialized && (mCurrentState == STATE_NEED_RESUME || mCurrentState == STATE_PREPARED);
    }

    /**
     * Stores any int as the current state; callers pass the STATE_ values.
     */
    public void setState(int playing) {
        mCurrentState = playing;
    }

    private PlayerInfo getPlayerInfo() {
        if (isInit()) {
            return mPlayer.getPlayerInfo();
        }
        return null;
    }

    /**
     * Fills the object from MediaErrorInfo.getInstance(): state 7 forces code 7 and
     * "PSChannelNotExist"; otherwise the player's error is copied, and with no error info its
     * fields are not written.
     */
    private MediaErrorInfo getMediaErrorInfo() {
        ErrorInfo errorInfo = null;
        if (null != mPlayer) {
            errorInfo = mPlayer.getErrorInfo();
        }
        MediaErrorInfo mediaErrorInfo = MediaErrorInfo.getInstance();
        if (playerStatus == 7) {
            mediaErrorInfo.mErrorCode = 7;
            mediaErrorInfo.mErrorMsg = "PSChannelNotExist";
            mediaErrorInfo.mPlayerErrorCode = 7;
        } else {
            if (null != errorInfo) {
                mediaErrorInfo.mErrorCode = errorInfo.mErrorCode;
                mediaErrorInfo.mErrorMsg = errorInfo.mErrorMsg;
                mediaErrorInfo.mPlayerErrorCode = errorInfo.mPlayerErrorCode;
            }
        }
        return mediaErrorInfo;
    }

    private void registerTelephonyListener() {
        // Clears mInitialized so each new player setup waits for state 2 or 9 before isInit is
        // true.
        mInitialized = false;
        try {
            // Any exception while getting the service or registering is printed and setup
            // continues without call handling.
            mTelephonyManager = (TelephonyManager) ContextManager.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoPhoneState(VideoPhoneState videoPhoneState) {
        this.videoPhoneState = videoPhoneState;
    }

    public void setUserDataListener(IUserDataListener userDataListener) {
        mUserDataListener = userDataListener;
    }


    @Override
    public long getNativeMediaPlayer() {
        // Returns 0 when no player exists.
        long natvieMediaPlayer = 0;
        if (mPlayer != null) {
            natvieMediaPlayer = mPlayer.getNativeMediaPlayer();
        }
        return natvieMediaPlayer;
    }

    public void getScreenshotBitmap(final PlayerTextureView playerTextureView, final OnScreenshotListener onScreenshotListener) {
        // With no player or no target surface, the listener gets null at once on the calling
        // thread.
        if (null == mPlayer || null == playerTextureView || null == playerTextureView.surface) {
            if (null != onScreenshotListener) {
                onScreenshotListener.onGetBitmap(null);
            }
            return;
        }
        //临时渲染到截图控件, 200毫秒后取图并恢复原显示
        mPlayer.setSurface(playerTextureView.surface);
        // Runs on the main thread and calls the listener once. It then switches output back to the
        // stored holder, or the stored surface when no holder is stored, if the player still exists.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (null != playerTextureView) {
                    bitmap = playerTextureView.getBitmap();
                }
                if (null != onScreenshotListener) {
                    onScreenshotListener.onGetBitmap(bitmap);
                }
                if (null != mPlayer) {
                    if (null != mSurfaceHolder) {
                        mPlayer.setDisplay(mSurfaceHolder);
                    } else {
                        mPlayer.setSurface(mSurface);
                    }
                }
            }
        }, 200);
    }

    /**
     * Receives the captured frame, or null when it could not be taken.
     */
    public interface OnScreenshotListener {
        void onGetBitmap(Bitmap bitmap);
    }

    private void setBuffer(long size) {

    }
}
