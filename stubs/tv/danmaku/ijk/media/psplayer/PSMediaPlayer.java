// Stand-in for the maker's player SDK (tv.danmaku.ijk.media.psplayer): plain, no natives; it decodes nothing and reads no more of a source than its header.
package tv.danmaku.ijk.media.psplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * A player without service or decoders. Login and preload are answered with an error (no player
 * service, nothing fetched), and so is a live stream without a stream name (state -1). A live
 * stream (playLive, playFakeLive), a file or an on-demand video opens as the SDK reports it: the
 * state listener hears opened (1) at once and, half a second later (the time a stream takes to
 * buffer), prepared (8) and buffered (2), and the player plays
 * (or waits for start() when the VOD source asks not to start on prepared). Nothing is decoded or
 * shown: the position runs with the clock from the requested start while playing (times the
 * speed), pause holds it (paused, 3), a seek moves it (seeking 6 at once, then buffered 2 once the new
 * place has buffered, half a second later as after an open). A file or VOD
 * source given as a file path or an http(s) URL on the loopback address (a stand-in server) tells
 * its length when it is an MP4: the player reads its boxes up to the movie header (moov/mvhd:
 * timescale and duration), and no further, and when the position reaches that length it stops
 * there and reports completed (5). Any other source (a file id, another host, a live stream) has
 * no length: the duration stays 0 and it never completes.
 * There is no video size, user data, server list, accurate-pause mark or PCM.
 */
public class PSMediaPlayer implements IMediaPlayer {

