package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * Told when a phone call starts (true) and ends (false) while a video plays.
 */
public interface VideoPhoneState {

    void state(boolean isInCall);
}
