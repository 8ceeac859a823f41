/*
 * Reports show and click events for the medal info and group score buttons. Each method builds a
 * StableLogHashMap named after the button and adds an sno code: 6.1 and 6.2 for the medal, 8.1 and
 * 8.2 for group score. It also adds a stable value of 1, then logs the data under the shared event
 * type through log2SnoPv.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class DivideGroupLog {
    /**
     * Event type shared by all four events; it is static and not final, so changing it affects
     * every later log call.
     */
    private static String event_type = "livenew3v3frame";

    public static void medalShow(DLLogger logger) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("MedalInfo_Button");
        stableLogHashMap.addSno("6.1").addStable("1");
        logger.log2SnoPv(event_type, stableLogHashMap.getData());
    }

    public static void medalClick(DLLogger logger) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("MedalInfo_Button");
        stableLogHashMap.addSno("6.2").addStable("1");
        logger.log2SnoPv(event_type, stableLogHashMap.getData());
    }

    public static void groupScoreShow(DLLogger logger) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("GroupScore_Button");
        stableLogHashMap.addSno("8.1").addStable("1");
        logger.log2SnoPv(event_type, stableLogHashMap.getData());
    }

    public static void groupScoreClick(DLLogger logger) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("GroupScore_Button");
        stableLogHashMap.addSno("8.2").addStable("1");
        logger.log2SnoPv(event_type, stableLogHashMap.getData());
    }
}
