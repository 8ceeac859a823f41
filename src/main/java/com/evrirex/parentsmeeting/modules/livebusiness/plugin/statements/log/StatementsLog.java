/*
 * Writes the group speech log events start, end, show and submit under one event name. Each method
 * returns at once for a null logger. It builds a StableLogHashMap tagged with its action, its own
 * sno and the stable value "1", adds the interaction id and the fields SpeechLogUtil.addAVSno
 * supplies, then sends it. Show goes out as a page view and the others as clicks. Any Exception
 * while building or sending is printed and swallowed, so it does not reach the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class StatementsLog {
    /**
     * Same value as StatementsConfig.STATEMENTS_EVENT_ID, which the live driver passes to
     * SpeechLogBridge.
     */
    static final String EVENT_NAME = "Group_speech";

    //发言开始
    public static void start(DLLogger dlLogger, String interactId) {
        if (dlLogger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addSno("100.1").addStable("1");
            logHashMap.addInteractionId(interactId);
            SpeechLogUtil.addAVSno(logHashMap);
            dlLogger.log2SnoClick(EVENT_NAME, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //发言结束
    public static void end(DLLogger dlLogger, String interactId) {
        if (dlLogger == null) {
            return;
        }

        try {
            StableLogHashMap logHashMap = new StableLogHashMap("end");
            logHashMap.addSno("102.1").addStable("1");
            logHashMap.addInteractionId(interactId);
            SpeechLogUtil.addAVSno(logHashMap);
            dlLogger.log2SnoClick(EVENT_NAME, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发言弹窗展示
    public static void show(DLLogger dlLogger, String baseInteractionId) {
        if (dlLogger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addSno("100.2").addStable("1");
            logHashMap.addInteractionId(baseInteractionId);
            SpeechLogUtil.addAVSno(logHashMap);
            dlLogger.log2SnoPv(EVENT_NAME, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发言提交
    public static void submit(DLLogger dlLogger, String baseInteractionId, long offSetTime, String from) {
        if (dlLogger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("submit");
            logHashMap.addSno("100.3").addStable("1");
            logHashMap.addInteractionId(baseInteractionId);
            // Duration is stored as text, so an offset of 4500 becomes "4500", and from goes into
            // the ex field through addEx.
            logHashMap.put("duration", offSetTime + "");
            logHashMap.addEx(from);
            SpeechLogUtil.addAVSno(logHashMap);
            dlLogger.log2SnoClick(EVENT_NAME, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
