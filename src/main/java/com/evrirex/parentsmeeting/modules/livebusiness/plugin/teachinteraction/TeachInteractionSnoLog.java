/*
 * Static helpers build a StableLogHashMap for one step of an interaction and pass its data to the
 * given ILiveLogger as a click or page-view event. Each map gets an event name, an sno code, often
 * a stable value, the interaction id and step-specific fields. The sno helpers log under the
 * shared static mEventType, and snoStart can replace it, so one start call changes the key for
 * every later call in the process. A null logger skips logging in every method.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teachinteraction;

import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MapCloneUtils;

import java.util.concurrent.ConcurrentHashMap;

public class TeachInteractionSnoLog {
    /**
     * Static and mutable, so all callers share it; it starts as
     * GroupClassConfig.LIVE_BUSINESS_3V3_GROUP_GAME, and within this class only snoStart reassigns
     * it.
     */
    public static String mEventType = GroupClassConfig.LIVE_BUSINESS_3V3_GROUP_GAME;

    public static void snoStart(ILiveLogger snoLogger, String interactionid, String signaltype, String pageType, boolean isFluent,String eventType){
        if (snoLogger != null) {
            // A null or empty eventType keeps the previous key, so this event and later ones log
            // under it.
            if (!TextUtils.isEmpty(eventType)) {
                mEventType = eventType;
            }
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addSno("100.1");
            logHashMap.addInteractionId(interactionid);
            logHashMap.put("signalType", signaltype);
            // The boolean is logged as the string true or false here, while other helpers write 1
            // and 0.
            logHashMap.put("isfluent", String.valueOf(isFluent));
            logHashMap.put("pageType", pageType);

            snoLogger.log2SnoClick(mEventType, logHashMap.getData());
        }
    }

    public static void snoShow(ILiveLogger snoLogger, String interactionId){
        liveLogShow(snoLogger, mEventType, "100.2", "1", "show", interactionId);
    }

    /**
     * Returns what MapCloneUtils.mapClone makes of the data, taken before the logger receives the
     * map, so the caller gets the submitted fields; with a null logger it returns a new empty map
     * instead.
     */
    public static ConcurrentHashMap snoSubmit(ILiveLogger snoLogger, String interactionId, String ex, long requestTime, boolean isRetry) {
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("submit");
            logHashMap.addSno("100.3").addStable("1");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addEx(ex);
            logHashMap.put("reqTime", String.valueOf(requestTime));
            logHashMap.put("isResubmit", isRetry ? "1" : "0");

            ConcurrentHashMap copyMap = MapCloneUtils.mapClone(logHashMap.getData());
            snoLogger.log2SnoClick(mEventType, logHashMap.getData());

            return copyMap;
        }else {
            return new ConcurrentHashMap();
        }
    }

    /**
     * Logged with log2SnoPv, like snoEndShow and liveLogShow; the other sno helpers use
     * log2SnoClick.
     */
    public static void snoReceiveResult(ILiveLogger snoLogger,String interactionId,String gameMode){
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("receive");
            logHashMap.addSno("100.4").addStable("1");
            logHashMap.addInteractionId(interactionId);
            logHashMap.put("gamemode", gameMode);
            snoLogger.log2SnoPv(mEventType, logHashMap.getData());
        }
    }

    /**
     * End and end-show both carry ex Y; end goes out as a click, end-show as a page-view.
     */
    public static void snoEnd(ILiveLogger snoLogger,String interactionId){
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("end");
            logHashMap.addSno("102.1").addStable("1");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addEx("Y");
            snoLogger.log2SnoClick(mEventType, logHashMap.getData());
        }
    }

    public static void snoEndShow(ILiveLogger snoLogger,String interactionId){
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addSno("102.2").addStable("1");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addEx("Y");
            snoLogger.log2SnoPv(mEventType, logHashMap.getData());
        }
    }

    public static void snoPopup(ILiveLogger snoLogger,String interactionId,boolean isLocal,boolean isSuccess,String errmsg){
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("popup");
            logHashMap.addSno("2.1");
            logHashMap.addInteractionId(interactionId);
            logHashMap.put("isLocal",isLocal ? "1":"0");
            // The success flag goes to addEx as a boolean rather than a string, and this step adds
            // no stable value.
            logHashMap.addEx(isSuccess);
            logHashMap.put("errMsg",errmsg);
            snoLogger.log2SnoClick(mEventType, logHashMap.getData());
        }
    }

    public static void snoLoading(ILiveLogger liveLogger,String interactionId){
        if (liveLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("loading");
            logHashMap.addSno("2.2").addStable("1");
            logHashMap.addInteractionId(interactionId);
            liveLogger.log2SnoClick(mEventType, logHashMap.getData());
        }
    }

    /**
     * Logs the loaded event and then a show event through snoShow, so one call produces two
     * records with the same interaction id.
     */
    public static void snoLoad(ILiveLogger snoLogger,String interactionId, boolean isPreLoad,long loadTime,String errInfo){
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("loaded");
            logHashMap.addSno("2.3").addStable("1");
            logHashMap.addInteractionId(interactionId);
            logHashMap.addEx("Y");
            // With isPreLoad true and loadTime 350, the map gets isPreload 1 and loadTime 350.
            logHashMap.put("isPreload", isPreLoad ? "1" : "0");
            logHashMap.put("loadTime", String.valueOf(loadTime));
            logHashMap.put("errInfo", errInfo);
            snoLogger.log2SnoClick(mEventType, logHashMap.getData());
            snoShow(snoLogger,interactionId);
        }
    }

    public static void snoCommit(ILiveLogger snoLogger,String interactionId,String gamemode,String pkId,String groupId,long answertime){
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("commit");
            // Commit and request carry stable 2, while the other steps that set a stable value use
            // 1.
            logHashMap.addSno("4.1").addStable("2");
            logHashMap.addInteractionId(interactionId);
            logHashMap.put("gamemode", gamemode);
            logHashMap.put("pkid",pkId);
            logHashMap.put("groupid", groupId);
            logHashMap.put("answertime",String.valueOf(answertime));
            snoLogger.log2SnoClick(mEventType, logHashMap.getData());
        }
    }

    public static void snoSubmitRequest(ILiveLogger snoLogger,String interactionId){
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("request");
            logHashMap.addSno("4.2").addStable("2");
            logHashMap.addInteractionId(interactionId);
            snoLogger.log2SnoClick(mEventType, logHashMap.getData());
        }
    }

    /**
     * 显示事件
     */
    public static void liveLogShow(ILiveLogger snoLogger, String business, String sno, String termId, String eventName,String mInteractionId) {
        // Generic page-view helper in which the caller chooses the business key, sno, stable value
        // and event name, so it does not read mEventType itself; snoShow passes mEventType with
        // 100.2 and 1.
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap(eventName);
            logHashMap.addSno(sno).addStable(termId);
            logHashMap.addInteractionId(mInteractionId);
            snoLogger.log2SnoPv(business, logHashMap.getData());
        }
    }

    /**
     * 交互事件
     */
    public static void liveLogInteractive(ILiveLogger snoLogger, String business, String sno, String eventName,String mInteractionId) {
        // Click counterpart of liveLogShow, without a stable value.
        if (snoLogger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap(eventName);
            logHashMap.addSno(sno);
            logHashMap.addInteractionId(mInteractionId);
            snoLogger.log2SnoClick(business, logHashMap.getData());
        }
    }

}
