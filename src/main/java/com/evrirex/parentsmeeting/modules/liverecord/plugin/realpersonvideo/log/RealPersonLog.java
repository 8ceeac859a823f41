/*
 * Static helpers that send fixed-schema log events for the record-speak flow. Each one builds a
 * StableLogHashMap with an event name, an sno code, stable flag "1" and the interaction id. Each
 * helper does nothing when the logger passed in is null. Start, end and result go through
 * log2SnoClick, while show and receive go through log2SnoPv, all under the shared record_speak
 * event type.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class RealPersonLog {
    /**
     * Event type that every helper passes to the logger alongside its map.
     */
    public static String EVENT_TYPE_RECORD_SPEAK = "record_speak";

    public static void sno100_1(ILiveLogger mSSOLog, String interactionId) {
        if (mSSOLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_start");
            logHashMap.addSno("100.1").addStable("1");
            logHashMap.addInteractionId(interactionId);
            mSSOLog.log2SnoClick(EVENT_TYPE_RECORD_SPEAK, logHashMap.getData());
        }
    }

    public static void sno100_2(ILiveLogger mSSOLog, String interactionId) {
        if (mSSOLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_show");
            logHashMap.addSno("100.2").addStable("1");
            logHashMap.addInteractionId(interactionId);
            mSSOLog.log2SnoPv(EVENT_TYPE_RECORD_SPEAK, logHashMap.getData());
        }
    }

    //record_speak_time  录音时长
    public static void sno100_3(ILiveLogger mSSOLog, String interactionId, int end_type, long recordTime) {
        if (mSSOLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_end");
            logHashMap.addSno("100.3").addStable("1");
            logHashMap.addInteractionId(interactionId);
            // end_type and the duration are written as decimal strings, so 3 and 4500 become "3"
            // and "4500".
            logHashMap.put("end_type", String.valueOf(end_type));
            logHashMap.put("record_speak_time", String.valueOf(recordTime));
            mSSOLog.log2SnoClick(EVENT_TYPE_RECORD_SPEAK, logHashMap.getData());
        }
    }

    public static void sno100_4(ILiveLogger mSSOLog, String interactionId, int result_type) {
        if (mSSOLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_result");
            logHashMap.addSno("100.4").addStable("1");
            logHashMap.addInteractionId(interactionId);
            // result_type is stored as its decimal string in the same way.
            logHashMap.put("result_type", String.valueOf(result_type));
            mSSOLog.log2SnoClick(EVENT_TYPE_RECORD_SPEAK, logHashMap.getData());
        }
    }

    public static void sno100_5(ILiveLogger mSSOLog, String interactionId) {
        if (mSSOLog != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_receive");
            logHashMap.addSno("100.5").addStable("1");
            logHashMap.addInteractionId(interactionId);
            mSSOLog.log2SnoPv(EVENT_TYPE_RECORD_SPEAK, logHashMap.getData());
        }
    }

}
