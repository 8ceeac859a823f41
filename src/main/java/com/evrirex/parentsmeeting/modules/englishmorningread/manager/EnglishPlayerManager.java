/*
 * Keeps one shared manager that builds ExoPlayer instances to play one audio URL. The
 * five-argument startWithSpeed builds a SimpleExoPlayer, wraps the URL in a progressive source
 * inside a ConcatenatingMediaSource, and applies speed and pitch. It then seeks and prepares. The
 * four-argument overload calls it at speed 1 and pitch 1, then attaches a listener that forwards
 * state changes and errors to an OnPlayCallback. Both overloads store the new player in the shared
 * mExoplayer field and return it. Nothing here sets playWhenReady, so starting playback is left to
 * the caller.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.manager;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;

/**
 * @description：exoPlayer播放器管理类
 */
public class EnglishPlayerManager {
    /**
     * Created lazily by getmInstance and then shared by every caller.
     */
    private static EnglishPlayerManager mInstance;
    /**
     * The second null check, inside the lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static EnglishPlayerManager getmInstance(){
        if(mInstance == null){
            synchronized (EnglishPlayerManager.class){
                if (mInstance == null){
                    mInstance = new EnglishPlayerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getmInstance is the only way to obtain the manager.
     */
    private EnglishPlayerManager(){

    }
    /**
     * The most recently built player; each startWithSpeed call replaces this reference.
     */
    private SimpleExoPlayer mExoplayer;
    /**
     * 设置播放速度方法
     * **/
    public SimpleExoPlayer startWithSpeed(Context context, String playUrl, float speed, float pitch, long position){
        // Each call builds a new player and overwrites mExoplayer. If building throws, the
        // exception is logged and the player as far as it was built is returned (null when building
        // itself threw), so a source that fails to load leaves an idle player.
        mExoplayer = null;
        try {
                mExoplayer = new SimpleExoPlayer.Builder(context)
                        .setTrackSelector(new DefaultTrackSelector()).build();
                // The second argument of DefaultDataSourceFactory is the user-agent string used
                // for HTTP requests.
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "audio/mpeg");
                // The concatenating source holds just this one item, so STATE_ENDED means that
                // single URL has finished.
                ConcatenatingMediaSource concatenatingMediaSource= new ConcatenatingMediaSource();
                MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(playUrl));
                concatenatingMediaSource.addMediaSource(mediaSource);
                //调整播放速度（将拨放倍数传入）
                mExoplayer.setPlaybackParameters(new PlaybackParameters(speed, pitch));
                // The position is in milliseconds; seeking before prepare makes loading begin at
                // that offset, for example 15000 starts 15 seconds in.
                mExoplayer.seekTo(position);
                // Prepare starts loading the source, but playback only advances once playWhenReady
                // is set, which this class never does.
                mExoplayer.prepare(concatenatingMediaSource);
            } catch (Exception e) {
               // Failures are logged and not rethrown, so callers must check the returned player,
               // which can be null.
               EngMorReadConstant.logger.i("startWithSpeed failed: " + e.toString());
            }

        return mExoplayer;
    }

    //创建一个自定义回调接口
    public interface OnPlayCallback {
        /**
         * Each callback receives playWhenReady from the state change, so callers can tell a paused
         * state from a playing one.
         */
        void onCompletion(boolean playWhenReady);//播放完成
        void onPlayError(ExoPlaybackException e);//播放失败
        void onBuffering(boolean playWhenReady);//缓冲中
        void onReady(boolean playWhenReady);//准备
        void onIdle(boolean playWhenReady);
    }
    /**
     * 设置播放速度方法
     * **/
    public SimpleExoPlayer startWithSpeed(Context context, String url, final int position, final OnPlayCallback playerCallback){
        // The int position widens to long milliseconds; speed and pitch are fixed at normal (1f).
        mExoplayer = startWithSpeed(context,url, 1f, 1f, position);
        // Null means building the player threw, so no listener can be attached and the caller gets
        // null too.
        if (mExoplayer == null) {
            return null;
        }
        //监听
        mExoplayer.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                EngMorReadConstant.logger.i("playbackState = " + playbackState);
                // Each Player.STATE_* value maps to one callback; playerCallback may be null, so
                // every call is guarded.
                switch (playbackState){
                    case Player.STATE_BUFFERING:
                        //缓冲中
                        if (playerCallback != null){
                            playerCallback.onBuffering(playWhenReady);
                        }
                        break;
                    case Player.STATE_ENDED:
                        //播放完成
                        if (playerCallback != null){
                            playerCallback.onCompletion(playWhenReady);
                        }
                        break;
                    case Player.STATE_IDLE:
                        if (playerCallback != null){
                            playerCallback.onIdle(playWhenReady);
                        }
                        break;
                    case Player.STATE_READY:
                        //准备
                        if (playerCallback != null){
                            playerCallback.onReady(playWhenReady);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Playback errors go to onPlayError as the ExoPlaybackException itself, not
                // through the state switch.
                if (playerCallback != null){
                    playerCallback.onPlayError(error);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters params) {
                // Speed changes are only logged and not passed to the callback.
                EngMorReadConstant.logger.i("onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }
        });

        return mExoplayer;
    }
}
