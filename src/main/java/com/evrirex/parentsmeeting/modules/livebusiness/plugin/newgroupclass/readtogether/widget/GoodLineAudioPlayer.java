/*
 * Plays short sounds through one MediaPlayer at a time: raw resources synchronously on the
 * caller's thread, and URIs on a new background thread. Every play first stops and releases the
 * previous player. For URI playback, the completion listener can schedule a replay of the same
 * player after a delay, through a main-looper Handler. setViewOnPause pauses the sound or cancels
 * pending replays while the view is hidden, and resumes or reschedules them when it returns. Most
 * access to the player happens under this object's lock.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;

/**
 * 音频播放
 */
public class GoodLineAudioPlayer {

    /**
     * This is the only live player. It is swapped on every play, and set back to null by onDestroy
     * and by a failed onStop.
     */
    private MediaPlayer mediaPlayer;
    private Context context;
    //播放uri时是否需要循环
    private boolean repeat = false;
    //循环播放的间隔时间
    private int delayTime;

    private MediaPlayer.OnCompletionListener onCompleteListener;

    /**
     * Bound to the main looper, so the delayed replay runnable runs on the main thread whichever
     * thread scheduled it.
     */
    private Handler handler;

    public GoodLineAudioPlayer(Context context) {
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    public GoodLineAudioPlayer(int unused) {
        // This overload always throws, so a player can only be built from a Context.
        throw new UnsupportedOperationException();
    }

    /**
     * If RECORD_AUDIO is missing, the permission is requested and the sound plays once it is
     * granted or refused, since playback needs no permission. Returns this at once, before
     * playback may have started.
     */
    public GoodLineAudioPlayer play(final int id) {
        if (XesPermission.hasSelfPermission(context, "android.permission.RECORD_AUDIO")) {
            startPlay(id);
        } else {
            // onFinish does nothing. Playback starts from onDeny or onGuarantee, so it runs
            // whichever way the user answers.
            XesPermission.checkPermission(context, new PermissionCallback() {
                @Override
                public void onDeny(String permission, int position) {
                    startPlay(id);
                }

                @Override
                public void onGuarantee(String permission, int position) {
                    startPlay(id);
                }

                @Override
                public void onFinish() {

                }
            }, new int[]{202});
        }
        return this;
    }

    public GoodLineAudioPlayer play(final Uri uri) {
        // Plays once: repeat is off, with no replay delay.
        return play(uri, false, 0);
    }

    public GoodLineAudioPlayer play(final Uri uri, boolean repeat, int delay) {
        // Both values are stored before the permission check, so a start delayed by the permission
        // dialog still uses them. They stay in effect until the next URI play, and setViewOnPause
        // reads delayTime as well.
        this.repeat = repeat;
        this.delayTime = delay;
        if (XesPermission.hasSelfPermission(context, "android.permission.RECORD_AUDIO")) {
            startPlay(uri);
        } else {
            XesPermission.checkPermission(context, new PermissionCallback() {
                @Override
                public void onDeny(String permission, int position) {
                    startPlay(uri);
                }

                @Override
                public void onGuarantee(String permission, int position) {
                    startPlay(uri);
                }

                @Override
                public void onFinish() {

                }
            }, new int[]{202});

        }
        return this;
    }

    private void startPlay(final Uri uri) {

        // MediaPlayer.create prepares the source synchronously, so URI loading runs off the
        // caller's thread. The method returns before the sound has started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (uri == null) {
                    return;
                }
                // Cancelling a queued replay first stops it from restarting the player that is
                // about to be released.
                handler.removeCallbacks(runnable);
                synchronized (GoodLineAudioPlayer.this) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                final MediaPlayer player = MediaPlayer.create(context, uri);
                if (player == null) {
                    return;
                }
                // Another play call may have installed its own player while this one was being
                // created. That player is stopped and replaced, so the player created last wins.
                synchronized (GoodLineAudioPlayer.this) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                    mediaPlayer = player;
                    // 完成或出错的时候
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (repeat) {
                                // With repeat on, the same player restarts delayTime ms after it
                                // ends. For example, a delay of 2000 replays the sound 2 s after
                                // it finishes, and the cycle continues until it is cancelled.
                                handler.postDelayed(runnable, delayTime);
                            }
                            if (onCompleteListener != null) {
                                onCompleteListener.onCompletion(mediaPlayer);
                            }
                        }

                    });
                    if (mediaPlayer != null) {
                        // Looping is switched off because repeats are driven by the handler, which
                        // allows a gap between plays.
                        mediaPlayer.setLooping(false);
                        mediaPlayer.start();
                    }
                }
            }
        }).start();
    }

    /**
     * While this is true, the replay runnable does nothing. This blocks replays that were queued
     * before the pause.
     */
    private boolean isViewOnPause = false;

    public void setViewOnPause(boolean pause) {
        isViewOnPause = pause;
        if (isViewOnPause) {
            // The field keeps a snapshot of whether sound was audible at the pause, so the resume
            // branch knows whether to resume or to reschedule.
            isPlaying = isPlaying();
            if (isPlaying) {
                pausePlay();
            }
            handler.removeCallbacks(runnable);
        } else {
            if (isPlaying) {
                resumePlay();
            } else {
                // When nothing was playing at the pause, a replay is queued after half the delay.
                // For example, a delay of 3000 restarts the current player from the beginning 1500
                // ms after resuming.
                handler.postDelayed(runnable, delayTime / 2);
            }
        }
    }

    public synchronized void pausePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public synchronized void resumePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Restarts whatever player is current from position zero. It runs on the main thread through
     * the handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            synchronized (GoodLineAudioPlayer.this) {
                if (mediaPlayer != null && !isViewOnPause) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        }};

    /**
     * The raw-resource path runs under the lock on the caller's thread. It ignores ids of zero or
     * below, and does nothing if create returns null. It attaches no completion listener, so a
     * resource sound never triggers a repeat or onCompleteListener.
     */
    private synchronized void startPlay(int id) {
        if (id <= 0) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(context, id);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
    }

    public void setOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
        // The field is read when playback completes, so a listener set after a URI play starts is
        // still the one called.
        this.onCompleteListener = listener;
    }

    public synchronized void stop() {
        if (mediaPlayer != null) {
            // Stops without releasing, so the player stays and isPlaying reports false until the
            // next play or onDestroy.
            mediaPlayer.stop();
        }
    }

    /**
     * If stop throws IllegalStateException, the player is released and the reference dropped.
     */
    public synchronized void onStop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public synchronized void onDestroy() {
        if (mediaPlayer != null) {
            // The reference is cleared after release, so isPlaying returns false and a later play
            // builds a new player. A replay still queued in the handler finds no player and does
            // nothing.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Set only by after(), which ignores -1 and keeps the previous value.
     */
    private int afterResId;

    public synchronized boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Separate from isPlaying(): this field holds the snapshot taken by setViewOnPause(true).
     */
    private boolean isPlaying = false;

    public void after(int afterResId) {
        if (afterResId != -1) {
            this.afterResId = afterResId;
        }
    }
}
