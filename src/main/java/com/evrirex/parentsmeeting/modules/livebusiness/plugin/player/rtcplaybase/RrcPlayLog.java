/*
 * Static helpers that send player log records. log() builds a debug map of the message plus the
 * live id saved by setLiveId and hands it to UmsAgentManager. The other methods build a
 * StableLogHashMap named after one action and pass it to the given ILiveLogger under one shared
 * event type. liveId is shared static state, so setLiveId should run before log for records to
 * carry the room.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

import java.util.HashMap;
import java.util.Map;

public class RrcPlayLog {


    public static final String TAG = "SimpleBusinessPlayLog";
    /**
     * Event type passed with every ILiveLogger record written by this class.
     */
    private static String event_type = "groupclass_liveroom";
    /**
     * Written by setLiveId and read by log; until it is set, HashMap keeps the "liveId" entry with
     * a null value.
     */
    static String liveId;

    public static void setLiveId(String liveId) {
        RrcPlayLog.liveId = liveId;
    }

    /**
     * 通用日志打印
     */
    public static void log(String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        map.put("liveId", liveId);
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), TAG, map);
    }

    /**
     * 点击键 - 卡顿
     *
     * @param iLiveLogger
     */
    public static void logGetStuck(ILiveLogger iLiveLogger, boolean isStuck) {
        // A null logger means nothing is recorded and no exception is raised; the same rule holds
        // in each method below.
        if (iLiveLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("getStuck");
            // The ex value encodes the flag as text, so true gives "1" and false gives "0".
            logHashMap.addSno("1.1").addStable("2").addEx(isStuck ? "1" : "0");
            iLiveLogger.log2SnoClick(event_type, logHashMap.getData());
        }
    }

    /**
     * 点击键 - 模式弹窗
     *
     * @param iLiveLogger
     */
    public static void logModePopup(ILiveLogger iLiveLogger) {
        if (iLiveLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("modePopup");
            logHashMap.addSno("1.1").addStable("2");
            iLiveLogger.log2SnoClick(event_type, logHashMap.getData());
        }
    }

    /**
     * 点击键 - 低年级模式
     *
     * @param iLiveLogger
     */
    public static void logChangeMode(ILiveLogger iLiveLogger, String mode) {
        if (iLiveLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("lowMode");
            logHashMap.addSno("1.1").addStable("2").addEx(mode);
            iLiveLogger.log2SnoClick(event_type, logHashMap.getData());
        }
    }

    /**
     * 启动 - 是否打开pad模式
     */
    public static void logPadUse(ILiveLogger iLiveLogger, boolean isPad) {
        if (iLiveLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("padMode");
            // The mode value is the boolean's text, "true" or "false", and it goes out through
            // log2SnoSys instead of the click channel used above.
            logHashMap.put("mode", "" + isPad);
            iLiveLogger.log2SnoSys(event_type, logHashMap.getData());
        }
    }
}
