/*
 * Static helpers that each report one tutor-call click or event through ILiveLogger.log2SnoPv
 * under a shared event type. Each builds a StableLogHashMap named for the action, tags it with its
 * own sno code (103.1 through 103.5) and a stable value of "1", and sends the collected data. A
 * null logger makes any of them a silent no-op, so callers need not check it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * 导师连麦日志
 */
public class TutorLinkMicLog {

    /**
     * Shared by all five methods; it is a non-final static, so reassigning it changes the event
     * type of every later log.
     */
    private static String event_type = "student_liveroom";

    /**
     * 老师打电话点击
     */
    public static void sno103_1(ILiveLogger liveAndBackDebug) {
        if (liveAndBackDebug != null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("assistant_call");
            // Only the map's name and the sno code differ between the five methods; the stable
            // value is always "1".
            stableLogHashMap.addSno("103.1").addStable("1");
            liveAndBackDebug.log2SnoPv(event_type, stableLogHashMap.getData());
        }
    }

    /**
     * 学生同意按钮点击
     */
    public static void sno103_2(ILiveLogger liveAndBackDebug) {
        if (liveAndBackDebug != null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("answer_call");
            stableLogHashMap.addSno("103.2").addStable("1");
            liveAndBackDebug.log2SnoPv(event_type, stableLogHashMap.getData());
        }
    }

    /**
     * 学生拒绝按钮点击
     */
    public static void sno103_3(ILiveLogger liveAndBackDebug) {
        if (liveAndBackDebug != null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("reject_call");
            stableLogHashMap.addSno("103.3").addStable("1");
            liveAndBackDebug.log2SnoPv(event_type, stableLogHashMap.getData());
        }
    }

    /**
     * 连麦中关闭连麦按钮点击
     */
    public static void sno103_4(ILiveLogger liveAndBackDebug) {
        if (liveAndBackDebug != null){
            StableLogHashMap stableLogHashMap = new StableLogHashMap("close_call");
            stableLogHashMap.addSno("103.4").addStable("1");
            liveAndBackDebug.log2SnoPv(event_type, stableLogHashMap.getData());
        }
    }

    /**
     * 通话结束
     */
    public static void sno103_5(ILiveLogger liveAndBackDebug) {
        if (liveAndBackDebug != null){
            // Unlike the other four, this one is named for the call ending rather than for a
            // button tap.
            StableLogHashMap stableLogHashMap = new StableLogHashMap("end_call");
            stableLogHashMap.addSno("103.5").addStable("1");
            liveAndBackDebug.log2SnoPv(event_type, stableLogHashMap.getData());
        }
    }

}
