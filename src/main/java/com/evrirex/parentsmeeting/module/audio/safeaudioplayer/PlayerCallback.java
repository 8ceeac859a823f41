package com.evrirex.parentsmeeting.module.audio.safeaudioplayer;

/**
 * Events of AudioPlayerManager's playback; override the ones of interest. They arrive on the
 * main thread. dataSource is what is played (a path or url, a Uri or an asset descriptor).
 */
public abstract class PlayerCallback {

    public void onPreparing(Object dataSource, AudioPlayerManager manager) {
    }

    /**
     * @param maxDuration length of the audio in milliseconds
     */
    public void onGetMaxDuration(int maxDuration) {
    }

    public void onPlaying(Object dataSource, AudioPlayerManager manager) {
    }

    /**
     * @param currentPosition milliseconds played
     */
    public void onProgress(int currentPosition, Object dataSource, AudioPlayerManager manager) {
    }

    public void onPause(Object dataSource, AudioPlayerManager manager) {
    }

    public void onStop(Object dataSource, AudioPlayerManager manager) {
    }

    public void onCompletion(Object dataSource, AudioPlayerManager manager) {
    }

    public void onError(String error, Object dataSource, AudioPlayerManager manager) {
    }

    public void onRelease(Object dataSource, AudioPlayerManager manager) {
    }
}
