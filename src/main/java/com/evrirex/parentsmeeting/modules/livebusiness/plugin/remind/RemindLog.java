/*
 * Writes reminder prompt analytics through ILiveLogger: chatShow when the prompt appears and
 * chatClick when it is tapped. Both build a StableLogHashMap with a fixed event name, sno "1.0" or
 * "1.1", stable "1", the interaction id and remindType, and send it under mEventType. A null
 * logger does nothing, and exceptions are only printed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.remind;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessLogConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class RemindLog {
    /**
     * This field is public and non-final, so reassigning it changes the event type for both
     * methods.
     */
    public static String mEventType = BusinessLogConfig.LIVE_BUSINESS_RECEIVED_CHAT;

    /**
     * @desc:暂离提醒。[提示框出现]
     */
    public static void chatShow(ILiveLogger iLiveLogger, String remindType, String interactionId) {
        if (iLiveLogger == null) {
            return;
        }
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("receivedshow");
            stableLogHashMap.addSno("1.0").addStable("1").addInteractionId(interactionId);
            stableLogHashMap.put("remindType", remindType);
            iLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc:暂离提醒。点击提示框
     */
    public static void chatClick(ILiveLogger iLiveLogger, String remindType, String interactionId) {
        if (iLiveLogger == null) {
            return;
        }
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("receivedclick");
            stableLogHashMap.addSno("1.1").addStable("1").addInteractionId(interactionId);
            stableLogHashMap.put("remindType", remindType);
            iLiveLogger.log2SnoClick(mEventType, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
