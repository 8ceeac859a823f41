/*
 * Routes danmu events onto two topics, common_danmu and voice_danmu. The add methods forward event
 * data that the caller has already built, unchanged. Resume, pause and clear build a fresh event
 * that holds only a sub-event name.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.danmu;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

/**
 * @Description 统一弹幕管理
 */
public class DanmuBridge {

    /**
     * 添加普通弹幕
     */
    public static void addCommonDanmu(PluginEventData eventData) {
        // The caller must already have filled eventData, including its sub-event name; nothing is
        // checked or added here.
        PluginEventBus.onEvent(IDanmuReg.COMMON_DANMU, eventData);
    }

    /**
     * 添加语音触发弹幕
     */
    public static void addVoiceDanmu(PluginEventData eventData) {
        PluginEventBus.onEvent(IDanmuReg.VOICE_DANMU, eventData);
    }

    public static void resumeCommonDanmu(Class<?> className) {
        PluginEventBus.onEvent(IDanmuReg.COMMON_DANMU, PluginEventData.obtainData(className, IDanmuReg.resume_danmu));
    }

    public static void pauseCommonDanmu(Class<?> className) {
        PluginEventBus.onEvent(IDanmuReg.COMMON_DANMU, PluginEventData.obtainData(className, IDanmuReg.pause_danmu));
    }

    public static void clearCommonDanmu(Class<?> className) {
        PluginEventBus.onEvent(IDanmuReg.COMMON_DANMU, PluginEventData.obtainData(className, IDanmuReg.clear_danmu));
    }

    public static void clearVoiceDanmu(Class<?> className) {
        // Reuses clear_danmu but on the voice topic, so only voice-topic subscribers receive it.
        PluginEventBus.onEvent(IDanmuReg.VOICE_DANMU, PluginEventData.obtainData(className, IDanmuReg.clear_danmu));
    }
}
