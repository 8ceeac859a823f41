// Stand-in for the maker's player SDK (tv.danmaku.ijk.media.psplayer): plain, no natives, no network; it decodes nothing.
package tv.danmaku.ijk.media.psplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * A player without service or decoders. Login and preload are answered with an error (no player
 * service, nothing fetched), and so is a live stream (playLive, playFakeLive: state -1, error
 * -1010, which needs the service). A file or on-demand video opens as the SDK reports it: the state
 * listener hears opened (1) at once and, half a second later (the time a stream takes to buffer),
 * prepared (8) and buffered (2), and the player plays (or waits for start() when the VOD source
 * asks not to start on prepared). Nothing is decoded or shown: the
 * position runs with the clock from the requested start while playing (times the speed), pause
 * holds it (paused, 3), a seek moves it (seeking 6, then buffered 2). No source tells its
 * length, so the duration stays 0 and the player never completes; there is no video size, user
 * data, server list, accurate-pause mark or PCM.
 */
public class PSMediaPlayer implements IMediaPlayer {

    /** Player states the SDK reports (see the app's IJKPlayer). */
    private static final int STATE_OPENED = 1;
    private static final int STATE_BUFFERED = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_SEEKING = 6;
    private static final int STATE_PREPARED = 8;
    /** How long a source takes to be prepared and buffered after it is opened. */
    private static final long BUFFER_MILLIS = 500;
    /** Player state the SDK reports when opening or playing fails. */
    private static final int STATE_ERROR = -1;
    /** Error code for what this player cannot do (no service to sign in to or fetch from). */
    private static final int ERROR_UNSUPPORTED = -1010;
    private static final String MSG_UNSUPPORTED = "unsupported: this player has no decoder or service";

    private static PreloadListener sPreloadListener;

    private PlayerStateListener mPlayerStateListener;
    private ErrorInfo mErrorInfo;
    /** Whether a source is open. */
    private boolean mOpen;
    private boolean mPlaying;
    /** The position (ms) when the clock was last read into it, and that clock time. */
    private long mPosition;
    private long mClockAt;
    private float mSpeed = 1f;
    /** Counts play requests and stops, so a buffering that a later request or stop overtook reports nothing. */
    private int mOpenCount;

    public PSMediaPlayer() {
    }

