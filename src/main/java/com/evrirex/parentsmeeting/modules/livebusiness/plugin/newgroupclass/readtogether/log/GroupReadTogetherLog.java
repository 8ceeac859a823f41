/*
 * Static helpers that log each step of the reading-together flow. Every method builds a
 * StableLogHashMap with an event name, a fixed sno, the stable flag "1" and the shared interactId.
 * It then adds the audio and video sno through SpeechLogUtil and sends the data under EventType.
 * EventType and interactId are static and shared by all callers, so setInteractId must run before
 * logging, or the id is sent as an empty string. A null logger makes each method do nothing. Any
 * exception is caught and printed, so logging never breaks the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log;

import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class GroupReadTogetherLog {

    /**
     * Public and mutable: setEventType replaces it for every later log call in the process.
     * EventType_3V3 holds the same text, and nothing here reads it.
     */
    public static String EventType = "1v6_reading_together";
    public static String EventType_3V3 = "1v6_reading_together";

    public static String TAG = "GroupReadTogetherLog";

    /**
     * Starts empty and keeps the last value set, so a new interaction keeps logging the old id
     * until setInteractId is called again.
     */
    private static String interactId = "";

    public static void setEventType(String eventType) {
        EventType = eventType;
    }

    public static void setInteractId(String interactId) {
        GroupReadTogetherLog.interactId = interactId;
    }

    public static void start(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("start");
                logHashMap.addSno("100.1").addStable("1").addInteractionId(interactId);
                // Runs after the step's own fields are added, so the audio and video sno always go
                // into the same map before it is sent.
                SpeechLogUtil.addAVSno(logHashMap);

                iLiveLogger.log2SnoClick(EventType, logHashMap.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void show(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("show");
                logHashMap.addSno("100.2").addStable("1").addInteractionId(interactId);
                SpeechLogUtil.addAVSno(logHashMap);

                iLiveLogger.log2SnoClick(EventType, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * readingTime arrives in milliseconds and is cut down by integer division. For example, 2500
     * is logged as "2" and 999 as "0".
     */
    public static void click(ILiveLogger iLiveLogger, String is_click, long readingTime) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("click");
                logHashMap.addSno("100.3").addStable("1").addInteractionId(interactId);
                logHashMap.put("is_click", is_click);
                // 毫秒转为秒
                logHashMap.put("readingTime", String.valueOf(readingTime / 1000));

                SpeechLogUtil.addAVSno(logHashMap);

                iLiveLogger.log2SnoClick(EventType, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void receive(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("receive");
                logHashMap.addSno("100.4").addStable("1").addInteractionId(interactId);
                SpeechLogUtil.addAVSno(logHashMap);

                iLiveLogger.log2SnoClick(EventType, logHashMap.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void end(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("end");
                logHashMap.addSno("102.1").addStable("1").addInteractionId(interactId);
                SpeechLogUtil.addAVSno(logHashMap);

                iLiveLogger.log2SnoClick(EventType, logHashMap.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 按给定sno上报点击，ex为空时不传
     *
     * @param logger
     * @param Sno
     * @param ex
     */
    public static void clickHasLead(ILiveLogger logger, String Sno, String ex) {
        // The caller chooses the sno. ex is added only when it is neither null nor empty, so in
        // those cases the ex entry is left out of the map entirely.
        if (logger != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("click");
                logHashMap.addSno(Sno).addStable("1").addInteractionId(interactId);
                if (!TextUtils.isEmpty(ex)) {
                    logHashMap.addEx(ex);
                }
                SpeechLogUtil.addAVSno(logHashMap);
                logger.log2SnoClick(EventType, logHashMap.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
