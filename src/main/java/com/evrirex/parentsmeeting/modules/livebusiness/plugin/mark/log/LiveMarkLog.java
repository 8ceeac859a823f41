/*
 * Reports the mark plugin's user actions as click logs through an ILiveLogger. Each method builds
 * a StableLogHashMap named after the action, adds the same stable value, a sno value and memory
 * usage, and puts any fields specific to that action. It then sends the map under EVENT_ID with
 * log2SnoClick. Every method catches all exceptions and only prints them, so a logging failure
 * never reaches the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.LogConfig;

/**
 * @description: 直播标注log
 */

public class LiveMarkLog {
    /**
     * Event id shared by every log call here, taken from LogConfig.
     */
    public  static  String EVENT_ID = LogConfig.LIVE_BUSINESS_ENTITY_CLASS;
    private final ILiveLogger mDLLogger;

    public LiveMarkLog(ILiveLogger dlLogger) {
        mDLLogger = dlLogger;
    }

    /**
     * Logs the plain mark action with no extra fields.
     */
    public void mark() {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("mark");
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            mDLLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this overload logs under mark_notUnderstand, not mark, by delegating to
     * markUnknow with an empty reportLink.
     */
    public void mark(String courseId, String stuId, String playTime, long system_now_time,int liveType) {
        markUnknow(courseId, stuId, playTime, system_now_time, liveType,"");
    }

    /**
     * reportLink is sent as given; the five-argument mark overload passes an empty string.
     */
    public void markUnknow(String courseId, String stuId, String playTime, long system_now_time,
                           int liveType,String reportLink) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("mark_notUnderstand");
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            // The courseId argument is stored under the planId key.
            logHashMap.put("planId", courseId);
            logHashMap.put("stuId", stuId);
            logHashMap.put("playTime", playTime);
            // Numbers are turned into strings before they go into the map, so a system_now_time of
            // 1500 is sent as "1500".
            logHashMap.put("serverTime", String.valueOf(system_now_time));
            logHashMap.put("liveType", String.valueOf(liveType));
            logHashMap.put("reportLink", reportLink);
            mDLLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void marklist() {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("marklist");
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            mDLLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * closeMarkerList, chooseMarker and deleteMarker use sno 1.1; the other actions here use 199.
     */
    public void closeMarkerList() {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("closeMarkerList");
            logHashMap.addStable("2").addSno("1.1").addUseMemMb();
            mDLLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void studentmark() {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("studentmark");
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            mDLLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void teachermark() {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("teachermark");
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            mDLLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Records the chosen mark's id, time, number and type as they are passed in.
     */
    public void chooseMarker(String markerid ,String markertime ,String  markernumber ,String markertype) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("chooseMarker");
            logHashMap.addStable("2").addSno("1.1").addUseMemMb();
            logHashMap.put("markerid",markerid);
            logHashMap.put("markertime",markertime);
            logHashMap.put("markernumber",markernumber);
            logHashMap.put("markertype",markertype);
            mDLLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Logs the same fields as chooseMarker except the type, under the deleteMarker action.
     */
    public void deleteMarker(String markerid ,String markertime ,String  markernumber) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("deleteMarker");
            logHashMap.addStable("2").addSno("1.1").addUseMemMb();
            logHashMap.put("markerid",markerid);
            logHashMap.put("markertime",markertime);
            logHashMap.put("markernumber",markernumber);
            mDLLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A forward of true logs the value forward, and false logs back.
     */
    public void teachermarkswitch(boolean forward) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("teachermarkswitch");
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            logHashMap.put("value", forward?"forward":"back");
            mDLLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
