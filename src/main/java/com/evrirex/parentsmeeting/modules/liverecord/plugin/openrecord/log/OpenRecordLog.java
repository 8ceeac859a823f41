/*
 * Static helpers that emit speak-out stage events. Each builds a StableLogHashMap with a stage
 * name, sno "100.n" and stable "1". It sends this under EVENT_TYPE_SPEAK_OUT through click logging
 * (1, 3, 5, 6, 7) or page-view logging (2, 4). A null logger makes any helper a no-op.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class OpenRecordLog {
    /**
     * Event type shared by all seven helpers.
     */
    public static String EVENT_TYPE_SPEAK_OUT = "speakout";
    /**
     * Stage 100.1 "start", logged as a click; the driver calls it when a new interaction opens.
     */
    public static void sno100_1(ILiveLogger liveLogger) {
        if (liveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addSno("100.1").addStable("1");
            liveLogger.log2SnoClick( EVENT_TYPE_SPEAK_OUT, stableLogHashMap.getData());
        }
    }
    /**
     * Stage 100.2 "show", logged as a page view rather than a click.
     */
    public static void sno100_2(ILiveLogger liveLogger) {
        if (liveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addSno("100.2").addStable("1");
            liveLogger.log2SnoPv(EVENT_TYPE_SPEAK_OUT, stableLogHashMap.getData());
        }
    }
    public static void sno100_3(ILiveLogger liveLogger) {
        if (liveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.3").addStable("1");
            liveLogger.log2SnoClick(EVENT_TYPE_SPEAK_OUT, stableLogHashMap.getData());
        }
    }
    /**
     * Stage 100.4 "receive", the other page-view stage.
     */
    public static void sno100_4(ILiveLogger liveLogger) {
        if (liveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
            stableLogHashMap.addSno("100.4").addStable("1");
            liveLogger.log2SnoPv(EVENT_TYPE_SPEAK_OUT, stableLogHashMap.getData());
        }
    }
    /**
     * Stages 100.3, 100.5, 100.6 and 100.7 share the "click" name and differ only by sno.
     */
    public static void sno100_5(ILiveLogger liveLogger) {
        if (liveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.5").addStable("1");
            liveLogger.log2SnoClick(EVENT_TYPE_SPEAK_OUT, stableLogHashMap.getData());
        }
    }
    public static void sno100_6(ILiveLogger liveLogger) {
        if (liveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.6").addStable("1");
            liveLogger.log2SnoClick(EVENT_TYPE_SPEAK_OUT, stableLogHashMap.getData());
        }
    }
    public static void sno100_7(ILiveLogger liveLogger) {
        if (liveLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.7").addStable("1");
            liveLogger.log2SnoClick(EVENT_TYPE_SPEAK_OUT, stableLogHashMap.getData());
        }
    }
}
