/*
 * Plays a media file through ExoPlayer behind the AbsPlayer interface and reports progress to an
 * IJKPlayListener. The constructor builds the player with a progressive source that reads through
 * the disk cache from FastPlayerConfig; player, video-size and timer events become listener
 * callbacks posted through AppMainHandler. A Timer reports position and duration every second
 * while the player is ready with play requested. The expected order is construct, initPlayer to
 * set the listener and register the call-state listener, setDisplayView, then playFile;
 * destroyPlayer releases the player, after which this instance cannot play again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.player;

import android.content.Context;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoPhoneState;
import com.evrirex.parentsmeeting.module.videoplayer.ps.IJKPlayListener;

import java.util.Timer;
import java.util.TimerTask;

public class ExoImpl implements AbsPlayer {

    private SimpleExoPlayer exoPlayer;

    private MediaSourceFactory mediaSourceFactory;

    private MediaSource mMediaSource;

    /**
     * Set when a state change reports play requested; cleared by initPlayer and destroyPlayer.
     */
    private boolean mInitialized = false;

    /**
     * Null until initPlayer; every callback checks it first.
     */
    private IJKPlayListener mPlayListener;

    /**
     * Stay 0 until the first size event.
     */
    private int videoWidth, videoHeight;

    private LoadControl mLoadControl;

    private TelephonyManager mTelephonyManager;

    private VideoPhoneState videoPhoneState;

    /**
     * Each size event stores the size, then posts onOpenSuccess followed by onVideoSizeChanged, so
     * the listener hears open success again on every later size change.
     */
    private final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoSizeChanged(final int width, final int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            videoWidth = width;
            videoHeight = height;

            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayListener != null) {
                        mPlayListener.onOpenSuccess();
                        mPlayListener.onVideoSizeChanged(width, height);
                    }
                }
            });
        }

        @Override
        public void onRenderedFirstFrame() {
            // do nothing
        }
    };

    public ExoImpl(Context context) {
        // Must run before getCache below, which returns the cache this call creates on first use.
        FastPlayerConfig.init(context);
        mLoadControl = new DefaultLoadControl();
        exoPlayer = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                .setTrackSelector(new DefaultTrackSelector()).setLoadControl(mLoadControl).build();
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "demo"));
        // Loads go through the shared cache, so ranges already cached are read from disk instead
        // of fetched again.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(FastPlayerConfig.getCache(), defaultDataSourceFactory);
        mediaSourceFactory = new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
        exoPlayer.addListener(eventListener);
        exoPlayer.addVideoListener(videoListener);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        exoPlayer.setVideoSurfaceHolder(holder);
    }

    /**
     * Views of any other type are ignored and the player keeps its previous output.
     */
    @Override
    public void setDisplayView(View videoView) {
        if (videoView instanceof SurfaceView) {
            exoPlayer.setVideoSurfaceView(((SurfaceView) videoView));
        } else if (videoView instanceof TextureView) {
            exoPlayer.setVideoTextureView(((TextureView) videoView));
        }
    }

    private final Player.EventListener eventListener = new Player.EventListener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
            // Any state change with play requested marks the player initialized, whatever the
            // playback state.
            if (playWhenReady) {
                mInitialized = true;
            }

            switch (playbackState) {
                case Player.STATE_READY:
                    // The position timer starts only when ready with play requested; buffering and
                    // idle leave a running timer as it is.
                    if (playWhenReady) {
                        startListenPlaying();
                    }
                    // 准备就绪
                    break;
                case Player.STATE_BUFFERING:
                    // 缓冲
                    break;
                case Player.STATE_IDLE:
                    // 空闲
                    break;
                case Player.STATE_ENDED:
                    // Ending cancels the timer before posting onPlaybackComplete, so no new
                    // onPlaying is scheduled after completion.
                    stopListenPlaying();
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayListener != null) {
                                mPlayListener.onPlaybackComplete();
                            }
                        }
                    });

                    // 播放结束
                    break;
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Player.EventListener.super.onLoadingChanged(isLoading);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayListener != null) {
                        // Loading maps to buffering: loading started gives onBufferStart, loading
                        // stopped gives onBufferComplete.
                        if (isLoading) {
                            mPlayListener.onBufferStart();
                        } else {
                            mPlayListener.onBufferComplete();
                        }
                    }
                }
            });
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Player.EventListener.super.onPlayerError(error);
            // The exception is not passed on; the listener only learns that playback failed.
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayListener != null) {
                        mPlayListener.onPlayError();
                    }
                }
            });
        }
    };

    @Override
    public void seekTo(long position) {
        // Seek failures are printed and swallowed, leaving playback where it was.
        try {
            exoPlayer.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPlay() {
        // Only requests playback; actual playing and the position timer begin when the player
        // reaches STATE_READY.
        exoPlayer.setPlayWhenReady(true);
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayListener != null) {
                    mPlayListener.onOpenStart();
                }
            }
        });
    }

    @Override
    public void pausePlay() {
        // The timer is stopped first so no onPlaying arrives while paused.
        stopListenPlaying();
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setSpeed(float speed) {
        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // ExoPlayer returns C.TIME_UNSET while the duration is unknown, and the timer passes that
        // on to onPlaying.
        return exoPlayer.getDuration();
    }

    @Override
    public void stopPlay() {
        // Unlike the other callbacks, the close callbacks here run directly on the calling thread;
        // stop() keeps the player, so playFile can prepare it again.
        stopListenPlaying();
        if (mPlayListener != null) {
            mPlayListener.onCloseStart();
        }
        exoPlayer.stop();
        if (mPlayListener != null) {
            mPlayListener.onCloseComplete();
        }
    }

    @Override
    public boolean initPlayer(IJKPlayListener iJKPlayListener) {
        // Always returns true; calling it again replaces the listener and registers the call
        // listener again.
        this.mPlayListener = iJKPlayListener;

        registerTelephonyListener();
        return true;
    }

    private final PhoneStateListener mPhoneListener = new PhoneStateListener() {
        // start records that a call is in progress, so videoPhoneState gets true once per call and
        // false once when the line goes idle, e.g. RINGING, OFFHOOK, IDLE yields true then false.
        boolean start = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
                    if (videoPhoneState != null && start) {
                        videoPhoneState.state(false);
                    }
                    start = false;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 来电响铃状态
                case TelephonyManager.CALL_STATE_OFFHOOK:// 电话接通状态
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
                default:
                    break;
            }
        }
    };

    private void registerTelephonyListener() {
        mInitialized = false;
        // Any exception from getting the service or registering is printed and swallowed, and call
        // events are then not received.
        try {
            mTelephonyManager = (TelephonyManager) ContextManager.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            //注册电话监听
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setVideoPhoneState(VideoPhoneState videoPhoneState) {
        this.videoPhoneState = videoPhoneState;
    }

    @Override
    public void setState(int state) {
        // do nothing
    }

    @Override
    public boolean needResume() {
        return false;
    }

    @Override
    public void playFile(String filePath, float position, int type) {
        // A path without a scheme parses to a Uri that the default data source reads as a local
        // file.
        mMediaSource = mediaSourceFactory.createMediaSource(Uri.parse(filePath));
        exoPlayer.prepare(mMediaSource);
        startPlay();
        // The seek follows prepare and startPlay; position is in milliseconds with the fraction
        // dropped, e.g. 1500.9 seeks to 1500.
        seekTo((long) position);
    }

    @Override
    public boolean isInit() {
        return mInitialized;
    }

    @Override
    public void setUserInfo(String uid, String stuCouId) {
        // do nothing
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has one volume, so the two channels are averaged, e.g. 1.0 and 0.5 give 0.75.
        exoPlayer.setVolume((leftVolume + rightVolume) * 0.5f);
    }

    @Override
    public void destroyPlayer() {
        stopListenPlaying();
        if (mPlayListener != null) {
            mPlayListener.onCloseStart();
        }
        // Stops, resets and releases the player and unregisters the call listener. mInitialized is
        // cleared, so isInit returns false.
        exoPlayer.stop(true);
        exoPlayer.release();
        mInitialized = false;
        if (mPlayListener != null) {
            mPlayListener.onCloseComplete();
        }
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void seekToAccurate() {
        // Later seeks land on the exact position instead of a nearby sync frame, which can make
        // them slower.
        exoPlayer.setSeekParameters(SeekParameters.EXACT);
    }

    @Override
    public float getVideoAspectRatio() {
        // Before the first size event both sizes are 0 and float division gives NaN; 1280x720
        // gives about 1.78.
        return 1f * videoWidth / videoHeight;
    }


    /**
     * Timer period in milliseconds.
     */
    private static final long DEFAULT_PLAYING_SECOND = 1000;
    private Timer mPositionTimer = null;

    /**
     * The Timer's background thread only schedules; onPlaying is posted to the main thread, like
     * the other callbacks. Any previous timer is cancelled first, so repeated STATE_READY
     * events never stack timers.
     */
    private void startListenPlaying() {
        stopListenPlaying();
        mPositionTimer = new Timer();
        mPositionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayListener != null) {
                            mPlayListener.onPlaying(getCurrentPosition(), getDuration());
                        }
                    }
                });
            }
        }, 0, DEFAULT_PLAYING_SECOND);
    }

    private void stopListenPlaying() {
        // A cancelled Timer cannot be scheduled again, so it is dropped and startListenPlaying
        // creates a new one; an onPlaying already posted may still run once.
        if (mPositionTimer != null) {
            mPositionTimer.cancel();
            mPositionTimer.purge();
            mPositionTimer = null;
        }
    }
}
