package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * Told when the video gains (true) or loses (false) the audio focus.
 */
public interface VideoOnAudioGain {

    void onAudioGain(boolean gain);
}
