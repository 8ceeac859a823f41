/*
 * Default RTC event listener. Join, offline and first-frame callbacks look up the user's status in
 * the room by uid and set its joined and prepared flags, and a kick writes a log entry. It also
 * runs silence detection: startSilenceDetection posts a timeout on the main handler and registers
 * a listener for the uid. If a volume report for that uid arrives first, the handler's
 * innerListener gets onDetection(uid, false) and every timeout is cancelled; otherwise the timeout
 * calls onDetection(uid, true). Both maps are created lazily and dropped by release.
 */
package com.evrirex.base.live.rtc.listener;

import com.eaydu.omni.RTCEngine;
import com.eaydu.omni.listener.RTCConnectionStateType;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.room.RtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.lib.unifylog.UnifyLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 默认观察者类
 */
public class BaseStatusObserver implements RtcEventListenerObserver {
    /**
     * True by default, which means the local join overwrites the room's own student id with the
     * joined uid.
     */
    protected boolean enableAutoLocalUid = true;
    protected RtcRoom rtcRoom;
    /**
     * Keyed by uid and holding the listeners still waiting on that uid. It is null until the first
     * startSilenceDetection and again after release.
     */
    protected Map<Long, SilenceListenerHandler> silenceListenerMap;
    /**
     * Keyed by uid and holding every timeout posted for that uid, so a volume report or release
     * can remove all of them from the main handler.
     */
    protected Map<Long, List<SilenceTimeOutRunnable>> timeOutMap;

    public BaseStatusObserver(IRtcRoom room) {
        // The cast requires an RtcRoom; any other IRtcRoom implementation throws
        // ClassCastException here.
        rtcRoom = (RtcRoom) room;
    }

    @Override
    public void onEngineCreateError(String channelId, int errorCode, String reason) {

    }

    @Override
    public void connectionChangedToState(String channelId, RTCConnectionStateType state, String stateReason) {

    }

    @Override
    public void localUserJoinedWithUid(String channelId, long uid) {
        // This runs before the status lookup, so the room's own id already matches uid when the
        // status object is fetched.
        if (enableAutoLocalUid) {
            if (rtcRoom != null) {
                rtcRoom.setMyStuId(uid);
            }
        }
        // The local user is marked video-prepared as soon as it joins, while a remote user waits
        // for remoteFirstVideoReceiveWithUid.
        UserRTCStatus dateUserRtcStatus = getUserRTCStatus(channelId, uid);
        dateUserRtcStatus.setJoined(true);
        dateUserRtcStatus.setVideoPrepared(true);
    }

    @Override
    public void remoteUserJoinWithUid(String channelId, long uid) {
        UserRTCStatus dateUserRtcStatus = getUserRTCStatus(channelId, uid);
        dateUserRtcStatus.setJoined(true);
    }

    @Override
    public void didOfflineOfUid(String channelId, long uid) {
        // Going offline clears the joined and video flags but leaves the audio-prepared flag as it
        // was.
        UserRTCStatus dateUserRtcStatus = getUserRTCStatus(channelId, uid);
        dateUserRtcStatus.setJoined(false);
        dateUserRtcStatus.setVideoPrepared(false);
    }

    @Override
    public void didVideoMuted(String channelId, long uid, boolean muted) {

    }

    @Override
    public void didAudioMuted(String channelId, long uid, boolean muted) {

    }

    @Override
    public void onStreamPublished(String channelId, String url, int error) {

    }

    @Override
    public void onStreamUnpublished(String channelId, String url) {

    }

    @Override
    public void onRtmpStreamingStateChanged(String channelId, String url, int stat, int errCode) {

    }

    @Override
    public void remoteFirstVideoReceiveWithUid(String channelId, long uid) {
        UserRTCStatus dateUserRtcStatus = getUserRTCStatus(channelId, uid);
        dateUserRtcStatus.setVideoPrepared(true);
    }

    @Override
    public void remoteFirstAudioReceiveWithUid(String channelId, long uid) {
        UserRTCStatus dateUserRtcStatus = getUserRTCStatus(channelId, uid);
        dateUserRtcStatus.setAudioPrepared(true);
    }

    @Override
    public void reportAudioVolumeOfSpeaker(String channelId, long uid, int volume) {
        // A uid of 0 is taken as the local user and swapped for the room's own student id, so
        // detection started with the real id still matches.
        if (uid == 0) {
            if (rtcRoom != null) {
                uid = rtcRoom.getMyStuId();
            }
        }
        // Any report for a watched uid ends detection, since the volume argument is never read.
        // The map is null before the first start and after release, which makes this method a
        // no-op then.
        if (silenceListenerMap != null && silenceListenerMap.containsKey(uid)) {
            SilenceListenerHandler listenerHandler = silenceListenerMap.get(uid);
            if (listenerHandler != null) {
                listenerHandler.innerListener.onDetection(uid, false);
            }

            //如果idk 采集音量大于0,并且timeout 还没有执行，则移除
            silenceListenerMap.remove(uid);
            if (timeOutMap != null) {
                List<SilenceTimeOutRunnable> silenceTimeOutRunnables = timeOutMap.get(uid);
                // Every timeout still queued for this uid is cancelled, so none of them will later
                // call onDetection(uid, true).
                for (SilenceTimeOutRunnable r : silenceTimeOutRunnables) {
                    LiveMainHandler.removeCallbacks(r);
                }
                timeOutMap.remove(uid);
            }
        }
    }

