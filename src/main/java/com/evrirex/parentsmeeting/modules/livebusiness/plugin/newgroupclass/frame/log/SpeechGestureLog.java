/*
 * Static helpers that log speech praise button and gesture events. Every method reads the shared
 * static event_type, which starts as the 1v6 gesture event until setEventType replaces it for all
 * later calls. That setter must therefore run before the sno methods whose records belong to
 * another business. Shows and failures go out as page-view records, clicks and submissions as
 * click records, and a null logger skips the record.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class SpeechGestureLog {
    private static String event_type = "1v6_Group_Speech_Gesture";

    /**
     * 设置其他业务
     * @param event_type
     */
    public static void setEventType(String event_type) {
        // Overwrites the one static value that every later call from any caller reads, until it is
        // set again.
        SpeechGestureLog.event_type=event_type;
    }
    /**
     * 出现说麦点赞按钮
     */
    public static void sno_106_1(ILiveLogger iLiveLogger,String interactionid) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("show");
            valueLog.addSno("106.1").addStable("1");
            valueLog.put("interactionid",interactionid);
            iLiveLogger.log2SnoPv(event_type, valueLog.getData());
        }
    }

    /**
     * 出现说麦拍拍
     */
    public static void sno_106_2(ILiveLogger iLiveLogger,String interactionid) {
        if (iLiveLogger!=null){
            StableLogHashMap valueLog = new StableLogHashMap("show");
            valueLog.addSno("106.2").addStable("1");
            valueLog.put("interactionid",interactionid);
            iLiveLogger.log2SnoPv(event_type, valueLog.getData());
        }
    }

    /**
     * 手势点赞-点击
     */
    public static void sno_106_3(ILiveLogger iLiveLogger,String interactionid,int userid) {
        if (iLiveLogger!=null){
            StableLogHashMap valueLog = new StableLogHashMap("submit");
            // succeed_type joins the fixed prefix "1." with the user id, so userid 25 gives
            // "1.25".
            valueLog.put("succeed_type", "1."+userid);
            valueLog.addExY();
            valueLog.addSno("106.3").addStable("1");
            valueLog.put("interactionid",interactionid);
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }

    /**
     * 手势-失败
     */
    public static void sno_106_4(ILiveLogger iLiveLogger,String interactionid) {
        if (iLiveLogger != null) {
            StableLogHashMap valueLog = new StableLogHashMap("fail");
            valueLog.addSno("106.4").addStable("1");
            valueLog.put("interactionid",interactionid);
            // The failure goes out as a page-view record, while the 106.3 and 106.5 clicks use
            // log2SnoClick.
            iLiveLogger.log2SnoPv(event_type, valueLog.getData());
        }
    }

    /**
     * 手势-点击
     */
    public static void sno_106_5(ILiveLogger iLiveLogger,String interactionid) {
        if (iLiveLogger!=null){
            StableLogHashMap valueLog = new StableLogHashMap("click");
            valueLog.addSno("106.5").addStable("1");
            valueLog.put("interactionid",interactionid);
            iLiveLogger.log2SnoClick(event_type, valueLog.getData());
        }
    }
}
