/*
 * Overrides the engine callbacks with empty bodies, so joins, offline events, first frames, volume
 * reports and kicks change no user status and write no log. Because reportAudioVolumeOfSpeaker is
 * empty, detection started through the inherited startSilenceDetection can end only by its
 * timeout. getUserRTCStatus keeps the room lookup.
 */
package com.evrirex.base.live.rtc.listener;

import com.eaydu.omni.RTCEngine;
import com.eaydu.omni.listener.RTCConnectionStateType;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;

/**
 * 空状态处理者，用于某些特殊时候禁止rtc相关状态回调，防止状态回调导致显示视频
 */
public class EmptyStatusObserver extends BaseStatusObserver {
    public EmptyStatusObserver(IRtcRoom room) {
        super(room);
    }

    /**
     * Ignored, so the flag keeps its inherited value; the empty localUserJoinedWithUid would not
     * read it anyway.
     */
    @Override
    public void enableAutoLocalUid(boolean enabled) {

    }

    /**
     * The room's own student id is not set, and no status is marked joined or video-prepared.
     */
    @Override
    public void localUserJoinedWithUid(String channelId, long uid) {

    }

    @Override
    public void onEngineCreateError(String channelId, int errorCode, String reason) {

    }

    @Override
    public void connectionChangedToState(String channelId, RTCConnectionStateType state, String stateReason) {

    }

    /**
     * Empty, so no watched uid is cleared and queued timeouts still fire with onDetection(uid,
     * true).
     */
    @Override
    public void reportAudioVolumeOfSpeaker(String channelId, long uid, int volume) {
    }

    @Override
    public void remoteUserJoinWithUid(String channelId, long uid) {

    }

    /**
     * Leaving users keep whatever joined and video flags they had.
     */
    @Override
    public void didOfflineOfUid(String channelId, long uid) {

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

    }

    @Override
    public void remoteFirstAudioReceiveWithUid(String channelId, long uid) {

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

    /**
     * A kick writes no log entry in this observer.
     */
    @Override
    public void onKick(int reason) {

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

    /**
     * The same lookup as the base class: by uid only, with channelId unused.
     */
    @Override
    public UserRTCStatus getUserRTCStatus(String channelId, long uid) {
        return rtcRoom.getUserStatus(uid);
    }

    /**
     * Does nothing, so any silence maps and posted timeouts created by startSilenceDetection stay
     * in place.
     */
    @Override
    public void release() {

    }
}