    /** Player states the SDK reports (see the app's IJKPlayer). */
    private static final int STATE_ERROR = -1;
    private static final int STATE_OPENED = 1;
    private static final int STATE_BUFFERED = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_SEEKING = 6;
    private static final int STATE_PREPARED = 8;
    /** How long a source takes to be prepared and buffered after it is opened. */
    private static final long BUFFER_MILLIS = 500;
    /** Error code for what this player cannot do (no service to sign in to or preload from). */
    private static final int ERROR_UNSUPPORTED = -1010;
    private static final String MSG_UNSUPPORTED = "unsupported: this player has no decoder or service";
    /** How long reading a source's header may wait for its host. */
    private static final int READ_TIMEOUT_MILLIS = 5000;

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
    /** The source's length (ms) once its header told it, else 0. */
    private long mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Reports completion when the position has reached the length (see scheduleCompletion). */
    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            synchronized (PSMediaPlayer.this) {
                if (!mPlaying || mDuration <= 0) {
                    return;
                }
                if (getCurrentPosition() < mDuration) {
                    scheduleCompletion();
                    return;
                }
                setPlaying(false);
                mPosition = mDuration;
            }
            report(STATE_COMPLETED);
        }
    };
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
        open(startSeconds, true, path);
    }

    /**
     * A live stream opens from its start, with no length; nothing is fetched. Without a stream name
     * there is nothing to open: the state listener hears the error (-1, see getErrorInfo()).
     *
     * @return 0: the request is taken; the states follow through the state listener
     */
    public int playLive(String token, int protocol, int type, int dispatchType) {
        if (token == null || token.isEmpty()) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.mErrorCode = ERROR_UNSUPPORTED;
            errorInfo.mErrorMsg = MSG_UNSUPPORTED;
            errorInfo.mPlayerErrorCode = ERROR_UNSUPPORTED;
            synchronized (this) {
                mErrorInfo = errorInfo;
            }
            report(STATE_ERROR);
            return 0;
        }
        open(0, true, null);
        return 0;
    }

    /**
     * @return 0: the request is taken; the states follow through the state listener
     */
    public int playVod(PSVodSource source) {
        open(source.startTime, source.startOnPrepared, source.fid);
        return 0;
    }

    /** A replayed live stream opens as playLive does. */
    public void playFakeLive(String url, int protocol, int type, long tcStart, long pts, int dispatchType) {
        open(0, true, null);
    }

    public void enableHLSCache() {
    }

    public void enableAutoSpeedPlay(long minWaterMark, long maxWaterMark, long duration) {
    }

    public synchronized void start() {
        if (mOpen) {
            setPlaying(true);
            scheduleCompletion();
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
        mDuration = 0;
        mErrorInfo = null;
    }

    public void seekTo(long msec) {
        final int openCount;
        synchronized (this) {
            if (!mOpen) {
                return;
            }
            mPosition = Math.max(msec, 0);
            mClockAt = SystemClock.elapsedRealtime();
            scheduleCompletion();
            openCount = mOpenCount;
        }
        report(STATE_SEEKING);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (PSMediaPlayer.this) {
                    if (openCount != mOpenCount) {
                        return;
                    }
                }
                report(STATE_BUFFERED);
            }
        }, BUFFER_MILLIS);
    }

    public synchronized void setSpeed(float speed) {
        mPosition = getCurrentPosition();
        mClockAt = SystemClock.elapsedRealtime();
        mSpeed = speed;
        scheduleCompletion();
    }

    public void setVolume(float left, float right) {
    }

    public void setContentMode(int mode) {
    }

    public synchronized long getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + (long) ((SystemClock.elapsedRealtime() - mClockAt) * mSpeed);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    /**
     * The source's length in ms, once its header told it; else 0.
     */
    public synchronized long getDuration() {
        return mDuration;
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

    /**
     * Opens a source at the start position (seconds) and plays it unless told to wait for start();
     * a file path or http(s) URL has its length read from its header meanwhile.
     */
    private void open(float startSeconds, final boolean startOnPrepared, final String source) {
        final int openCount;
        synchronized (this) {
            mErrorInfo = null;
            mOpen = true;
            mPlaying = false;
            mDuration = 0;
            mPosition = Math.max((long) (startSeconds * 1000), 0);
            openCount = ++mOpenCount;
        }
        report(STATE_OPENED);
        if (source != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final long duration = readDuration(source);
                    if (duration > 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (PSMediaPlayer.this) {
                                    if (openCount == mOpenCount) {
                                        mDuration = duration;
                                        scheduleCompletion();
                                    }
                                }
                            }
                        });
                    }
                }
            }, "PSMediaPlayer-header").start();
        }
        mHandler.postDelayed(new Runnable() {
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

    /** Checks for the end when the position will reach the length at the current speed. */
    private synchronized void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        if (mPlaying && mDuration > 0 && mSpeed > 0) {
            long left = mDuration - getCurrentPosition();
            mHandler.postDelayed(mCompletion, Math.max((long) (left / mSpeed), 0));
        }
    }

    /**
     * The length (ms) an MP4 file or http(s) resource gives in its movie header, or 0 when it
     * can't be read or gives none. Only a host on the loopback address (a stand-in server) is asked.
     */
    private static long readDuration(String source) {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                URL url = new URL(source);
                if (!"localhost".equals(url.getHost()) && !url.getHost().startsWith("127.")) {
                    return 0;
                }
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(READ_TIMEOUT_MILLIS);
                connection.setReadTimeout(READ_TIMEOUT_MILLIS);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return 0;
                }
                in = connection.getInputStream();
            } else if (new File(source).isFile()) {
                in = new FileInputStream(source);
            } else {
                return 0;
            }
            return movieDuration(new DataInputStream(in), Long.MAX_VALUE);
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Walks the ISO base media boxes within the next {@code limit} bytes (into moov) up to mvhd and
     * returns its duration in ms; 0 if there is none.
     */
    private static long movieDuration(DataInputStream in, long limit) throws IOException {
        long read = 0;
        while (read + 8 <= limit) {
            long size;
            int type;
            try {
                size = in.readInt() & 0xffffffffL;
            } catch (EOFException end) {
                return 0;
            }
            type = in.readInt();
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = limit - read;
            }
            if (size < header) {
                return 0;
            }
            if (type == box("moov")) {
                return movieDuration(in, size - header);
            }
            if (type == box("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale;
                long duration;
                if (version == 1) {
                    in.readLong();
                    in.readLong();
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readLong();
                } else {
                    in.readInt();
                    in.readInt();
                    timescale = in.readInt() & 0xffffffffL;
                    duration = in.readInt() & 0xffffffffL;
                }
                return timescale > 0 && duration > 0 ? duration * 1000 / timescale : 0;
            }
            skip(in, size - header);
            read += size;
        }
        return 0;
    }

    private static int box(String type) {
        return (type.charAt(0) << 24) | (type.charAt(1) << 16) | (type.charAt(2) << 8) | type.charAt(3);
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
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
