/*
 * Builds page-view logs for a debate under a single event type, each with its own sno and stable
 * "1". The start and end events also mark the interaction begin and end with InteractiveLogHelper.
 * Every event has its AV sno added by SpeechLogUtil before it goes to DLLogger.log2SnoPv.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class DebateLog {
    /**
     * Event type shared by every record this class sends and by the interaction start and end
     * marks.
     */
    private static String event_type = "debate_competition";

    /**
     * 辩论赛开始
     */
    public static void startDebate(DLLogger dlLogger, String interactId) {
        // The interaction is marked as started before the "start" record (sno 100.1) is logged.
        InteractiveLogHelper.interactiveStart(event_type, interactId);
        StableLogHashMap start = new StableLogHashMap("start");
        start.addSno("100.1").addStable("1");
        SpeechLogUtil.addAVSno(start);
        dlLogger.log2SnoPv(event_type, start.getData());
    }

    /**
     * 辩论赛结束
     */
    public static void endDebate(DLLogger dlLogger, String interactId) {
        // Marks the interaction as ended, then logs an "end" record with sno 102.1, which sits
        // outside the 100.x range that the other events use.
        InteractiveLogHelper.interactiveEnd(event_type, interactId);
        StableLogHashMap end = new StableLogHashMap("end");
        end.addSno("102.1").addStable("1");
        SpeechLogUtil.addAVSno(end);
        dlLogger.log2SnoPv(event_type, end.getData());
    }

    /**
     * 3v3 点击已准备/自由辩开始
     */
    public static void clickReady(DLLogger dlLogger,  String statement,String isWrite
            , String isClick, String planTime) {
        // The ready and finish clicks both log as type "submit" and differ only in sno (100.2 or
        // 100.3) and their fields. The values go in exactly as the caller passed them.
        StableLogHashMap map = new StableLogHashMap("submit");
        map.addSno("100.2").addStable("1");
        map.put("statement", statement);
        map.put("is_write", isWrite);
        map.put("is_click", isClick);
        map.put("plan_time", planTime);
        SpeechLogUtil.addAVSno(map);
        dlLogger.log2SnoPv(event_type, map.getData());
    }

    /**
     * 辩论环节 3v3 自由辩点击结束辩论按钮
     */
    public static void clickSpeakFinish(DLLogger dlLogger, String speakTime
            , String effectiveSpeakTime, String isClick) {
        StableLogHashMap map = new StableLogHashMap("submit");
        map.addSno("100.3").addStable("1");
        map.put("speak_time", speakTime);
        map.put("effective_speak_time", effectiveSpeakTime);
        map.put("is_click", isClick);
        SpeechLogUtil.addAVSno(map);
        dlLogger.log2SnoPv(event_type, map.getData());
    }

    /**
     * 辩论赛点赞
     */
    public static void shine(DLLogger dlLogger) {
        // Unlike praise, this sends no click key, only the "shine" type with sno 100.4.
        StableLogHashMap praise = new StableLogHashMap("shine");
        praise.addSno("100.4").addStable("1");
        SpeechLogUtil.addAVSno(praise);
        dlLogger.log2SnoPv(event_type, praise.getData());
    }

    /**
     * 辩论赛点赞/普通赞
     */
    public static void praise(DLLogger dlLogger, boolean praise) {
        StableLogHashMap map = new StableLogHashMap("praise");
        map.addSno("100.5").addStable("1");
        // A single record holds exactly one of the two keys. For example, praise=true gives
        // {"b_click":"1"} and false gives {"s_click":"1"}, both under sno 100.5.
        String key = praise ? "b_click" : "s_click";
        map.put(key, "1");
        SpeechLogUtil.addAVSno(map);
        dlLogger.log2SnoPv(event_type, map.getData());
    }
}
