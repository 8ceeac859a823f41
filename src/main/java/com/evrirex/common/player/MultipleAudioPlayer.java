/*
 * Plays audio through a single MediaPlayer that it owns, from a raw resource or a uri, and can
 * replay a uri after a delay. Resource playback is prepared on the caller's thread under the
 * object lock. Uri playback is prepared on a new background thread, and a generation counter lets
 * any newer play call or onDestroy discard a player that finishes preparing late. Replays go
 * through one shared runnable posted to a main-looper handler; the start methods, stop, onStop and
 * setViewOnPause cancel it. replayPending remembers a replay that a view pause cancelled, so it
 * can be posted again when the view resumes.
 */
package com.evrirex.common.player;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;

/**
 * 简单播放音频工具类
 */
public class MultipleAudioPlayer {
    /**
     * Used for the permission check and as the context for MediaPlayer.create.
     */
    private Context context;
    /**
     * The current player, read and replaced only under this object's lock; each start method
     * releases the old one before assigning, and onDestroy sets it to null.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Written by play(uri, ...) before any permission wait and read later by the background
     * thread, so a second call can change what a still-pending play uses. play(resId) leaves it
     * untouched.
     */
    private boolean repeat = false;
    /**
     * Milliseconds between the end of a repeat play and its replay; setViewOnPause uses half of it
     * when a pending replay is posted again.
     */
    private int delayTime;

    /**
     * Snapshot of isPlaying() taken when the view pauses; it decides on resume whether to call
     * resumePlay.
     */
    private boolean isPlaying;
    /**
     * Read by the replay runnable, so a replay that fires while the view is paused does nothing.
     */
    private boolean isViewOnPause = false;
    private Handler handler;
    private MediaPlayer.OnCompletionListener onCompleteListener;
    private int afterResId;
    /**
     * Volatile because setViewOnPause reads it without the lock; it is set on completion and
     * cleared when a replay runs or playback is restarted or stopped.
     */
    private volatile boolean replayPending;
    /**
     * Every start and onDestroy increments it. Example: play(uriA) takes 1, play(uriB) takes 2
     * before A is prepared, so A's thread sees 2 != 1 and releases its own player.
     */
    private int playGeneration;

