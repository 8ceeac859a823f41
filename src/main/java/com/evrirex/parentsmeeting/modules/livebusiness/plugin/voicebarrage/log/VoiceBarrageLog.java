/*
 * Static helpers that log voice-barrage user events. Each event helper builds a StableLogHashMap
 * under an event key, adds a sequence number, the stable flag "1", the shared interactId and
 * memory use, and sets eventtype. It then sends the map through ILiveLogger as either a click
 * event or a page-view event. interactId is a mutable static that is read when each call runs, so
 * it must be assigned before the events of an interaction are logged.
 * snoRecognitionResultAndUrlLog writes to UmsAgentManager's system log instead.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.voicebarrage.log;

import android.content.Context;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

import java.util.Map;

public class VoiceBarrageLog {
    private final static String SNO_EVENT_ID = "voice_barrage";
    private final static String SNO_EVENT_TYPE = "voice_barrage";
    private static String event_type = SNO_EVENT_TYPE;

    /**
     * Shared by every caller of these helpers. Each event takes whatever value this field holds at
     * the moment it is logged.
     */
    public static String interactId = "";
    /**
     * 开屏
     */
    public static void snoStart(Context context, boolean isLive, ILiveLogger liveLogger) {
        // The map is built before the null check, but nothing is sent when liveLogger is null. The
        // same pattern holds in each event helper below.
        StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
        stableLogHashMap.addSno("100.1").addStable("1").addInteractionId(interactId).addUseMemMb();

        // Set with a plain put after the chained adds because the builder methods do not cover
        // eventtype.
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    /**
     * 语音弹幕按钮展示
     */
    public static void snoShow(Context context, boolean isLive, ILiveLogger liveLogger) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
        stableLogHashMap.addSno("100.2").addStable("1").addInteractionId(interactId).addUseMemMb();
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        if (liveLogger != null) {
            // Sent as a page-view event through log2SnoPv, not as a click event.
            liveLogger.log2SnoPv(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    /**
     * 弹出文本框
     */
    public static void snoTextPopup(Context context, boolean isLive, ILiveLogger liveLogger, int hasText) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("text_popup");
        stableLogHashMap.addSno("100.21").addStable("1").addInteractionId(interactId).addUseMemMb();
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        // Stored as a decimal string; for example, hasText 1 is stored as "1".
        stableLogHashMap.put("hasText", "" + hasText);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    /**
     * 点击语音弹幕提交，文本框开启和关闭统计
     */
    public static void snoClick(Context context, boolean isLive, ILiveLogger liveLogger) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
        stableLogHashMap.addSno("100.22").addStable("1").addInteractionId(interactId).addUseMemMb();
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    /**
     * 点击提交
     */
    public static void snoSubmit(Context context, boolean isLive, ILiveLogger liveLogger,
                                 boolean isSuccess) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
        stableLogHashMap.addSno("100.3").addStable("1").addInteractionId(interactId).addUseMemMb();
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        // The success flag goes into the extra field through addEx, which has an overload for
        // boolean values.
        stableLogHashMap.addEx(isSuccess);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    /**
     * 接收成功
     */
    public static void snoReceive(Context context, boolean isLive, ILiveLogger liveLogger, String message) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
        stableLogHashMap.addSno("100.4").addStable("1").addInteractionId(interactId).addUseMemMb();
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        // The received message text goes into the same extra field that snoSubmit uses for its
        // boolean.
        stableLogHashMap.addEx(message);
        if (liveLogger != null) {
            liveLogger.log2SnoPv(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    /**
     * 语音弹幕结束弹框关闭按钮点
     */
    public static void snoEnd(Context context, boolean isLive, ILiveLogger liveLogger) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
        stableLogHashMap.addSno("102.1").addStable("1").addInteractionId(interactId).addUseMemMb();
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    /**
     * 语音弹幕结束弹框展示
     */
    public static void snoEndShow(Context context, boolean isLive, ILiveLogger liveLogger) {
        // Uses the same event key "show" as snoShow. Only the sequence number 102.2 separates the
        // two in the logs.
        StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
        stableLogHashMap.addSno("102.2").addStable("1").addInteractionId(interactId).addUseMemMb();
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        if (liveLogger != null) {
            liveLogger.log2SnoPv(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    /**
     * 语音弹幕结束弹框互动点赞
     */
    public static void snoPraise(Context context, boolean isLive, ILiveLogger liveLogger, boolean isLike) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("praise");
        stableLogHashMap.addSno("101.1").addStable("1").addInteractionId(interactId).addUseMemMb();
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        stableLogHashMap.addEx(isLike);

        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    /**
     * 点击儿童接单提示
     */
    public static void snoReceiveRemind(Context context, boolean isLive, ILiveLogger liveLogger) {
        // Shares the event key "receive" with snoReceive. It differs by sequence 103.1 and is sent
        // as a click event, not as a page-view event.
        StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
        stableLogHashMap.addSno("103.1").addStable("1").addInteractionId(interactId).addUseMemMb();
        stableLogHashMap.put("eventtype", SNO_EVENT_TYPE);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_ID, stableLogHashMap.getData());
        }
    }

    public static void sno2_1(ILiveLogger iLiveLogger, String sttFile) {

    }

    public static void sno3_1(ILiveLogger iLiveLogger) {

    }

    public static void sno4_1(ILiveLogger iLiveLogger, String resultJson) {

    }

    public static void sno5_1(ILiveLogger iLiveLogger) {

    }

    public static void sno6_1(ILiveLogger iLiveLogger, String resultJson) {

    }

    public static void sno6_2(ILiveLogger iLiveLogger, String resultJson) {

    }

    public static void sno8_1(ILiveLogger iLiveLogger) {

    }

    public static void sno8_2(ILiveLogger iLiveLogger) {

    }

    public static void sno8_3(ILiveLogger iLiveLogger) {

    }

    public static void sno10_1(ILiveLogger iLiveLogger) {

    }

    //--------------------------文档日志-------------------------
    public static void snoRecognitionResultAndUrlLog(Context context, Map<String, String> data) {
        // Writes into the caller's map, replacing any value already stored under interactionid. A
        // null map throws NullPointerException.
        data.put("interactionid", interactId);
        String eventName = "VoiceBarrage";
        UmsAgentManager.systemLog(context, eventName, data);
    }
}