    @Override
    public void reportRtcStats(String channelId, RTCEngine.ReportRtcStats stats) {

    }

    @Override
    public void didOccurError(String channelId, RTCEngine.RTCEngineErrorCode code) {

    }

    @Override
    public void onLeaveChannel(String channelId) {

    }

    @Override
    public void onKick(int reason) {
        // Logging failures are caught and printed so an exception here does not propagate out of
        // the kick callback.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("eventid", "BaseStatusObserver");
            params.put("logtype", "onKick");
            params.put("reason", "" + reason);
            UnifyLog.writeLiveBusLog(-1, params, "1001829", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onHttpMetadataStateStateChanged(String channelId, String url, int stateCode, int errCode, int retrycount) {

    }

    @Override
    public void onOnceLastMileQuality(String channelId, RTCEngine.RTC_LASTMILE_QUALITY reportResult) {

    }

    @Override
    public void onNetworkQuality(String channelId, long uid, int txQuality, int rxQuality) {

    }

    @Override
    public void onAudioStats(String channelId, RTCEngine.RTCAudioStats rtcAudioStats) {

    }

    @Override
    public void onVideoBufferingStateChanged(String channelId, long uid, int state, long transId) {

    }

    @Override
    public void onStreamMessage(String channelId, long uid, byte[] bytes) {

    }

    @Override
    public void onLocalVideoStateChanged(String channelId, int videoState, int videoError) {

    }

    @Override
    public void onRemoteVideoStateChanged(String channelId, long uid, int videoState) {

    }

    @Override
    public void onLocalAudioStateChanged(String channelId, int audioState, int audioError) {

    }

    @Override
    public void onPlayMusicSateChanged(String channelId, int musicState, int musicError) {

    }

    @Override
    public void onEngineChangeNotify(String channelId) {

    }

    @Override
    public void onRemoteVideoStats(final RTCEngine.RemoteVideoStats rvStats) {

    }

    /**
     * One pending timeout per startSilenceDetection call. When it fires, it reports
     * onDetection(uid, true), detaches its listener from the uid's handler and drops the handler
     * once it is empty. The listener is then nulled so a second run does nothing. A uid of 0 or
     * below never reports.
     */
    private class SilenceTimeOutRunnable implements Runnable {
        @Override
        public void run() {
            if (silenceListener != null) {
                if (uid > 0) {
                    silenceListener.onDetection(uid, true);
                    if (silenceListenerMap != null) {
                        SilenceListenerHandler listenerHandler = silenceListenerMap.get(uid);
                        if (listenerHandler != null) {
                            listenerHandler.removeListener(silenceListener);
                            if (listenerHandler.size() == 0) {
                                silenceListenerMap.remove(uid);
                            }
                        }
                    }
                    silenceListener = null;
                }
            }
        }

        private final long uid;
        private SilenceListener silenceListener;

        public SilenceTimeOutRunnable(long uid, SilenceListener silenceListener) {
            this.uid = uid;
            this.silenceListener = silenceListener;
        }
    }

    /**
     * 开始检测没有静音
     */
    public void startSilenceDetection(long uid, long mills, SilenceListener listener) {
        // Both maps are rebuilt together if either one is null. Each call adds a new timeout and
        // listener without replacing earlier ones: two calls for uid 5 leave two runnables in
        // timeOutMap and two listeners in the handler, and one volume report for 5 clears them
        // all.
        if (silenceListenerMap == null || timeOutMap == null) {
            silenceListenerMap = new ConcurrentHashMap<>();
            timeOutMap = new ConcurrentHashMap<>();
        }
        SilenceTimeOutRunnable silenceTimeOutRunnable = new SilenceTimeOutRunnable(uid, listener);
        List<SilenceTimeOutRunnable> runnables = timeOutMap.get(uid);
        if (runnables == null) {
            runnables = new CopyOnWriteArrayList<>();
            timeOutMap.put(uid, runnables);
        }
        runnables.add(silenceTimeOutRunnable);
        LiveMainHandler.postDelayed(silenceTimeOutRunnable, mills);

        SilenceListenerHandler silenceListenerHandler = silenceListenerMap.get(uid);
        if (silenceListenerHandler == null) {
            silenceListenerHandler = new SilenceListenerHandler();
            silenceListenerMap.put(uid, silenceListenerHandler);
        }
        silenceListenerHandler.addListener(listener);
    }

    /**
     * channelId is ignored; the lookup goes through the room by uid alone.
     */
    public UserRTCStatus getUserRTCStatus(String channelId, long uid) {
        return rtcRoom.getUserStatus(uid);
    }

    public void enableAutoLocalUid(boolean enabled) {
        this.enableAutoLocalUid = enabled;
    }

    public void release() {
        // The listener map is dropped first so later volume reports stop matching. Then every
        // queued timeout is cancelled before the timeout map is dropped, and a later
        // startSilenceDetection recreates both maps.
        silenceListenerMap = null;
        if (timeOutMap != null) {
            Iterator<List<SilenceTimeOutRunnable>> iterator = timeOutMap.values().iterator();
            while (iterator.hasNext()) {
                for (SilenceTimeOutRunnable r : iterator.next()) {
                    LiveMainHandler.removeCallbacks(r);
                }
            }
        }
        timeOutMap = null;
    }
}