    public MultipleAudioPlayer(Context context) {
        this.context = context;
        // The handler is bound to the main looper, so replays run on the main thread whatever
        // thread called play.
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Plays a raw resource once. It starts at once if RECORD_AUDIO is already granted. Otherwise
     * it waits for the permission callback and plays on a grant or a denial alike, since playback
     * needs no permission. Returns this for chaining.
     */
    public MultipleAudioPlayer play(int resId) {
        //先判断是否有权限。
        if (XesPermission.hasSelfPermission(context, Manifest.permission.RECORD_AUDIO)) {
            startPlay(resId);
        } else {
            XesPermission.checkPermission(context, new PermissionCallback() {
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
     * Resets repeat to false and the delay to 0, so a repeat set by an earlier call does not carry
     * over.
     */
    public MultipleAudioPlayer play(final Uri uri) {
        return play(uri, false, 0);
    }

    public MultipleAudioPlayer play(final Uri uri, boolean repeat, int delayTime) {
        this.repeat = repeat;
        this.delayTime = delayTime;
        //先判断是否有权限。
        if (XesPermission.hasSelfPermission(context, Manifest.permission.RECORD_AUDIO)) {
            startPlay(uri);
        } else {
            XesPermission.checkPermission(context, new PermissionCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onDeny(String permission, int position) {
                    startPlay(uri);
                }

                @Override
                public void onGuarantee(String permission, int position) {
                    startPlay(uri);
                }

            }, new int[]{202});
        }
        return this;
    }

    /**
     * A null uri returns at once and keeps the current player playing. The generation is taken on
     * the caller's thread, so call order, not thread scheduling, decides which request wins.
     */
    private void startPlay(final Uri uri) {
        if (uri == null) {
            return;
        }
        final int generation;
        synchronized (this) {
            generation = ++playGeneration;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If a newer request came before this thread ran, it returns without touching
                // anything. Otherwise it cancels any replay and releases the old player, so two
                // players never sound together.
                synchronized (MultipleAudioPlayer.this) {
                    if (generation != playGeneration) {
                        return;
                    }
                    handler.removeCallbacks(runnable);
                    replayPending = false;
                    if (mediaPlayer != null && mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                // Prepared outside the lock: preparing a remote uri can take long, and the main
                // thread takes the lock in isPlaying and the replay runnable.
                MediaPlayer player = MediaPlayer.create(context, uri);
                synchronized (MultipleAudioPlayer.this) {
                    if (generation != playGeneration) {
                        // A newer play or onDestroy came meanwhile.
                        if (player != null) {
                            player.release();
                        }
                        return;
                    }
                    // MediaPlayer.create gives null on failure; in that case no player is set and
                    // nothing plays.
                    mediaPlayer = player;
                    // Only repeat playback gets this listener. When a play ends it marks a replay
                    // pending and posts the runnable, e.g. with delayTime 2000 the sound restarts
                    // two seconds after it ends.
                    if (repeat && mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                replayPending = true;
                                handler.postDelayed(runnable, delayTime);
                            }
                        });
                    }
                    if (mediaPlayer != null) {
                        // Looping stays off so that completion fires and the delay between plays
                        // is kept.
                        mediaPlayer.setLooping(false);
                        mediaPlayer.start();
                    }
                }
            }
        }).start();
    }


    /**
     * Pass true when the host view pauses: this remembers whether audio was playing, pauses it and
     * drops any pending replay. With false, playback resumes if it was playing. Otherwise a replay
     * that was pending is scheduled after half of delayTime, e.g. 1000 ms for 2000.
     */
    public void setViewOnPause(boolean viewIsOnPause) {
        this.isViewOnPause = viewIsOnPause;
        if (viewIsOnPause) {
            isPlaying = isPlaying();
            if (isPlaying) {
                pausePlay();
            }
            // The pending flag is kept while the posted runnable is removed, so
            // setViewOnPause(false) can post the replay again.
            handler.removeCallbacks(runnable);
        } else {
            if (isPlaying) {
                resumePlay();
            } else if (replayPending) {
                handler.postDelayed(runnable, delayTime / 2);
            }
        }
    }


    /**
     * Keeps the position, so resumePlay continues from where it stopped.
     */
    public synchronized void pausePlay() {
        if (mediaPlayer != null && mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public synchronized void resumePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }


    /**
     * Runs on the caller's thread under the lock; resId <= 0 is ignored. No completion listener is
     * set here, so a resource always plays once.
     */
    private synchronized void startPlay(int resId) {
        if (resId <= 0) {
            return;
        }
        // A uri still being prepared is dropped, so it cannot replace this newer player.
        playGeneration++;
        handler.removeCallbacks(runnable);
        replayPending = false;
        if (mediaPlayer != null && mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
    }

    /**
     * One shared instance, because removeCallbacks only cancels posts of this same object. It
     * restarts from position 0. When it skips, replayPending keeps its value.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            synchronized (MultipleAudioPlayer.this) {
                if (mediaPlayer != null && !isViewOnPause) {
                    replayPending = false;
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        }
    };

    /**
     * Sets the listener only on the player that exists at call time, replacing any repeat listener
     * on it; startPlay does not read the stored field.
     */
    public synchronized void setOnCompleteListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompleteListener = onCompletionListener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
    }

    /**
     * Cancels any replay and stops the player without releasing it, so onDestroy still releases
     * it.
     */
    public synchronized void stop() {
        handler.removeCallbacks(runnable);
        replayPending = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * If stop throws IllegalStateException, the player is released and the reference dropped, and
     * later calls treat the player as absent.
     */
    public synchronized void onStop() {
        handler.removeCallbacks(runnable);
        replayPending = false;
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
     * Incrementing the generation makes a uri still being prepared release its own player. A
     * replay posted later finds no player and does nothing.
     */
    public synchronized void onDestroy() {
        playGeneration++;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns false when there is no player.
     */
    public synchronized boolean isPlaying() {
        boolean isPlaying = false;
        if (mediaPlayer != null) {
            isPlaying = mediaPlayer.isPlaying();
        }
        return isPlaying;
    }

    /**
     * A value of -1 keeps the previous value; the value is only stored.
     */
    public void after(int afterResId) {
        if (afterResId != -1) {
            this.afterResId = afterResId;
        }
    }

}
