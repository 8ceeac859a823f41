/*
 * Writes the tracking logs for one 1v1 speech interaction: start, choose, submit, end, praise and
 * receive. Every method reads the static mInteractionId, so setInteractionId must run first or the
 * logs carry null. Each method builds a StableLogHashMap named after its step, with its own sno
 * code, stable flag 1 and the interaction id, adds the SpeechLogUtil.addAVSno fields, and sends
 * it. start, submit and end go through log2SnoClick, and the other three go through log2SnoPv. A
 * null logger skips the map, and any exception while building or sending is printed and swallowed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class GroupClass1v1Log {

    public static String EventType_1v6 = "1v6_1v1speech";
    public static String EventType_3v3 = "3v3_1v1speech";

    /**
     * The field is static and unsynchronized, so one value serves every caller until it is
     * replaced; set it for each interaction before start.
     */
    public static String mInteractionId;

    public static void setInteractionId(String interactionId) {
        mInteractionId = interactionId;
    }

    public static void start(ILiveLogger mLogger, String eventType) {
        // Runs before the null check, so InteractiveLogHelper is told of the start even when no
        // logger is given.
        InteractiveLogHelper.interactiveStart(eventType, mInteractionId);
        if (mLogger != null) {
            try {
                StableLogHashMap map = new StableLogHashMap("start");
                map.addSno("107.3")
                        .addStable("1")
                        .addInteractionId(mInteractionId);
                SpeechLogUtil.addAVSno(map);
                mLogger.log2SnoClick(eventType, map.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void choose(ILiveLogger mLogger, String eventType) {
        if (mLogger != null) {
            try {
                StableLogHashMap map = new StableLogHashMap("choose");
                map.addSno("107.4")
                        .addStable("1")
                        .addInteractionId(mInteractionId);
                SpeechLogUtil.addAVSno(map);
                mLogger.log2SnoPv(eventType, map.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void submit(ILiveLogger mLogger, String eventType, String ex) {
        if (mLogger != null) {
            try {
                StableLogHashMap map = new StableLogHashMap("submit");
                map.addSno("107.5")
                        .addStable("1")
                        .addEx(ex)
                        .addInteractionId(mInteractionId);
                SpeechLogUtil.addAVSno(map);
                mLogger.log2SnoClick(eventType, map.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void end(ILiveLogger mLogger, String eventType, long time) {
        // As in start, the helper is notified whether or not a logger exists.
        InteractiveLogHelper.interactiveEnd(eventType, mInteractionId);
        if (mLogger != null) {
            try {
                StableLogHashMap map = new StableLogHashMap("end");
                map.addSno("107.6")
                        .addStable("1")
                        .addInteractionId(mInteractionId);
                // Integer division truncates: a time of 65400 becomes "65", and any time under
                // 1000 becomes "0".
                map.put("speech_time", String.valueOf(time / 1000));
                SpeechLogUtil.addAVSno(map);
                mLogger.log2SnoClick(eventType, map.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void praise(ILiveLogger mLogger, String eventType) {
        if (mLogger != null) {
            try {
                StableLogHashMap map = new StableLogHashMap("praise");
                map.addSno("107.7")
                        .addStable("1")
                        .addInteractionId(mInteractionId);
                SpeechLogUtil.addAVSno(map);
                mLogger.log2SnoPv(eventType, map.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void receive(ILiveLogger mLogger, String eventType) {
        if (mLogger != null) {
            try {
                StableLogHashMap map = new StableLogHashMap("receive");
                map.addSno("107.8")
                        .addStable("1")
                        .addInteractionId(mInteractionId);
                SpeechLogUtil.addAVSno(map);
                mLogger.log2SnoPv(eventType, map.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
