/*
 * Relays one rtc engine's callbacks. The engine is given rtcEngineEventListener, and each callback
 * it receives goes first to the room's status observer, usually with the current room tag added in
 * front, and then to every added RtcEventListenerAdapter in insertion order. Media relay,
 * snapshot, publish and subscribe state, capture size, subscribe advice, local stats and remote
 * audio stats callbacks reach only the added listeners. onKick and onRemoteVideoStats reach the
 * observer without the tag. The tag, observer and listener list are read again in every callback,
 * so the setters take effect from the next callback.
 */
package com.evrirex.base.live.rtc.listener;

import android.graphics.Bitmap;

import com.eaydu.omni.RTCEngine;
import com.eaydu.omni.listener.RTCConnectionStateType;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 对rtc引擎回调中间件，统一入口性质：一个房间的引擎回调只设给 rtcEngineEventListener，
 * 再由它转给房间的状态观察者（带上房间tag）和所有添加进来的监听。
 */
public class RtcEventHandler {

    /**
     * Volatile, so a setTag from another thread is seen by the next engine callback without
     * locking.
     */
    private volatile String mTag;
    /**
     * Each callback reads this once into a local, so a setObserver(null) between the null check
     * and the call cannot cause a NullPointerException.
     */
    private volatile BaseStatusObserver mObserver;
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot: adding or removing a listener, even
     * from inside a callback, never throws and only affects later callbacks.
     */
    private final CopyOnWriteArrayList<RtcEventListenerAdapter> mEventHandlers = new CopyOnWriteArrayList<>();

