/*
 * Sends click events for the replay chat filter under the event type "yw_Replay". Both methods
 * build a StableLogHashMap with the same sno "198" and stable "2" plus memory use, and differ only
 * in the type string. A null logger returns at once, and exceptions are printed rather than
 * rethrown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class LiveBackMsgLog {

    /**
     * all() logs with this "ClickStopOnlyTeacher" type and onlyTeacher() with "ClickOnlyTeacher",
     * so leaving the teacher-only filter is recorded as its own click.
     */
    private static final String LOG_TYPE_ALL = "ClickStopOnlyTeacher";
    private static final String LOG_TYPE_ONLY_TEACHER = "ClickOnlyTeacher";

    private static final String EVENT_TYPE = "yw_Replay";

    public static void onlyTeacher(ILiveLogger ILiveLogger) {
        if (ILiveLogger == null) {
            return;
        }
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap(LOG_TYPE_ONLY_TEACHER);
            stableLogHashMap.addSno("198").addStable("2").addUseMemMb();
            ILiveLogger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void all(ILiveLogger ILiveLogger) {
        if (ILiveLogger == null) {
            return;
        }
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap(LOG_TYPE_ALL);
            stableLogHashMap.addSno("198").addStable("2").addUseMemMb();
            ILiveLogger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
