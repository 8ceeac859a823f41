/*
 * Wraps a SimpleExoPlayer that plays single-file media read through the shared disk cache, and
 * relays its events to one ExoPlayEventCallback. initPlayer must run before the player-backed
 * methods do anything: it builds the player, the cache-backed source factory and both listeners,
 * and leaves the player paused with repeat off. A caller then sets a surface, passes a URL to
 * setDataSource and calls prepareSync; start, pause, seekTo and the getters act on the live
 * player. release detaches the listeners and drops the player, after which those methods do
 * nothing or return defaults until initPlayer runs again.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;

/**
 * <p>
 * 视频播放管理，播放器
 */
public class ExoPlayManager {

    private static final String TAG = "ExoPlayManager";

    private Context context;

    private ExoPlayEventCallback playEventCallback;

    private LoadControl loadControl;
    private DataSource.Factory dataFactory;
    private RenderersFactory renderersFactory;
    private TrackSelector trackSelector;
    private CacheDataSourceFactory cacheFactory;
    /**
     * Null until initPlayer and again after release; every public method checks it before touching
     * the player.
     */
    private SimpleExoPlayer player;
    private MediaSourceFactory mediaFactory;
    /**
     * Set by setDataSource and kept across stop and reset, so prepareSync can prepare the same
     * media again.
     */
    private MediaSource mediaSource;

    private Player.EventListener eventListener;

    private VideoListener videoListener;

    public void setPlayEventCallback(ExoPlayEventCallback playEventCallback) {
        this.playEventCallback = playEventCallback;
    }

    /**
     * Only captures the application context; no player exists until initPlayer is called.
     */
    public ExoPlayManager() {
        context = ContextManager.getContext();
    }

    public void initPlayer() {
        // LoadControl.onPrepared runs on the playback thread as the player starts preparing a new
        // source. It is posted to the main thread and relayed there as the callback's onPrepared,
        // ahead of the state changes that preparing brings.
        loadControl = new DefaultLoadControl() {
            @Override
            public void onPrepared() {
                super.onPrepared();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (playEventCallback != null) {

                            playEventCallback.onPrepared();
                        }
                    }
                });
            }
        };
        renderersFactory = new DefaultRenderersFactory(context);
        trackSelector = new DefaultTrackSelector();

        // Network source used when the cache lacks data; the user agent is built from the given
        // app name.
        dataFactory = new DefaultDataSourceFactory(
                context, Util.getUserAgent(context, "happyExplore"));

        // Reads from ExoCache first and falls back to dataFactory on a miss, so replaying a URL
        // can be served from disk.
        cacheFactory = new CacheDataSourceFactory(
                ExoCache.getCache(),
                dataFactory
        );

        player = new SimpleExoPlayer.Builder(
                context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        // Progressive sources expect one media file per URL, not an adaptive stream manifest.
        mediaFactory = new ProgressiveMediaSource.Factory(cacheFactory);

        videoListener = new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                Log.d(TAG, "onVideoSizeChanged() called with: width = [" + width + "], height = [" + height + "], unappliedRotationDegrees = [" + unappliedRotationDegrees + "], pixelWidthHeightRatio = [" + pixelWidthHeightRatio + "]");
                if (playEventCallback != null) {
                    playEventCallback.onVideoSizeChanged(width, height);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                Log.d(TAG, "onRenderedFirstFrame() called");
                if (playEventCallback != null) {
                    playEventCallback.onRenderedFirstFrame();
                }
            }
        };

        eventListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d(TAG, "onPlayerStateChanged() called with: playWhenReady = [" + playWhenReady + "], playbackState = [" + playbackState + "]");
                if (playEventCallback != null) {
                    playEventCallback.onStateChanged(playWhenReady, playbackState);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The error is sent to analytics before the callback check, so it is reported even
                // when no listener is set.
                UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), "orator_player", JsonUtil.toJson(error));
                if (playEventCallback != null) {
                    String message = "";
                    // Picks the message of the cause that matches the error type; for any other
                    // type the message stays empty.
                    switch (error.type) {
                        case ExoPlaybackException.TYPE_SOURCE:
                            message = error.getSourceException().getMessage();
                            break;
                        case ExoPlaybackException.TYPE_RENDERER:
                            message = error.getRendererException().getMessage();
                            break;
                        case ExoPlaybackException.TYPE_UNEXPECTED:
                            message = error.getUnexpectedException().getMessage();
                            break;
                    }
                    // The code passed on is the ExoPlaybackException type, not an HTTP or decoder
                    // code.
                    playEventCallback.onError(error.type, message);
                }
            }
        };

        // Both listeners are kept in fields so release can detach the same instances.
        player.addVideoListener(videoListener);
        player.addListener(eventListener);
        /**
         * Surface可以缩放
         */
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        // The player starts paused; preparing leads to READY with playWhenReady false, which
        // ExoPlayView turns into its automatic start.
        player.setPlayWhenReady(false);
        setLooping(false);
    }

    public void setSurface(Surface surface) {
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        if (player != null) {
            player.setVideoSurfaceHolder(holder);
        }
    }

    /**
     * A failure is reported to analytics and mediaSource keeps whatever value it had before.
     */
    public void setDataSource(String url) {
        try {
            mediaSource = mediaFactory.createMediaSource(Uri.parse(url));
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "player-setDataSource-exception", e.getMessage());
        }
    }

    /**
     * Does nothing until both a source and a player exist; preparing loads asynchronously and
     * reports progress through eventListener.
     */
    public void prepareSync() {
        if (mediaSource != null && player != null) {
            player.prepare(mediaSource);
        }
    }

    /**
     * Returns 0 without a player; with a player whose duration is still unknown, ExoPlayer returns
     * C.TIME_UNSET.
     */
    public long getDuration() {
        long duration = 0;
        if (player != null) {
            duration = player.getDuration();
        }
        return duration;
    }

    public long getPosition() {
        long position = 0;
        if (player != null) {
            position = player.getContentPosition();
        }
        return position;
    }

    public void setLooping(boolean looping) {
        if (player != null) {
            player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    /**
     * Only means a player exists, not that media has been prepared.
     */
    public boolean isReady() {
        return player != null;
    }

    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Moves the player to idle but keeps its media source, so prepareSync can resume.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Unlike stop, also clears the prepared media and position from the player.
     */
    public void reset() {
        if (player != null) {
            player.stop(true);
        }
    }

    /**
     * Listeners are removed before release so no callback reaches the view after teardown.
     */
    public void release() {
        if (player != null) {
            player.removeVideoListener(videoListener);
            player.removeListener(eventListener);
            player.release();
            player = null;
        }
    }

    public void seekTo(long milli) {
        if (player != null) {
            player.seekTo(milli);
        }
    }

    /**
     * Counts buffering as playing when playback is requested; for example, BUFFERING with
     * playWhenReady true returns true, READY while paused returns false.
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int s = player.getPlaybackState();
        return (s == Player.STATE_READY || s == Player.STATE_BUFFERING) && player.getPlayWhenReady();
    }
}
