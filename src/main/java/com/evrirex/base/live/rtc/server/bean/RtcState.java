/*
 * Mutable pair of flags telling whether the audio and video network streams are enabled; both
 * start as false until a setter runs.
 */
package com.evrirex.base.live.rtc.server.bean;

public class RtcState {
    private boolean enableAudioNet;
    private boolean enableVideoNet;

    public boolean isEnableAudioNet() {
        return enableAudioNet;
    }

    public void setEnableAudioNet(boolean enableAudioNet) {
        this.enableAudioNet = enableAudioNet;
    }

    public boolean isEnableVideoNet() {
        return enableVideoNet;
    }

    public void setEnableVideoNet(boolean enableVideoNet) {
        this.enableVideoNet = enableVideoNet;
    }
}
