/*
 * Static helpers that report vote lifecycle events to DLLogger under the event type "vote". Each
 * one builds a StableLogHashMap with an event name, an sno code, stable flag "1" and the
 * interaction id, then sends it as a click or page-view record. A null logger makes every call a
 * no-op. All methods except snoClick print and swallow exceptions, so a logging failure does not
 * stop the vote flow.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class VoteLog {

    private static final String EVENTTYPE = "vote";
    private static final String DEBUG_LOG = "DEBUG_LOG_VOTE";


    /**
     * Click record 100.1 for a vote start, carrying the signal type passed in; the playback driver
     * passes an empty string.
     */
    public static void start(DLLogger dlLogger, String interactId, String signalType) {
        if (dlLogger != null) {
            try {
                String eventType = "start";
                StableLogHashMap logHashMap = new StableLogHashMap(eventType);
                logHashMap.addSno("100.1").addStable("1");
                logHashMap.addInteractionId(interactId);
                logHashMap.put("signalType", signalType);
                dlLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Page-view record 100.2 when the vote is shown; hasCorrect goes out as the string field
     * hascorrect.
     */
    public static void show(DLLogger dlLogger, String interactId, String hasCorrect) {
        if (dlLogger != null) {
            try {
                String eventType = "show";
                StableLogHashMap logHashMap = new StableLogHashMap(eventType);
                logHashMap.addSno("100.2").addStable("1");
                logHashMap.addInteractionId(interactId);
                logHashMap.put("hascorrect", hasCorrect);
                dlLogger.log2SnoPv(EVENTTYPE, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Click record 100.3 for a submission; the correctness flag is added through addEx rather than
     * as a named field.
     */
    public static void submit(DLLogger dlLogger, String interactId, boolean isCorrect) {
        if (dlLogger != null) {
            try {
                String eventType = "submit";
                StableLogHashMap logHashMap = new StableLogHashMap(eventType);
                logHashMap.addSno("100.3").addStable("1");
                logHashMap.addEx(isCorrect);
                logHashMap.addInteractionId(interactId);
                dlLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Page-view record 100.4 carrying only the interaction id.
     */
    public static void receive(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                String eventType = "receive";
                StableLogHashMap logHashMap = new StableLogHashMap(eventType);
                logHashMap.addSno("100.4").addStable("1");
                logHashMap.addInteractionId(interactId);
                dlLogger.log2SnoPv(EVENTTYPE, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Click record 102.1 for a vote's end. The playback driver sends it after closing a vote on an
     * end message, a seek out of range or a mode change.
     */
    public static void end(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                String eventType = "end";
                StableLogHashMap logHashMap = new StableLogHashMap(eventType);
                logHashMap.addSno("102.1").addStable("1");
                logHashMap.addInteractionId(interactId);
                dlLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Reuses the event name "show", so only sno 102.2 tells this close view apart from the
     * vote-shown record 100.2.
     */
    public static void closeShow(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                String eventType = "show";
                StableLogHashMap logHashMap = new StableLogHashMap(eventType);
                logHashMap.addSno("102.2").addStable("1");
                logHashMap.addInteractionId(interactId);

                dlLogger.log2SnoPv(EVENTTYPE, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Click record 101.1 for a praise action.
     */
    public static void praise(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                String eventType = "praise";
                StableLogHashMap logHashMap = new StableLogHashMap(eventType);
                logHashMap.addSno("101.1").addStable("1");
                logHashMap.addInteractionId(interactId);
                dlLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }



    /**
     * Click record 100.5 with a status field. It has no try/catch, so an exception from building
     * or sending the record reaches the caller.
     */
    public static void snoClick(DLLogger dlLogger, String interactId,String status) {
        if (dlLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("click");
            logHashMap.addSno("100.5").addStable("1");
            logHashMap.addInteractionId(interactId);
            logHashMap.put("status", status);
            dlLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        }
    }


}
