/*
 * Names the bus channel, event names and data keys that UserRtcStatusChEventBridge uses to publish
 * a user's status changes.
 */
package com.evrirex.base.live.rtc.core.user;

public interface IRtcStatusEvent {
    String DATA_BUS_KEY_RTC_STATUS_CH = "rtcStatusChange";
    String VIDEO_STATE_CHANGE = "videoStateChange";
    String AUDIO_STATE_CHANGE = "audioStateChange";
    String HAS_CAMERA_CHANGE = "hasCameraChange";
    String HAS_MIC_CHANGE = "hasMicChange";
    String IS_JOINED_CHANGE = "isJoinedChange";
    String STUDENT_ID = "stuId";
    String OLD_STATUS = "oldStatus";
    String NEW_STATUS = "newStatus";

}
