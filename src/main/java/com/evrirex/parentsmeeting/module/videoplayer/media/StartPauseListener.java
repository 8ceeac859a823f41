package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * Told when the user starts or pauses the video.
 */
public interface StartPauseListener {

    void start();

    void pause();
}
