/*
 * Records analytics events for a gesture interaction through the live room's DLLogger. Each static
 * method builds a fresh StableLogHashMap labelled with a stage name, stamps it with a sno code,
 * stable flag "1" and the interaction id, and hands its data to the logger under one of two event
 * types. The single-player set writes sno 100.1 to 100.4 under "gesture", and the 3v3 set writes
 * 109.1 to 109.5 under "3v3_gesture". Calls share no state apart from the two event type strings,
 * so they can be made in any order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture.log;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class AiGestureLog {
    private static String event_type = "gesture";
    private static String event_3V3_type = "3v3_gesture";

    public AiGestureLog() {
    }

    /**
     * Logs the "ready" stage as sno 100.1, and unlike the single-player siblings it goes through
     * log2SnoClick rather than log2SnoPv. provider must be non-null because getDLLogger is called
     * on it without a check, while a null logger turns the whole call into a no-op.
     */
    public static void sno_100_1(ILiveRoomProvider provider, String interactionId) {
        DLLogger dlLogger = provider.getDLLogger();
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("ready");
            logHashMap.addSno("100.1").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoClick(event_type, logHashMap.getData());
        }
    }

    public static void sno_100_2(ILiveRoomProvider provider, String interactionId,int temp) {
        DLLogger dlLogger = provider.getDLLogger();
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("succeed");
            // The int is stored as its decimal string, so a temp of 2 becomes "2".
            logHashMap.put("succeed_type", temp+"");
            logHashMap.addSno("100.2").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    public static void sno_100_3(ILiveRoomProvider provider, String interactionId,int result) {
        DLLogger dlLogger = provider.getDLLogger();
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("result");
            logHashMap.put("result_type", result+"");
            // Only the two "result" methods call addExY before the sno is added.
            logHashMap.addExY();
            logHashMap.addSno("100.3").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    public static void sno_100_4(ILiveRoomProvider provider, String interactionId) {
        DLLogger dlLogger = provider.getDLLogger();
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("fail");
            logHashMap.addSno("100.4").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_type, logHashMap.getData());
        }
    }

    /**
     * Despite the 100 in its name this writes sno 109.1 under the 3v3 event type, and like
     * sno_100_1 it uses log2SnoClick.
     */
    public static void sno_3v3_100_1(ILiveRoomProvider provider, String interactionId) {
        DLLogger dlLogger = provider.getDLLogger();
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("ready");
            logHashMap.addSno("109.1").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoClick(event_3V3_type, logHashMap.getData());
        }
    }

    public static void sno_3v3_100_2(ILiveRoomProvider provider, String interactionId,int temp) {
        DLLogger dlLogger = provider.getDLLogger();
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("succeed");
            logHashMap.put("succeed_type", temp+"");
            logHashMap.addSno("109.2").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_3V3_type, logHashMap.getData());
        }
    }

    public static void sno_3v3_100_3(ILiveRoomProvider provider, String interactionId,int result) {
        DLLogger dlLogger = provider.getDLLogger();
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("result");
            logHashMap.put("result_type", result+"");
            logHashMap.addExY();
            logHashMap.addSno("109.3").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_3V3_type, logHashMap.getData());
        }
    }

    public static void sno_3v3_100_4(ILiveRoomProvider provider, String interactionId) {
        DLLogger dlLogger = provider.getDLLogger();
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("fail");
            logHashMap.addSno("109.4").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_3V3_type, logHashMap.getData());
        }
    }

    /**
     * Only the 3v3 set has a fifth stage, logged as "not support" with sno 109.5.
     */
    public static void sno_3v3_100_5(ILiveRoomProvider provider, String interactionId) {
        DLLogger dlLogger = provider.getDLLogger();
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("not support");
            logHashMap.addSno("109.5").addStable("1");
            logHashMap.put("interactionid", interactionId);
            dlLogger.log2SnoPv(event_3V3_type, logHashMap.getData());
        }
    }

}
