/*
 * Wraps an RTCChannel so it can serve as an IRoomImpl room, splitting calls between the channel
 * itself and the RTCEngine passed in at construction. Join, leave, mute, remote video, remote
 * volume and media relay calls go to the channel superclass. Most other calls, such as local
 * capture, preview, encoder, external media, stream publishing and music, go to the engine
 * whenever it is non-null, and otherwise return a fixed default. Channel events reach the adapter
 * only after initWithToken has installed the forwarding listener. setRole keeps the engine in the
 * opposite role to the channel, and mChangedRole records whether this wrapper has promoted the
 * channel, which leaveRoom uses to demote it before leaving.
 */
package com.evrirex.base.live.rtc.core.wrapper;

import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.eaydu.omni.RTCChannel;
import com.eaydu.omni.RTCEngine;
import com.eaydu.omni.listener.RTCConnectionStateType;
import com.evrirex.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.log.XesLog;

public class ChannelWrapper extends RTCChannel implements IRoomImpl {

    /**
     * Engine for calls not handled by the channel. It may be null, so each delegating method
     * checks it and falls back to a default result.
     */
    private RTCEngine mEngine;
    /**
     * Receiver of forwarded channel events; a null value simply drops them.
     */
    private RtcEventListenerAdapter mListener;

    /**
     * True only between a setRole(Broadcaster) that took the promotion path and the next
     * setRole(Audience). leaveRoom checks it to switch back before leaving.
     */
    boolean mChangedRole = false;

    public ChannelWrapper(RTCEngine engine, RtcEventListenerAdapter listener) {
        super(engine);
        this.mEngine = engine;
        mListener = listener;
    }

    String TAG = "ChannelWrapper";

    /**
     * Builds the listener installed by initWithToken. Each callback first runs the RTCChannel
     * default and then passes the event to mListener without the leading channel string. It checks
     * mListener for null every time because the setter can replace or clear it.
     */
    private RTCChannel.IRTCChannelEventListener initIRTCChannelEventListener() {
        return new RTCChannel.IRTCChannelEventListener() {

            @Override
            public void localUserJoinedWithUid(String s, long l) {
                super.localUserJoinedWithUid(s, l);
                if (mListener != null)
                    mListener.localUserJoindWithUid(l);
            }

            @Override
            public void remotefirstVideoRecvWithUid(String s, long l) {
                super.remotefirstVideoRecvWithUid(s, l);
                if (mListener != null)
                    mListener.remotefirstVideoRecvWithUid(l);
            }

            @Override
            public void remotefirstAudioRecvWithUid(String s, long l) {
                super.remotefirstAudioRecvWithUid(s, l);
                if (mListener != null)
                    mListener.remotefirstAudioRecvWithUid(l);
            }

            @Override
            public void remoteUserJoinWithUid(String s, long l) {
                super.remoteUserJoinWithUid(s, l);
                if (mListener != null)
                    mListener.remoteUserJoinWitnUid(l);
            }

            @Override
            public void didOfflineOfUid(String s, long l) {
                super.didOfflineOfUid(s, l);
                if (mListener != null)
                    mListener.didOfflineOfUid(l);

            }

            @Override
            public void didOccurError(String s, RTCEngine.RTCEngineErrorCode code) {
                super.didOccurError(s, code);
                if (mListener != null)
                    mListener.didOccurError(code);
            }

            @Override
            public void connectionChangedToState(String s, RTCConnectionStateType type, String s1) {
                super.connectionChangedToState(s, type, s1);
                if (mListener != null)
                    mListener.connectionChangedToState(type, s1);
            }

            @Override
            public void onRemoteVideoStateChanged(String s, long l, int i) {
                super.onRemoteVideoStateChanged(s, l, i);
                if (mListener != null)
                    mListener.onRemoteVideoStateChanged(l, i);
            }

            @Override
            public void reportRtcStats(String s, RTCEngine.ReportRtcStats reportRtcStats) {
                super.reportRtcStats(s, reportRtcStats);
                if (mListener != null)
                    mListener.reportRtcStats(reportRtcStats);
            }

            @Override
            public void onNetworkQuality(String s, long l, int i, int i1) {
                super.onNetworkQuality(s, l, i, i1);
                if (mListener != null)
                    mListener.onNetworkQuality(l, i, i1);
            }

            @Override
            public void didAudioMuted(String s, long l, boolean b) {
                super.didAudioMuted(s, l, b);
                if (mListener != null)
                    mListener.didAudioMuted(l, b);
            }

            @Override
            public void didVideoMuted(String s, long l, boolean b) {
                super.didVideoMuted(s, l, b);
                if (mListener != null)
                    mListener.didVideoMuted(l, b);
            }

            @Override
            public void onKick(String s, int i) {
                super.onKick(s, i);
                if (mListener != null)
                    mListener.onKick(i);
            }

            // Unlike most callbacks here, this one and onStreamMessage carry no channel string, so
            // all their arguments are forwarded unchanged.
            @Override
            public void onVideoBufferingStateChanged(long uid, int state, long elapsedMilli) {
                super.onVideoBufferingStateChanged(uid, state, elapsedMilli);
                if (mListener != null) {
                    mListener.onVideoBufferingStateChanged(uid, state, elapsedMilli);
                }
            }

            @Override
            public void onLeaveChannel(String s) {
                super.onLeaveChannel(s);
                if (mListener != null)
                    mListener.onLeaveChannel();
            }

            @Override
            public void onStreamMessage(long uid, byte[] bytes) {
                super.onStreamMessage(uid, bytes);
                if (mListener != null)
                    mListener.onStreamMessage(uid, bytes);
            }

            @Override
            public void onRemoteVideoStats(String s, RTCEngine.RemoteVideoStats stats) {
                super.onRemoteVideoStats(s, stats);
                if (mListener != null)
                    mListener.onRemoteVideoStats(stats);
            }

            @Override
            public void onChannelMediaRelayEvent(String channel, int code) {
                super.onChannelMediaRelayEvent(channel, code);
                if (mListener != null) {
                    mListener.onChannelMediaRelayEvent(code);
                }
            }

            @Override
            public void onChannelMediaRelayStateChanged(String channel, int code, int reason) {
                super.onChannelMediaRelayStateChanged(channel, code, reason);
                if (mListener != null) {
                    mListener.onChannelMediaRelayStateChanged(code, reason);
                }
            }
        };
    }

