package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

/**
 * RTC engine events the player hands on to other parts of the room, keyed by who listens.
 */
public interface RtcPlayerEngineEventListener {

    void onOnceLastMileQuality(int quality);

    void remoteUserJoinWitnUid(long uid);

    void didOfflineOfUid(long uid);

    void remotefirstVideoRecvWithUid(long uid);

    void remotefirstAudioRecvWithUid(long uid);

    void didAudioMuted(long uid, boolean muted);

    void didVideoMuted(long uid, boolean muted);

    void onRemoteVideoStateChanged(long uid, int state);
}
