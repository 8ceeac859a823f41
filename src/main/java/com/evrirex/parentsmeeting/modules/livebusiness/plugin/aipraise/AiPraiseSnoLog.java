/*
 * Writes the AI encouragement feature's analytics events. Every method does nothing when given a
 * null DLLogger. Otherwise it sets the shared static mEventType, builds a StableLogHashMap with a
 * stage name, a sno code, stable flag "1" and the interaction id, and sends it through log2SnoPv.
 * Two methods chain a second event: snoResourceSuccess also logs snoShow, and snoStartPlay also
 * logs snoSubmit with true, so each of those calls yields two records. mEventType is public and
 * mutable, so every method reassigns it just before use instead of relying on whatever it
 * currently holds.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessLogConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class AiPraiseSnoLog {

    /**
     * Public and mutable; most methods copy this into mEventType before logging.
     */
    public static String LIVE_BUSINESS_AI_ENCOURAGE = "AIencourage";
    public static String mEventType = LIVE_BUSINESS_AI_ENCOURAGE;

    public static final String TAG = "AiPraiseSnoLog";
    public static final String ID = "interactId";

    /**
     * 103.1
     */
    public static void snoStuNameSuccess(DLLogger dlLogger, String interactionId, String content) {
        if (dlLogger != null) {
            // Reassigned on each call because snoUploadSuccess or outside code can leave
            // mEventType holding a different value.
            mEventType = LIVE_BUSINESS_AI_ENCOURAGE;
            StableLogHashMap stableLogHashMap = new StableLogHashMap("ready");
            stableLogHashMap.addSno("103.1").addStable("1");
            stableLogHashMap.addInteractionId(interactionId);
            // The content string goes in through addEx, the same slot that snoSubmit fills with a
            // boolean.
            stableLogHashMap.addEx(content);
            dlLogger.log2SnoPv(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 103.2
     */
    public static void snoResourceSuccess(DLLogger dlLogger, String interactionId, String content) {
        if (dlLogger != null) {
            mEventType = LIVE_BUSINESS_AI_ENCOURAGE;
            StableLogHashMap stableLogHashMap = new StableLogHashMap("ready");
            stableLogHashMap.addSno("103.2").addStable("1");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.addEx(content);
            dlLogger.log2SnoPv(mEventType, stableLogHashMap.getData());
            // Emits sno 100.2 directly after 103.2 for the same interaction id.
            snoShow(dlLogger, interactionId);
        }
    }

    /**
     * 100.1收到 有播放资格命令
     */
    public static void snoReceiveNotice(DLLogger dlLogger, String interactionId) {
        if (dlLogger != null) {
            mEventType = LIVE_BUSINESS_AI_ENCOURAGE;
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addSno("100.1").addStable("1");
            stableLogHashMap.addInteractionId(interactionId);
            dlLogger.log2SnoPv(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 开始播放
     */
    public static void snoStartPlay(DLLogger dlLogger, String interactionId, String startId, String praiseStat) {
        if (dlLogger != null) {
            mEventType = LIVE_BUSINESS_AI_ENCOURAGE;
            StableLogHashMap stableLogHashMap = new StableLogHashMap("startbroadcast");
            stableLogHashMap.addSno("100.7").addStable("1");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("startID", startId);
            stableLogHashMap.put("praiseStat", praiseStat);
            dlLogger.log2SnoPv(mEventType, stableLogHashMap.getData());
            // Each start event 100.7 is followed by a 100.3 submit record with the flag set to
            // true.
            snoSubmit(dlLogger, interactionId, true);
        }
    }

    /**
     * 结束播放
     */
    public static void snoEndPlay(DLLogger dlLogger, String interactionId, String endId) {
        if (dlLogger != null) {
            mEventType = LIVE_BUSINESS_AI_ENCOURAGE;
            StableLogHashMap stableLogHashMap = new StableLogHashMap("endbroadcast");
            stableLogHashMap.addSno("100.8").addStable("1");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("endID", endId);
            dlLogger.log2SnoPv(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 100.2 完成音频下载  针对已问好日志
     */
    public static void snoShow(DLLogger dlLogger, String interactionId) {
        if (dlLogger != null) {
            mEventType = LIVE_BUSINESS_AI_ENCOURAGE;
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addSno("100.2").addStable("1");
            stableLogHashMap.addInteractionId(interactionId);
            dlLogger.log2SnoPv(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 100.3 完成提交音频    针对已问好日志
     */
    public static void snoSubmit(DLLogger dlLogger, String interactionId, boolean break_flag) {
        if (dlLogger != null) {
            mEventType = LIVE_BUSINESS_AI_ENCOURAGE;
            StableLogHashMap stableLogHashMap = new StableLogHashMap("submit");
            stableLogHashMap.addSno("100.3").addStable("1");
            stableLogHashMap.addInteractionId(interactionId);
            // break_flag goes through the boolean overload of addEx; snoStartPlay always passes
            // true.
            stableLogHashMap.addEx(break_flag);
            dlLogger.log2SnoPv(mEventType, stableLogHashMap.getData());
        }
    }

    /**
     * 100.9 分片音频上传成功
     */
    public static void snoUploadSuccess(DLLogger dlLogger, String interactionId, String endId) {
        if (dlLogger != null) {
            // Unlike its siblings, this takes the event type from BusinessLogConfig, and that
            // value stays in mEventType until the next call reassigns it.
            mEventType = BusinessLogConfig.LIVE_BUSINESS_AI_ENCOURAGE;
            // Shares the "endbroadcast" stage name with snoEndPlay, so the two are told apart only
            // by sno 100.9 versus 100.8.
            StableLogHashMap stableLogHashMap = new StableLogHashMap("endbroadcast");
            stableLogHashMap.addSno("100.9").addStable("1");
            stableLogHashMap.addInteractionId(interactionId);
            stableLogHashMap.put("endID", endId);//分片音频上传点
            dlLogger.log2SnoPv(mEventType, stableLogHashMap.getData());//100.9
        }
    }
}
