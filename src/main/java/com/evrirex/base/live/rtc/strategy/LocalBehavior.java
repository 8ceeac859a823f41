/*
 * Local-side switches for an RTC strategy: whether video and audio are captured, and whether
 * pushing each stream is muted. The push fields are named as mutes, so their sense runs opposite
 * to the capture fields'. BaseStrategy's default turns both captures off and sets both push mutes
 * to true. All four flags can be changed after construction through setters.
 */
package com.evrirex.base.live.rtc.strategy;

public class LocalBehavior {
    //采集视频流
    private boolean enableCaptureVideo;
    //采集音频流
    private boolean enableCaptureAudio;

    //推送视频流开关
    private boolean mutePushVideo;
    //推送音频流开关
    private boolean mutePushAudio;

    /**
     * Argument order is capture video, capture audio, mute push video, mute push audio; all are
     * booleans, so a swapped pair still compiles.
     */
    public LocalBehavior(boolean enableCaptureVideo, boolean enableCaptureAudio, boolean mutePushVideo, boolean mutePushAudio) {
        this.enableCaptureVideo = enableCaptureVideo;
        this.enableCaptureAudio = enableCaptureAudio;
        this.mutePushVideo = mutePushVideo;
        this.mutePushAudio = mutePushAudio;
    }

    public boolean isEnableCaptureVideo() {
        return enableCaptureVideo;
    }

    public void setEnableCaptureVideo(boolean enableCaptureVideo) {
        this.enableCaptureVideo = enableCaptureVideo;
    }

    public boolean isEnableCaptureAudio() {
        return enableCaptureAudio;
    }

    public void setEnableCaptureAudio(boolean enableCaptureAudio) {
        this.enableCaptureAudio = enableCaptureAudio;
    }

    public boolean isMutePushVideo() {
        return mutePushVideo;
    }

    public void setMutePushVideo(boolean mutePushVideo) {
        this.mutePushVideo = mutePushVideo;
    }

    public boolean isMutePushAudio() {
        return mutePushAudio;
    }

    public void setMutePushAudio(boolean mutePushAudio) {
        this.mutePushAudio = mutePushAudio;
    }
}
