package com.evrirex.parentsmeeting.module.videoplayer.ps;

/**
 * Control of a player: play, pause, stop, seek, speed and volume. Positions are milliseconds.
 */
public interface IIJKMediaPlayer {

    void startPlay();

    void pausePlay();

    void stopPlay();

    void destroyPlayer();

    long getDuration();

    long getCurrentPosition();

    /** Whether the player has buffered or shown its first frame. */
    boolean isInit();

    void seekTo(long msec);

    void setVolume(float volume);

    void setVolume(float left, float right);

    boolean isPause();

    boolean isPlaying();

    void setSpeed(float rate);

    long getNativeMediaPlayer();
}
