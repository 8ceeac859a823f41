/*
 * Concrete RTCEngine.IRtcEngineEventListener base class, so it has every callback and subclasses
 * override only the ones they need. Only the error and connection-state callbacks do anything:
 * each writes one line through RrcPlayLog.log. The rest are empty.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import com.eaydu.omni.RTCEngine;
import com.eaydu.omni.listener.RTCConnectionStateType;

/**
 * rtc引擎回调基类，需要时override相应方法
 */
public class RtcEnginEventListenerAbs implements RTCEngine.IRtcEngineEventListener {
    @Override
    public void didOccurError(RTCEngine.RTCEngineErrorCode code) {
        // The message carries the numeric value of the error code, not its name.
        RrcPlayLog.log("RTC引擎出现错误，code = "+code.getValue());
    }

    /**
     * Empty bodies here and below, except connectionChangedToState, mean an override loses nothing
     * by skipping the super call.
     */
    @Override
    public void didOfflineOfUid(long uid) {

    }

    @Override
    public void onOnceLastMileQuality(RTCEngine.RTC_LASTMILE_QUALITY quality) {

    }

    @Override
    public void connectionChangedToState(RTCConnectionStateType state, String reason) {
        RrcPlayLog.log("RTC引擎出现连接状态发生变化，state = "+state+" ， reason = "+reason);
    }

    @Override
    public void localUserJoindWithUid(long uid) {

    }

    @Override
    public void reportAudioVolumeOfSpeaker(long uid, int totalVolume) {

    }

    @Override
    public void remoteUserJoinWitnUid(long uid) {

    }

    @Override
    public void remotefirstAudioRecvWithUid(long uid) {

    }

    @Override
    public void remotefirstVideoRecvWithUid(long uid) {

    }

    @Override
    public void didAudioMuted(long uid, boolean muted) {

    }

    @Override
    public void didVideoMuted(long uid, boolean muted) {

    }

    @Override
    public void onRemoteVideoStateChanged(long uid, int state) {

    }

    @Override
    public void reportRtcStats(RTCEngine.ReportRtcStats stats) {

    }
}
