/*
 * Static helpers that turn group speech events into structured log records. Each method builds a
 * StableLogHashMap labelled with an action name, adds the interaction id, an sno code and
 * sometimes a stable flag, extra fields or a Y/N ex value, then sends the map through the given
 * ILiveLogger as a page-view or click record. A null logger makes each method skip its record, but
 * sno100_1 and sno102_1 still notify InteractiveLogHelper first when the event type is the
 * order-speech one. Callers pass the event type strings in, except where a method fixes the group
 * speech type itself.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;

public class GroupSpeechLog {
    public  static String EVENT_TYPE_POINTED_SPEECH = "1v6_pointed_speech";
    /**
     * Comparisons against these names use String.equals, so the case must match exactly; this
     * constant spells 1V6 with a capital V, while the pointed speech constant uses 1v6.
     */
    public  static String EVENT_TYPE_ORDER_SPEECH = "1V6_order_speech";
    public  static String EVENT_TYPE_3v3_POINTED_SPEECH = "3v3_pointed_speech";

    /**
     * Fixed event type used by sno3_3, sno3_4, sno101_2 and sno101_3, whatever the caller is
     * doing.
     */
    public static String EVENT_TYPE_GROUP_SPEECH = "3v3_Group_Speech";

    /**
     * 3v3分组开麦说麦点赞
     */
    public static void sno3_3(ILiveLogger iLiveLogger, String interactionId, boolean isOpen, long praiseSpeechUserId) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("voice-button");
            valueLog.addInteractionId(interactionId);
            // The boolean is written as the literal string "true" or "false" under ismute, and the
            // user id is stringified; isOpen true with id 42 gives ismute=true and muteuserId=42.
            valueLog.put("ismute", isOpen ? "true" : "false");
            valueLog.put("muteuserId", String.valueOf(praiseSpeechUserId));
            valueLog.addSno("3.3");
            iLiveLogger.log2SnoPv(EVENT_TYPE_GROUP_SPEECH, valueLog.getData());
        }
    }

    /**
     * 3v3分组开视频说麦点赞
     */
    public static void sno3_4(ILiveLogger iLiveLogger, String interactionId, boolean isOpen, long praiseSpeechUserId) {
        if (iLiveLogger != null) {
            // Same record shape as sno3_3 but labelled video-button with sno 3.4, so only the
            // label and the sno tell the two apart.
            StableLogHashMap valueLog = new StableLogHashMap("video-button");
            valueLog.addInteractionId(interactionId);
            valueLog.put("ismute", isOpen ? "true" : "false");
            valueLog.put("muteuserId", String.valueOf(praiseSpeechUserId));
            valueLog.addSno("3.4");
            iLiveLogger.log2SnoPv(EVENT_TYPE_GROUP_SPEECH, valueLog.getData());
        }
    }

    /**
     * 3v3分组本地视频开启情况
     */
    public static void sno101_2(ILiveLogger iLiveLogger, String interactionId, boolean isVideoOn) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("localVideo");
            valueLog.addInteractionId(interactionId);
            // The sno, the stable flag "1" and the extra value are chained onto one map; isVideoOn
            // true records Y and false records N.
            valueLog.addSno("101.2").addStable("1").addEx(isVideoOn ? "Y" : "N");
            iLiveLogger.log2SnoPv(EVENT_TYPE_GROUP_SPEECH, valueLog.getData());
        }
    }

    /**
     * 3v3分组本地音频开启情况
     */
    public static void sno101_3(ILiveLogger iLiveLogger, String interactionId, boolean isAudioOn) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("localAudio");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("101.3").addStable("1").addEx(isAudioOn ? "Y" : "N");
            iLiveLogger.log2SnoPv(EVENT_TYPE_GROUP_SPEECH, valueLog.getData());
        }
    }

    public static void sno100_1(ILiveLogger iLiveLogger, String interactionId, String eventType) {
        //互动上课开始
        if (EVENT_TYPE_ORDER_SPEECH.equals(eventType)) {
            InteractiveLogHelper.interactiveStart("order_speech", interactionId);
        }
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("start");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("100.1").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }

    }

    public static void sno100_2(ILiveLogger iLiveLogger, String interactionId, int pkId, String groupId, String eventType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("show");
            valueLog.addInteractionId(interactionId);
            // pkId is stringified, while groupId is passed to put as given, with no null check
            // here.
            valueLog.put("pkid", String.valueOf(pkId));
            valueLog.put("groupid", groupId);
            valueLog.addSno("100.2").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    public static void sno100_3(ILiveLogger iLiveLogger, String interactionId, int pkId, String groupId, boolean b, String eventType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("submit");
            valueLog.addInteractionId(interactionId);
            valueLog.put("pkid", String.valueOf(pkId));
            valueLog.put("groupid", groupId);
            // The flag b is stored under the raw key "ex" through put rather than addEx, as Y or
            // N.
            valueLog.put("ex", b ? "Y" : "N");
            valueLog.addSno("100.3").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    public static void sno100_4(ILiveLogger iLiveLogger, String interactionId, int gold, int exp, String eventType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("receive");
            valueLog.addInteractionId(interactionId);
            valueLog.put("gold", String.valueOf(gold));
            // The exp argument is recorded under the key energy; gold 10 and exp 5 give gold=10
            // and energy=5.
            valueLog.put("energy", String.valueOf(exp));
            valueLog.addSno("100.4").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    public static void sno100_5(ILiveLogger iLiveLogger, String interactionId, boolean ex, String eventType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("race");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("100.5").addStable("1");
            valueLog.put("ex", ex ? "Y" : "N");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    /**
     * This overload also records the praised student id and the praise count; the other sno100_6
     * writes the same label and sno without them.
     */
    public static void sno100_6(ILiveLogger iLiveLogger, String interactionId, int studentId, int praiseNum, String eventType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("praise");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("100.6").addStable("1");
            valueLog.put("stuId", String.valueOf(studentId));
            valueLog.put("praiseNum", String.valueOf(praiseNum));
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    public static void sno100_6(ILiveLogger iLiveLogger, String interactionId, String eventType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("praise");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("100.6").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    /**
     * Uses the praise label like sno100_6 but with sno 101.1, so the two records differ only by
     * sno.
     */
    public static void sno101_1(ILiveLogger iLiveLogger, String interactionId, String eventType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("praise");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("101.1").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    /**
     * 语音状态上报
     */
    public static void reportMicState(ILiveLogger iLiveLogger, String interactionId, String eventType, boolean isOpen) {
        // reportMicState and reportVideoState share this shape: ex is Y when open and N otherwise,
        // with sno 109.2 for the microphone and 109.1 for the camera.
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("micro_state");
            valueLog.addEx(isOpen ? "Y" : "N");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("109.2").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    /**
     * 摄像头状态上报
     */
    public static void reportVideoState(ILiveLogger iLiveLogger, String interactionId, String eventType, boolean isOpen) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("camera_state");
            valueLog.addEx(isOpen ? "Y" : "N");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("109.1").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    public static void sno102_1(ILiveLogger iLiveLogger, String interactionId, String eventType) {
        //互动上课结束
        if (EVENT_TYPE_ORDER_SPEECH.equals(eventType)) {
            InteractiveLogHelper.interactiveEnd("order_speech", interactionId);
        }
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("end");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("102.1").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }

    }

    /**
     * Plain record carrying only the interaction id, sno 102.2 and the stable flag; sno102_3 has
     * the same shape with the finish label and sno 102.3.
     */
    public static void sno102_2(ILiveLogger iLiveLogger, String interactionId, String eventType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("show");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("102.2").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

    public static void sno102_3(ILiveLogger iLiveLogger, String interactionId, String eventType) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("finish");
            valueLog.addInteractionId(interactionId);
            valueLog.addSno("102.3").addStable("1");
            iLiveLogger.log2SnoPv(eventType, valueLog.getData());
        }
    }

}
