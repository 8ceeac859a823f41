/*
 * Plays one audio task at a time through a single shared MediaPlayer. init must run before
 * addTask, which otherwise returns without doing anything. addTask sets the current task and calls
 * prepare, which resets the player and prepares it asynchronously; onPrepared then starts playback
 * and fires onStart. Completion, error and removeTask all go through finish, which resets the
 * player, clears the current task and fires onStop. release frees the player and drops the
 * callback, and a later init builds a new player.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.model.audioprocessor;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 音频播放队列
 */
public class AudioPlayManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer
        .OnErrorListener {
    private static final String TAG = "AudioPlayManager";
    private MediaPlayer audioPlayer;
    private AudioPlayCallback callback;
    /**
     * The task now loaded or playing, null when idle; it is read and written only through the
     * synchronized accessors at the bottom.
     */
    private volatile AudioPlayTask audioPlayTask;

    private AudioPlayManager() {
    }

    private static class Holder {
        private static final AudioPlayManager instance = new AudioPlayManager();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        start();

    }

    /**
     * Expects the current task to be set already; an IOException clears it without firing onStop,
     * so a listener sees neither onStart nor onStop for that task.
     */
    private void prepare() {
        try {
            Log.e(TAG, "prepare: ");
            // MediaPlayer accepts setDataSource only in its Idle state, and reset returns it there
            // from any earlier playback or preparation.
            audioPlayer.reset();
            audioPlayer.setDataSource(getAudioPlayTask().getSource());
            audioPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            audioPlayer.reset();
            setAudioPlayTask(null);
            Log.e(TAG, "prepare: ");
        }
    }

    /**
     * Reached only from onPrepared; if start throws, the exception is logged and onStart is not
     * fired.
     */
    private void start() {
        Log.e(TAG, "start: ");
        try {
            audioPlayer.start();
            if (callback != null) {
                callback.onStart(getAudioPlayTask());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "start: error");
        }
    }

    /**
     * The task is cleared before the callback runs, and onStop is passed the task that stopped.
     */
    private void finish() {
        Log.e(TAG, "finish: ");
        // The null check lets removeTask run after release without failing; the task is still
        // cleared and onStop still fires.
        if (audioPlayer != null)
            audioPlayer.reset();
        AudioPlayTask stopped = getAudioPlayTask();
        setAudioPlayTask(null);
        if (callback != null) {
            callback.onStop(stopped);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so onCompletion is not called afterwards and
        // onStop is fired here through finish.
        Log.e(TAG, "onError: ");
        finish();
        return true;
    }

    public AudioPlayCallback getCallback() {
        return callback;
    }

    /**
     * 设置回调
     */
    public void setCallback(AudioPlayCallback callback) {
        this.callback = callback;
    }

    public static AudioPlayManager getSingleton() {
        return Holder.instance;
    }

    /**
     * 初始化Mediaplayer
     */
    public AudioPlayManager init() {
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
            audioPlayer.setOnPreparedListener(this);
            audioPlayer.setOnCompletionListener(this);
            audioPlayer.setOnErrorListener(this);
        }
        return this;
    }

    /**
     * 停止释放资源
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        // Clearing the callback means any later finish fires no onStop.
        callback = null;

    }

    public void addTask(AudioPlayTask task) {
        if (audioPlayer == null)
            return;
        AudioPlayTask current = getAudioPlayTask();
        if (current == null) {
            setAudioPlayTask(task);
            prepare();
        } else {
            // Example: a task of priority 1 is playing and one of priority 2 arrives, so it
            // replaces the first at once; if the new priority is 1 or lower, it is played only
            // when the player is not playing, and otherwise it is discarded.
            if (current.getPriority() < task.getPriority()) {//如果新任务优先级高 马上播放
                setAudioPlayTask(task);
                prepare();
            } else if (!audioPlayer.isPlaying()) {//如果没有播放
                Log.e(TAG, "addTask: no play");
                setAudioPlayTask(task);
                prepare();
            }
        }
    }

    /**
     * 手动移除任务
     */
    public void removeTask() {
        finish();
    }

    private synchronized void setAudioPlayTask(AudioPlayTask audioPlayTask) {
        this.audioPlayTask = audioPlayTask;
    }

    private synchronized AudioPlayTask getAudioPlayTask() {
        return audioPlayTask;
    }
}
