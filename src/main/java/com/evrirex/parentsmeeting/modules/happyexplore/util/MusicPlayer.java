/*
 * Plays one raw audio resource at a time through a single MediaPlayer held for an Activity. play
 * checks RECORD_AUDIO and then calls startPlay, either at once or from the permission callback.
 * startPlay discards any earlier player before it creates and starts the next one. The mediaPlayer
 * field is the shared state: methods other than startPlay touch it only when it is non-null, and
 * startPlay, onDestroy and a failed stop in onStop release it.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;

import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;

public class MusicPlayer {

    private Activity activity;
    private MediaPlayer mediaPlayer;
    private int afterResId;

    private MediaPlayer.OnCompletionListener onCompleteListener;

    public MusicPlayer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Plays at once if RECORD_AUDIO is already granted; otherwise it plays once the request is
     * answered, granted or refused, since playback needs no permission. Returns this for chaining.
     */
    public MusicPlayer play(final int resId) {
        if (XesPermission.hasSelfPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            startPlay(resId);
        } else {
            XesPermission.checkPermission(activity, new PermissionCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onDeny(String permission, int position) {
                    startPlay(resId);
                }

                @Override
                public void onGuarantee(String permission, int position) {
                    startPlay(resId);
                }

            }, new int[]{202});
        }

        return this;
    }

    /**
     * Ids of zero or below are ignored. Releasing the old player first keeps two players from
     * sounding at once. MediaPlayer.create returns null when the resource can't be opened, and
     * then nothing plays.
     */
    private void startPlay(int resId) {
        if (resId <= 0) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(activity, resId);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
    }

    /**
     * The listener is attached only to the player that exists at this moment; when there is none,
     * it is just stored.
     */
    public void setOnCompleteListener(MediaPlayer.OnCompletionListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(onCompleteListener);
        }
    }

    /**
     * Stops without releasing, so the player stays allocated until onDestroy or the next
     * startPlay.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void onStop() {
        // background music 响应onStop事件
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // The player is released and dropped, so later stop/onDestroy calls skip it.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void after(int resId) {
        // A value of -1 keeps the previous afterResId; any other value, zero included, replaces
        // it.
        if (resId != -1) {
            this.afterResId = resId;
        }
    }
}
