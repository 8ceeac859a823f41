/*
 * Sends page-view events about chat filter changes under "student_liveroom", each with sno "199"
 * and stable "2". switchToLecturer records entering or leaving teacher-only mode as "on" or "off".
 * logSwitchChannel records the chosen channel name in the ex field.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 媒体控制栏相关日志
 */

public class MediaControlLog {
    private static final String EVENTTYPE = "student_liveroom";

    /**
     * 切换只看老师
     *
     * @param ILiveLogger 日志
     * @param enterState  进入或离开
     */
    public static void switchToLecturer(ILiveLogger ILiveLogger, boolean enterState) {
        // There is no null check here; a null logger fails at the log2SnoPv call, and the catch
        // block only prints the exception.
        try {
            String stateDesc = enterState ? "on" : "off";
            StableLogHashMap stableLogHashMap = new StableLogHashMap("switchToLecturer");
            stableLogHashMap.put("value", stateDesc);
            stableLogHashMap.addStable("2").addSno("199").addUseMemMb();
            ILiveLogger.log2SnoPv(EVENTTYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logSwitchChannel(ILiveLogger ILiveLogger, String channel) {
        // This method checks the logger for null but has no try block, so an exception from
        // building or sending the entry reaches the caller.
        if (ILiveLogger != null) {
            StableLogHashMap putPublicStable = new StableLogHashMap("switchChannel");
            putPublicStable.addSno("199").addStable("2").addEx(channel);
            ILiveLogger.log2SnoPv(EVENTTYPE, putPublicStable.getData());
        }
    }
}