    /**
     * There is no player service to sign in to, so the callback hears an error.
     */
    public static void login(Context context, String appId, String appKey, String psId, String password,
                             String uuid, LoginCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_UNSUPPORTED, MSG_UNSUPPORTED);
        }
    }

    public static void setUserInfo(String userName, String uid) {
    }

    public static void setHostConfig(String config) {
    }

    /**
     * The stand-in makes no requests, so it has no host names to resolve.
     */
    public static void setHttpDnsCallback(HttpDnsCallback callback) {
    }

    /**
     * The stand-in makes no requests, so no addresses are looked up ahead.
     */
    public static void preDispatchList(List<PSDispatchData> list) {
    }

    public static void setCacheConfig(String path, long maxSizeMb) {
    }

    public static void setPreloadSpeed(int speed) {
    }

    public static void setPreloadListener(PreloadListener listener) {
        sPreloadListener = listener;
    }

    /**
     * Nothing can be fetched, so each item fails.
     */
    public static void preloadStart(CacheItem[] items, int mode) {
        PreloadListener listener = sPreloadListener;
        if (listener == null || items == null) {
            return;
        }
        for (CacheItem item : items) {
            listener.preloadFail(item.url, ERROR_UNSUPPORTED);
        }
    }

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void playFile(String path, float startSeconds, int type) {
        open(startSeconds, true);
    }

    /**
     * A live stream needs the player service's sign-in, which this player refuses: the request is
     * taken (0) and the state listener hears the error (-1, see getErrorInfo()).
     */
    public int playLive(String token, int protocol, int type, int dispatchType) {
        failOpen();
        return 0;
    }

    /**
     * @return 0: the request is taken; the states follow through the state listener
     */
    public int playVod(PSVodSource source) {
        open(source.startTime, source.startOnPrepared);
        return 0;
    }

    /** A replayed live stream needs the service too: it fails as playLive does. */
    public void playFakeLive(String url, int protocol, int type, long tcStart, long pts, int dispatchType) {
        failOpen();
    }

    public void enableHLSCache() {
    }

    public void enableAutoSpeedPlay(long minWaterMark, long maxWaterMark, long duration) {
    }

    public synchronized void start() {
        if (mOpen) {
            setPlaying(true);
        }
    }

    public void pause() {
        synchronized (this) {
            if (!mOpen) {
                return;
            }
            setPlaying(false);
        }
        report(STATE_PAUSED);
    }

    public synchronized void stop() {
        setPlaying(false);
        mOpen = false;
        mOpenCount++;
        mPosition = 0;
        mErrorInfo = null;
    }

    public void seekTo(long msec) {
        synchronized (this) {
            if (!mOpen) {
                return;
            }
            mPosition = Math.max(msec, 0);
            mClockAt = SystemClock.elapsedRealtime();
        }
        report(STATE_SEEKING);
        report(STATE_BUFFERED);
    }

    public synchronized void setSpeed(float speed) {
        mPosition = getCurrentPosition();
        mClockAt = SystemClock.elapsedRealtime();
        mSpeed = speed;
    }

    public void setVolume(float left, float right) {
    }

    public void setContentMode(int mode) {
    }

    public synchronized long getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        return mPosition + (long) ((SystemClock.elapsedRealtime() - mClockAt) * mSpeed);
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentSeiTimetamp() {
        return 0;
    }

    /**
     * The last error since the last play request, or null.
     */
    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    public synchronized PlayerInfo getPlayerInfo() {
        PlayerInfo info = new PlayerInfo();
        info.mIsPlaying = mPlaying;
        return info;
    }

    /**
     * 0: there is no native player.
     */
    public long getNativeMediaPlayer() {
        return 0;
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        mPlayerStateListener = listener;
    }

    public void setSeverListListener(SeverListListener listener) {
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
    }

    public void setUserDataListener(UserDataListener listener) {
    }

    public void setAccuratePauseListener(AccuratePauseListener listener) {
    }

    public void addAudioPCMCallback(AudioPCMCallback callback) {
    }

    /** Opens a source at the start position (seconds) and plays it unless told to wait for start(). */
    private void open(float startSeconds, final boolean startOnPrepared) {
        final int openCount;
        synchronized (this) {
            mErrorInfo = null;
            mOpen = true;
            mPlaying = false;
            mPosition = Math.max((long) (startSeconds * 1000), 0);
            openCount = ++mOpenCount;
        }
        report(STATE_OPENED);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (PSMediaPlayer.this) {
                    if (openCount != mOpenCount) {
                        return;
                    }
                }
                report(STATE_PREPARED);
                if (startOnPrepared) {
                    start();
                }
                report(STATE_BUFFERED);
            }
        }, BUFFER_MILLIS);
    }

    private void failOpen() {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.mErrorCode = ERROR_UNSUPPORTED;
        errorInfo.mErrorMsg = MSG_UNSUPPORTED;
        errorInfo.mPlayerErrorCode = ERROR_UNSUPPORTED;
        synchronized (this) {
            mErrorInfo = errorInfo;
        }
        report(STATE_ERROR);
    }

    /** Starts or stops the clock, keeping the position reached. */
    private void setPlaying(boolean playing) {
        mPosition = getCurrentPosition();
        mClockAt = SystemClock.elapsedRealtime();
        mPlaying = playing;
    }

    private void report(int state) {
        PlayerStateListener listener = mPlayerStateListener;
        if (listener != null) {
            listener.onPlayerState(this, state);
        }
    }

    /**
     * A video to play on demand.
     */
    public static class PSVodSource {
        public String fid;
        public int bid;
        public int protocol;
        /** Start position in seconds. */
        public float startTime;
        public int dispatchType;
        public long[] accuratePausePosition;
        public boolean startOnPrepared;
    }

    /**
     * A video to fetch into the cache ahead of playing.
     */
    public static class CacheItem {
        public String url;
        public int bid;
        public int dispatchType;
    }

    public interface LoginCallback {
        void onSuccess();

        void onError(int errorCode, String errorMsg);
    }

    public interface PreloadListener {
        void preloadSuccess(String url);

        void preloadFail(String url, int errorCode);

        void preloadProgress(String url, int progress);
    }

    public interface PlayerStateListener {
        void onPlayerState(IMediaPlayer mp, int playerState);
    }

    public interface SeverListListener {
        void onServerList(IMediaPlayer mp, String json);
    }

    public interface VideoInfoListener {
        void onVideoInfo(IMediaPlayer mp, int width, int height, int percent, int degree, int avgBitrate,
                         int framesPerSecond, int extra);
    }

    public interface UserDataListener {
        void onUserData(IMediaPlayer mp, String type);
    }

    public interface AccuratePauseListener {
        void onAccuratePause(IMediaPlayer mp, long pts);
    }

    public interface AudioPCMCallback {
        int onPCM(PSMediaPlayer mp, byte[] data, int length, int sampleRate, int channelCount);
    }
}
