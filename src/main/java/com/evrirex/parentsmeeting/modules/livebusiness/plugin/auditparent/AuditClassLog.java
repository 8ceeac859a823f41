/*
 * Records audit-parent tracking events through one lazily created shared instance. setInfo
 * supplies a DataStorage and a DLLogger, and every log method returns without logging until both
 * are set. Each method builds a StableLogHashMap with a sno and a stable value, adds a nickname
 * and a random UUID nonce, and passes the map's data to log2SnoClick or log2SnoPv. Exceptions
 * raised while building or sending are caught and printed, so logging never fails the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.UUID;

public class AuditClassLog {
    public static String EVENT_TYPE_VERTICAL = "live_parents_listen_portrait";
    /**
     * Event id used by inAttend, outAttend and hasPermission; it is a mutable static, so
     * reassigning it changes the id for every later log of those kinds.
     */
    public static String mEventType = "live_parents_listen";
    private DLLogger liveDebugBigClassIml;
    private DataStorage mGetInfo;
    public static String AUDIT_SHARE_KEY = "audit_share_key";
    private static AuditClassLog instance;

    private AuditClassLog() {
    }

    public static AuditClassLog getInstance() {
        if (instance == null) {
            instance = new AuditClassLog();
        }
        return instance;
    }

    /**
     * When the storage is null, the logger is left as it was; the log methods still return early
     * because they check the storage first.
     */
    public void setInfo(DataStorage mGetInfo, DLLogger liveDebugBigClassIml) {
        this.mGetInfo = mGetInfo;
        if (mGetInfo == null) {
            return;
        }

        this.liveDebugBigClassIml = liveDebugBigClassIml;
    }

    public void inAttend(boolean isRanking) {
        if (mGetInfo == null || liveDebugBigClassIml == null) {
            return;
        }
        try {
            // The ranking flag picks the key: "inRanking" or "inAttend".
            StableLogHashMap logHashMap = new StableLogHashMap(isRanking ? "inRanking" : "inAttend");
            logHashMap.addSno("1.1").addStable("2");
            // Here the nickname comes from user info; the other methods take the IRC nick from the
            // enter config.
            logHashMap.put("nickname", mGetInfo.getUserInfo().getNickName()).put("nonce", UUID.randomUUID().toString());
            if (!isRanking) {
                // Only the non-ranking entry gets "ex": "1" in class mode, otherwise "2".
                logHashMap.put("ex", LiveBussUtil.isInClassMode(mGetInfo.getRoomData().getMode()) ? "1" : "2");
            }
            liveDebugBigClassIml.log2SnoClick(mEventType, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a click under a caller-chosen event id; a null map is replaced by a new one, and a
     * supplied map is modified in place.
     */
    public void snoInter(String eventId, String sno, String stable, StableLogHashMap logHashMap) {
        if (mGetInfo == null || liveDebugBigClassIml == null) {
            return;
        }
        try {
            if (logHashMap == null) {
                logHashMap = new StableLogHashMap();
            }
            logHashMap.addSno(sno).addStable(stable);
            logHashMap.put("nickname", mGetInfo.getEnterConfig().getIrcNick()).put("nonce", UUID.randomUUID().toString());
            liveDebugBigClassIml.log2SnoClick(eventId, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as snoInter but sent as a page view through log2SnoPv.
     */
    public void snoPv(String eventId, String sno, String stable, StableLogHashMap logHashMap) {
        if (mGetInfo == null || liveDebugBigClassIml == null) {
            return;
        }
        try {
            if (logHashMap == null) {
                logHashMap = new StableLogHashMap();
            }
            logHashMap.addSno(sno).addStable(stable);
            logHashMap.put("nickname", mGetInfo.getEnterConfig().getIrcNick()).put("nonce", UUID.randomUUID().toString());
            liveDebugBigClassIml.log2SnoPv(eventId, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void outAttend(boolean isRanking, long liveTime) {
        if (mGetInfo == null || liveDebugBigClassIml == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap(isRanking ? "outRanking" : "outAttend");
            logHashMap.addSno("1.2").addStable("2");
            // Live time is truncated to whole seconds, e.g. 125400 ms becomes "125".
            logHashMap.put("nickname", mGetInfo.getEnterConfig().getIrcNick()).put("time", liveTime / 1000 + "").put("nonce", UUID.randomUUID().toString());
            liveDebugBigClassIml.log2SnoClick(mEventType, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hasPermission(boolean hasPermission, boolean isLeave) {
        if (mGetInfo == null || liveDebugBigClassIml == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("childVideoPermission");
            logHashMap.addSno("199").addStable("2");
            // "ext" is Y or N for the permission, and "trigger" is leave or enter.
            logHashMap.put("nickname", mGetInfo.getEnterConfig().getIrcNick()).put("ext", hasPermission ? "Y" : "N").put("trigger", isLeave ? "leave" : "enter").put("nonce", UUID.randomUUID().toString());
            liveDebugBigClassIml.log2SnoClick(mEventType, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
