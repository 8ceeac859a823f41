/*
 * Publishes full-mode state on the full_mode_change topic. Each method uses one string as both the
 * sub-event name and the payload key, so a receiver reads the value under the name it switched on.
 * For example, videoFull puts its boolean under video_full in a video_full event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.fullmodechange;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * @Description 全身模式发生切换事件
 */
public class FullChangeEventBridge {

    public static void videoFull(Class<?> className, boolean videoFull) {
        PluginEventData eventData = PluginEventData.obtainData(className, IFullModeChange.VIDEO_FULL);
        eventData.putBoolean(IFullModeChange.VIDEO_FULL, videoFull);
        PluginEventBus.onEvent(IFullModeChange.DATA_BUS_KEY_FULL_CHANGE, eventData);
    }

    public static void videoFull(Class<?> className, boolean videoFull, int[] point) {
        // Shares the VIDEO_FULL sub-event with the two-argument overload, so receivers may find
        // the x and y keys absent.
        PluginEventData eventData = PluginEventData.obtainData(className, IFullModeChange.VIDEO_FULL);
        eventData.putBoolean(IFullModeChange.VIDEO_FULL, videoFull);
        // point[0] goes to x and point[1] to y; a null array, or one shorter than two, throws
        // before anything is published.
        eventData.putInt(IFullModeChange.VIDEO_FULL_X, point[0]);
        eventData.putInt(IFullModeChange.VIDEO_FULL_Y, point[1]);
        PluginEventBus.onEvent(IFullModeChange.DATA_BUS_KEY_FULL_CHANGE, eventData);
    }

    public static void fullEnable(Class<?> className, boolean fullChangeEnable) {
        PluginEventData eventData = PluginEventData.obtainData(className, IFullModeChange.FULL_CHANGE_ENABLE);
        eventData.putBoolean(IFullModeChange.FULL_CHANGE_ENABLE, fullChangeEnable);
        PluginEventBus.onEvent(IFullModeChange.DATA_BUS_KEY_FULL_CHANGE, eventData);
    }

    public static void showTeacherView(Class<?> className, boolean showTeacherView) {
        PluginEventData eventData = PluginEventData.obtainData(className, IFullModeChange.SHOW_TEACHER_EVENT);
        eventData.putBoolean(IFullModeChange.SHOW_TEACHER_EVENT, showTeacherView);
        PluginEventBus.onEvent(IFullModeChange.DATA_BUS_KEY_FULL_CHANGE, eventData);
    }

    public static void interactionStatusChanged(Class<?> className, int interactionStatus) {
        // The status is an int, unlike the boolean values of the other sub-events on this topic.
        PluginEventData eventData = PluginEventData.obtainData(className, IFullModeChange.INTERACTION_EVENT);
        eventData.putInt(IFullModeChange.INTERACTION_EVENT, interactionStatus);
        PluginEventBus.onEvent(IFullModeChange.DATA_BUS_KEY_FULL_CHANGE, eventData);
    }
}
