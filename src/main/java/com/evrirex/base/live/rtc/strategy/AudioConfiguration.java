/*
 * Audio settings an RTC strategy carries: a bitrate and an engine audio mode, both mutable after
 * construction.
 */
package com.evrirex.base.live.rtc.strategy;

import com.eaydu.omni.RTCEngine;

public class AudioConfiguration {
    private int audioBitrate;
    private RTCEngine.RTCAudioMode audioMode;

    public AudioConfiguration() {
        // The no-arg form sets a bitrate of 16000 but leaves audioMode null; BaseStrategy and both
        // subclasses use the two-argument form and pass Mode_Music explicitly.
        audioBitrate = 16000;
    }

    public AudioConfiguration(int audioBitrate, RTCEngine.RTCAudioMode audioMode) {
        this.audioBitrate = audioBitrate;
        this.audioMode = audioMode;

    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public RTCEngine.RTCAudioMode getAudioMode() {
        return audioMode;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setAudioMode(RTCEngine.RTCAudioMode audioMode) {
        this.audioMode = audioMode;
    }
}
