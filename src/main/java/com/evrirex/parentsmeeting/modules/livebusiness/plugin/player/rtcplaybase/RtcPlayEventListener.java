package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

/**
 * Play events of the room's RTC player (teacher stream joined, played, failed, left).
 */
public interface RtcPlayEventListener {

    void onVideoPlaySuceess();

    void onPlayFaild();

    void onOpenFailed();

    void onRemotefirstVideoRecvWithUid();

    void reportAudioVolumeOfSpeaker(long uid, int volume);

    void onPadTeacherleaveRoom();

    void onVideoTeacherLeveRoom();

    void onRtcConnected();

    void onTeacherQuit();

    void onConnectionFaild();

    void onNeterror();

    void onAudioTeacherJointRoom();

    void onRemoteVideoStateChanged(long uid, int state);
}
