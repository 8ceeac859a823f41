/*
 * Plays a raw sound resource once through an Android MediaPlayer created from the given activity.
 * play releases any earlier player before creating the next, so at most one player exists, and it
 * returns this for chaining. setOnCompleteListener only attaches to the player that currently
 * exists, so it must be called after play for the new sound.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.player;

import android.app.Activity;
import android.media.MediaPlayer;

public class MusicPlayer {

    private Activity activity;
    private MediaPlayer mediaPlayer;
    private int afterResId;
    private MediaPlayer.OnCompletionListener onCompleteListener;

    public MusicPlayer(Activity activity) {
        this.activity = activity;
    }

    public MusicPlayer play(int resId) {
        startPlay(resId);
        return MusicPlayer.this;
    }

    private void startPlay(int resId) {
        // Ids of zero or below are ignored, and any sound already playing continues.
        if (resId <= 0) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // MediaPlayer.create returns null when it cannot prepare the resource; the field then
        // stays null and nothing plays.
        mediaPlayer = MediaPlayer.create(activity, resId);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
    }

    public void setOnCompleteListener(MediaPlayer.OnCompletionListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(onCompleteListener);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void onStop() {
        // If stop throws IllegalStateException, the player is released and dropped; otherwise it
        // is kept stopped until play or onDestroy.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Stops and releases the player; a later play creates a fresh one.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void after(int resId) {
        // A value of -1 leaves the previously stored id in place.
        if (resId != -1) {
            afterResId = resId;
        }
    }
}
