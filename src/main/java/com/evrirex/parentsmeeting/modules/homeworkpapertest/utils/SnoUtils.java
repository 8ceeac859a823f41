/*
 * Sends homework event logs through UmsAgentManager under one fixed event id. homeworkLog puts the
 * trace, work, plan, question, child event, sno, status and detail values into a string map. It
 * adds any extra entries, then sends the map with the app-wide context from ContextManager. The
 * public constants are ready-made values for the sno, child id and status arguments.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.utils;

import android.content.Context;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 作业sno统计、日志（同IOS）
 */
public class SnoUtils {
    /**
     * The status constants are "1" for success and "0" for failure. Sno and child constants are
     * plain numeric strings.
     */
    public final static String SNO_NULL_VALUE = "";
    public final static String SNO_STATUS_SUCCESS = "1";
    public final static String SNO_STATUS_FAIL = "0";
    public final static String SNO_CHILD_01 = "1";
    public final static String SNO_CHILD_02 = "2";
    public final static String SNO_CHILD_03 = "3";
    public final static String SNO_01 = "1";
    public final static String SNO_02 = "2";
    public final static String SNO_03 = "3";
    public final static String SNO_04 = "4";
    public final static String SNO_05 = "5";
    /**
     * 作业日志统计eventId
     */
    private static final String HOMEWORK_SNO_EVENT_ID = "WXQuizEventLog";

    /**
     * These are values for the childId argument, sent under the key "eventChildId".
     */
    public static final class HomeworkChildEventId {
        public final static String QUIZ_MAIN_THREAD = "QuizMainThread";
        public final static String QUIZ_SPEECH = "QuizSpeech";
        public final static String QUIZ_CHOICE_AND_COMPLETION = "QuizChoiceAndCompletion";
        public final static String PLAY_VIDEO = "QuizPlayVideo";
        public final static String QUIZ_PHOTOGRAPH = "QuizPhotograph";
        public final static String QUIZ_CORRECTION_VOICE = "QuizCorrectionVoice";
    }

    /**
     * 作业日志统计
     *
     * @param traceId 页面traceId（新）
     * @param workId  作业id
     * @param planId  计划id
     * @param sno     统计类型
     * @param childId 事件子类型
     * @param success 状态
     * @param detail  说明
     */
    public static void homeworkLog(String traceId, String workId, String planId, String sno, String childId, String questionId, String questionNum, final String success, final String detail) {
        // This overload passes null for extra, so only the fixed keys are sent.
        homeworkLog(traceId, workId, planId, sno, childId, questionId, questionNum, success, detail, null);
    }

    /**
     * 作业日志统计
     *
     * @param traceId 页面traceId（新）
     * @param workId  作业id
     * @param planId  计划id
     * @param sno     统计类型
     * @param childId 事件子类型
     * @param success 状态
     * @param detail  说明
     */
    public static void homeworkLog(String traceId, String workId, String planId, String sno, String childId, String questionId, String questionNum, final String success, final String detail, Map<String, String> extra) {
        // Each fixed key is put even when its value is null; HashMap accepts null values.
        Map<String, String> s = new HashMap<>();
        s.put("traceId", traceId);
        s.put("workId", workId);
        s.put("planId", planId);
        s.put("questionNum", questionNum);
        s.put("questionId", questionId);
        s.put("eventChildId", childId);
        s.put("sno", sno);
        s.put("success", success);
        s.put("detail", detail);
        // Extra entries are written after the fixed keys, so an extra key such as "detail"
        // replaces the fixed value.
        if (extra != null && extra.size() > 0) {
            for (Map.Entry<String, String> next : extra.entrySet()) {
                s.put(next.getKey(), next.getValue());
            }
        }
        // The context comes from ContextManager, so the caller supplies none.
        systemLogLikeIos(ContextManager.getContext(), HOMEWORK_SNO_EVENT_ID, s);
    }

    /**
     * All events go through this single call to UmsAgentManager.systemLog with the given event id
     * and map.
     */
    private static void systemLogLikeIos(Context context, String eventStr, Map<String, String> s) {
        UmsAgentManager.systemLog(context, eventStr, s);
    }
}
