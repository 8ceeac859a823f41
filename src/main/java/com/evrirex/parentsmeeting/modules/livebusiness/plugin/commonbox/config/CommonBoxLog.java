/*
 * Builds and sends the three tracking records for the common box, all under event type common_box
 * and all keyed by the interaction id: a drop record, a page view when the dialog shows, and a
 * click on the box. Each method does nothing when the logger is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.config;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 普通宝箱
 */
public class CommonBoxLog {
    /**
     * Event type passed as the first argument to every log call in this class.
     */
    private static String event_type = "common_box";

    //100.1 宝箱掉落
    public static void sno100_1(DLLogger dlLogger, String interactionId) {
        // Drop record: uses the start action and carries no card flag, unlike the show and click
        // records below.
        if (dlLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addSno("100.1").addStable("1")
                    .addInteractionId(interactionId);
            dlLogger.log2SnoClick(event_type, stableLogHashMap.getData());
        }
    }

    //100.2 宝箱弹框
    public static void sno100_2(DLLogger dlLogger, String interactionId, boolean hasCard) {
        if (dlLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addSno("100.2").addStable("1").addStable("1")
                    .addInteractionId(interactionId);
            // The caller's hasCard flag goes into the extra field through addEx, so show and click
            // records can be split by whether the reward includes a card.
            stableLogHashMap.addEx(hasCard);
            dlLogger.log2SnoPv(event_type, stableLogHashMap.getData());
        }
    }

    //100.3 点击宝箱
    public static void sno100_3(DLLogger dlLogger, String interactionId, boolean hasCard) {
        if (dlLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.3").addStable("1").addStable("1")
                    .addInteractionId(interactionId);
            stableLogHashMap.addEx(hasCard);
            dlLogger.log2SnoClick(event_type, stableLogHashMap.getData());
        }
    }

}