    /**
     * The channel is initialised first and the forwarding listener is installed afterwards, even
     * when the init result is non-zero; that result is returned unchanged. No adapter forwarding
     * happens until this runs.
     */
    @Override
    public int initWithToken(String token) {
        int result = super.initWithToken(token);
        IRTCChannelEventListener listener = initIRTCChannelEventListener();
        setEventListener(listener);
        return result;
    }

    /**
     * Always reports 0 whatever joinChannel does, so a join failure cannot be seen through this
     * return value.
     */
    @Override
    public int joinRoom() {
        super.joinChannel();
        return 0;
    }

    /**
     * A promoted channel is first demoted through setRole, which also mutes local streams and
     * hands the broadcaster role back to the engine, before the channel is left. Afterwards
     * Camera2Avai.getCall removes matching camera availability callbacks, and the map it returns
     * is discarded.
     */
    @Override
    public void leaveRoom() {
        if (mChangedRole) {
            setRole(RTCEngine.RTCRole.RTCRoleAudience);
        }
        super.leaveChannel();
        Camera2Avai.getCall("ChannelWrapper:leaveRoom");
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * The local view is set on the engine rather than the channel. With no engine, nothing is set
     * up and 0 is returned.
     */
    @Override
    public int setupLocalVideo(View view) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.setupLocalVideo(view);
        }
        return 0;
    }

    /**
     * Remote views go to the RTCChannel superclass, unlike setupLocalVideo.
     */
    @Override
    public void setupRemoteVideo(View view, long l) {
        super.setupRemoteVideo(view, l);
    }


    /**
     * Returns 0 without passing the sample rate or channel count anywhere.
     */
    @Override
    public int setRecordingAudioParameters(int sampleRate, int channel) {
        throwNotSupportError();
        return 0;
    }

    @Override
    public void setLocalRenderMode(RTCEngine.RTCVideoRenderMode renderMode) {
        throwWarning();
        if (mEngine != null)
            mEngine.setLocalRenderMode(renderMode);
    }

    @Override
    public void setRemoteRenderMode(long l, RTCEngine.RTCVideoRenderMode renderMode) {
        super.setRemoteRenderMode(l, renderMode);
    }

    @Override
    public void setMirror(boolean mirror) {
        throwWarning();
        if (mEngine != null) {
            mEngine.setMirror(mirror);
        }
    }

    @Override
    public void setRemoteMirror(boolean mirror) {
        throwWarning();
        if (mEngine != null)
            mEngine.setRemoteMirror(mirror);
    }

    /**
     * Both encoder overloads configure the engine, not the channel. With no engine the values are
     * discarded.
     */
    @Override
    public void setVideoEncoderConfiguration(int width, int height, RTCEngine.RTCEngineVideoBitrate bitrate, RTCEngine.RTC_ORIENTATION_MODE mode) {
        throwWarning();
        if (mEngine != null) {
            mEngine.setVideoEncoderConfiguration(width, height, bitrate, mode);
        }
    }

    @Override
    public void setVideoEncoderConfiguration(int width, int height, int frameRate, int bitrate, RTCEngine.RTC_ORIENTATION_MODE mode) {
        throwWarning();
        if (mEngine != null)
            mEngine.setVideoEncoderConfiguration(width, height, frameRate, bitrate, mode);
    }

    @Override
    public void enableExternalVideo(boolean open) {
        throwWarning();
        if (mEngine != null)
            mEngine.enableExternalVideo(open);
    }

    @Override
    public void enableExternalAudio(boolean open, int sampleRate, int channel) {
        throwWarning();
        if (mEngine != null) {
            mEngine.enableExternalAudio(open, sampleRate, channel);
        }
    }

    /**
     * Default muting of remote streams is set on the engine, whereas muteAllRemoteAudio and
     * muteAllRemoteVideo further down act on this channel.
     */
    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        throwWarning();
        if (mEngine != null)
            return mEngine.setDefaultMuteAllRemoteAudioStreams(mute);
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        throwWarning();
        if (mEngine != null)
            return mEngine.setDefaultMuteAllRemoteVideoStreams(mute);
        return 0;
    }

    @Override
    public int enableContentInspect(boolean set, int modules) {
        throwWarning();
        if (mEngine != null)
            return mEngine.enableContentInspect(set, modules);
        return 0;
    }

    @Override
    public int contentInspectExtra(String extra, RTCEngine.InspectMode[] inspectModes) {
        throwWarning();
        if (mEngine != null)
            return mEngine.contentInspectExtra(extra, inspectModes);
        return 0;
    }

    @Override
    public int setAVSyncSource(long uidAudio, long uidVideo) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.setAVSyncSource(uidAudio, uidVideo);
        }
        return 0;
    }

    @Override
    public int setAVSyncSource(long uidVideo) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.setAVSyncSource(uidVideo);
        }
        return 0;
    }

    @Override
    public int applyRemoteStreamSubscribeAdvice(long uid, int advice) {
        return super.applyRemoteStreamSubscribeAdvice(uid, advice);
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        if (mEngine != null) {
            return mEngine.setRemoteSubscribeFallbackOption(option);
        }
        return 0;
    }

    @Override
    public int setAudioMode(RTCEngine.RTCAudioMode rtcAudioMode) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.setAudioMode(rtcAudioMode);
        }
        return 0;
    }

    /**
     * The audio observer is registered on the engine, not the channel; with no engine it is
     * dropped.
     */
    @Override
    public void setAudioObserver(RTCEngine.IRTCAudioObserver irtcAudioObserver) {
        if (mEngine != null) {
            mEngine.setAudioObserver(irtcAudioObserver);
        }

    }

    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode, int samplesPerCall) {
        throwNotSupportError();
        if (mEngine != null) {
            return mEngine.setPlaybackAudioFrameParameters(sampleRate, channel, mode, samplesPerCall);
        }

        return 0;
    }

    @Override
    public int setRtcEngineLog(String path, RTCEngine.RTCEngineLogLevel level) {
        throwNotSupportError();
        if (mEngine != null) {
            return mEngine.setRtcEngineLog(path, level);
        }
        return 0;
    }

    /**
     * Switches the channel role while keeping the engine in the opposite role, muting local audio
     * and video first. The streams are left muted on return, since nothing here unmutes them. The
     * result is the channel's setRole return value.
     */
    @Override
    public int setRole(RTCEngine.RTCRole role) {
        int res = -1;
        boolean hasSetRole = false;
        if (mEngine != null) {
            // The promotion path runs only once until a demotion: the engine is set to audience
            // before the channel becomes broadcaster. A second setRole(Broadcaster) with
            // mChangedRole already true falls through to the plain path below and leaves the
            // engine alone.
            if (!mChangedRole && role == RTCEngine.RTCRole.RTCRoleBroadcaster) {
                mChangedRole = true;
                // mute local streams before switching role
                mEngine.muteLocalAudio(true);
                mEngine.muteLocalVideo(true);
                muteLocalAudio(true);
                muteLocalVideo(true);
                // the engine takes the opposite role of the channel
                mEngine.setRole(RTCEngine.RTCRole.RTCRoleAudience);
                res = super.setRole(role);
                hasSetRole = true;
            } else if (mChangedRole && role == RTCEngine.RTCRole.RTCRoleAudience) {
                mChangedRole = false;
                // mute local streams before switching role
                mEngine.muteLocalAudio(true);
                mEngine.muteLocalVideo(true);
                muteLocalAudio(true);
                muteLocalVideo(true);
                res = super.setRole(role);
                // the engine takes the opposite role of the channel
                mEngine.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster);
                hasSetRole = true;

            }
        }
        // The plain path is taken when there is no engine, or for any other role and flag
        // combination. For example, setRole(Audience) on a fresh wrapper mutes only the channel's
        // local streams and sets only the channel role, leaving mChangedRole false.
        if (!hasSetRole) {
            Log.d(TAG, "setRole:mEngine=" + mEngine);
            muteLocalAudio(true);
            muteLocalVideo(true);
            res = super.setRole(role);
        }
        // Non-zero results are logged through XesLog.et with a new Exception so the log carries a
        // stack trace; the Exception is never thrown.
        if (res != 0) {
            XesLog.et(TAG, "setRoleRes", new Exception("setRoleRes=" + res + ",role=" + role + ",hasSetRole=" + hasSetRole));
        } else {
            XesLog.dt(TAG, "setRoleRes", "setRoleRes=" + res + ",role=" + role + ",hasSetRole=" + hasSetRole);
        }
        return res;
    }

    @Override
    public void enableLastmileProbeTest() {
        throwWarning();
        if (mEngine != null) {
            mEngine.enableLastmileProbeTest();
        }
    }

    @Override
    public void disableLastmileProbeTest() {
        throwWarning();
        if (mEngine != null) {
            mEngine.disableLastmileProbeTest();
        }
    }

    @Override
    public void enableLocalVideo(boolean enabled) {
        throwWarning();
        if (mEngine != null) {
            mEngine.enableLocalVideo(enabled);
        }
    }


    @Override
    public void enableLocalAudio(boolean enabled) {
        throwWarning();
        if (mEngine != null) {
            mEngine.enableLocalAudio(enabled);
        }
    }

    /**
     * Acts on the channel superclass; setRole calls it alongside the engine's own muteLocalAudio
     * and muteLocalVideo.
     */
    @Override
    public int muteLocalVideo(boolean mute) {

        return super.muteLocalVideo(mute);
    }

    @Override
    public int muteLocalAudio(boolean mute) {

        return super.muteLocalAudio(mute);
    }

    @Override
    public void muteRemoteVideo(long uid, boolean mute) {

        super.muteRemoteVideo(uid, mute);
    }

    @Override
    public void muteRemoteAudio(long uid, boolean mute) {

        super.muteRemoteAudio(uid, mute);
    }

    @Override
    public void muteAllRemoteVideo(boolean b) {

        super.muteAllRemoteVideo(b);
    }

    /**
     * Remote muting is per channel here, in contrast to the engine-level defaults set by
     * setDefaultMuteAllRemoteAudioStreams.
     */
    @Override
    public void muteAllRemoteAudio(boolean mute) {

        super.muteAllRemoteAudio(mute);
    }

    @Override
    public void startPreview() {
        throwWarning();
        if (mEngine != null) {
            mEngine.startPreview();
        }
    }

    @Override
    public void stopPreview() {
        throwWarning();
        if (mEngine != null) {
            mEngine.stopPreview();
        }
    }

    /**
     * Camera switching and preview go to the engine; the channel takes no part in them here.
     */
    @Override
    public void switchCamera() {
        throwWarning();
        if (mEngine != null) {
            mEngine.switchCamera();
        }
    }

    @Override
    public void setRemoteVolume(long uid, int volume) {
        super.setRemoteVolume(uid, volume);
    }

    /**
     * With no engine, 0 is returned in place of a type.
     */
    @Override
    public int getEngineType() {
        throwWarning();
        if (mEngine != null) {
            return mEngine.getEngineType();
        }
        return 0;
    }

    @Override
    public long getTimestamp(int i) {
        return super.getTimestamp(i);
    }

    @Override
    public SurfaceView createRendererView() {
        return super.createRendererView();
    }

    /**
     * Frames go straight to the engine. With no engine the frame is dropped and false is returned.
     */
    @Override
    public boolean sendCustomVideoData(byte[] frame, int width, int height, int rotation, int unit_timestamp) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.sendCustomVideoData(frame, width, height, rotation, unit_timestamp);
        }
        return false;
    }

    @Override
    public void sendCustomPCMData(byte[] audioData) {
        throwWarning();
        if (mEngine != null) {
            mEngine.sendCustomPCMData(audioData);
        }
    }

    @Override
    public void setMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess irtcMediaVideoProcess) {
        throwWarning();
        if (mEngine != null) {
            mEngine.setMediaVideoProcessListener(irtcMediaVideoProcess);
        }
    }

    @Override
    public void setMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess irtcMediaAudioProcess) {
        throwWarning();
        if (mEngine != null) {
            mEngine.setMediaAudioProcessListener(irtcMediaAudioProcess);
        }
    }

    /**
     * Unlike the other engine delegates, which return 0 when there is no engine, this one returns
     * -1, so a missing engine shows up as a non-zero result.
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate, int channelCount, int bytesPerSample, int samples) {
        if (mEngine != null) {
            return mEngine.pushExternalAudioFrame(data, timestamp, sampleRate, channelCount, bytesPerSample, samples);
        }
        return -1;
    }

    /**
     * The JSON string is passed to the engine unchanged; nothing here parses or checks it.
     */
    @Override
    public int setParams(String json) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.setParams(json);
        }
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.addPublishStreamUrl(url, transcodingEnabled);
        }
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.removePublishStreamUrl(url);
        }
        return 0;
    }

    @Override
    public int setRtmpConfig(RTCEngine.RTCRtmpConfig config) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.setRtmpConfig(config);
        }
        return 0;
    }


    /**
     * Always returns -2 without touching the channel or the engine, whatever mode is given.
     */
    @Override
    public int setLiveMode(int mode) {
        return -2;
    }

    /**
     * The music calls from here down all target the engine and return 0 when it is absent. The
     * four-argument form passes publish, loopback and cycle through unchanged.
     */
    @Override
    public int startPlayMusic(String path) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.startPlayMusic(path);
        }
        return 0;
    }

    @Override
    public int startPlayMusic(String path, boolean publish, boolean loopback, int cycle) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.startPlayMusic(path, publish, loopback, cycle);
        }
        return 0;
    }

    @Override
    public int stopPlayMusic() {
        throwWarning();
        if (mEngine != null) {
            return mEngine.stopPlayMusic();

        }
        return 0;

    }

    @Override
    public int pauseAudioMusic() {
        throwWarning();
        if (mEngine != null) {
            return mEngine.pauseAudioMusic();
        }
        return 0;
    }


    @Override
    public int resumeAudioMusic() {
        throwWarning();
        if (mEngine != null) {
            return mEngine.resumeAudioMusic();
        }
        return 0;
    }

    /**
     * With no engine, duration and position both read as 0.
     */
    @Override
    public int getAudioMusicDuration() {
        throwWarning();
        if (mEngine != null) {
            return mEngine.getAudioMusicDuration();
        }
        return 0;
    }

    @Override
    public int getAudioMusicCurrentPosition() {
        throwWarning();
        if (mEngine != null) {
            return mEngine.getAudioMusicCurrentPosition();
        }
        return 0;
    }

    @Override
    public int setAudioMusicPosition(int pos) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.setAudioMusicPosition(pos);
        }
        return 0;
    }


    @Override
    public int playMusicVolume(int volume) {
        throwWarning();
        if (mEngine != null) {
            return mEngine.playMusicVolume(volume);
        }
        return 0;
    }

    /**
     * Only swaps the adapter. The installed channel listener reads mListener at every event, so
     * the new value takes effect at the next event without reinstalling anything.
     */
    @Override
    public void setRtcEngineEventListener(RtcEventListenerAdapter listener) {
        this.mListener = listener;
    }


    private void throwNotSupportError() {
        boolean debug = AppConfig.DEBUG;
    }

    private void throwWarning() {
        boolean debug = AppConfig.DEBUG;
    }

    /**
     * Relay start and stop stay on the channel superclass rather than the engine.
     */
    @Override
    public int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration configuration) {
        return super.startChannelMediaRelay(configuration);
    }

    @Override
    public int stopChannelMediaRelay() {
        return super.stopChannelMediaRelay();
    }

    private static class NotSupportException extends RuntimeException {
        public NotSupportException(String message) {
            super(message);
        }
    }

}
