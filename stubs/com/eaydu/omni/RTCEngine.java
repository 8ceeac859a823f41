// Stand-in for the maker's RTC engine SDK (com.eaydu.omni): plain, no network, no natives, no media. Calls return
// neutral values; the only events are the room's own: joinRoom after initWithToken reports "connected" and the local
// user's join, leaveRoom the leave, each posted to the main thread as an SDK calls back later.
package com.eaydu.omni;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.eaydu.omni.listener.RTCConnectionStateType;

/**
 * The RTC engine. This stand-in has no media stack and no server, so it never captures, renders
 * or plays anything and sees no remote user. A token names the user it was issued for: the stand-in
 * reads the local uid as the number after the token's last ':' (the stand-in servers' tokens look
 * like "t1:1001"). joinRoom with such a token posts "connected" and the local join with that uid to
 * the listener; leaveRoom after a join posts the leave to the observer. A token naming no uid joins
 * no one. Other calls return 0, false or null and fire nothing.
 */
public class RTCEngine {

    private IRtcEngineEventListener listener;
    private RtcEngineEventObserver observer;
    private long uid;
    private boolean joined;

    public RTCEngine(Context context, IRtcEngineEventListener listener) {
        this.listener = listener;
    }

    public void setRtcEngineEventListener(IRtcEngineEventListener listener) {
        this.listener = listener;
    }

    public void setRtcEngineEventObserver(RtcEngineEventObserver observer) {
        this.observer = observer;
    }

    public int initWithToken(String token) {
        uid = uidOf(token);
        return 0;
    }

    public int joinRoom() {
        if (uid > 0 && !joined) {
            joined = true;
            final long localUid = uid;
            post(() -> {
                if (listener != null) {
                    listener.connectionChangedToState(RTCConnectionStateType.RTCConnectionStateTypeConnected, "");
                    listener.localUserJoindWithUid(localUid);
                }
            });
        }
        return 0;
    }

    public void leaveRoom() {
        if (joined) {
            joined = false;
            post(() -> {
                if (observer != null) {
                    observer.onLeaveChannel();
                }
            });
        }
    }

