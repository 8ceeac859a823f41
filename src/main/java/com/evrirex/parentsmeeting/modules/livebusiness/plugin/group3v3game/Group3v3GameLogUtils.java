/*
 * Builds and sends click-style event logs for the 3v3 game interaction, with one static method per
 * step: pull started, panel shown, loading begun and loading finished. Each method fills a
 * StableLogHashMap with its own sno code, stable flag "1" and the interaction id, then adds any
 * step-specific fields. Each one does nothing when the logger is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class Group3v3GameLogUtils {

    /**
     * Event type shared by every log call in this class.
     */
    private static final String EVENTTYPE = "3v3game";


    /**
     * 点击主动拉取题目
     */
    public static void snoStart(ILiveLogger iLiveLogger, String interactionId, String signalType) {
        if (null != iLiveLogger) {
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addSno("100.1").addStable("1");
            logHashMap.addInteractionId(interactionId);
            // Only the start event records the signal type.
            logHashMap.put("signalType", signalType);
            iLiveLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        }
    }


    /**
     * 拉题面板弹出展示
     */
    public static void snoPopup(ILiveLogger iLiveLogger, String interactionId) {
        if (null != iLiveLogger) {
            StableLogHashMap logHashMap = new StableLogHashMap("popup");
            logHashMap.addSno("2.1").addStable("1");
            logHashMap.addInteractionId(interactionId);
            iLiveLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        }
    }

    /**
     * 开始加载
     */
    public static void snoLoading(ILiveLogger iLiveLogger, String interactionId) {
        if (null != iLiveLogger) {
            StableLogHashMap logHashMap = new StableLogHashMap("loading");
            logHashMap.addSno("2.2").addStable("1");
            logHashMap.addInteractionId(interactionId);
            iLiveLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        }
    }

    /**
     * 加载结束
     * isPreload 是否预加载
     * loadTime 加载耗时
     */
    public static void snoLoad(ILiveLogger iLiveLogger, String interactionId, boolean isPreload, long loadTime, String errInfo) {
        if (null != iLiveLogger) {
            StableLogHashMap logHashMap = new StableLogHashMap("loaded");
            logHashMap.addSno("2.3").addStable("1");
            logHashMap.addInteractionId(interactionId);
            // The boolean is sent as the string "1" or "0" and the duration as its decimal string.
            // For example, a preload that took 350 ms logs isPreload "1" and loadTime "350".
            logHashMap.put("isPreload", (isPreload ? "1" : "0"));
            logHashMap.put("loadTime", String.valueOf(loadTime));
            logHashMap.put("errInfo", errInfo);
            iLiveLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        }
    }
}
