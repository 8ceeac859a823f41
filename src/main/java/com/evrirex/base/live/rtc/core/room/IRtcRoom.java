/*
 * Declares the operations of one real-time audio and video room: joining and leaving, renderer
 * views, capture and per-stream audio or video control, listeners, media relay and external media
 * input. Individual streams are addressed by a long tag, while getTag and setToken use a String
 * tag for the room itself. A caller can supply views through OnObtainRendererView, which returns
 * an ObtainSurfaceView pairing the view with a setUp flag. RoomBuilder calls setToken on an engine
 * room whose tag is still null, so that an engine created earlier can be reused for a configured
 * tag.
 */
package com.evrirex.base.live.rtc.core.room;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.core.wrapper.EngineWrapper;
import com.evrirex.base.live.rtc.listener.BaseStatusObserver;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.base.live.rtc.listener.SilenceListener;
import com.evrirex.base.live.rtc.strategy.BaseStrategy;

/**
 * T is the UserRTCStatus subtype a room is parameterized with; RoomBuilder passes it in as a Class
 * object when it builds a room.
 */
public interface IRtcRoom<T extends UserRTCStatus> {

    @Deprecated
    int initWithToken();

    int joinRoom();

    void leaveRoom();

    void setObtainRendererView(OnObtainRendererView onObtainRendererView);

    /**
     * Callback registered through setObtainRendererView that returns, for a given stream tag, the
     * view to render into and whether that view is already set up.
     */
    interface OnObtainRendererView {
        ObtainSurfaceView obtainRendererView(long tag);
    }

    @Deprecated
    SurfaceView createRendererView();

    SurfaceView obtainRendererView(long tag);

    void setupVideo(long tag, View surfaceView);

    void setRemoteRenderMode(long tag, RTCEngine.RTCVideoRenderMode mode);

    void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode);

    void setMirror(boolean mirror);

    void setRemoteMirror(boolean mirror);

    void switchCamera();

    void enableVideoCapture(boolean isCapture);

    void enableAudioCapture(boolean isCapture);

    void enableVideoNetStream(long tag, boolean open);

    void enableAudioNetStream(long tag, boolean open);


    void enableVideoNetStream(long tag, boolean open, boolean local);

    void enableAudioNetStream(long tag, boolean open, boolean local);
    /**
     * 设置是否一直推流
     */
    void enablePushOnly(long tag,boolean pushOnly);

    void setRemoteVolume(long tag, int volume);

    void muteAllRemoteVideo(boolean mute);

    void muteAllRemoteAudio(boolean mute);

    int applyRemoteStreamSubscribeAdvice(long tag, int advice);

    void enableAudioOverlay(boolean enable);

    @Deprecated
    EngineWrapper getEngine();

    RoomInfo getRoomInfo();

    void setAudioObserver(RTCEngine.IRTCAudioObserver observer);

    void addRoomListener(RoomListener roomListener);

    void removeEventListener(RtcEventListenerAdapter callback);

    void setEventListener(RtcEventListenerAdapter eventListener);

    void enableAutoLocalUid(boolean open);

    void hookStatusObserver(BaseStatusObserver observer);

    void addLocalVideoStatus(LocalVideoStatus localVideoStatus);

    void removeLocalVideoStatus(LocalVideoStatus localVideoStatus);

    void addMuteLocalVideoStatus(MuteLocalVideoStatus localVideoStatus);

    void removeMuteLocalVideoStatus(MuteLocalVideoStatus localVideoStatus);

    void setActive(boolean active);

    int setAudioMode(RTCEngine.RTCAudioMode mode);

    String getTag();

    void destroy();

    int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration config);

    int stopChannelMediaRelay();

    void startSilenceDetection(long tag, long timeOut, SilenceListener silenceListener);

    /**
     * Takes the room tag as a String, unlike the long stream tags used elsewhere; RoomBuilder uses
     * it to hand a tag, token and listener to an already created engine room whose getTag() is
     * null.
     */
    void setToken(String tag, String token, RoomListener roomListener);

    long getTimestamp(int index);

    void enableLastmileProbeTest();

    void disableLastmileProbeTest();

    int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode, int samplesPerChannel);

    int setRole(RTCEngine.RTCRole role);

    int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration config, boolean p2p);

    int stopChannelMediaRelay(boolean p2p);

    void enableExternalVideo(boolean enable);

    IRtcRoom setStrategy(Context context, BaseStrategy strategy);

    boolean sendCustomVideoData(byte[] buffer, int width, int height,int rotation, int yStride);

    void sendCustomPCMData(byte[] data);

    int pushExternalAudioFrame(byte[] buffer, long timestamp, int sampleRate, int samplesPerChannel, int bytesPerSample, int channels);

    void clearSurfaceViewCache();

    String getToken();
}
