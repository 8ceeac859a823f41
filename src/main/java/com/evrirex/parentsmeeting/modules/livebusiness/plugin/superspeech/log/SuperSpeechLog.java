/*
 * Sends tracking events for one speech interaction. Each static method builds a StableLogHashMap
 * with an event name, a fixed sno code, a stable level and the interaction id, then passes its
 * data to the logger under one shared event id. Depending on the method, the data goes out as a
 * click event or as a page-view event. Every method does nothing when the logger is null, so
 * callers may pass a null logger.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * Description:超能演讲日志
 */
public class SuperSpeechLog {

    public static final String TAG = "SuperSpeech";

    /**
     * Shared event id that every method here logs under.
     */
    private static final String EVENT_ID = "speech_show";

    /**
     * 准备开始倒计时
     */
    public static void snoStart(ILiveLogger logger, String interactionId, boolean isNotice, boolean isWith) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addSno("100.1").addStable("1").addInteractionId(interactionId);
            // isWith is checked first, so it wins over isNotice. For example, isWith=false and
            // isNotice=true gives "notice", while isWith=true gives an empty string whatever
            // isNotice is.
            logHashMap.put("signalType", isWith ? "" : isNotice ? "notice" : "topic");
            logger.log2SnoClick(EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 上台演讲展示
     */
    public static void snoShow(ILiveLogger logger, String interactionId, boolean isCountDown) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            // The countdown view being shown logs 100.2; otherwise 102.2 is logged. The bridge
            // passes true when the camera view is added and false when it is removed.
            logHashMap.addSno(isCountDown ? "100.2" : "102.2").addStable("1").addInteractionId(interactionId);
            logger.log2SnoPv(EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 学生点击的提交按钮
     */
    public static void snoSubmit(ILiveLogger logger, String interactionId, String sno, long startTime) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("submit");
            // The sno code stays fixed at 100.3; the caller's sno argument goes into the ex field,
            // and startTime is written as a decimal string under reqTime.
            logHashMap.addSno("100.3").addStable("1").addInteractionId(interactionId).addEx(sno);
            logHashMap.put("reqTime", String.valueOf(startTime));
            logger.log2SnoClick(EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 学生收到结束回调
     */
    public static void snoReceive(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("receive");
            logHashMap.addSno("100.4").addStable("1").addInteractionId(interactionId);
            // Logged as a page view rather than a click, like snoShow.
            logger.log2SnoPv(EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 学生点击结束按钮
     */
    public static void snoEnd(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("end");
            logHashMap.addSno("102.1").addStable("1").addInteractionId(interactionId);
            logger.log2SnoClick(EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 弹框出现
     */
    public static void snoPopup(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("popup");
            logHashMap.addSno("2.1").addStable("1").addInteractionId(interactionId);
            logger.log2SnoClick(EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 开始加载
     */
    public static void snoLoading(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("loading");
            logHashMap.addSno("2.2").addStable("1").addInteractionId(interactionId);
            logger.log2SnoClick(EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 页面加载完成
     */
    public static void snoLoaded(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("loaded");
            logHashMap.addSno("2.3").addStable("1").addInteractionId(interactionId);
            // These three values are written as constants, not measured: preload always "1", load
            // time always "0" and no error text.
            logHashMap.put("isPreload", "1");
            logHashMap.put("loadTime", "0");
            logHashMap.put("errInfo", "");
            logger.log2SnoClick(EVENT_ID, logHashMap.getData());
        }
    }

    /**
     * 请求服务器数据
     */
    public static void snoRequest(ILiveLogger logger, String interactionId) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("request");
            // The only event here with stable level "2"; every other method uses "1".
            logHashMap.addSno("4.2").addStable("2").addInteractionId(interactionId);
            logger.log2SnoClick(EVENT_ID, logHashMap.getData());
        }
    }
}
