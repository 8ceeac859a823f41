/*
 * Immutable pull-side mute flags for remote video and audio, set only through the constructor;
 * BaseStrategy's default sets both to false.
 */
package com.evrirex.base.live.rtc.strategy;

public class RemoteBehavior {
    //拉取视频流开关
    private boolean mutePullVideo;

    //拉取音频流开关
    private boolean mutePullAudio;

    public RemoteBehavior(boolean mutePullVideo, boolean mutePullAudio) {
        this.mutePullVideo = mutePullVideo;
        this.mutePullAudio = mutePullAudio;
    }

    public boolean isMutePullVideo() {
        return mutePullVideo;
    }

    public boolean isMutePullAudio() {
        return mutePullAudio;
    }
}