    /** The uid a token was issued for: the number after its last ':', or 0 if it names none. */
    static long uidOf(String token) {
        int at = token == null ? -1 : token.lastIndexOf(':');
        try {
            return at < 0 ? 0 : Long.parseLong(token.substring(at + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Events come later on the main thread, as the SDK's do. */
    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public void destory() {
    }

    public int setLiveMode(int liveMode) {
        return 0;
    }

    public int setRole(RTCRole role) {
        return 0;
    }

    public void setAppState(RTCAppState state) {
    }

    public int setParams(String params) {
        return 0;
    }

    public int setRtcEngineLog(String logPath, RTCEngineLogLevel level) {
        return 0;
    }

    public int getEngineType() {
        return 0;
    }

    public EngineType getmEngineType() {
        return null;
    }

    public long getTimestamp(int type) {
        return 0;
    }

    public SurfaceView createRendererView() {
        return null;
    }

    public int setupLocalVideo(View view) {
        return 0;
    }

    public void setupRemoteVideo(View view, long uid) {
    }

    public void setLocalRenderMode(RTCVideoRenderMode mode) {
    }

    public void setRemoteRenderMode(long uid, RTCVideoRenderMode mode) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setRemoteMirror(boolean mirror) {
    }

    public void setVideoEncoderConfiguration(int width, int height, RTCEngineVideoBitrate bitrate,
                                             RTC_ORIENTATION_MODE mode) {
    }

    public void setVideoEncoderConfiguration(int width, int height, int frameRate, int bitrate,
                                             RTC_ORIENTATION_MODE mode) {
    }

    public int setRecordingAudioParameters(int sampleRate, int channels) {
        return 0;
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channels, RawAudioFrameOpMode mode,
                                               int samplesPerCall) {
        return 0;
    }

    public int setAudioMode(RTCAudioMode mode) {
        return 0;
    }

    public void enableExternalVideo(boolean external) {
    }

    public void enableExternalAudio(boolean external, int sampleRate, int channels) {
    }

    public boolean sendCustomVideoData(byte[] data, int width, int height, int format, int bpp) {
        return false;
    }

    public void sendCustomPCMData(byte[] pcm) {
    }

    public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate, int channels,
                                      int bytesPerChannel, int frames) {
        return 0;
    }

    public void setMediaVideoProcessListener(IRTCMediaVideoProcess listener) {
    }

    public void setMediaAudioProcessListener(IRTCMediaAudioProcess listener) {
    }

    public void setAudioObserver(IRTCAudioObserver observer) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void switchCamera() {
    }

    public void enableLocalVideo(boolean enabled) {
    }

    public void enableLocalAudio(boolean enabled) {
    }

    public int muteLocalVideo(boolean mute) {
        return 0;
    }

    public int muteLocalAudio(boolean mute) {
        return 0;
    }

    public void muteVideo(boolean mute) {
    }

    public void muteAudio(boolean mute) {
    }

    public void muteRemoteVideo(long uid, boolean mute) {
    }

    public void muteRemoteAudio(long uid, boolean mute) {
    }

    public void muteAllRemoteVideo(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return 0;
    }

    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        return 0;
    }

    public void setRemoteVolume(long uid, int volume) {
    }

    public int applyRemoteStreamSubscribeAdvice(long uid, int options) {
        return 0;
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        return 0;
    }

    public int setAVSyncSource(long uidAudio, long uidVideo) {
        return 0;
    }

    public int setAVSyncSource(long uid) {
        return 0;
    }

    public int enableContentInspect(boolean enabled, int modules) {
        return 0;
    }

    public int contentInspectExtra(String extra, InspectMode[] modes) {
        return 0;
    }

    public void enableLastmileProbeTest() {
    }

    public void disableLastmileProbeTest() {
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        return 0;
    }

    public int setRtmpConfig(RTCRtmpConfig config) {
        return 0;
    }

    public int startChannelMediaRelay(RTCChannelMediaRelayConfiguration configuration) {
        return 0;
    }

    public int stopChannelMediaRelay() {
        return 0;
    }

    public int startPlayMusic(String fileName) {
        return 0;
    }

    public int startPlayMusic(String fileName, boolean loopback, boolean replace, int cycle) {
        return 0;
    }

    public int stopPlayMusic() {
        return 0;
    }

    public int pauseAudioMusic() {
        return 0;
    }

    public int resumeAudioMusic() {
        return 0;
    }

    public int getAudioMusicDuration() {
        return 0;
    }

    public int getAudioMusicCurrentPosition() {
        return 0;
    }

    public int setAudioMusicPosition(int position) {
        return 0;
    }

    public int playMusicVolume(int volume) {
        return 0;
    }

    public enum EngineType {
    }

    public enum RTCRole {
        RTCRoleBroadcaster,
        RTCRoleAudience
    }

    public enum RTCAppState {
        APP_STATE_FOREGROUND,
        APP_STATE_BACKGROUND
    }

    public enum RTCAudioMode {
        Mode_Music
    }

    public enum RTCEngineLogLevel {
        RTCENGINE_LOG_FILTER_INFO
    }

    public enum RTCEngineVideoBitrate {
    }

    public enum RTC_ORIENTATION_MODE {
        RTC_ORIENTATION_MODE_FIXED_LANDSCAPE
    }

    public enum RTCVideoRenderMode {
        RTCVideoRenderModeHidden,
        RTCVideoRenderModeFit
    }

    public enum RawAudioFrameOpMode {
        MODE_READ_WRITE
    }

    public enum RTC_LASTMILE_QUALITY {
    }

    public enum RTCEngineErrorCode {
        RTCEngineErrorCodeInvalidToken,
        RTCEngineErrorCodeTokenExpired,
        RTC_ERR_AUDIOTRACKOVERFLOW;

        /**
         * The stand-in numbers its codes in declaration order.
         */
        public int getValue() {
            return ordinal();
        }
    }

    /**
     * One content-inspection module and how often it runs.
     */
    public static class InspectMode {
        public int mode;
        public int rate;
    }

    /**
     * A channel named by its token, as a relay source or destination.
     */
    public static class RTCChannelMediaInfo {
        private final String token;

        public RTCChannelMediaInfo(String token) {
            this.token = token;
        }
    }

    /**
     * Where a media relay takes its streams from and which channels it forwards them to.
     */
    public static class RTCChannelMediaRelayConfiguration {
        private RTCChannelMediaInfo srcInfo;
        private RTCChannelMediaInfo[] destInfos;

        public void setSrcChannelInfo(RTCChannelMediaInfo srcInfo) {
            this.srcInfo = srcInfo;
        }

        public void setDestChannelInfo(RTCChannelMediaInfo[] destInfos) {
            this.destInfos = destInfos;
        }
    }

    public static class RTCRtmpConfig {
    }

    /**
     * A video frame: pixel data, size in pixels, rotation in degrees and render time in ms.
     */
    public static class RTCVideoData {
        public byte[] data;
        public int width;
        public int height;
        public int rotation;
        public long renderTimeMs;
    }

    /**
     * A block of PCM audio and its length in bytes.
     */
    public static class RTCAudioData {
        public byte[] buffer;
        public int bufferLength;
    }

    /**
     * A block of mixed playback PCM audio and its length in bytes. An observer may change the
     * buffer in place.
     */
    public static class RTCPlayBackAudioFrame {
        public byte[] buffer;
        public int bufferLength;
    }

    public static class ReportRtcStats {
    }

    public static class RTCAudioStats {
    }

    public static class LocalVideoStats {
    }

    public static class LocalAudioStats {
    }

    public static class RemoteVideoStats {
        public int receivedBitrate;
    }

    public static class RemoteAudioStats {
    }

    /**
     * Captured and rendered video frames, for apps that process them.
     */
    public interface IRTCMediaVideoProcess {
        void didCapturedVideoData(RTCVideoData data);

        void didRenderVideoData(long uid, RTCVideoData data);
    }

    /**
     * Captured and rendered audio, for apps that process it.
     */
    public interface IRTCMediaAudioProcess {
        void didCapturedAuidoData(RTCAudioData data);

        void didRenderAudioData(long uid, RTCAudioData data);
    }

    /**
     * Mixed playback audio before it is played; subclasses override what they need.
     */
    public static class IRTCAudioObserver {
        public void onPlaybackAudioData(RTCPlayBackAudioFrame frame) {
        }
    }

    /**
     * Room and user events of the engine.
     */
    public interface IRtcEngineEventListener {
        void localUserJoindWithUid(long uid);

        void remoteUserJoinWitnUid(long uid);

        void remotefirstVideoRecvWithUid(long uid);

        void remotefirstAudioRecvWithUid(long uid);

        void didOfflineOfUid(long uid);

        void didAudioMuted(long uid, boolean muted);

        void didVideoMuted(long uid, boolean muted);

        void didOccurError(RTCEngineErrorCode code);

        void connectionChangedToState(RTCConnectionStateType state, String reason);

        void reportAudioVolumeOfSpeaker(long uid, int volume);

        void onRemoteVideoStateChanged(long uid, int state);

        void onOnceLastMileQuality(RTC_LASTMILE_QUALITY quality);

        void reportRtcStats(RTCEngine.ReportRtcStats stats);
    }

    /**
     * Further engine events; subclasses override what they need.
     */
    public static class RtcEngineEventObserver {

        public void onEngineCreateError(int code, String msg) {
        }

        public void onEngineChangeNotify() {
        }

        public void onKick(int reason) {
        }

        public void onLeaveChannel() {
        }

        public void didOfflineOfUid(long uid, int reason) {
        }

        public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
        }

        public void onAudioStats(RTCAudioStats stats) {
        }

        public void onLocalVideoStats(LocalVideoStats stats) {
        }

        public void onLocalAudioStats(LocalAudioStats stats) {
        }

        public void onRemoteVideoStats(RemoteVideoStats stats) {
        }

        public void onRemoteAudioStats(RemoteAudioStats stats) {
        }

        public void onLocalVideoStateChanged(int state, int error) {
        }

        public void onLocalAudioStateChanged(int state, int error) {
        }

        public void onCaptureVideoSize(int width, int height) {
        }

        public void onVideoBufferingStateChanged(long uid, int state, long elapsed) {
        }

        public void onRemoteStreamSubscribeAdvice(long uid, int expectWidth, int expectHeight) {
        }

        public void onPublishVideoStateChanged(int errorCode, int reason) {
        }

        public void onPublishAudioStateChanged(int errorCode, int reason) {
        }

        public void onSubscribeVideoStateChanged(int errorCode, int state, int reason) {
        }

        public void onSubscribeAudioStateChanged(int errorCode, int state, int reason) {
        }

        public void onTakeLocalViewSnapshot(Bitmap bitmap) {
        }

        public void onTakeRemoteViewSnapshot(long uid, Bitmap bitmap) {
        }

        public void onStreamMessage(long uid, byte[] data) {
        }

        public void onRtmpStreamingStateChanged(String url, int state, int errorCode) {
        }

        public void onStreamPublished(String url, int errorCode) {
        }

        public void onStreamUnpublished(String url) {
        }

        public void onPlayMusicSateChanged(int state, int errorCode) {
        }

        public void onChannelMediaRelayStateChanged(int state, int code) {
        }

        public void onChannelMediaRelayEvent(int code) {
        }

        protected void onHttpMetadataStateStateChanged(String url, int state, int code, int sn) {
        }
    }
}
