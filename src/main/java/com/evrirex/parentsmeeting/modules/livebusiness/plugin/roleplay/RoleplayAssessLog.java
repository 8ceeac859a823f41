/*
 * Static helpers that each build a StableLogHashMap named for one role-play event, add the
 * interaction id, a sno string and memory usage, and send the map to DLLogger under EVENTTYPE. The
 * map goes through log2SnoClick, or through log2SnoPv for show, receive and closeShow. Most also
 * set a stable level. Every method does nothing when the logger is null and catches its own
 * failures, so logging never interrupts the caller. submit alone returns a value, the built data,
 * for callers to reuse.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MapCloneUtils;

import java.util.concurrent.ConcurrentHashMap;

public class RoleplayAssessLog {

    /**
     * Passed as the event type by every method below.
     */
    public static final String EVENTTYPE = "live_roleplay";
    private static final String DEBUG_LOG = "DEBUG_LOG_ROLE_PLAY";


    /**
     * Records sno 100.1 at stable level 1, storing signalType as given.
     */
    public static void start(DLLogger dlLogger, String interid, String signalType) {
        if (dlLogger != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("start");
                logHashMap.addInteractionId(interid);
                logHashMap.addSno("100.1");
                logHashMap.addStable("1").addUseMemMb();
                logHashMap.put("signalType", signalType);
                dlLogger.log2SnoClick(EVENTTYPE, logHashMap.getData());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shares the event name "receive" with receive() but uses sno 2.1 and a click log. isPlayBack
     * is stored via string concatenation, so 1 becomes "1", and isLocal maps true to "1" and false
     * to "0".
     */
    public static void roleplayReceive(DLLogger dlLogger, int isPlayBack, String interid, String reqTime, boolean isLocal) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
                stableLogHashMap.addInteractionId(interid);
                stableLogHashMap.addSno("2.1").addUseMemMb();
                stableLogHashMap.put("isPlayBack", isPlayBack + "");
                stableLogHashMap.put("reqTime", reqTime);
                stableLogHashMap.put("isLocal", isLocal ? "1" : "0");
                stableLogHashMap.addStable("1");
                dlLogger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {

            }
        }
    }


    /**
     * Page-view record at sno 100.2.
     */
    public static void show(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("100.2").addUseMemMb();
                stableLogHashMap.addStable("1");
                dlLogger.log2SnoPv(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {

            }
        }
    }

    /**
     * reqTime stores startMillis as text, so 1500 becomes "1500", and isResubmit is "1" or "0".
     * The map returned to the caller comes from MapCloneUtils.mapClone, taken from the data before
     * it is handed to the logger.
     */
    public static ConcurrentHashMap<String, String> submit(DLLogger dlLogger, String interactId, boolean isPlayBack, long startMillis, boolean isReSubmit) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("100.3").addUseMemMb();
                stableLogHashMap.addEx(isPlayBack);
                stableLogHashMap.addStable("1");
                stableLogHashMap.put("reqTime", String.valueOf(startMillis));
                stableLogHashMap.put("isResubmit", isReSubmit ? "1" : "0");
                ConcurrentHashMap<String, String> bizLogs = MapCloneUtils.mapClone(stableLogHashMap.getData());
                dlLogger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
                return bizLogs;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on a null logger or a caught exception, so callers get an empty map here instead
        // of null.
        return new ConcurrentHashMap<String, String>();
    }

    /**
     * Page-view record at sno 100.4, distinct from roleplayReceive despite the same event name.
     */
    public static void receive(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("100.4");
                stableLogHashMap.addStable("1").addUseMemMb();
                dlLogger.log2SnoPv(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Click record at sno 102.1. RolePlayBackDrive.closeRolePlay calls it whenever it actually
     * closes a page.
     */
    public static void end(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("102.1");
                stableLogHashMap.addStable("1").addUseMemMb();
                dlLogger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the event name "show", like show(), so only sno 102.2 tells the two records apart.
     */
    public static void closeShow(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("102.2");
                stableLogHashMap.addStable("1").addUseMemMb();
                dlLogger.log2SnoPv(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reuses sno 2.1, the same as roleplayReceive, under the event name "popup".
     */
    public static void popup(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("popup");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("2.1");
                stableLogHashMap.addStable("1").addUseMemMb();
                dlLogger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Catches Throwable, so Errors raised while logging are swallowed as well as exceptions;
     * loaded and request do the same.
     */
    public static void loading(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("loading");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("2.2");
                stableLogHashMap.addStable("1").addUseMemMb();
                dlLogger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isPreload and loadTime are fixed at "1" and "0" whatever the caller's situation.
     */
    public static void loaded(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("loaded");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("2.3");
                stableLogHashMap.addStable("1").addUseMemMb();
                stableLogHashMap.put("isPreload", "1");
                stableLogHashMap.put("loadTime", "0");
                dlLogger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets stable level "2", whereas the other methods that set one use "1".
     */
    public static void request(DLLogger dlLogger, String interactId) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("request");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("4.2");
                stableLogHashMap.addStable("2").addUseMemMb();
                dlLogger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Event "receiveRolePlayScore" at sno 3, with no stable level set. isplay is stored as given
     * under "isPlayBack", and playback_time_limit is stored under the key "score". String.valueOf
     * turns a null argument into the text "null".
     */
    public static void speech_inter_assess_score(DLLogger dlLogger, String isplay, String interactId,
                                                 String playback_time_limit) {
        if (dlLogger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("receiveRolePlayScore");
                stableLogHashMap.addInteractionId(interactId);
                stableLogHashMap.addSno("3").addUseMemMb();
                stableLogHashMap.put("isPlayBack", isplay);
                stableLogHashMap.put("score", String.valueOf(playback_time_limit));

                dlLogger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
