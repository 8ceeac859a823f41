package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MapCloneUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Learning-behaviour logs of the big question (大题互动), one event per step with its sno id and
 * stable "1", under the event type passed in (normally {@link #BIGQUESTIONEVENTTYPE}). Nothing is
 * sent without a logger, and a failure while logging is printed and never reaches the question
 * flow.
 */
public class BigQuestionLog {

    public static final String BIGQUESTIONEVENTTYPE = "BigQuestion";

    /**
     * snoID 100.1: the question was published; from tells by which signal.
     */
    public static void start(ILiveLogger logger, String interactId, String from, String eventType) {
        send(logger, eventType, base("start", interactId, "100.1").put("signalType", from), false);
    }

    /**
     * snoID 2.1: the question popped up (or failed to); isIRC marks a question from the live
     * signal, errorMsg the reason of a failure.
     */
    public static void popup(ILiveLogger logger, String interactId, String eventType, boolean isIRC, boolean ex,
                             String errorMsg) {
        StableLogHashMap logHashMap = base("popup", interactId, "2.1");
        logHashMap.addEx(ex);
        logHashMap.put("isLocal", isIRC ? "1" : "0");
        logHashMap.put("errMsg", errorMsg);
        send(logger, eventType, logHashMap, false);
    }

    /**
     * snoID 2.2: the courseware starts loading.
     */
    public static void loading(ILiveLogger logger, String interactId, String eventType) {
        send(logger, eventType, base("loading", interactId, "2.2"), false);
    }

    /**
     * snoID 2.3: the courseware finished loading.
     */
    public static void loaded(ILiveLogger logger, String interactId, String eventType) {
        StableLogHashMap logHashMap = base("loaded", interactId, "2.3");
        logHashMap.put("isPreload", "1");
        logHashMap.put("loadTime", "0");
        send(logger, eventType, logHashMap, false);
    }

    /**
     * snoID 100.2: the answer view is shown.
     */
    public static void show(ILiveLogger logger, String interactId, String eventType) {
        send(logger, eventType, base("show", interactId, "100.2"), true);
    }

    /**
     * snoID 4.2: the answer is requested; isForce 1 when the teacher ended the question.
     */
    public static void request(ILiveLogger logger, String interactId, String eventType, int isForce) {
        send(logger, eventType, base("request", interactId, "4.2").put("isForce", String.valueOf(isForce)), false);
    }

    /**
     * snoID 100.3: the answer was submitted.
     *
     * @return a copy of the fields sent (empty without a logger), for a retry record
     */
    public static ConcurrentHashMap<String, String> submit(ILiveLogger logger, String interactId, boolean success,
                                                           String eventType, long reqTime, boolean isResubmit,
                                                           String errMsg, int isForce, boolean isAnswer) {
        if (logger == null) {
            return new ConcurrentHashMap<>();
        }
        try {
            StableLogHashMap logHashMap = base("submit", interactId, "100.3");
            logHashMap.addEx(success);
            logHashMap.put("reqTime", String.valueOf(reqTime));
            logHashMap.put("isResubmit", isResubmit ? "1" : "0");
            logHashMap.put("errMsg", errMsg);
            logHashMap.put("suspend", LiveActivity.isSuspend ? "1" : "0");
            logHashMap.put("isForce", String.valueOf(isForce));
            logHashMap.put("isAnswer", isAnswer ? "1" : "0");
            ConcurrentHashMap<String, String> copy = MapCloneUtils.mapClone(logHashMap.getData());
            logger.log2SnoClick(eventType, logHashMap.getData());
            return copy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ConcurrentHashMap<>();
    }

    /**
     * snoID 100.4: the result came back.
     */
    public static void receive(ILiveLogger logger, String interactId, String eventType) {
        send(logger, eventType, base("receive", interactId, "100.4"), true);
    }

    /**
     * snoID 102.2: the view was closed after being shown.
     */
    public static void closeShow(ILiveLogger logger, String interactId, String eventType) {
        send(logger, eventType, base("show", interactId, "102.2"), true);
    }

    /**
     * A debug record of the big question, without sno, under "non-standard-test".
     */
    public static void bigQuestionDebug(ILiveLogger logger, String interactId, String data) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("bigQuestionDebug");
            logHashMap.put("data", data);
            if (interactId != null) {
                logHashMap.addInteractionId(interactId);
            }
            logger.log2SnoSys("non-standard-test", logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static StableLogHashMap base(String logType, String interactId, String sno) {
        StableLogHashMap logHashMap = new StableLogHashMap(logType);
        logHashMap.addInteractionId(interactId);
        logHashMap.addSno(sno).addStable("1").addUseMemMb();
        return logHashMap;
    }

    /**
     * Sends the record as a page view (pv) or a click.
     */
    private static void send(ILiveLogger logger, String eventType, StableLogHashMap logHashMap, boolean pv) {
        if (logger == null) {
            return;
        }
        try {
            if (pv) {
                logger.log2SnoPv(eventType, logHashMap.getData());
            } else {
                logger.log2SnoClick(eventType, logHashMap.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
