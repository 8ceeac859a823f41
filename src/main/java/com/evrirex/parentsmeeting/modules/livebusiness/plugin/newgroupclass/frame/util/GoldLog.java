/*
 * Builds debug analytics events about student gold values and sends them through UmsAgentManager
 * under one shared event ID. Each method fills a fresh string map with a logtype plus its own
 * fields, stringifying numbers with + "". The logtype suffix encodes whether gold rose or not. The
 * entity-based setGold also writes the new value onto the student before logging.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util;

import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.RunningEnvironment;

import java.util.HashMap;

public class GoldLog {
    /**
     * Every event from this class is sent under this single ID; the logtype key is what tells the
     * records apart.
     */
    static String eventId = "student_gold_log_v3";

    /**
     * 金币渲染日志
     */
    public static void displayGoldStu(int stuId, int code, int gold, int oldGold, int where) {
        HashMap<String, String> stuInfo = new HashMap<>();
        // The "S" suffix marks an increase. Equal or lower gold both get "E", so for example 10 to
        // 10 logs displayGoldStuE.
        if (gold > oldGold) {
            stuInfo.put("logtype", "displayGoldStuS");
        } else {
            stuInfo.put("logtype", "displayGoldStuE");
        }
        stuInfo.put("stuid", stuId + "");
        stuInfo.put("hashCode", code + "");
        stuInfo.put("gold", gold + "");
        stuInfo.put("oldgold", oldGold + "");
        stuInfo.put("where", where + "");
        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, eventId, stuInfo);
    }

    public static void displayGoldPlug(int code, int gold) {
        HashMap<String, String> stuInfo = new HashMap<>();
        stuInfo.put("logtype", "displayGoldPlug");
        stuInfo.put("pluginId", code + "");
        stuInfo.put("gold", gold + "");
        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, eventId, stuInfo);
    }

    /**
     * Unlike the other methods, this one wraps the map building and sending in a try block, so a
     * failure only prints a stack trace and never reaches the caller.
     */
    public static void setGold(int stuId, int oldGold, int curGold, int code, String where) {
        try {
            HashMap<String, String> stuInfo = new HashMap<>();
            // The comparison uses oldGold < curGold here. For example, 5 to 8 gives setGoldS, and
            // 8 to 8 gives setGoldF.
            if (oldGold < curGold) {
                stuInfo.put("logtype", "setGoldS");
            } else {
                stuInfo.put("logtype", "setGoldF");
            }
            stuInfo.put("stuid", stuId + "");
            stuInfo.put("oldGold", oldGold + "");
            stuInfo.put("gold", curGold + "");
            stuInfo.put("hashCode", code + "");
            stuInfo.put("where", where + "");
            UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, eventId, stuInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null student is skipped silently. Otherwise the new gold is always stored on the entity,
     * but a record is sent only when the value actually changed, with the entity's hashCode as the
     * code.
     */
    public static void setGold(GroupHonorStudent student, int curGold, String where) {
        if (student != null) {
            int oldGold = student.getGold();
            student.setGold(curGold);
            if (oldGold != curGold) {
                setGold(student.getStuId(), oldGold, curGold, student.hashCode(), where);
            }
        }
    }

    /**
     * The student ID is a long here but an int in the other methods; both are sent as decimal
     * strings.
     */
    public static void displayErrorGold(long stuId, int oldGold, int gold, String where) {
        HashMap<String, String> stuInfo = new HashMap<>();
        stuInfo.put("logtype", "displayErrorGold");
        stuInfo.put("stuid", stuId + "");
        stuInfo.put("oldGold", oldGold + "");
        stuInfo.put("gold", gold + "");
        stuInfo.put("where", where + "");
        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, eventId, stuInfo);
    }
}
