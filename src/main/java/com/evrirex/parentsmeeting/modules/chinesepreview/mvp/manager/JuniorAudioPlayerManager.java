package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.manager;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Builds the players of the junior audio lessons. Every call makes a new player, prepared on the
 * audio but not started; the caller owns it and releases it.
 */
public class JuniorAudioPlayerManager {

    private static volatile JuniorAudioPlayerManager sInstance;

    private JuniorAudioPlayerManager() {
    }

    public static JuniorAudioPlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (JuniorAudioPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new JuniorAudioPlayerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param url      local path or address of the audio
     * @param speed    playback speed, 1 for normal
     * @param pitch    pitch, 1 for normal
     * @param position start position in milliseconds
     */
    public SimpleExoPlayer startWithSpeed(Context context, String url, float speed, float pitch, long position) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "audio/mpeg");
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(url == null ? "" : url));
        player.setPlaybackParameters(new PlaybackParameters(speed, pitch));
        player.seekTo(Math.max(0, position));
        player.prepare(mediaSource);
        return player;
    }
}
