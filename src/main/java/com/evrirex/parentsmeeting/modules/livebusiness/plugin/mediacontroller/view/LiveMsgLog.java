/*
 * Static helpers that build a StableLogHashMap for chat events and send it through log2SnoClick on
 * the given logger, with no state of their own.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class LiveMsgLog {
    public static String LIVE_RECORD_COMMENT = "comment";
    public static String LIVE_RECORD_DANMU = "comment on-off";

    public static void uploadComment(ILiveLogger ILiveLogger) {
        StableLogHashMap logHashMap = new StableLogHashMap("submit");
        // The "submit" entry gets addExY added before it is sent under LIVE_RECORD_COMMENT.
        logHashMap.addExY();
        ILiveLogger.log2SnoClick(LIVE_RECORD_COMMENT, logHashMap.getData());
    }

    public static void uploadCommentOpen(ILiveLogger ILiveLogger, boolean isOpen) {
        StableLogHashMap logHashMap = new StableLogHashMap("click");
        // click_type is sent as a string: "1" when the danmu is switched on and "2" when it is
        // switched off.
        logHashMap.put("click_type", "" + (isOpen ? 1 : 2));
        ILiveLogger.log2SnoClick(LIVE_RECORD_DANMU, logHashMap.getData());
    }
}
