/*
 * Builds and sends analytics events for the steps of a gift interaction. Each filled-in method
 * creates a StableLogHashMap named for the action and adds a sno code, a stable flag of "1", the
 * interaction id and an eventtype of gift. It then hands the map to the logger under the gift
 * event type. Click-style steps go through log2SnoClick and page-view steps through log2SnoPv. A
 * null logger skips only the send; the map is still built.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 编号：① - 内容：礼物
 * key	        前缀	    value
 * eventtype	string	gift
 */
public class GiftBusinessLog {

    private static final String SNO_EVENT_TYPE = "gift";
    private static final String SNO_EVENT_ID = "gift";

    /**
     * Written into the eventtype key of every event. Its value equals SNO_EVENT_TYPE.
     */
    static String eventtype_gift = "gift";

    public GiftBusinessLog() {
    }

    /**
     * Sends sno 100.1 as a click event for the start step.
     */
    public static void snoStart(ILiveLogger liveLogger, String interactId) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
        stableLogHashMap.addSno("100.1").addStable("1").addInteractionId(interactId);
        stableLogHashMap.put("eventtype", eventtype_gift);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Sends sno 100.2 as a page view.
     */
    public static void snoShow(ILiveLogger liveLogger, String interactId) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
        stableLogHashMap.addSno("100.2").addStable("1").addInteractionId(interactId);
        stableLogHashMap.put("eventtype", eventtype_gift);
        if (liveLogger != null) {
            liveLogger.log2SnoPv(SNO_EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Sends sno 100.21 as a click event.
     */
    public static void snoClick(ILiveLogger liveLogger, String interactId) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
        stableLogHashMap.addSno("100.21").addStable("1").addInteractionId(interactId);
        stableLogHashMap.put("eventtype", eventtype_gift);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Sends sno 100.3 as a click event. addEx attaches isContinuity to the map, so one method
     * covers both values of that flag.
     */
    public static void snoSubmit(ILiveLogger liveLogger, String interactId, boolean isContinuity) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
        stableLogHashMap.addSno("100.3").addStable("1").addInteractionId(interactId);
        stableLogHashMap.put("eventtype", eventtype_gift);
        stableLogHashMap.addEx(isContinuity);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_TYPE, stableLogHashMap.getData());
        }
    }



    /**
     * Sends sno 100.4 as a page view, with isDouble attached through addEx.
     */
    public static void snoReceive(ILiveLogger liveLogger, String interactId, boolean isDouble) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
        stableLogHashMap.addSno("100.4").addStable("1").addInteractionId(interactId);
        stableLogHashMap.put("eventtype", eventtype_gift);
        stableLogHashMap.addEx(isDouble);
        if (liveLogger != null) {
            liveLogger.log2SnoPv(SNO_EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Sends sno 102.1 as a click event for the end step.
     */
    public static void snoEnd(ILiveLogger liveLogger, String interactId) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
        stableLogHashMap.addSno("102.1").addStable("1").addInteractionId(interactId);
        stableLogHashMap.put("eventtype", eventtype_gift);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Uses the same action name, show, as snoShow. Only the sno code, 102.2 instead of 100.2,
     * tells these two page views apart.
     */
    public static void snoEndShow(ILiveLogger liveLogger, String interactId) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
        stableLogHashMap.addSno("102.2").addStable("1").addInteractionId(interactId);
        stableLogHashMap.put("eventtype", eventtype_gift);
        if (liveLogger != null) {
            liveLogger.log2SnoPv(SNO_EVENT_TYPE, stableLogHashMap.getData());
        }
    }

    /**
     * Sends sno 101.1 as a click event, with isDouble attached through addEx.
     */
    public static void snoPraise(ILiveLogger liveLogger, String interactId, boolean isDouble) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap("praise");
        stableLogHashMap.addSno("101.1").addStable("1").addInteractionId(interactId);
        stableLogHashMap.put("eventtype", eventtype_gift);
        stableLogHashMap.addEx(isDouble);
        if (liveLogger != null) {
            liveLogger.log2SnoClick(SNO_EVENT_TYPE, stableLogHashMap.getData());
        }
    }


    public static void sno2_0(ILiveLogger liveLogger, String interactId, String content){

    }

    public static void sno2_1(ILiveLogger liveLogger, String interactId){

    }

    public static void sno3_1(ILiveLogger liveLogger, String interactId){

    }

    public static void sno4_1(ILiveLogger liveLogger, String interactId){

    }

    public static void sno5_1(ILiveLogger liveLogger, String interactId, String content){

    }

    public static void sno5_3(ILiveLogger liveLogger, String interactId){

    }

    public static void sno6_1(ILiveLogger liveLogger, String interactId){

    }

}
