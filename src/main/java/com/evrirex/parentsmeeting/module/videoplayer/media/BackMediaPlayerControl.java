package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * What a media controller may ask of the video it controls. Times are milliseconds.
 */
public interface BackMediaPlayerControl {

    void start();

    void pause();

    boolean isPlaying();

    /** Whether a video is opened and can be played. */
    boolean isPlayInitialized();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long position);

    void setSpeed(float speed);

    /** Switches between portrait and landscape. */
    void changeLOrP();

    boolean isLandSpace();

    /** Plays the next video, where there is one. */
    void next();
}
