/*
 * Keeps one static MediaPlayer for the whole app, so opening a voice first releases the previous
 * one and every control method acts on whichever voice is current. open() fills the shared state
 * (url, listener, report interval, report flag), wires the completion and error handlers, then
 * prepares in the caller or in the background. onPrepared() sets sPrepared, applies the start
 * position, reports the duration and may start playback. While playing, PROGRESS_TASK reposts
 * itself on the main-looper handler to report the position; pause, stop, completion and release
 * remove it.
 */
package com.evrirex.parentsmeeting.module.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

/**
 * One shared player for a page's voices (model readings, corrections, the user's recordings):
 * play a path or url, pause, go on, seek, with the position reported while it plays.
 */
public class AudioPlayer {

    /**
     * Posting on the main looper makes the position reports reach the listener on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static MediaPlayer sPlayer;
    private static String sVoiceUrl;
    private static AudioPlayerListening sListening;
    /**
     * Set by onPrepared and cleared by releasePlayer; the control methods check it before asking
     * the player for position, duration or playback.
     */
    private static boolean sPrepared;
    private static boolean sCallbackCurrent = true;
    private static int sInterval = 1000;

    /**
     * Reschedules itself every sInterval ms only while the player is playing, so a paused or
     * finished voice also ends the loop.
     */
    private static final Runnable PROGRESS_TASK = new Runnable() {
        @Override
        public void run() {
            if (sPlayer != null && sPrepared && sPlayer.isPlaying()) {
                if (sCallbackCurrent && sListening != null) {
                    sListening.currentDuration(sPlayer.getCurrentPosition(), sPlayer.getDuration());
                }
                HANDLER.postDelayed(this, sInterval);
            }
        }
    };

    /**
     * Plays the voice, preparing it before returning.
     *
     * @param interval         milliseconds between two position reports
     * @param autoPlay         start once prepared; else it waits for play()
     * @param startPosition    milliseconds to begin at
     * @param callbackCurrent  report the position while playing
     * @return false when the voice could not be opened
     */
    public static boolean audioPlayerControl(String voiceUrl, Context context, int interval, AudioPlayerListening listening,
                                             boolean autoPlay, int startPosition, boolean callbackCurrent) {
        return open(voiceUrl, interval, listening, autoPlay, startPosition, callbackCurrent, false);
    }

    /**
     * Like audioPlayerControl, but prepares in the background (for voices from the network).
     */
    public static boolean audioAsyncPlayerControl(String voiceUrl, Context context, int interval, AudioPlayerListening listening,
                                                  boolean autoPlay, int startPosition, boolean callbackCurrent) {
        return open(voiceUrl, interval, listening, autoPlay, startPosition, callbackCurrent, true);
    }

    private static boolean open(String voiceUrl, int interval, AudioPlayerListening listening, final boolean autoPlay,
                                final int startPosition, boolean callbackCurrent, boolean async) {
        releasePlayer();
        if (TextUtils.isEmpty(voiceUrl)) {
            return false;
        }
        sVoiceUrl = voiceUrl;
        sListening = listening;
        // A zero or negative interval falls back to 1000 ms, so the task never reposts with no
        // delay.
        sInterval = interval > 0 ? interval : 1000;
        sCallbackCurrent = callbackCurrent;
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                HANDLER.removeCallbacks(PROGRESS_TASK);
                // Comparing with sPlayer ignores events of a player that has since been replaced.
                if (mp == sPlayer && sListening != null) {
                    sListening.playComplete(mp.getDuration());
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == sPlayer) {
                    // Duration is asked only once prepared; the listener is saved before
                    // releasePlayer clears sListening, so it can still be told playComplete.
                    int duration = sPrepared ? mp.getDuration() : 0;
                    AudioPlayerListening listener = sListening;
                    releasePlayer();
                    if (listener != null) {
                        listener.playComplete(duration);
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener as well.
                return true;
            }
        });
        try {
            player.setDataSource(voiceUrl);
            if (async) {
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Skips a late prepare callback of a player that a newer open() has
                        // already replaced.
                        if (mp == sPlayer) {
                            AudioPlayer.onPrepared(mp, autoPlay, startPosition);
                        }
                    }
                });
                player.prepareAsync();
            } else {
                // Blocks the caller until the source is ready, so the voice is prepared when
                // audioPlayerControl returns.
                player.prepare();
                onPrepared(player, autoPlay, startPosition);
            }
            return true;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // A failure while setting the source or preparing frees the half-built player and
            // resets the state, so isCanPlaying stays false.
            releasePlayer();
            return false;
        }
    }

    private static void onPrepared(MediaPlayer player, boolean autoPlay, int startPosition) {
        sPrepared = true;
        // Seeks before any play, so playback starts at the asked millisecond; 0 or less keeps the
        // start.
        if (startPosition > 0) {
            player.seekTo(startPosition);
        }
        if (sListening != null) {
            sListening.prepared(player.getDuration());
        }
        if (autoPlay) {
            play();
        }
    }

    public static boolean isPlaying() {
        return sPlayer != null && sPrepared && sPlayer.isPlaying();
    }

    /**
     * Whether a voice is prepared and can be played.
     */
    public static boolean isCanPlaying() {
        return sPlayer != null && sPrepared;
    }

    public static boolean isSameVoiceUrl(String voiceUrl) {
        return sPlayer != null && TextUtils.equals(sVoiceUrl, voiceUrl);
    }

    public static void play() {
        if (isCanPlaying() && !sPlayer.isPlaying()) {
            sPlayer.start();
            // Removing first keeps only one copy of the task queued.
            HANDLER.removeCallbacks(PROGRESS_TASK);
            HANDLER.post(PROGRESS_TASK);
        }
    }

    public static void pause() {
        if (isPlaying()) {
            sPlayer.pause();
            HANDLER.removeCallbacks(PROGRESS_TASK);
        }
    }

    /**
     * Stops and goes back to the start; play() plays it again.
     */
    public static void stop() {
        if (isCanPlaying()) {
            if (sPlayer.isPlaying()) {
                sPlayer.pause();
            }
            // Rewinds without releasing, so the voice stays prepared and play() restarts it from
            // 0.
            sPlayer.seekTo(0);
            HANDLER.removeCallbacks(PROGRESS_TASK);
        }
    }

    public static void seekTo(int position) {
        if (isCanPlaying()) {
            sPlayer.seekTo(position);
        }
    }

    /**
     * Milliseconds of the prepared voice; 0 without one.
     */
    public static long getDuration() {
        return isCanPlaying() ? sPlayer.getDuration() : 0;
    }

    /**
     * Turns the position reports off (e.g. while the user drags the bar) and on again.
     */
    public static void setIsCallbackCurrent(boolean callbackCurrent) {
        sCallbackCurrent = callbackCurrent;
    }

    public static void releaseAudioPlayer(Context context) {
        releasePlayer();
    }

    private static void releasePlayer() {
        HANDLER.removeCallbacks(PROGRESS_TASK);
        if (sPlayer != null) {
            // Listeners are detached before release so no callback of the old player can reach the
            // next voice's state.
            sPlayer.setOnCompletionListener(null);
            sPlayer.setOnErrorListener(null);
            sPlayer.setOnPreparedListener(null);
            sPlayer.release();
            sPlayer = null;
        }
        // Reset even without a player, so isCanPlaying, isSameVoiceUrl and the listener all read
        // as empty afterwards.
        sPrepared = false;
        sVoiceUrl = null;
        sListening = null;
    }
}
