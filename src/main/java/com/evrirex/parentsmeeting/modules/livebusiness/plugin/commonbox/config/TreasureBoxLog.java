/*
 * Sends the same three box tracking records as the common-box log (drop, dialog shown, box
 * clicked), but without an interaction id. The caller chooses the event type, for example one of
 * the two constants here. Calls with a null logger are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.config;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 宝箱业务统计类
 */
public class TreasureBoxLog {
    /**
     * Public, non-final event type values; callers pass one of them as eventType.
     */
    public static String EVENT_TYPE_1V6 = "box";
    public static String EVENT_TYPE_3V3 = "group_box";

    // 宝箱掉落
    public static void sno100_1(ILiveLogger logger, String eventType) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addSno("100.1").addStable("1");
            logger.log2SnoClick(eventType, stableLogHashMap.getData());
        }
    }

    // 宝箱弹框出现
    public static void sno100_2(ILiveLogger logger, String eventType, boolean isCardGroup) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addSno("100.2").addStable("1");
            stableLogHashMap.addEx(isCardGroup);
            logger.log2SnoPv(eventType, stableLogHashMap.getData());
        }
    }

    // 点击宝箱
    public static void sno100_3(ILiveLogger logger, String eventType, boolean isCardGroup) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.3").addStable("1");
            // Unlike the show record, the click record does not pass the flag to addEx. It calls
            // addExY and stores the card flag separately under isCard as Y or N.
            stableLogHashMap.addExY();
            stableLogHashMap.put("isCard", isCardGroup ? "Y" : "N");
            logger.log2SnoClick(eventType, stableLogHashMap.getData());
        }
    }
}
