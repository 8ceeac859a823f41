/*
 * Builds tracking events for the hand-speed red-packet flow and hands them to an ILiveLogger, plus
 * one debug crash report sent through UmsAgentManager. Each event method creates a
 * StableLogHashMap named after the action. It tags the map with a step code, a stable flag of 1,
 * the interaction id and the speed_envelopes event type, then sends it as either a click or a
 * page-view event. Step codes 100.1 to 100.5 match those used by RedPackageLog for start, show,
 * submit, receive and close, while the dialog dismissal uses 100.7. Every method that takes a
 * logger sends nothing when it is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log;

import android.content.Context;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 集中记录日志方便排查 把所有设计到红包的日志整再一块
 */


public class HandSpeedRedPackageLog {

    /**
     * Event id and event type share one value, so both the logger channel and the eventtype field
     * read speed_envelopes.
     */
    private static final String SNO_EVENT_TYPE = "speed_envelopes";
    private static final String SNO_EVENT_ID = "speed_envelopes";

    /**
     * 红包开始动画  必走逻辑
     *
     * @param isLive
     * @param mLiveLogger
     * @param interactionId
     */
    public static void snoStart(boolean isLive, ILiveLogger mLiveLogger, String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap(  "start");
        // Step 100.1, sent as a click event.
        logHashMap.addSno("100.1").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
            // A null logger skips sending, although the map has already been built.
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
        // Step 100.2 goes out as a page-view, not a click like start and submit.
        logHashMap.addSno("100.2").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
            }
    }

    /**
     * 提交积分给服务器
     *
     * @param isLive
     * @param mLiveLogger
     * @param interactionId
     * @param combo
     */
    public static void snoSubmit(boolean isLive, ILiveLogger mLiveLogger, String interactionId, int combo,boolean isCancel) {
        StableLogHashMap logHashMap = new StableLogHashMap(  "submit");
        logHashMap.addSno("100.3").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        // combo is written as text; for example, 12 becomes "12".
        logHashMap.put("combo", combo+"");
        // The cancel flag goes through addEx, whereas RedPackageLog.snoDismiss writes its ex value
        // directly.
        logHashMap.addEx(isCancel);
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
            }
    }

    /**
     * 点击领取
     *
     * @param isLive
     * @param mLiveLogger
     * @param interactionId
     */
    public static void snoReceive(boolean isLive, ILiveLogger mLiveLogger, String interactionId, boolean isCancel) {
        StableLogHashMap logHashMap = new StableLogHashMap(  "receive");
        logHashMap.addSno("100.4").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
        logHashMap.addEx(isCancel);
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
            }

    }


    /**
     * 点击关闭
     *
     * @param mLiveLogger log
     * @param interactionId
     */
    public static void snoDismissResult(ILiveLogger mLiveLogger, String interactionId) {
        // Both close events are named click but differ by step: 100.5 for closing the result and
        // 100.7 for the dialog being dismissed.
        StableLogHashMap logHashMap = new StableLogHashMap("click");
        logHashMap.addSno("100.5").addStable("1").addInteractionId(interactionId);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
            if (mLiveLogger != null) {
                mLiveLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
            }
    }

    /**
     * dialog消失
     *
     * @param mLiveLogger
     */
    public static void snoDismissOpen(ILiveLogger mLiveLogger, String inttid) {
        StableLogHashMap logHashMap = new StableLogHashMap("click");
        logHashMap.addSno("100.7").addStable("1").addInteractionId(inttid);
        logHashMap.put("eventtype", SNO_EVENT_TYPE);
           if (mLiveLogger != null) {
                mLiveLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
            }

    }

    /**
     * 上报奔溃信息
     *
     * @param context
     */
    public static void reportCrashMsg(Context context, StableLogHashMap logHashMap) {
        // Unlike the other methods, this bypasses ILiveLogger and sends the map's data as a
        // UmsAgentManager debug event named crashLogFile; logHashMap must be non-null.
        UmsAgentManager.umsAgentDebug(context,"crashLogFile",logHashMap.getData());
    }
}
