// Stand-in for the maker's RTC engine SDK (com.eaydu.omni): plain, no network, no natives, no media. Calls return
// neutral values; the only events are the channel's own: joinChannel after initWithToken reports "connected" and the
// local user's join, leaveChannel the leave, each posted to the main thread as an SDK calls back later.
package com.eaydu.omni;

import android.view.SurfaceView;
import android.view.View;

import com.eaydu.omni.listener.RTCConnectionStateType;

/**
 * A further channel on an engine. Like the engine stand-in it never renders or relays and sees no
 * remote user: joinChannel with a token naming a uid (see RTCEngine) posts "connected" and the local
 * join, named by the token, to the listener; leaveChannel after a join posts the leave. Other calls
 * return 0 or null and fire nothing.
 */
public class RTCChannel {

    private IRTCChannelEventListener listener;
    private String channel;
    private long uid;
    private boolean joined;

    public RTCChannel(RTCEngine engine) {
    }

    public int initWithToken(String token) {
        channel = token;
        uid = RTCEngine.uidOf(token);
        return 0;
    }

    public void setEventListener(IRTCChannelEventListener listener) {
        this.listener = listener;
    }

    public int joinChannel() {
        if (uid > 0 && !joined) {
            joined = true;
            final String name = channel;
            final long localUid = uid;
            RTCEngine.post(() -> {
                if (listener != null) {
                    listener.connectionChangedToState(name, RTCConnectionStateType.RTCConnectionStateTypeConnected, "");
                    listener.localUserJoinedWithUid(name, localUid);
                }
            });
        }
        return 0;
    }

    public void leaveChannel() {
        if (joined) {
            joined = false;
            final String name = channel;
            RTCEngine.post(() -> {
                if (listener != null) {
                    listener.onLeaveChannel(name);
                }
            });
        }
    }

    public void destroy() {
    }

    public int setRole(RTCEngine.RTCRole role) {
        return 0;
    }

    public long getTimestamp(int type) {
        return 0;
    }

    public SurfaceView createRendererView() {
        return null;
    }

    public void setupRemoteVideo(View view, long uid) {
    }

    public void setRemoteRenderMode(long uid, RTCEngine.RTCVideoRenderMode mode) {
    }

    public int muteLocalVideo(boolean mute) {
        return 0;
    }

    public int muteLocalAudio(boolean mute) {
        return 0;
    }

    public void muteRemoteVideo(long uid, boolean mute) {
    }

    public void muteRemoteAudio(long uid, boolean mute) {
    }

    public void muteAllRemoteVideo(boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void setRemoteVolume(long uid, int volume) {
    }

    public int applyRemoteStreamSubscribeAdvice(long uid, int options) {
        return 0;
    }

    public int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration configuration) {
        return 0;
    }

    public int stopChannelMediaRelay() {
        return 0;
    }

    /**
     * Channel events, each naming the channel; subclasses override what they need.
     */
    public static class IRTCChannelEventListener {

        public void localUserJoinedWithUid(String channel, long uid) {
        }

        public void remoteUserJoinWithUid(String channel, long uid) {
        }

        public void remotefirstVideoRecvWithUid(String channel, long uid) {
        }

        public void remotefirstAudioRecvWithUid(String channel, long uid) {
        }

        public void didOfflineOfUid(String channel, long uid) {
        }

        public void didAudioMuted(String channel, long uid, boolean muted) {
        }

        public void didVideoMuted(String channel, long uid, boolean muted) {
        }

        public void didOccurError(String channel, RTCEngine.RTCEngineErrorCode code) {
        }

        public void connectionChangedToState(String channel, RTCConnectionStateType state, String reason) {
        }

        public void onRemoteVideoStateChanged(String channel, long uid, int state) {
        }

        public void reportRtcStats(String channel, RTCEngine.ReportRtcStats stats) {
        }

        public void onRemoteVideoStats(String channel, RTCEngine.RemoteVideoStats stats) {
        }

        public void onNetworkQuality(String channel, long uid, int txQuality, int rxQuality) {
        }

        public void onKick(String channel, int reason) {
        }

        public void onLeaveChannel(String channel) {
        }

        public void onVideoBufferingStateChanged(long uid, int state, long elapsed) {
        }

        public void onStreamMessage(long uid, byte[] data) {
        }

        public void onChannelMediaRelayEvent(String channel, int code) {
        }

        public void onChannelMediaRelayStateChanged(String channel, int state, int reason) {
        }
    }
}
