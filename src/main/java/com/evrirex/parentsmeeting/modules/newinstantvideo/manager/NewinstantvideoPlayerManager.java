/*
 * Builds audio players for the speech pages. The first overload prepares a new SimpleExoPlayer for
 * an address at a given speed, pitch and position. The second calls it at normal speed and pitch
 * and adds a listener that passes state changes and errors to an OnPlayCallback. The manager keeps
 * no state but its single instance, so every call returns a separate player that the caller must
 * start and release; nothing here tracks them.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.manager;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Builds the ExoPlayer of the speech pages' audio (topic audio, teacher's spoken comment): one
 * prepared player per call, not started, at the given speed and pitch and from the given position.
 */
public class NewinstantvideoPlayerManager {

    /**
     * volatile, so the double-checked locking in getmInstance never hands out a partly built
     * instance.
     */
    private static volatile NewinstantvideoPlayerManager mInstance;

    public static NewinstantvideoPlayerManager getmInstance() {
        if (mInstance == null) {
            synchronized (NewinstantvideoPlayerManager.class) {
                // Checked again under the lock so that two threads racing past the first check do
                // not each create an instance.
                if (mInstance == null) {
                    mInstance = new NewinstantvideoPlayerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getmInstance is the only way to get the manager.
     */
    private NewinstantvideoPlayerManager() {
    }

    /**
     * A new player for the address, prepared; the caller starts it (setPlayWhenReady) and releases
     * it.
     */
    public SimpleExoPlayer startWithSpeed(Context context, String playUrl, float speed, float pitch, long position) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context)
                .setTrackSelector(new DefaultTrackSelector(context)).build();
        // The second argument is the user agent sent with network requests; the default data
        // source also opens local files and content addresses.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "audio/mpeg");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(playUrl));
        // Speed and pitch are multipliers: 1f is normal, and 1.5f plays half again as fast.
        player.setPlaybackParameters(new PlaybackParameters(speed, pitch));
        // The position is in milliseconds, as seekTo takes it.
        player.seekTo(position);
        // Preparing starts loading, but playWhenReady keeps its default of false, so nothing plays
        // until the caller sets it.
        player.prepare(mediaSource);
        return player;
    }

    /**
     * Like {@link #startWithSpeed(Context, String, float, float, long)} at normal speed, and tells
     * the callback the player's states and errors.
     */
    public SimpleExoPlayer startWithSpeed(Context context, String url, int position, final OnPlayCallback playerCallback) {
        // The int position widens to a long millisecond value.
        SimpleExoPlayer player = startWithSpeed(context, url, 1f, 1f, position);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // A null callback is allowed, and the player's events are then ignored.
                if (playerCallback == null) {
                    return;
                }
                // STATE_BUFFERING falls to the default branch and is never reported.
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        // Each callback receives playWhenReady as it was at the change, whatever
                        // its parameter is called.
                        playerCallback.onIdle(playWhenReady);
                        break;
                    case Player.STATE_READY:
                        playerCallback.onReady(playWhenReady);
                        break;
                    case Player.STATE_ENDED:
                        playerCallback.onCompletion(playWhenReady);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (playerCallback != null) {
                    // An error also moves the player to STATE_IDLE, so onIdle can be reported for
                    // the same failure.
                    playerCallback.onPlayError(error);
                }
            }
        });
        return player;
    }

    public interface OnPlayCallback {

        void onIdle(boolean isIdle);

        void onReady(boolean isReady);

        void onPlayError(ExoPlaybackException error);

        void onCompletion(boolean playWhenReady);
    }
}
