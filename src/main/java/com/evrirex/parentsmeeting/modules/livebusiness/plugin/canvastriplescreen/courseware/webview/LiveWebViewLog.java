/*
 * Sends JavaScript alert and confirm events from the webview to a DLLogger under one shared event
 * type. Each method builds StableLogHashMap records holding tag, URL and message.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware.webview;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

/**
 * @Description 直播webview日志
 */
public class LiveWebViewLog {
    private static final String EVENT_TYPE = "live_webview_js_alert";

    /**
     * js 确认弹窗
     * @param xesLog
     * @param tag
     * @param url
     * @param msg
     */
    public static void onJsConfirm(DLLogger xesLog, String tag, String url, String msg) {
        StableLogHashMap dataMap = new StableLogHashMap("onJsConfirm");
        dataMap.put("tag", tag);
        dataMap.put("url", url);
        dataMap.put("message", msg);
        xesLog.log2SnoClick(EVENT_TYPE, dataMap.getData());
        // A confirm also sends a second "mark" record with its stable and sno fields and current
        // memory use.
        StableLogHashMap dataMap1 = new StableLogHashMap("mark");
        dataMap1.addStable("2").addSno("199").addUseMemMb();
        xesLog.log2SnoClick(EVENT_TYPE, dataMap1.getData());
    }

    /**
     * js 对话框
     * @param xesLog
     * @param tag
     * @param url
     * @param msg
     */
    public static void onJsAlert(DLLogger xesLog, String tag, String url, String msg) {
        // Unlike onJsConfirm, alerts send only this single record.
        StableLogHashMap dataMap = new StableLogHashMap("onJsAlert");
        dataMap.put("tag", tag);
        dataMap.put("url", url);
        dataMap.put("message", msg);
        xesLog.log2SnoClick(EVENT_TYPE, dataMap.getData());
    }
}
