/*
 * Plays one audio source at a time on a single MediaPlayer, held by a manager shared by the
 * process, and reports each step to the callback of the last start. Every start overload sets the
 * progress interval and calls play, which drops any earlier player, builds a new one and prepares
 * it asynchronously. onPrepared seeks to any pending position, starts, and onStarted posts
 * mProgressTask, which reports the position on the main thread while playing. pause, resume,
 * seekTo and stop check mState first, so a call in the wrong state does nothing; seekTo instead
 * keeps the position for the next start.
 */
package com.evrirex.parentsmeeting.module.audio.safeaudioplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * The app's one player for short audio (voices, sound effects, read-along): one source at a
 * time, reported to the PlayerCallback of the last start. getState() tells where it is:
 * 0 idle, 2 preparing, 4 playing, 5 paused, 6 completed, 7 stopped, 8 error, 9 released.
 */
public class AudioPlayerManager {

    /**
     * seekTo treats the range 4 to 6 (playing, paused, completed) as the states where the player
     * can seek, so these values must stay in order and contiguous.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_STOPPED = 7;
    public static final int STATE_ERROR = 8;
    public static final int STATE_RELEASED = 9;

    /** Milliseconds between two onProgress calls unless the start says otherwise. */
    private static final int DEFAULT_PROGRESS_INTERVAL = 500;

    private static volatile AudioPlayerManager sInstance;

