/*
 * Emits stable-log events for the order-speech feature through an ILiveLogger. Each static method
 * builds a StableLogHashMap tagged with an action name, the interaction id, an sno number and
 * stable "1", then adds its own fields. It sends the map with log2SnoPv under an event type, and
 * most methods also append AV fields through SpeechLogUtil.addAVSno. Callers pass the event type,
 * usually one of the constants, except for the mic and camera reports, which fix it. A null logger
 * makes every method do nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class OrderSpeech3v3Log {


    /**
     * Event type names for the eventType argument; EVENT_TYPE_ORDER_SPEECH and
     * EVENT_TYPE_3v3_ORDER_SPEECH hold the same string, so logs from both land under one event
     * type.
     */
    public static String EVENT_TYPE_GROUP_SPEECH = "3v3_Group_Speech";
    public static String EVENT_TYPE_POINTED_SPEECH = "1v6_pointed_speech";
    public static String EVENT_TYPE_ORDER_SPEECH = "order_speech";
    public static String EVENT_TYPE_3v3_ORDER_SPEECH = "order_speech";
    public static String EVENT_TYPE_3v3_TURN_SPEECH = "sequential_speaking";
    public static String EVENT_TYPE_3v3_POINTED_SPEECH = "3v3_pointed_speech";

    /**
     * sno 100.1 with action "start", sent when an interaction begins; only the interaction id and
     * AV fields are added.
     */
    public static void sno100_1(ILiveLogger logger, String interactionId, String eventType) {
        if (logger != null) {
            StableLogHashMap sableLogHashMap = new StableLogHashMap("start");
            sableLogHashMap.addInteractionId(interactionId);
            sableLogHashMap.addSno("100.1").addStable("1");
            SpeechLogUtil.addAVSno(sableLogHashMap);
            logger.log2SnoPv(eventType, sableLogHashMap.getData());
        }
    }

    /**
     * sno 100.2 "show": stores the student id and localInitTopic as strings, so stId 123 is logged
     * as "123".
     */
    public static void sno100_2(ILiveLogger logger, String interactionId, int stId, int localInitTopic, String eventType) {
        if (logger != null) {
            StableLogHashMap sableLogHashMap = new StableLogHashMap("show");
            sableLogHashMap.addInteractionId(interactionId);
            sableLogHashMap.put("stuId", String.valueOf(stId));
            sableLogHashMap.put("localInitTopic", String.valueOf(localInitTopic));
            sableLogHashMap.addSno("100.2").addStable("1");
            SpeechLogUtil.addAVSno(sableLogHashMap);
            logger.log2SnoPv(eventType, sableLogHashMap.getData());
        }
    }

    /**
     * sno 100.3 "submit": ex is "Y" when fromCache is true and "N" otherwise, next to pkid and
     * groupid.
     */
    public static void sno100_3(ILiveLogger logger, String interactionId, int pkId, String groupId, boolean fromCache, String eventType) {
        if (logger != null) {
            StableLogHashMap sableLogHashMap = new StableLogHashMap("submit");
            sableLogHashMap.addInteractionId(interactionId);
            sableLogHashMap.put("pkid", String.valueOf(pkId));
            sableLogHashMap.put("groupid", groupId);
            sableLogHashMap.put("ex", fromCache ? "Y" : "N");
            sableLogHashMap.addSno("100.3").addStable("1");
            SpeechLogUtil.addAVSno(sableLogHashMap);
            logger.log2SnoPv(eventType, sableLogHashMap.getData());
        }
    }

    /**
     * sno 100.4 "receive": ex is "Y" when firstLocal is true and "N" otherwise.
     */
    public static void sno100_4(ILiveLogger logger, String interactionId,boolean firstLocal, String eventType) {
        if (logger != null) {
            StableLogHashMap sableLogHashMap = new StableLogHashMap("receive");
            sableLogHashMap.addInteractionId(interactionId);
            sableLogHashMap.addSno("100.4").addStable("1");
            sableLogHashMap.put("ex",firstLocal?"Y":"N");
            SpeechLogUtil.addAVSno(sableLogHashMap);
            logger.log2SnoPv(eventType, sableLogHashMap.getData());
        }
    }

    /**
     * sno 100.6 "praise": the ex parameter here is passed to log2SnoPv as the event type rather
     * than stored as a field; stuId and gift_type are stored as strings.
     */
    public static void sno100_6(ILiveLogger logger, String interactionId, int stuId, String ex, int giftType) {
        if (logger != null) {
            StableLogHashMap sableLogHashMap = new StableLogHashMap("praise");
            sableLogHashMap.addInteractionId(interactionId);
            sableLogHashMap.addSno("100.6").addStable("1");
            sableLogHashMap.put("stuId", String.valueOf(stuId));
            sableLogHashMap.put("gift_type", String.valueOf(giftType));
            SpeechLogUtil.addAVSno(sableLogHashMap);
            logger.log2SnoPv(ex, sableLogHashMap.getData());
        }
    }

    /**
     * sno 102.1 with action "end", carrying the interaction id and AV fields.
     */
    public static void sno102_1(ILiveLogger logger, String interactionId, String eventType) {
        if (logger != null) {
            StableLogHashMap sableLogHashMap = new StableLogHashMap("end");
            sableLogHashMap.addInteractionId(interactionId);
            sableLogHashMap.addSno("102.1").addStable("1");
            SpeechLogUtil.addAVSno(sableLogHashMap);
            logger.log2SnoPv(eventType, sableLogHashMap.getData());
        }
    }

    /**
     * sno 102.3 with action "finish", built the same way as the "end" event.
     */
    public static void sno102_3(ILiveLogger logger, String interactionId, String eventType) {
        if (logger != null) {
            StableLogHashMap sableLogHashMap = new StableLogHashMap("finish");
            sableLogHashMap.addInteractionId(interactionId);
            sableLogHashMap.addSno("102.3").addStable("1");
            SpeechLogUtil.addAVSno(sableLogHashMap);
            logger.log2SnoPv(eventType, sableLogHashMap.getData());
        }
    }

    /**
     * sno 109.2 "micro_state": ex is "Y" when micPhoneState is true. Unlike the sno methods above,
     * it adds no AV fields and always logs under EVENT_TYPE_3v3_ORDER_SPEECH.
     */
    public static void reportMicState(ILiveLogger logger, String interactionId, boolean micPhoneState) {
        if (logger != null) {
            StableLogHashMap sableLogHashMap = new StableLogHashMap("micro_state");
            sableLogHashMap.addEx(micPhoneState ? "Y" : "N");
            sableLogHashMap.addInteractionId(interactionId);
            sableLogHashMap.addSno("109.2").addStable("1");
            logger.log2SnoPv(EVENT_TYPE_3v3_ORDER_SPEECH, sableLogHashMap.getData());
        }
    }

    /**
     * sno 109.1 "camera_state", built like the mic report, with the camera state as ex.
     */
    public static void reportVideoState(ILiveLogger logger, String interactionId, boolean cameraState) {
        if (logger != null) {
            StableLogHashMap sableLogHashMap = new StableLogHashMap("camera_state");
            sableLogHashMap.addEx(cameraState ? "Y" : "N");
            sableLogHashMap.addInteractionId(interactionId);
            sableLogHashMap.addSno("109.1").addStable("1");
            logger.log2SnoPv(EVENT_TYPE_3v3_ORDER_SPEECH, sableLogHashMap.getData());
        }
    }

}
