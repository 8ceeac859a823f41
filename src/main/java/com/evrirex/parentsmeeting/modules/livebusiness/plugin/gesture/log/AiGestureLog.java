/*
 * Builds and sends analytics records for the stages of a gesture interaction: ready, succeed,
 * result, fail and, for 3v3 only, not support. Each method gets the DLLogger from the provider and
 * does nothing when it is null. Otherwise it fills a fresh StableLogHashMap with a stage label, a
 * sno code, a stable flag of "1" and the interaction id, and hands the map data to the logger. The
 * plain family logs under "gesture" with sno 100.x. The 3v3 family logs under "3v3_gesture" with
 * sno 109.x. Ready records go through log2SnoClick and every other stage goes through log2SnoPv.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.log;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class AiGestureLog {

    /**
     * Event type shared by the four non-3v3 methods.
     */
    private static String event_type = "gesture";
    /**
     * Event type shared by every 3v3 method, whose sno codes are 109.x even though the method
     * names say 100.
     */
    private static String event_3V3_type = "3v3_gesture";

    /**
     * 准备
     */
    public static void sno_100_1(ILiveRoomProvider liveRoomProvider, String interactionId) {
        // Only the logger is null-checked; a null liveRoomProvider throws NullPointerException
        // here.
        DLLogger dlLogger = liveRoomProvider.getDLLogger();
        if(dlLogger  != null){
            StableLogHashMap logHashMap = new StableLogHashMap("ready");
            logHashMap.addSno("100.1").addStable("1");
            logHashMap.put("interactionid", interactionId);
            // Ready is the only stage sent as a click record; the later stages are sent as pv
            // records.
            dlLogger.log2SnoClick(event_type, logHashMap.getData());
        }
    }

    /**
     * 成功
     */
    public static void sno_100_2(ILiveRoomProvider liveRoomProvider, String interactionId,
                                 int succeedType) {
        DLLogger dlLogger = liveRoomProvider.getDLLogger();
        if(dlLogger != null){
            StableLogHashMap logHashMap = new StableLogHashMap("succeed");
            // The int is stored as its decimal text, for example 2 becomes "2".
            logHashMap.put("succeed_type", succeedType + "");
            logHashMap.addSno("100.2").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 返回结果
     */
    public static void sno_100_3(ILiveRoomProvider liveRoomProvider, String interactionId, int
            resultType) {
        DLLogger dlLogger = liveRoomProvider.getDLLogger();
        if(dlLogger != null){
            StableLogHashMap logHashMap = new StableLogHashMap("result");
            logHashMap.put("result_type", resultType + "");
            // Result records are the only ones here that also call addExY before the sno is set.
            logHashMap.addExY();
            logHashMap.addSno("100.3").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 失败
     */
    public static void sno_100_4(ILiveRoomProvider liveRoomProvider, String interactionId) {
        DLLogger dlLogger = liveRoomProvider.getDLLogger();
        if(dlLogger != null){
            StableLogHashMap logHashMap = new StableLogHashMap("fail");
            logHashMap.addSno("100.4").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * 准备
     */
    public static void sno_3v3_100_1(ILiveRoomProvider liveRoomProvider, String interactionId) {
        DLLogger dlLogger = liveRoomProvider.getDLLogger();
        if(dlLogger  != null){
            StableLogHashMap logHashMap = new StableLogHashMap("ready");
            // Same record as sno_100_1, but with sno 109.1 and the 3v3 event type.
            logHashMap.addSno("109.1").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoClick(event_3V3_type, logHashMap.getData());
        }
    }

    /**
     * 成功
     */
    public static void sno_3v3_100_2(ILiveRoomProvider liveRoomProvider, String interactionId,
                                     int succeedType) {
        DLLogger dlLogger = liveRoomProvider.getDLLogger();
        if(dlLogger != null){
            StableLogHashMap logHashMap = new StableLogHashMap("succeed");
            logHashMap.put("succeed_type", succeedType + "");
            logHashMap.addSno("109.2").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_3V3_type, logHashMap.getData());
        }
    }

    /**
     * 返回结果
     */
    public static void sno_3v3_100_3(ILiveRoomProvider liveRoomProvider, String interactionId, int
            resultType) {
        DLLogger dlLogger = liveRoomProvider.getDLLogger();
        if(dlLogger != null){
            StableLogHashMap logHashMap = new StableLogHashMap("result");
            // resultType is stored as decimal text in the same way as in the non-3v3 result
            // record.
            logHashMap.put("result_type", resultType + "");
            logHashMap.addExY();
            logHashMap.addSno("109.3").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_3V3_type, logHashMap.getData());
        }
    }

    /**
     * 失败
     */
    public static void sno_3v3_100_4(ILiveRoomProvider liveRoomProvider, String interactionId) {
        DLLogger dlLogger = liveRoomProvider.getDLLogger();
        if(dlLogger != null){
            StableLogHashMap logHashMap = new StableLogHashMap("fail");
            logHashMap.addSno("109.4").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_3V3_type, logHashMap.getData());
        }
    }

    /**
     * 不支持
     */
    public static void sno_3v3_100_5(ILiveRoomProvider liveRoomProvider, String interactionId) {
        DLLogger dlLogger = liveRoomProvider.getDLLogger();
        if(dlLogger != null){
            // This "not support" stage exists only in the 3v3 family and is logged as pv.
            StableLogHashMap logHashMap = new StableLogHashMap("not support");
            logHashMap.addSno("109.5").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_3V3_type, logHashMap.getData());
        }
    }
}