    /**
     * 设给引擎的回调
     */
    public final RtcEventListenerAdapter rtcEngineEventListener = new RtcEventListenerAdapter() {
        // Every forwarding method that has an observer call makes it before the listener loop.
        @Override
        public void connectionChangedToState(RTCConnectionStateType state, String reason) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                // The tag is read at call time, so a callback that overlaps a setTag may carry
                // either the old tag or the new one.
                observer.connectionChangedToState(mTag, state, reason);
            }
            // Nothing here catches exceptions, so a listener that throws stops the loop and the
            // listeners after it miss this callback.
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.connectionChangedToState(state, reason);
            }
        }

        @Override
        public void didAudioMuted(long uid, boolean muted) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.didAudioMuted(mTag, uid, muted);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.didAudioMuted(uid, muted);
            }
        }

        // The error code object is passed through as the engine gave it; no mapping happens here.
        @Override
        public void didOccurError(RTCEngine.RTCEngineErrorCode errorCode) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.didOccurError(mTag, errorCode);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.didOccurError(errorCode);
            }
        }

        // Deprecated callbacks are still forwarded to both the observer and the listeners.
        @Override
        @Deprecated
        public void onEngineCreateError(int errorCode, String errorText) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onEngineCreateError(mTag, errorCode, errorText);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onEngineCreateError(errorCode, errorText);
            }
        }

        @Override
        public void didOfflineOfUid(long uid) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.didOfflineOfUid(mTag, uid);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.didOfflineOfUid(uid);
            }
        }

        @Override
        public void didVideoMuted(long uid, boolean muted) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.didVideoMuted(mTag, uid, muted);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.didVideoMuted(uid, muted);
            }
        }

        // The engine spells this localUserJoindWithUid while the observer method is
        // localUserJoinedWithUid, so renaming either side means updating this mapping.
        @Override
        public void localUserJoindWithUid(long uid) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.localUserJoinedWithUid(mTag, uid);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.localUserJoindWithUid(uid);
            }
        }

        // The four arguments are forwarded unchanged and in order; their meaning comes from the
        // engine callback.
        @Override
        public void onHttpMetadataStateStateChanged(String s, int i, int i1, int i2) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onHttpMetadataStateStateChanged(mTag, s, i, i1, i2);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onHttpMetadataStateStateChanged(s, i, i1, i2);
            }
        }

        @Override
        @Deprecated
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onRtmpStreamingStateChanged(mTag, url, state, errCode);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onRtmpStreamingStateChanged(url, state, errCode);
            }
        }

        @Override
        @Deprecated
        public void onPlayMusicSateChanged(int state, int errCode) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onPlayMusicSateChanged(mTag, state, errCode);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onPlayMusicSateChanged(state, errCode);
            }
        }

        @Override
        public void onOnceLastMileQuality(RTCEngine.RTC_LASTMILE_QUALITY status) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onOnceLastMileQuality(mTag, status);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onOnceLastMileQuality(status);
            }
        }

        @Override
        @Deprecated
        public void onAudioStats(RTCEngine.RTCAudioStats stats) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onAudioStats(mTag, stats);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onAudioStats(stats);
            }
        }

        @Override
        @Deprecated
        public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onNetworkQuality(mTag, uid, txQuality, rxQuality);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        @Deprecated
        public void onStreamPublished(String url, int error) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onStreamPublished(mTag, url, error);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onStreamPublished(url, error);
            }
        }

        @Override
        @Deprecated
        public void onStreamUnpublished(String url) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onStreamUnpublished(mTag, url);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onStreamUnpublished(url);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(long uid, int state) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onRemoteVideoStateChanged(mTag, uid, state);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onRemoteVideoStateChanged(uid, state);
            }
        }

        @Override
        @Deprecated
        public void onEngineChangeNotify() {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onEngineChangeNotify(mTag);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onEngineChangeNotify();
            }
        }

        // The observer's onKick is called without the room tag, unlike its neighbours, and
        // listeners get the same code.
        @Override
        public void onKick(int code) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onKick(code);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onKick(code);
            }
        }

        @Override
        public void onVideoBufferingStateChanged(long peerId, int state, long reason) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onVideoBufferingStateChanged(mTag, peerId, state, reason);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onVideoBufferingStateChanged(peerId, state, reason);
            }
        }

        @Override
        public void reportRtcStats(RTCEngine.ReportRtcStats reportRtcStats) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.reportRtcStats(mTag, reportRtcStats);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.reportRtcStats(reportRtcStats);
            }
        }

        // Media relay state and events reach only the added listeners; the observer never sees
        // them.
        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onChannelMediaRelayStateChanged(state, code);
            }
        }

        @Override
        public void onChannelMediaRelayEvent(int code) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onChannelMediaRelayEvent(code);
            }
        }

        // This overload with a reason goes only to listeners; the observer hears of offline users
        // only through the one-argument didOfflineOfUid. If the engine fires both, listeners get
        // two calls and the observer gets one.
        @Override
        public void didOfflineOfUid(long uid, int reason) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.didOfflineOfUid(uid, reason);
            }
        }

        // The engine's remoteUserJoinWitnUid becomes remoteUserJoinWithUid on the observer, while
        // listeners keep the engine spelling.
        @Override
        public void remoteUserJoinWitnUid(long uid) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.remoteUserJoinWithUid(mTag, uid);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.remoteUserJoinWitnUid(uid);
            }
        }

        // The engine's remotefirstVideoRecvWithUid becomes remoteFirstVideoReceiveWithUid on the
        // observer.
        @Override
        public void remotefirstVideoRecvWithUid(long uid) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.remoteFirstVideoReceiveWithUid(mTag, uid);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.remotefirstVideoRecvWithUid(uid);
            }
        }

        // The engine's remotefirstAudioRecvWithUid becomes remoteFirstAudioReceiveWithUid on the
        // observer.
        @Override
        public void remotefirstAudioRecvWithUid(long uid) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.remoteFirstAudioReceiveWithUid(mTag, uid);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.remotefirstAudioRecvWithUid(uid);
            }
        }

        // Subscribe advice and capture size reach only the listeners.
        @Override
        public void onRemoteStreamSubscribeAdvice(long uid, int expectWidth, int expectHeight) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onRemoteStreamSubscribeAdvice(uid, expectWidth, expectHeight);
            }
        }

        @Override
        public void onCaptureVideoSize(int width, int height) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onCaptureVideoSize(width, height);
            }
        }

        // The observer and every listener run synchronously on the thread the engine calls from,
        // so slow work in any of them delays the return to the engine.
        @Override
        public void reportAudioVolumeOfSpeaker(long uid, int volume) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.reportAudioVolumeOfSpeaker(mTag, uid, volume);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.reportAudioVolumeOfSpeaker(uid, volume);
            }
        }

        // Every listener receives the same Bitmap instance; none gets its own copy.
        @Override
        public void onTakeRemoteViewSnapshot(long uid, Bitmap bitmap) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onTakeRemoteViewSnapshot(uid, bitmap);
            }
        }

        @Override
        public void onTakeLocalViewSnapshot(Bitmap bitmap) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onTakeLocalViewSnapshot(bitmap);
            }
        }

        // Publish and subscribe state changes reach only the listeners.
        @Override
        public void onPublishVideoStateChanged(int errorCode, int reason) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onPublishVideoStateChanged(errorCode, reason);
            }
        }

        @Override
        public void onPublishAudioStateChanged(int errorCode, int reason) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onPublishAudioStateChanged(errorCode, reason);
            }
        }

        @Override
        public void onSubscribeVideoStateChanged(int errCode, int state, int reason) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onSubscribeVideoStateChanged(errCode, state, reason);
            }
        }

        @Override
        public void onSubscribeAudioStateChanged(int errCode, int state, int reason) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onSubscribeAudioStateChanged(errCode, state, reason);
            }
        }

        // Local video and audio stats and remote audio stats reach only the listeners.
        @Override
        public void onLocalVideoStats(RTCEngine.LocalVideoStats localVideoStats) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onLocalVideoStats(localVideoStats);
            }
        }

        @Override
        public void onLocalAudioStats(RTCEngine.LocalAudioStats localAudioStats) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onLocalAudioStats(localAudioStats);
            }
        }

        // Remote video stats reach the observer without the room tag, then the listeners.
        @Override
        public void onRemoteVideoStats(RTCEngine.RemoteVideoStats remoteVideoStats) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onRemoteVideoStats(remoteVideoStats);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onRemoteVideoStats(remoteVideoStats);
            }
        }

        @Override
        public void onRemoteAudioStats(RTCEngine.RemoteAudioStats remoteAudioStats) {
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onRemoteAudioStats(remoteAudioStats);
            }
        }

        // Leaving the channel does not detach anything; the observer and listeners stay until
        // setObserver(null) or removeAll.
        @Override
        @Deprecated
        public void onLeaveChannel() {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onLeaveChannel(mTag);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onLeaveChannel();
            }
        }

        // The same byte array goes to the observer and then to each listener, so a change one of
        // them makes is visible to the next.
        @Override
        public void onStreamMessage(long uid, byte[] data) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onStreamMessage(mTag, uid, data);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onStreamMessage(uid, data);
            }
        }

        // Local video and audio state changes reach the observer with the tag as well as the
        // listeners.
        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onLocalVideoStateChanged(mTag, localVideoState, error);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onLocalVideoStateChanged(localVideoState, error);
            }
        }

        @Override
        public void onLocalAudioStateChanged(int localAudioState, int error) {
            BaseStatusObserver observer = mObserver;
            if (observer != null) {
                observer.onLocalAudioStateChanged(mTag, localAudioState, error);
            }
            for (RtcEventListenerAdapter handler : mEventHandlers) {
                handler.onLocalAudioStateChanged(localAudioState, error);
            }
        }
    };

    /**
     * The tag may be null; it is passed to the observer as it is.
     */
    public RtcEventHandler(String tag) {
        this.mTag = tag;
    }

    /**
     * 房间被重新指定tag时更新，之后的回调带新的tag
     */
    public void setTag(String tag) {
        // Only callbacks that read the tag after this write see the new value.
        this.mTag = tag;
    }

    /**
     * 设置房间状态观察者，null 表示不再转给观察者
     */
    public void setObserver(BaseStatusObserver observer) {
        // A callback already running may still call the previous observer through its local copy.
        this.mObserver = observer;
    }

    /**
     * Returns the same final instance every time, so it can be set on the engine once and compared
     * by identity.
     */
    public RtcEventListenerAdapter getRtcEngineEventListener() {
        return rtcEngineEventListener;
    }

    public void addEventHandler(RtcEventListenerAdapter handler) {
        // Listeners equal to one already present are ignored, so adding the same listener twice
        // still delivers each callback once.
        if (handler != null && !mEventHandlers.contains(handler)) {
            mEventHandlers.add(handler);
        }
    }

    public void removeEventHandler(RtcEventListenerAdapter handler) {
        // Removes the first entry equal to the argument; an unknown or null listener changes
        // nothing.
        mEventHandlers.remove(handler);
    }

    public void removeAll() {
        // Clears only the listeners; the observer and the tag are kept.
        mEventHandlers.clear();
    }
}
