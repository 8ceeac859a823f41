/*
 * Static helpers that log group-class live room video events under one fixed event type. Three
 * methods send click records with sno 1.1 and stable "2", told apart by their label and ex value.
 * logPadUse instead sends a system record that carries only the mode flag. A null logger skips the
 * record.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class GroupVideoLog {
    private static String event_type = "groupclass_liveroom";

    public static void logGetStuck(ILiveLogger iLiveLogger, boolean ex) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("getStuck");
            // ex true records "1" and false records "0", unlike the Y/N values used in the other
            // log helpers.
            valueLog.addSno("1.1").addStable("2").addEx(ex ? "1" : "0");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    public static void logModePopup(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("modePopup");
            valueLog.addSno("1.1").addStable("2");
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    public static void logChangeMode(ILiveLogger iLiveLogger, String mode) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("lowMode");
            valueLog.addSno("1.1").addStable("2").addEx(mode);
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    public static void logPadUse(ILiveLogger iLiveLogger, boolean padMode) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("padMode");
            // Concatenating with the empty string turns the boolean into "true" or "false".
            valueLog.put("mode",""+padMode);
            iLiveLogger.log2SnoSys(event_type, valueLog.getData());
        }
    }
}
