/*
 * Sends speech-assessment tracking and debug events to an ILiveLogger. Each method builds a fresh
 * StableLogHashMap named after the event, adds the interaction id and, for tracking events, a sno
 * code and stable level. It then sends the map's data as a click or page view under EVENTTYPE, or
 * as a sys log under DEBUG_LOG. The methods share no state apart from the two constant tags. Every
 * call is wrapped in a catch that prints or ignores the exception, so a logging failure never
 * reaches the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpeechAssessLog {
    /**
     * Event type passed with every click and page-view event; the debug methods use DEBUG_LOG
     * instead.
     */
    public static final String EVENTTYPE = "voicetest";
    /**
     * Tag for the sys-level debug logs sent by the debugSpeech and speechDebug methods.
     */
    private static final String DEBUG_LOG = "DEBUG_LOG_SPEECH_ASSESS";

    /**
     * Unlike the other methods, this one has no null guard; a null logger throws inside the try,
     * and the catch prints the exception. The signalType is stored unchanged, and the playback
     * driver passes an empty string.
     */
    public static void start(ILiveLogger logger, String interactId, String signalType) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addInteractionId(interactId);
            logHashMap.addSno("100.1").addUseMemMb();
            logHashMap.put("signalType", signalType);
            logHashMap.addStable("1");
            logger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page-view event with sno 100.2, sent when the assessment is shown.
     */
    public static void show(ILiveLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addInteractionId(interactId);
            logHashMap.addSno("100.2").addUseMemMb();
            logHashMap.addStable("1");
            logger.log2SnoPv(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a ConcurrentHashMap of the logged fields, so callers can reuse them. A null logger
     * or any failure yields a new empty map, never null. The ex flag is added through addEx, and
     * isResubmit becomes "1" or "0".
     */
    public static ConcurrentHashMap<String, String> submit(ILiveLogger logger, String interactId, boolean ex, String reqTime, boolean isResubmit) {
        try {
            if (logger != null) {
                StableLogHashMap logHashMap = new StableLogHashMap("submit");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("100.3").addUseMemMb();
                logHashMap.put("reqTime", reqTime);
                logHashMap.addEx(ex);
                logHashMap.addStable("1");
                logHashMap.put("isResubmit", isResubmit ? "1" : "0");
                // The returned map is built from the entries present at this point, before the log
                // call, as a separate ConcurrentHashMap rather than the logger's own map.
                ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<String, String>(logHashMap.getData());
                logger.log2SnoClick(EVENTTYPE, logHashMap.getData());
                return concurrentHashMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ConcurrentHashMap<String, String>();
    }

    /**
     * Page-view event with sno 100.4 for receiving a result.
     */
    public static void receive(ILiveLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("receive");
            logHashMap.addInteractionId(interactId);
            logHashMap.addSno("100.4").addUseMemMb();
            logHashMap.addStable("1");
            logger.log2SnoPv(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click event with sno 102.1; the playback driver sends it from questionStop after the
     * assessment is torn down.
     */
    public static void end(ILiveLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("end");
            logHashMap.addInteractionId(interactId);
            logHashMap.addSno("102.1").addUseMemMb();
            logHashMap.addStable("1");
            logger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the event name "show" with sno 102.1, the same code as end, but as a page view rather
     * than a click.
     */
    public static void closeShow(ILiveLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addInteractionId(interactId);
            logHashMap.addSno("102.1").addUseMemMb();
            logHashMap.addStable("1");
            logger.log2SnoPv(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both booleans are stored as flags: isLocal as "1" or "0", ex through addEx. The playback
     * driver sends ex=false with the server's error message on a failed request, and ex=true with
     * an empty message just before it starts an assessment.
     */
    public static void popup(ILiveLogger logger, String interactId, boolean isLocal, boolean ex, String errMsg) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("popup");
            logHashMap.addInteractionId(interactId);
            logHashMap.addSno("2.1").addUseMemMb();
            logHashMap.addStable("1");
            logHashMap.put("isLocal", isLocal ? "1" : "0");
            logHashMap.addEx(ex);
            logHashMap.put("errMsg", errMsg);
            logger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    public static void loading(ILiveLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        // loading, loaded and request catch Throwable rather than Exception, so Errors raised
        // while logging are printed as well.
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("loading");
            logHashMap.addInteractionId(interactId);
            logHashMap.addSno("2.2")
                    .addUseMemMb();
            logHashMap.addStable("1");
            logger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * isPreload is always "1" and loadTime always "0", whatever the caller's situation, because
     * the method takes no timing input.
     */
    public static void loaded(ILiveLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("loaded");
            logHashMap.addInteractionId(interactId);
            logHashMap.addSno("2.3")
                    .addUseMemMb();
            logHashMap.addStable("1");
            logHashMap.put("isPreload", "1");
            logHashMap.put("loadTime", "0");
            logger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The only event here sent with stable level "2"; all other tracking events use "1".
     */
    public static void request(ILiveLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("request");
            logHashMap.addInteractionId(interactId);
            logHashMap.addSno("4.2")
                    .addUseMemMb();
            logHashMap.addStable("2");
            logger.log2SnoClick(EVENTTYPE, logHashMap.getData());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Debug event with no sno or stable level; the isPlayBack flag becomes "1" or "0", and the
     * empty catch drops any failure without printing.
     */
    public static void debugSpeechNoPermission(ILiveLogger mDLLogger, boolean isPlayBack, String interactId) {
        if (mDLLogger == null) {
            return;
        }
        try {
            StableLogHashMap debugLog = new StableLogHashMap("noPermission");
            debugLog.addInteractionId(interactId);
            debugLog.put("isPlayBack", isPlayBack ? "1" : "0");
            mDLLogger.log2SnoSys(DEBUG_LOG, debugLog.getData());
        } catch (Exception e) {
        }
    }

    /**
     * The int error code is stored as its decimal string, so 1131 is logged as "1131"; sid is
     * stored as given.
     */
    public static void debugSpeechErrorCode(ILiveLogger mDLLogger, boolean isPlayBack, String interactId, int errorCode, String sid) {
        if (mDLLogger == null) {
            return;
        }
        try {
            StableLogHashMap debugLog = new StableLogHashMap("receiveSpeechErrorNo");
            debugLog.addInteractionId(interactId);
            debugLog.put("isPlayBack", isPlayBack ? "1" : "0");
            debugLog.put("errorNo", String.valueOf(errorCode));
            debugLog.put("sid", sid);
            mDLLogger.log2SnoSys(DEBUG_LOG, debugLog.getData());
        } catch (Exception e) {
        }
    }

    /**
     * 朗读heardebug信息
     */
    public static void speechDebug(ILiveLogger mDLLogger, String interactId, String data) {
        // The interaction id is added only when it is non-null, so free-form debug data can be
        // logged outside any interaction.
        if (mDLLogger == null) {
            return;
        }
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("speechDebug");
            logHashMap.put("data", data);
            if (null != interactId) {
                logHashMap.addInteractionId(interactId);
            }
            mDLLogger.log2SnoSys(DEBUG_LOG, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 朗读heardebug信息
     */
    public static void speechDebugUpload(ILiveLogger mDLLogger, Map<String, String> data) {
        // Sends the caller's map directly, with no event name, interaction id or sno added.
        if (mDLLogger == null) {
            return;
        }
        try {
            mDLLogger.log2SnoSys(DEBUG_LOG, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
