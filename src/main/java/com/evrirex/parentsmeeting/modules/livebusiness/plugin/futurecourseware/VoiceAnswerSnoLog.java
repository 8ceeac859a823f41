/*
 * Reports voice-answer learning-behaviour events through an ILiveLogger. Each method builds a
 * StableLogHashMap named for the event and adds the interaction id. Behaviour events also get a
 * sno code, a stable flag and memory usage, and their data goes to log2SnoPv for display events or
 * log2SnoClick for user and load actions, under EVENTTYPE. The snoXxxDebug methods and
 * speechDebugUpload send to log2SnoSys under DEBUG_LOG instead. Except in snoClick, exceptions
 * while building or logging are caught and printed or dropped rather than passed to the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MapCloneUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 语音答题学习行为日志
 */
public class VoiceAnswerSnoLog {

    /**
     * Event type under which every non-debug method here logs.
     */
    public static final String EVENTTYPE = "Voice_answer";
    private static final String VOICE_ANSWER_LOG = "live_test_voice";
    private static final String VOICE_ANSWER_BACK_LOG = "p-live_test_voice";
    /**
     * Event type for the system-level debug reports from the snoXxxDebug methods and
     * speechDebugUpload.
     */
    private static final String DEBUG_LOG = "DEBUG_LOG_VOICE_ANSWER";

    /**
     * 系统弹窗加载完成 - 展示
     */
    public static void show(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
                stableLogHashMap.addInteractionId(interactionId);
                // Sno 100.2 marks the popup as shown and is logged as a page view rather than a
                // click.
                stableLogHashMap.addSno("100.2").addStable("1").addUseMemMb();
                logger.log2SnoPv(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户点击提交
     * @return 上报数据的副本
     */
    public static ConcurrentHashMap<String, String> submit(ILiveLogger logger, String interactionId, boolean autoSend, long reqTime, boolean isResubmit) {
        // Returns an empty map when logger is null or any step throws, so callers can use the
        // result without a null check.
        if (logger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
                stableLogHashMap.addInteractionId(interactionId);
                stableLogHashMap.addSno("100.3").addStable("1").addEx(autoSend).addUseMemMb();
                stableLogHashMap.put("reqTime", String.valueOf(reqTime));
                // reqTime is sent as its decimal string and isResubmit as "1" or "0"; for example,
                // reqTime 1500 gives "1500".
                stableLogHashMap.put("isResubmit", isResubmit ? "1" : "0");
                // The map returned to the caller is made before logging, from the same data that
                // is then logged.
                ConcurrentHashMap<String, String> map = MapCloneUtils.mapClone(stableLogHashMap.getData());
                logger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ConcurrentHashMap<>();
    }

    /**
     * 收到结果，关闭弹窗
     */
    public static void receive(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
                stableLogHashMap.addInteractionId(interactionId);
                // Sno 100.4, logged as a page view, marks that the result was received.
                stableLogHashMap.addSno("100.4").addStable("1").addUseMemMb();
                logger.log2SnoPv(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示后，手动关闭, 1021
     */
    public static void end(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("end");
                stableLogHashMap.addInteractionId(interactionId);
                // end and closeShow share sno 102.1: end logs it as a click named "end", while
                // closeShow logs it as a page view named "show".
                stableLogHashMap.addSno("102.1").addStable("1").addUseMemMb();
                logger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示后，手动关闭, 1021
     */
    public static void closeShow(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            try {
                // Named "show" like show(), but with sno 102.1 instead of 100.2, so the sno is
                // what tells the two apart.
                StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
                stableLogHashMap.addInteractionId(interactionId);
                stableLogHashMap.addSno("102.1").addStable("1").addUseMemMb();
                logger.log2SnoPv(EVENTTYPE, stableLogHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 异步加载开始
     */
    public static void loading(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("loading");
                stableLogHashMap.addInteractionId(interactionId);
                // Load start (sno 2.2) and load end (sno 2.3) are both click events. This method
                // and the ones after it catch Throwable, not only Exception.
                stableLogHashMap.addSno("2.2").addStable("1").addUseMemMb();
                logger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 异步加载结束
     */
    public static void loaded(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("loaded");
                stableLogHashMap.addInteractionId(interactionId);
                stableLogHashMap.addSno("2.3").addStable("1").addUseMemMb();
                // isPreload and loadTime are fixed at "1" and "0" whatever happened during
                // loading.
                stableLogHashMap.put("isPreload", "1");
                stableLogHashMap.put("loadTime", "0");
                logger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 请求
     */
    public static void request(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("request");
                stableLogHashMap.addInteractionId(interactionId);
                // Unlike the other events, request uses stable flag "2".
                stableLogHashMap.addSno("4.2").addStable("2").addUseMemMb();
                logger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 按住说话
     */
    public static void click(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            try {
                StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
                stableLogHashMap.addInteractionId(interactionId);
                // Same event name and sno as snoClick, but without a status field.
                stableLogHashMap.addSno("100.5").addStable("1").addUseMemMb();
                logger.log2SnoClick(EVENTTYPE, stableLogHashMap.getData());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Debug report of a submit result. Booleans become "1" or "0", and isForce becomes "1" only
     * when it equals 1, so 2 gives "0". There is no logger null check: a null logger throws
     * NullPointerException inside the try, and the empty catch drops it.
     */
    public static void snoSubmitDebug(ILiveLogger logger, boolean isPlayBack, String interactionId, boolean result, String msg, int isForce) {
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("isPlayBack", isPlayBack ? "1" : "0");
            stableLogHashMap.put("success", result ? "1" : "0");
            stableLogHashMap.put("msg", msg);
            stableLogHashMap.put("isForce", isForce == 1 ? "1" : "0");
            logger.log2SnoSys(DEBUG_LOG, stableLogHashMap.getData());
        } catch (Exception e) {

        }
    }

    /**
     * Debug report about opening the volume, with a free-text msg. As in snoSubmitDebug, failures
     * are dropped silently.
     */
    public static void snoOpenVolumeDebug(ILiveLogger logger, boolean isPlayBack, String interactionId, String msg) {
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("openVolume");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("isPlayBack", isPlayBack ? "1" : "0");
            stableLogHashMap.put("msg", msg);
            logger.log2SnoSys(DEBUG_LOG, stableLogHashMap.getData());
        } catch (Exception e) {

        }
    }

    /**
     * Logs the event "speechDebug" with openVolume as "1" or "0".
     */
    public static void snoVolumeDebug(ILiveLogger logger, boolean isPlayBack, String interactionId, boolean openVolume) {
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("speechDebug");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("openVolume", openVolume ? "1" : "0");
            logger.log2SnoSys(DEBUG_LOG, stableLogHashMap.getData());
        } catch (Exception e) {

        }
    }

    /**
     * Click event with sno 100.5 plus a status string. This method has no try/catch, so an
     * exception from the map or the logger reaches the caller.
     */
    public static void snoClick(ILiveLogger logger, String interactionId, String msg) {
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("click");
            map.addSno("100.5").addStable("1");
            map.addInteractionId(interactionId).addUseMemMb();
            map.put("status", msg);
            logger.log2SnoClick(EVENTTYPE, map.getData());
        }
    }

    /**
     * 语音问题debug日志上报
     */
    public static void speechDebugUpload(ILiveLogger logger, Map<String, String> params) {
        // Passes the caller's map straight to log2SnoSys under DEBUG_LOG, without adding an
        // interaction id or sno.
        if (logger != null) {
            try {
                logger.log2SnoSys(DEBUG_LOG, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
