/*
 * Sends gold-related debug events under one shared event id, each as a map of string values tagged
 * with a logtype key. Every argument is turned into a string by concatenation, so a null
 * where-string is sent as the text "null".
 */
package com.evrirex.base.live.rtc.data;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.RunningEnvironment;

import java.util.HashMap;

public class GoldLog {
    /**
     * Used by both methods for every event. It is not final and is package-visible, so any class
     * in this package can change the id for later events.
     */
    static String eventId = "student_gold_log_v3";

    public static void createStu(int stuId, int hashCode, String where) {
        HashMap<String, String> map = new HashMap<>();
        map.put("logtype", "createStu");
        map.put("stuid", "" + stuId);
        map.put("hashCode", "" + hashCode);
        map.put("where", "" + where);
        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, eventId, map);
    }

    /**
     * The arguments come in old-then-new order. The first gold, hash and where describe the
     * earlier record, and the second set describes the record that replaced it.
     */
    public static void setErrorGold(long stuId, int gold1, int code1, String where1, int gold2, int code2, String where2) {
        HashMap<String, String> map = new HashMap<>();
        map.put("logtype", "setErrorGold");
        map.put("stuid", "" + stuId);
        map.put("gold1", "" + gold1);
        map.put("code1", "" + code1);
        map.put("where1", "" + where1);
        map.put("gold2", "" + gold2);
        map.put("code2", "" + code2);
        map.put("where2", "" + where2);
        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, eventId, map);
    }
}
