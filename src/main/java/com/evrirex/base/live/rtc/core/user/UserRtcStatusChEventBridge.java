/*
 * Turns a status change into a PluginEventData tagged with the changing object's class and an
 * event name. It adds the student id and the old and new values, then posts the data on the shared
 * rtcStatusChange bus key. The methods differ only in event name and value type.
 */
package com.evrirex.base.live.rtc.core.user;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * 用户状态改变事件 桥接
 */
public class UserRtcStatusChEventBridge {
    /**
     * Video and audio changes carry int states (-1, 0 or 1).
     */
    public static void videoChange(Class key, int studentId, int oldStatus, int newStatus) {
        PluginEventData data = PluginEventData.obtainData(key, IRtcStatusEvent.VIDEO_STATE_CHANGE);
        data.putInt(IRtcStatusEvent.STUDENT_ID, studentId);
        data.putInt(IRtcStatusEvent.OLD_STATUS, oldStatus);
        data.putInt(IRtcStatusEvent.NEW_STATUS, newStatus);
        // All five events share one bus key, and receivers tell them apart by the event name
        // passed to obtainData.
        PluginEventBus.onEvent(IRtcStatusEvent.DATA_BUS_KEY_RTC_STATUS_CH, data);
    }

    public static void audioChange(Class key, int studentId, int oldStatus, int newStatus) {
        PluginEventData data = PluginEventData.obtainData(key, IRtcStatusEvent.AUDIO_STATE_CHANGE);
        data.putInt(IRtcStatusEvent.STUDENT_ID, studentId);
        data.putInt(IRtcStatusEvent.OLD_STATUS, oldStatus);
        data.putInt(IRtcStatusEvent.NEW_STATUS, newStatus);
        PluginEventBus.onEvent(IRtcStatusEvent.DATA_BUS_KEY_RTC_STATUS_CH, data);
    }

    /**
     * Camera, mic and joined changes store booleans under the same old and new keys that video and
     * audio events use for ints. Listeners must therefore choose the getter by event name.
     */
    public static void hasCameraChange(Class key, int studentId, boolean oldStatus, boolean newStatus) {
        PluginEventData data = PluginEventData.obtainData(key, IRtcStatusEvent.HAS_CAMERA_CHANGE);
        data.putInt(IRtcStatusEvent.STUDENT_ID, studentId);
        data.putBoolean(IRtcStatusEvent.OLD_STATUS, oldStatus);
        data.putBoolean(IRtcStatusEvent.NEW_STATUS, newStatus);
        PluginEventBus.onEvent(IRtcStatusEvent.DATA_BUS_KEY_RTC_STATUS_CH, data);
    }

    public static void hasMicChange(Class key, int studentId, boolean oldStatus, boolean newStatus) {
        PluginEventData data = PluginEventData.obtainData(key, IRtcStatusEvent.HAS_MIC_CHANGE);
        data.putInt(IRtcStatusEvent.STUDENT_ID, studentId);
        data.putBoolean(IRtcStatusEvent.OLD_STATUS, oldStatus);
        data.putBoolean(IRtcStatusEvent.NEW_STATUS, newStatus);
        PluginEventBus.onEvent(IRtcStatusEvent.DATA_BUS_KEY_RTC_STATUS_CH, data);
    }

    public static void isJoinedChange(Class key, int studentId, boolean oldStatus, boolean newStatus) {
        PluginEventData data = PluginEventData.obtainData(key, IRtcStatusEvent.IS_JOINED_CHANGE);
        data.putInt(IRtcStatusEvent.STUDENT_ID, studentId);
        data.putBoolean(IRtcStatusEvent.OLD_STATUS, oldStatus);
        data.putBoolean(IRtcStatusEvent.NEW_STATUS, newStatus);
        PluginEventBus.onEvent(IRtcStatusEvent.DATA_BUS_KEY_RTC_STATUS_CH, data);
    }
}
