/*
 * Records the stages of a "card-test" interaction as structured log events, with actions named
 * start, show, submit, receive, popup, loading, loaded and coursewarelog. Each method builds a
 * StableLogHashMap with its action name, a sno code, stable flag "1" and the interaction id
 * testId. It then adds its own fields as strings and passes the map to the logger as either a
 * click event or a page-view event. The methods are independent of each other and share only the
 * event id.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class GameCourseWareLog {
    /**
     * Event id used by every method in this class.
     */
    private static final String EVENT_ID = "card-test";
    //1 topic接收
    public static void sno100_1(DLLogger dlLogger, String testId) {
        // Only this method tolerates a null logger. The others call the logger directly and throw
        // a NullPointerException when it is null.
        if (dlLogger == null) {
            return;
        }
        StableLogHashMap logHashMap = new StableLogHashMap("start");
        logHashMap.addSno("100.1").addStable("1").addInteractionId(testId);
        logHashMap.put("signalType", "topic");
        logHashMap.put("signalType", "topic");
        // Sent as a click event, while sno100_2 to sno100_4 use page-view events.
        dlLogger.log2SnoClick(EVENT_ID, logHashMap.getData());
    }

    public static void sno100_2(DLLogger dlLogger, String testId) {
        StableLogHashMap logHashMap = new StableLogHashMap("show").addInteractionId(testId);
        logHashMap.addSno("100.2").addStable("1");
        dlLogger.log2SnoPv(EVENT_ID, logHashMap.getData());
    }

    /**
     * isSuccess is recorded through addEx, and duration is stored as a decimal string under
     * reqTime, so 1200 becomes "1200".
     */
    public static void sno100_3(DLLogger logger, String isSuccess, long duration, String errMsg, String testId) {
        StableLogHashMap logHashMap = new StableLogHashMap("submit");
        logHashMap.addSno("100.3").addStable("1").addEx(isSuccess).addInteractionId(testId);
        logHashMap.put("reqTime", duration + "");
        logHashMap.put("errMsg", errMsg);
        logger.log2SnoPv(EVENT_ID, logHashMap.getData());
    }

    public static void sno100_4(DLLogger logger, String testId) {
        StableLogHashMap logHashMap = new StableLogHashMap("receive");
        logHashMap.addSno("100.4").addStable("1").addInteractionId(testId);
        logger.log2SnoPv(EVENT_ID, logHashMap.getData());
    }

    //4 屏端弹出卡片
    public static void sno2_1(DLLogger logger, String isLocal, String result, String errMsg, String testId) {
        StableLogHashMap logHashMap = new StableLogHashMap("popup");
        logHashMap.addSno("2.1").addStable("1").addEx(result).addInteractionId(testId);
        logHashMap.put("isLocal", isLocal);
        logHashMap.put("errMsg", errMsg);
        logger.log2SnoClick(EVENT_ID, logHashMap.getData());
    }

    //5 屏端加载页面
    public static void sno2_2(DLLogger logger, String templateId, String pageId, String pageIndex, String url, String testId) {
        StableLogHashMap logHashMap = new StableLogHashMap("loading");
        logHashMap.addSno("2.2").addStable("1").addInteractionId(testId);
        logHashMap.put("templateId", templateId);
        logHashMap.put("pageId", pageId);
        logHashMap.put("pageIndex", pageIndex);
        logHashMap.put("url", url);
        logger.log2SnoClick(EVENT_ID, logHashMap.getData());
    }

    //6 屏端加载页面完毕
    public static void sno2_3(DLLogger logger, String templateId, String pageId, boolean isPreload,
                              long processTime, String resourceMsg, String pageIndex, String url, String result, String testId) {
        StableLogHashMap logHashMap = new StableLogHashMap("loaded");
        logHashMap.addSno("2.3").addStable("1").addEx(result).addInteractionId(testId);
        logHashMap.put("templateId", templateId);
        logHashMap.put("pageId", pageId);
        logHashMap.put("pageIndex", pageIndex);
        logHashMap.put("url", url);
        logHashMap.put("isPreload", isPreload + "");
        logHashMap.put("loadTime", processTime + "");
        logHashMap.put("errInfo", resourceMsg);
        logger.log2SnoClick(EVENT_ID, logHashMap.getData());
    }

    /**
     * Carries the same page fields as sno2_2, plus the raw data string and loadStatus, under the
     * action coursewarelog and sno 2.4.
     */
    public static void sno2_4(DLLogger logger, String templateId, String pageId, String pageIndex, String url, String data, String loadStatus, String testId) {
        StableLogHashMap logHashMap = new StableLogHashMap("coursewarelog");
        logHashMap.addSno("2.4").addStable("1").addInteractionId(testId);
        logHashMap.put("templateId", templateId);
        logHashMap.put("pageId", pageId);
        logHashMap.put("pageIndex", pageIndex);
        logHashMap.put("url", url);
        logHashMap.put("data", data);
        logHashMap.put("loadStatus", loadStatus);
        logger.log2SnoClick(EVENT_ID, logHashMap.getData());
    }
}
