/*
 * Static helpers that build one log record per tutor-accompany user action and send it under the
 * shared student_tutorial event type. Each method returns silently when the logger is null.
 * Otherwise it builds a StableLogHashMap seeded with a label, tags it with its own sno number and
 * a stable value of "1", and passes the map's data to log2SnoPv. The two switch helpers also add
 * an ex value derived from their muted flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 辅导课陪学日志
 */
public class StudentTutorialLog {

    /** 用户行为大事件分类 */
    private static String event_type = "student_tutorial";

    /**
     * 进入陪学
     */
    public static void sno100_1(ILiveLogger logger, String classId) {
        if (logger != null) {
            // Seeded with the class id rather than an action label, unlike the click, start and
            // end records further down.
            StableLogHashMap logHashMap = new StableLogHashMap(classId);
            logHashMap.addSno("100.1").addStable("1");
            logger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 加入连麦成功
     */
    public static void sno100_2(ILiveLogger logger, String classId) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap(classId);
            logHashMap.addSno("100.2").addStable("1");
            logger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 修改本地视频开关状态
     */
    public static void sno101_2(ILiveLogger logger, boolean isVideoMuted) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("localVideo");
            // The ex value records the resulting on state: muted true logs "N" and muted false
            // logs "Y".
            logHashMap.addEx(isVideoMuted ? "N" : "Y").addSno("101.2").addStable("1");
            logger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 修改本地音频开关状态
     */
    public static void sno101_3(ILiveLogger logger, boolean isAudioMuted) {
        if (logger != null) {
            // Mirrors sno101_2, but uses its own seed label and sno, so audio and video switch
            // records differ in both fields.
            StableLogHashMap logHashMap = new StableLogHashMap("locaAudio");
            logHashMap.addEx(isAudioMuted ? "N" : "Y").addSno("101.3").addStable("1");
            logger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 点击举手连麦
     */
    public static void sno102_1(ILiveLogger logger) {
        if (logger != null) {
            // Several helpers share the "click" label, so only the sno value separates this action
            // from 102.2 and 102.5.
            StableLogHashMap logHashMap = new StableLogHashMap("click");
            logHashMap.addSno("102.1").addStable("1");
            logger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 点击取消申请按钮
     */
    public static void sno102_2(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("click");
            logHashMap.addSno("102.2").addStable("1");
            logger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 老师同意连麦
     */
    public static void sno102_3(ILiveLogger logger) {
        if (logger != null) {
            // The "start" label pairs this record with the "end" record of sno102_4, marking the
            // two ends of a link the teacher controls.
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addSno("102.3").addStable("1");
            logger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 老师取消连麦
     */
    public static void sno102_4(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("end");
            logHashMap.addSno("102.4").addStable("1");
            logger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 点击下麦
     */
    public static void sno102_5(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("click");
            logHashMap.addSno("102.5").addStable("1");
            logger.log2SnoPv(event_type, logHashMap.getData());
        }
    }
}
