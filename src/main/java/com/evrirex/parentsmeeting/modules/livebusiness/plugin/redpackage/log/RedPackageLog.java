/*
 * Records tracking events for the ordinary red-packet flow through an ILiveLogger, following the
 * same pattern as HandSpeedRedPackageLog but under the p-live_grant event type. Each event method
 * builds a StableLogHashMap named after the action, adds a step code, a stable flag of 1 and the
 * interaction id, and sends it as a click or a page-view. Steps 100.1 to 100.5 cover start, show,
 * submit, receive and close. Steps 102.1 and 102.2 mark the end event and its pop-up. snoDebug
 * differs: it carries a free-text message, has no step code, and picks its channel from isLive.
 * All methods are static and send nothing when the logger is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 集中记录日志方便排查 把所有设计到红包的日志整再一块
 */


public class RedPackageLog {


    /**
     * Shared by every step-coded event as both the channel id and the eventtype value; snoDebug
     * uses the two fields below instead.
     */
    private final static String SNO_EVENT_TYPE = "p-live_grant";
    private final static String SNO_EVENT_ID = "p-live_grant";
    //上课
    static String eventtype_Live = "live_grant";
    /**
     * snoDebug sends to eventtype_Live when isLive is true and to this value otherwise. Because it
     * equals SNO_EVENT_ID, non-live debug events share the main channel.
     */
    static String eventtype_BACK = "p-live_grant";

    /**
     * 红包debug信息
     *
     * @param isLive
     * @param mLiveLogger
     * @param interactionId
     */
    public static void snoDebug(boolean isLive, ILiveLogger mLiveLogger, String interactionId, String msg) {
        // Any exception while building or sending is swallowed, so a debug log never disrupts the
        // caller.
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("redPackageDebug");
            logHashMap.addInteractionId(interactionId);
            logHashMap.put("msg", msg);

            // For example, isLive true sends on live_grant and false sends on p-live_grant.
            String eventType = isLive ? eventtype_Live : eventtype_BACK;
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoPv(eventType, logHashMap.getData());
            }
        }catch (Exception e){

        }
    }

    public static void sno2_1(boolean isLive, ILiveLogger mLiveLogger, String interactionId, String planId) {


    }

    public static void sno3_1(boolean isLive, ILiveLogger mLiveLogger, String interactionId) {

    }

    public static void sno3_2(ILiveLogger mLiveLogger, String interactionId) {


    }

    public static void sno4_1(boolean isLive, ILiveLogger mLiveLogger, String interactionId, boolean isAnwser, String selectEids) {
    }

    /**
     * 红包开始动画  必走逻辑
     *
     * @param isLive
     * @param mLiveLogger
     * @param interactionId
     */
    public static void snoStart(boolean isLive, ILiveLogger mLiveLogger, String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap(  "start");
        // Step 100.1, sent as a click.
        logHashMap.addSno("100.1").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
            }
    }

    /**
     * 红包弹出  服务器返回结果
     *
     * @param isLive
     * @param mLiveLogger
     * @param interactionId
     */
    public static void snoShow(boolean isLive, ILiveLogger mLiveLogger, String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap(  "show");
        // Step 100.2 is a page-view event.
        logHashMap.addSno("100.2").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
            }
    }

    /**
     * 点击领取
     *
     * @param isLive
     * @param mLiveLogger
     * @param interactionId
     */
    public static void snoSubmit(boolean isLive, ILiveLogger mLiveLogger, String interactionId, boolean isCancel) {
        StableLogHashMap logHashMap = new StableLogHashMap(  "submit");
        // Submit is step 100.3, sent as a click with the cancel flag added through addEx.
        logHashMap.addSno("100.3").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        logHashMap.addEx(isCancel);
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
            }
    }


    /**
     * 提交积分给服务器
     *
     * @param isLive
     * @param mLiveLogger
     * @param interactionId
     */
    public static void snoReceive(boolean isLive, ILiveLogger mLiveLogger, String interactionId, boolean isCancel) {
        StableLogHashMap logHashMap = new StableLogHashMap(  "receive");
        // Receive is step 100.4 and, unlike submit, goes out as a page-view.
        logHashMap.addSno("100.4").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        logHashMap.addEx(isCancel);
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
            }
    }

    public static void snoEnd(boolean isLive, ILiveLogger mLiveLogger, String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap(  "end");
        // Steps in the 102 range mark the end of the activity: 102.1 is a click, and 102.2 below
        // is a page-view.
        logHashMap.addSno("102.1").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
            }
    }

    /**
     * 上课结束弹层
     *
     * @param isLive        是否直播
     * @param mLiveLogger log
     */
    public static void snoEndShow(boolean isLive, ILiveLogger mLiveLogger, String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("show");
        logHashMap.addSno("102.2").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);

            if (mLiveLogger != null) {
                mLiveLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
            }

    }

    /**
     * 点击关闭
     *
     * @param mLiveLogger log
     * @param interactionId
     * @param isCancel
     */
    public static void snoDismiss(ILiveLogger mLiveLogger, String interactionId, boolean isCancel) {
        StableLogHashMap logHashMap = new StableLogHashMap("click");
        // Shares step 100.5 with HandSpeedRedPackageLog.snoDismissResult but is sent under this
        // class's event type.
        logHashMap.addSno("100.5").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        // Writes ex itself as Y or N instead of going through addEx like submit and receive; for
        // example, isCancel true gives Y.
        logHashMap.put("ex", isCancel ? "Y" : "N");
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
            }

    }
}
