package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * Receives the decoded audio (PCM) of a stream while it plays.
 */
public interface IjkAudioListener {

    /**
     * @return 0 to go on; the player does not use other values
     */
    int onPCM(byte[] data, int sampleRate, int channels, int sampleBytes);
}
