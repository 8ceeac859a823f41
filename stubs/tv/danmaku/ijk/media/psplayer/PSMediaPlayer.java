// Stand-in for the maker's player SDK (tv.danmaku.ijk.media.psplayer): plain, no natives, no network; it decodes nothing.
package tv.danmaku.ijk.media.psplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * A player without service or decoders. Login and preload are answered with an error, and each
 * play request is accepted and then fails the way the SDK reports a stream it cannot open: the
 * state listener hears the error state and getErrorInfo() tells why. No stream ever opens, so
 * the player never plays, has no size, position or duration, and never delivers video info,
 * user data, server lists, accurate-pause marks or PCM.
 */
public class PSMediaPlayer implements IMediaPlayer {

    /** Player state the SDK reports when opening or playing fails. */
    private static final int STATE_ERROR = -1;
    /** Error code for media this player cannot handle (no decoder or service here). */
    private static final int ERROR_UNSUPPORTED = -1010;
    private static final String MSG_UNSUPPORTED = "unsupported: this player has no decoder or service";

    private static PreloadListener sPreloadListener;

    private PlayerStateListener mPlayerStateListener;
    private ErrorInfo mErrorInfo;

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
        failOpen();
    }

    /**
     * @return 0: the request is taken; the failure follows through the state listener
     */
    public int playLive(String token, int protocol, int type, int dispatchType) {
        failOpen();
        return 0;
    }

    /**
     * @return 0: the request is taken; the failure follows through the state listener
     */
    public int playVod(PSVodSource source) {
        failOpen();
        return 0;
    }

    public void playFakeLive(String url, int protocol, int type, long tcStart, long pts, int dispatchType) {
        failOpen();
    }

    public void enableHLSCache() {
    }

    public void enableAutoSpeedPlay(long minWaterMark, long maxWaterMark, long duration) {
    }

    /**
     * Nothing is open, so there is nothing to start.
     */
    public void start() {
    }

    public void pause() {
    }

    public void stop() {
        mErrorInfo = null;
    }

    public void seekTo(long msec) {
    }

    public void setSpeed(float speed) {
    }

    public void setVolume(float left, float right) {
    }

    public void setContentMode(int mode) {
    }

    public long getCurrentPosition() {
        return 0;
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

    public PlayerInfo getPlayerInfo() {
        return new PlayerInfo();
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

    private void failOpen() {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.mErrorCode = ERROR_UNSUPPORTED;
        errorInfo.mErrorMsg = MSG_UNSUPPORTED;
        errorInfo.mPlayerErrorCode = ERROR_UNSUPPORTED;
        mErrorInfo = errorInfo;
        PlayerStateListener listener = mPlayerStateListener;
        if (listener != null) {
            listener.onPlayerState(this, STATE_ERROR);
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
