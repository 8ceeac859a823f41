/*
 * Builds page-view logs for a staged debate race under one event type. Each public method asks
 * getMap for a record with a type, an sno from 100.1 to 100.7 and stable "1", adds any fields of
 * its own, and sends it through DLLogger.log2SnoPv. getMap also marks the interaction as started
 * each time and puts the interaction id into the record.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.util.SpeechLogUtil;

public class DebateRaceLog {
    private static final String EVENT_TYPE = "L7_debate_competition";

    public static void receiveInteractMsg(DLLogger dlLogger, String interactId) {
        // Receiving the interact message is logged as "start" with sno 100.1.
        StableLogHashMap stableLogHashMap = getMap(interactId, "start", "100.1", "1");
        SpeechLogUtil.addAVSno(stableLogHashMap);
        dlLogger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
    }

    public static void selectRole(DLLogger dlLogger, String interactId, String role) {
        // Role selection and statement selection share type "submit" and sno 100.2. Only the field
        // key, "roleplay" or "statement", tells them apart.
        StableLogHashMap stableLogHashMap = getMap(interactId, "submit", "100.2", "1");
        stableLogHashMap.put("roleplay", role);
        SpeechLogUtil.addAVSno(stableLogHashMap);
        dlLogger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
    }

    public static void selectStatement(DLLogger dlLogger, String interactId, String statement) {
        StableLogHashMap stableLogHashMap = getMap(interactId, "submit", "100.2", "1");
        stableLogHashMap.put("statement", statement);
        SpeechLogUtil.addAVSno(stableLogHashMap);
        dlLogger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
    }

    public static void enterDebatePrepare(DLLogger dlLogger, String interactId) {
        // Takes the AV sno only from getMap, with no second addAVSno call after it.
        StableLogHashMap stableLogHashMap = getMap(interactId, "submit", "100.3", "1");
        dlLogger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
    }

    public static void startDebate(DLLogger dlLogger, String interactId) {
        // Debate start, free debate and summary are all "start" records. Only the sno tells them
        // apart: 100.4, 100.5 and 100.6.
        StableLogHashMap stableLogHashMap = getMap(interactId, "start", "100.4", "1");
        SpeechLogUtil.addAVSno(stableLogHashMap);
        dlLogger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
    }

    public static void enterFreeDebate(DLLogger dlLogger, String interactId) {
        StableLogHashMap stableLogHashMap = getMap(interactId, "start", "100.5", "1");
        SpeechLogUtil.addAVSno(stableLogHashMap);
        dlLogger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
    }

    public static void enterSummary(DLLogger dlLogger, String interactId) {
        StableLogHashMap stableLogHashMap = getMap(interactId, "start", "100.6", "1");
        SpeechLogUtil.addAVSno(stableLogHashMap);
        dlLogger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
    }

    public static void clickRunTicket(DLLogger dlLogger, String interactId, String scene, String stuId) {
        StableLogHashMap stableLogHashMap = getMap(interactId, "click", "100.7", "1");
        // "Run_ticket" is always "1". The scene and student id come from the caller as they are.
        stableLogHashMap.put("Run_ticket", "1");
        stableLogHashMap.put("Scene", scene);
        stableLogHashMap.put("stuId", stuId);
        SpeechLogUtil.addAVSno(stableLogHashMap);
        dlLogger.log2SnoPv(EVENT_TYPE, stableLogHashMap.getData());
    }

    /**
     * Shared builder behind every event in this class. Every call to it invokes interactiveStart,
     * so even submit and click events record an interaction start.
     */
    private static StableLogHashMap getMap(String interactId, String type, String sno, String stable) {
        InteractiveLogHelper.interactiveStart(EVENT_TYPE, interactId);
        StableLogHashMap stableLogHashMap = new StableLogHashMap(type).addStable(stable).addSno(sno);
        // The interaction id goes in as a plain "interactionid" entry rather than through a
        // helper.
        stableLogHashMap.put("interactionid", interactId);
        SpeechLogUtil.addAVSno(stableLogHashMap);
        return stableLogHashMap;
    }
}
