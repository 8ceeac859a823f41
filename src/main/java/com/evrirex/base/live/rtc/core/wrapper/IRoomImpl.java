/*
 * Declares the room operations an RTC implementation offers: token setup, joining and leaving,
 * local and remote video views, audio and video parameters, muting, publishing to stream URLs,
 * music playback, media relay and event listener setup. EngineWrapper implements it by extending
 * RTCEngine and delegating, so callers can hold an IRoomImpl instead of the engine type.
 * EngineWrapper's comments document several int results as 0 for success and negative for failure.
 */
package com.evrirex.base.live.rtc.core.wrapper;

import android.view.SurfaceView;
import android.view.View;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;

public interface IRoomImpl {

    /**
     * EngineWrapper passes the token straight to RTCEngine.initWithToken and returns its result
     * unchanged.
     */
    int initWithToken(String token);

    int joinRoom();

    /**
     * In EngineWrapper, leaveRoom runs the engine leave first and then calls Camera2Avai.getCall.
     */
    void leaveRoom();

    void destroy();

    int setupLocalVideo(View view);

    void setupRemoteVideo(View view, long uid);

    int setRecordingAudioParameters(int sampleRateHertz, int samplesPerCall);

    void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode);

    void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode);

    void setMirror(boolean isMirror);

    void setRemoteMirror(boolean isMirror);

    void setVideoEncoderConfiguration(int width, int height, RTCEngine.RTCEngineVideoBitrate videoBitrate, RTCEngine.RTC_ORIENTATION_MODE mode);

    void setVideoEncoderConfiguration(int width, int height, int frameRate, int bitrate, RTCEngine.RTC_ORIENTATION_MODE mode);

    void enableExternalAudio(boolean bExternalAudioSource, int sampleRate, int channels);

    void enableExternalVideo(boolean bExternalVideoSource);

    int setDefaultMuteAllRemoteAudioStreams(boolean mute);

    int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    int enableContentInspect(boolean enabled, int modules);

    int contentInspectExtra(String extraInfo, RTCEngine.InspectMode[] modules);

    int setAVSyncSource(long vid, long aid);

    int setAVSyncSource(long vid);

    int applyRemoteStreamSubscribeAdvice(long uid, int options);

    int setRemoteSubscribeFallbackOption(int option);

    int setAudioMode(RTCEngine.RTCAudioMode mode);

    int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode, int samplesPerCall);

    int setRtcEngineLog(String pFileName, RTCEngine.RTCEngineLogLevel level);

    int setRole(RTCEngine.RTCRole role);

    void enableLastmileProbeTest();

    void disableLastmileProbeTest();

    void enableLocalVideo(boolean enabled);

    void enableLocalAudio(boolean enabled);

    int muteLocalVideo(boolean isMute);

    int muteLocalAudio(boolean isMute);

    /**
     * EngineWrapper ignores uids of 0 or below here but not in muteRemoteAudio.
     */
    void muteRemoteVideo(long uid, boolean isMute);

    void muteRemoteAudio(long uid, boolean isMute);

    void muteAllRemoteVideo(boolean isMute);

    void muteAllRemoteAudio(boolean isMute);

    void startPreview();

    void stopPreview();

    void switchCamera();

    void setRemoteVolume(long uid, int volume);

    int getEngineType();

    long getTimestamp(int timeType);

    SurfaceView createRendererView();

    boolean sendCustomVideoData(byte[] data, int width, int height, int format, int bpp);

    void sendCustomPCMData(byte[] pcmBuff);

    void setMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess listener);

    void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess temp);

    int pushExternalAudioFrame(byte[] data, long timestamp, int sample_rate, int number_of_channels, int bytes_per_channel, int number_of_samples);

    /**
     * Marked deprecated, so callers get a compiler warning, yet EngineWrapper still forwards it to
     * the engine.
     */
    @Deprecated
    int setParams(String params);

    int addPublishStreamUrl(String streamUrl, boolean transcodingEnabled);

    int removePublishStreamUrl(String streamUrl);

    int setRtmpConfig(RTCEngine.RTCRtmpConfig config);

    int startPlayMusic(String nsFileName);

    int startPlayMusic(String nsFileName, boolean mix, boolean publish, int cycle);

    int stopPlayMusic();

    int pauseAudioMusic();

    int resumeAudioMusic();

    int getAudioMusicDuration();

    int getAudioMusicCurrentPosition();

    int setAudioMusicPosition(int pos);

    int playMusicVolume(int volume);

    /**
     * Replaces the adapter that later engine events are forwarded to.
     */
    void setRtcEngineEventListener(RtcEventListenerAdapter listener);

    void setAudioObserver(RTCEngine.IRTCAudioObserver audioObserver);

    int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration channelMediaRelayConfiguration);

    int stopChannelMediaRelay();

    /**
     * EngineWrapper's version logs the mode and result before returning the result.
     */
    int setLiveMode(int liveMode);
}
