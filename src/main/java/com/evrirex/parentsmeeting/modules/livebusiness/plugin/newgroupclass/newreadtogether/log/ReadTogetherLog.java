/*
 * Reports this feature's events to an ILiveLogger. Each method builds a StableLogHashMap with an
 * event name and sno code, adds the stable flag, the current interaction id and the AV fields from
 * SpeechLogUtil, then logs it under EventType. The state lives in static fields shared by every
 * caller, so setInteractId, setEventType and setIsPlayBack must run before the events they should
 * affect. In playback mode, or with a null logger, each method returns without logging. Any
 * exception raised while building or sending is caught and printed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.log;

import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

/**
 * 一带多log上报
 */

public class ReadTogetherLog {
    public static String TAG = "NewReadTogetherLog";
    /**
     * Public and mutable, so setEventType or a direct write changes the category for every later
     * event, from any caller.
     */
    public static String EventType = "reading";
    /**
     * Each event carries whatever was last set here, and it stays empty until setInteractId runs.
     */
    private static String interactId = "";
    /**
     * Once this is set true, every event method returns early until it is set false again.
     */
    private static boolean isPlayBack = false;

    public static void setEventType(String eventType) {
        EventType = eventType;
    }

    public static void setInteractId(String interactId) {
        ReadTogetherLog.interactId = interactId;
    }

    public static void setIsPlayBack(boolean isPlayBack) {
        ReadTogetherLog.isPlayBack = isPlayBack;
    }

    public static void start(ILiveLogger liveLogger) {
        if (isPlayBack) {
            return;
        }
        if (liveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
                // Each method fixes its own sno code; only click takes its code from the caller.
                stableLogHashMap.addSno("100.1")
                        .addStable("1")
                        .addInteractionId(interactId);
                SpeechLogUtil.addAVSno(stableLogHashMap);
                liveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showCover(ILiveLogger liveLogger) {
        if (isPlayBack) {
            return;
        }
        if (liveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
                stableLogHashMap.addSno("100.2")
                        .addStable("1")
                        .addInteractionId(interactId);
                SpeechLogUtil.addAVSno(stableLogHashMap);
                liveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * readingTime is divided by 1000 with integer division before sending, and a negative value
     * leaves the field out. Example: 12500 is sent as "12", and -1 sends no reading_time.
     */
    public static void click(ILiveLogger liveLogger,String sno, String page_cutting, long readingTime) {
        if (isPlayBack) {
            return;
        }
        if (liveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
                stableLogHashMap.addSno(sno)
                        .addStable("1")
                        .addInteractionId(interactId);
                // page_cutting is added only when non-empty; a null or empty value leaves the key
                // out of the map.
                if (!TextUtils.isEmpty(page_cutting)) {
                    stableLogHashMap.put("page_cutting", page_cutting);
                }
                if (readingTime >= 0) {
                    stableLogHashMap.put("reading_time", String.valueOf(readingTime / 1000));
                }
                SpeechLogUtil.addAVSno(stableLogHashMap);
                liveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static void receive(ILiveLogger liveLogger) {
        if (isPlayBack) {
            return;
        }
        if (liveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
                stableLogHashMap.addSno("100.4")
                        .addStable("1")
                        .addInteractionId(interactId);
                SpeechLogUtil.addAVSno(stableLogHashMap);
                liveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static void showLead(ILiveLogger liveLogger) {
        if (isPlayBack) {
            return;
        }
        if (liveLogger != null) {
            try {
                // This uses the same event name as showCover but a different sno, so the sno alone
                // tells the two apart.
                StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
                stableLogHashMap.addSno("100.5")
                        .addStable("1")
                        .addInteractionId(interactId);
                SpeechLogUtil.addAVSno(stableLogHashMap);
                liveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void end(ILiveLogger liveLogger) {
        if (isPlayBack) {
            return;
        }
        if (liveLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
                stableLogHashMap.addSno("102.1")
                        .addStable("1")
                        .addInteractionId(interactId);
                SpeechLogUtil.addAVSno(stableLogHashMap);
                liveLogger.log2SnoClick(EventType, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
