package com.evrirex.parentsmeeting.module.audio;

/**
 * Events of AudioPlayer; times are milliseconds.
 */
public interface AudioPlayerListening {

    void prepared(int duration);

    void currentDuration(int currentPosition, int duration);

    void playComplete(int duration);
}
