/*
 * Holds two string constants for the real-person video module, one being the action name for
 * recorded-video play-state notifications.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.entity;

public interface IRealPersonVideo {
    String REAL_PERSON_VIDEO = "real_person_video";
    //录制视频播放状态通知action
    String RECORD_PLAY_STATE_ACTION = "record_play_state_action";
}
