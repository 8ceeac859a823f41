/*
 * Bundles the settings an RTC session starts with: role, video and audio configuration, local
 * capture and push behavior, remote pull behavior, and optional content-inspection settings.
 * Subclasses change these from their constructors through the setters, and RtcServer.setupStrategy
 * takes the finished object. The role and behavior setters return this so calls can be chained.
 */
package com.evrirex.base.live.rtc.strategy;

import com.eaydu.omni.RTCEngine;

/**
 * 1. 身份
 * 2. 视频
 * 3. 音频
 * <p>
 * <p>
 * 本地用户行为 &远端行为
 */
public abstract class BaseStrategy {
    /**
     * Defaults to audience; a broadcaster role has to be set explicitly, as GroupClassStrategy
     * does.
     */
    private RTCEngine.RTCRole role = RTCEngine.RTCRole.RTCRoleAudience;

    /**
     * Default video uses fixed landscape orientation; the four numbers are passed to
     * VideoConfiguration as they stand.
     */
    private VideoConfiguration videoConfiguration = new VideoConfiguration(320, 240, 10, 120, RTCEngine.RTC_ORIENTATION_MODE.RTC_ORIENTATION_MODE_FIXED_LANDSCAPE);
    private AudioConfiguration audioConfiguration = new AudioConfiguration(16000, RTCEngine.RTCAudioMode.Mode_Music);
    /**
     * Default local behavior: video and audio capture off, and both push mute flags true.
     */
    private LocalBehavior localBehavior = new LocalBehavior(false, false, true, true);
    /**
     * Both remote pull mute flags default to false.
     */
    private RemoteBehavior remoteBehavior = new RemoteBehavior(false, false);

    /**
     * Both inspection fields stay null unless a subclass sets them, so readers of the getters must
     * handle null.
     */
    private ContentInspectConfiguration contentInspectConfiguration;
    private ContentInspectExtraConfiguration contentInspectExtraConfiguration;

    public BaseStrategy() {
    }

    public BaseStrategy(RTCEngine.RTCRole rtcRole) {
        this.role = rtcRole;
    }

    /**
     * Returns this, so it can be chained with setLocalBehavior and setRemoteBehavior.
     */
    public BaseStrategy setRole(RTCEngine.RTCRole rtcRole) {
        this.role = rtcRole;
        return this;
    }

    public BaseStrategy setLocalBehavior(LocalBehavior localBehavior) {
        this.localBehavior = localBehavior;
        return this;
    }

    public BaseStrategy setRemoteBehavior(RemoteBehavior remoteBehavior) {
        this.remoteBehavior = remoteBehavior;
        return this;
    }

    /**
     * Unlike the role and behavior setters, the configuration setters return void and cannot be
     * chained.
     */
    public void setAudioConfiguration(AudioConfiguration audioConfiguration) {
        this.audioConfiguration = audioConfiguration;
    }

    public VideoConfiguration getVideoConfiguration() {
        return videoConfiguration;
    }

    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        this.videoConfiguration = videoConfiguration;
    }

    public RTCEngine.RTCRole getRole() {
        return role;
    }

    public AudioConfiguration getAudioConfiguration() {
        return audioConfiguration;
    }

    public ContentInspectConfiguration getContentInspectConfiguration() {
        return contentInspectConfiguration;
    }

    public void setContentInspectConfiguration(ContentInspectConfiguration contentInspectConfiguration) {
        this.contentInspectConfiguration = contentInspectConfiguration;
    }

    public ContentInspectExtraConfiguration getContentInspectExtraConfiguration() {
        return contentInspectExtraConfiguration;
    }

    public void setContentInspectExtraConfiguration(ContentInspectExtraConfiguration contentInspectExtraConfiguration) {
        this.contentInspectExtraConfiguration = contentInspectExtraConfiguration;
    }

    public LocalBehavior getLocalBehavior() {
        return localBehavior;
    }

    public RemoteBehavior getRemoteBehavior() {
        return remoteBehavior;
    }

}