    private final Context mContext;
    /**
     * Bound to the main looper, so every progress tick runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private Object mDataSource;
    private PlayerCallback mCallback;
    private int mState = STATE_IDLE;
    /**
     * Pending seek target in ms, with 0 meaning from the beginning; the first onPrepared uses it
     * and resets it to 0, so it applies to one start only.
     */
    private int mStartPosition;
    /**
     * Every start overload resets it; a value of 0 or below falls back to 500 ms.
     */
    private int mProgressInterval = DEFAULT_PROGRESS_INTERVAL;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself only while playing, so any other state ends the chain at
            // the next tick; with 500 ms, a 3 s clip gets about six onProgress calls.
            if (mPlayer != null && mState == STATE_PLAYING) {
                if (mCallback != null) {
                    mCallback.onProgress(mPlayer.getCurrentPosition(), mDataSource, AudioPlayerManager.this);
                }
                mHandler.postDelayed(this, mProgressInterval);
            }
        }
    };

    private AudioPlayerManager(Context context) {
        // Only the application context is kept, so the shared manager holds no Activity passed to
        // get().
        mContext = context.getApplicationContext();
    }

    /**
     * The context of the first call is the one kept; later calls ignore theirs until
     * releaseEveryThing clears the instance.
     */
    public static AudioPlayerManager get(Context context) {
        if (sInstance == null) {
            synchronized (AudioPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioPlayerManager(context);
                }
            }
        }
        return sInstance;
    }

    public int getState() {
        return mState;
    }

    public Object getDataSource() {
        return mDataSource;
    }

    /**
     * Sets what start() plays; null forgets the source.
     */
    public AudioPlayerManager setDataSource(Object dataSource) {
        mDataSource = dataSource;
        return this;
    }

    /**
     * Milliseconds the next start begins at (once).
     */
    public void setStartPosition(int startPosition) {
        mStartPosition = startPosition;
    }

    /**
     * Goes on after a pause, or plays the set source again with the last callback.
     */
    public void start() {
        // A paused player goes on from where it stopped. In any other state the source is prepared
        // again from the start, or from setStartPosition; this covers completed, stopped, error
        // and released.
        if (mState == STATE_PAUSED && mPlayer != null) {
            resume();
        } else if (mDataSource != null) {
            play(mDataSource, mCallback);
        }
    }

    public void start(String path) {
        mProgressInterval = DEFAULT_PROGRESS_INTERVAL;
        play(path, null);
    }

    public void start(String path, PlayerCallback callback) {
        mProgressInterval = DEFAULT_PROGRESS_INTERVAL;
        play(path, callback);
    }

    /**
     * @param progressInterval milliseconds between two onProgress calls
     */
    public void start(String path, int progressInterval, PlayerCallback callback) {
        // 0 or a negative interval falls back to the default.
        mProgressInterval = progressInterval > 0 ? progressInterval : DEFAULT_PROGRESS_INTERVAL;
        play(path, callback);
    }

    public void start(Uri uri, PlayerCallback callback) {
        mProgressInterval = DEFAULT_PROGRESS_INTERVAL;
        play(uri, callback);
    }

    public void start(AssetFileDescriptor descriptor, int progressInterval, PlayerCallback callback) {
        mProgressInterval = progressInterval > 0 ? progressInterval : DEFAULT_PROGRESS_INTERVAL;
        play(descriptor, callback);
    }

    public void pause() {
        if (mPlayer != null && mState == STATE_PLAYING) {
            mPlayer.pause();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mProgressTask);
            if (mCallback != null) {
                mCallback.onPause(mDataSource, this);
            }
        }
    }

    public void resume() {
        if (mPlayer != null && mState == STATE_PAUSED) {
            mPlayer.start();
            onStarted();
        }
    }

    public void seekTo(int position) {
        // A player is only asked to seek once prepared (playing, paused or completed). Otherwise
        // the position is stored for the next onPrepared: seekTo(3000) while preparing makes
        // playback begin at 3 s.
        if (mPlayer != null && mState >= STATE_PLAYING && mState <= STATE_COMPLETED) {
            mPlayer.seekTo(position);
        } else {
            mStartPosition = position;
        }
    }

    /**
     * Stops playing; the callback gets onStop.
     */
    public void stop() {
        // Only preparing, playing or paused count, so a second stop, or a stop after completion or
        // an error, sends no onStop.
        if (mPlayer != null && (mState == STATE_PREPARING || mState == STATE_PLAYING || mState == STATE_PAUSED)) {
            releasePlayer();
            mState = STATE_STOPPED;
            if (mCallback != null) {
                mCallback.onStop(mDataSource, this);
            }
        }
    }

    /**
     * Stops playing and frees the player; the source stays for start(). The callback gets
     * onRelease.
     */
    public void release() {
        stop();
        // stop returns early after completion, so the player is released here as well; when stop
        // already released it, mPlayer is null and nothing more happens.
        releasePlayer();
        mState = STATE_RELEASED;
        if (mCallback != null) {
            mCallback.onRelease(mDataSource, this);
        }
    }

    /**
     * Frees everything: the next get() makes a new manager.
     */
    public void releaseEveryThing() {
        release();
        // Callback and source are cleared only after release, so onRelease still receives them.
        mCallback = null;
        mDataSource = null;
        synchronized (AudioPlayerManager.class) {
            // The static field is cleared only while it still points at this manager, so a newer
            // manager made by get() stays in place.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public void resetDataResource() {
        mDataSource = null;
    }

    private void play(final Object dataSource, PlayerCallback callback) {
        if (mPlayer != null) {
            // The old player is stopped while mCallback is still the old callback, so the old
            // callback hears onStop for the old source before it is replaced.
            stop();
            releasePlayer();
        }
        mDataSource = dataSource;
        mCallback = callback;
        // A null source still replaces the source and callback but builds no player; the state
        // stays as stop left it.
        if (dataSource == null) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        final MediaPlayer player = mPlayer;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // An event from a player that has since been replaced is ignored, because mPlayer
                // now points at the newer one.
                if (mp != mPlayer) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onGetMaxDuration(mp.getDuration());
                }
                // The seek is issued before start, so playback begins at the stored position.
                if (mStartPosition > 0) {
                    mp.seekTo(mStartPosition);
                    mStartPosition = 0;
                }
                mp.start();
                onStarted();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mPlayer) {
                    return;
                }
                mState = STATE_COMPLETED;
                mHandler.removeCallbacks(mProgressTask);
                if (mCallback != null) {
                    mCallback.onCompletion(mDataSource, AudioPlayerManager.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mPlayer) {
                    fail("MediaPlayer error " + what + "/" + extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        try {
            if (dataSource instanceof Uri) {
                player.setDataSource(mContext, (Uri) dataSource);
            } else if (dataSource instanceof AssetFileDescriptor) {
                AssetFileDescriptor afd = (AssetFileDescriptor) dataSource;
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else {
                // Anything else, such as a path or url String, is passed as text.
                player.setDataSource(String.valueOf(dataSource));
            }
            // The state becomes preparing before prepareAsync, so stop can end a player that is
            // still preparing.
            mState = STATE_PREPARING;
            if (mCallback != null) {
                mCallback.onPreparing(dataSource, this);
            }
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // A bad path, a missing permission or a wrong player state lands here: the player is
            // freed and onError gets the message, or "null" when the exception has none.
            fail(String.valueOf(e.getMessage()));
        }
    }

    private void onStarted() {
        mState = STATE_PLAYING;
        if (mCallback != null) {
            mCallback.onPlaying(mDataSource, this);
        }
        // Removing the task first keeps a single progress chain, so a resume or a repeated start
        // does not double the ticks.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    private void fail(String error) {
        releasePlayer();
        mState = STATE_ERROR;
        if (mCallback != null) {
            mCallback.onError(error, mDataSource, this);
        }
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            // The listeners are cleared before release, so the freed player no longer calls into
            // this manager.
            mPlayer.setOnPreparedListener(null);
            mPlayer.setOnCompletionListener(null);
            mPlayer.setOnErrorListener(null);
            mPlayer.release();
            mPlayer = null;
        }
    }
}
