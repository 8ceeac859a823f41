/*
 * Static helpers that record button views and clicks on the 3v3 frame screen under one fixed event
 * type. Each method labels a StableLogHashMap and adds an sno code; the audio and video switches
 * also add the mute flag and the target user id. The map then goes out as a page-view record
 * through log2SnoPv or a click record through log2SnoClick. A null logger skips the record. Pairs
 * such as sno1_1 and sno1_2 share a label and differ only in sno and in the logger channel they
 * use.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class MainClassLog {
    private static String event_type = "livenew3v3frame";

    /**
     * 详情-pv?
     *
     * @param iLiveLogger
     */
    public static void sno1_1(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("groupInfo-button");
            valueLog.addSno("1.1");
            iLiveLogger.log2SnoPv(event_type, valueLog.getData());
        }
    }

    /**
     * 详情-点击?
     *
     * @param iLiveLogger
     */
    public static void sno1_2(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("groupInfo-button");
            valueLog.addSno("1.2");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    /**
     * 比赛-pv
     *
     * @param iLiveLogger
     */
    public static void sno2_1(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            // sno2_1 and sno2_2 reuse the groupInfo-button label of sno1_1 and sno1_2, so only the
            // sno 2.1 or 2.2 separates them in the record.
            StableLogHashMap valueLog = new StableLogHashMap("groupInfo-button");
            valueLog.addSno("2.1");
            iLiveLogger.log2SnoPv(event_type, valueLog.getData());
        }
    }

    /**
     * 比赛-点击
     *
     * @param iLiveLogger
     */
    public static void sno2_2(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("groupInfo-button");
            valueLog.addSno("2.2");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    /**
     * video-show
     *
     * @param iLiveLogger
     */
    public static void sno3_1(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("video-show");
            valueLog.addSno("3.1");
            // Only the label and sno 3.1 are recorded; no user or state field is added.
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    /**
     * 音频开关-点击
     */
    public static void sno3_2(ILiveLogger iLiveLogger, boolean isOpen, long productionId) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("voice-button");
            // isOpen is written as the string "true" or "false" under ismute and productionId
            // under muteuserId; isOpen false with id 7 gives ismute=false and muteuserId=7.
            valueLog.put("ismute", isOpen ? "true" : "false");
            valueLog.put("muteuserId", String.valueOf(productionId));
            valueLog.addSno("3.2");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    /**
     * 视频开关-点击
     */
    public static void sno4_2(ILiveLogger iLiveLogger, boolean isOpen, long productionId) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("video-button");
            valueLog.put("ismute", isOpen ? "true" : "false");
            valueLog.put("muteuserId", String.valueOf(productionId));
            // Same shape as sno3_2, told apart by the video-button label and sno 4.2.
            valueLog.addSno("4.2");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }


    /**
     * 视频频 切换-pv
     */
    public static void sno5_1(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            // sno5_1 and sno5_2 record the chat-change-button as a page view (sno 5.1) and as a
            // click (sno 5.2).
            StableLogHashMap valueLog = new StableLogHashMap("chat-change-button");
            valueLog.addSno("5.1");
            iLiveLogger.log2SnoPv(event_type, valueLog.getData());
        }
    }

    /**
     * 视频频 切换-点击
     */
    public static void sno5_2(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("chat-change-button");
            valueLog.addSno("5.2");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }
}
