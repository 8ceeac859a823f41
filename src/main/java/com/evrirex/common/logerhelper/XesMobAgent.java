/*
 * Turns each page action into one debug analytics event. Every public method builds its key/value
 * strings and hands them to log, which packs the pairs into a map and passes it with the
 * application context to UmsAgentManager. Numbers are turned into strings with String.valueOf
 * before packing, so every event value is a string.
 */
package com.evrirex.common.logerhelper;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Named analytics events of the app's pages; each is recorded as a debug log event named after
 * the action, with the values it is given.
 */
public class XesMobAgent {

    /**
     * Reads keysAndValues as alternating key, value. An odd trailing key has no value and is
     * dropped. For example log("e", "a", "1", "b") puts a=1, then stops because i=2 gives 3 < 3
     * false.
     */
    private static void log(String eventId, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Uses the application context, so callers need no Context of their own.
        UmsAgentManager.umsAgentDebug(BaseApplication.getContext(), eventId, params);
    }

    public static void chatServiceStatistical(int type) {
        log("xes_chat_service", "type", String.valueOf(type));
    }

    public static void findAllDownVideoSection(int count) {
        log("xes_down_video_section", "count", String.valueOf(count));
    }

    public static void onOpenFail(String where, String videoId, String msg, int errorCode) {
        log("xes_video_open_fail", "where", where, "video", videoId, "msg", msg, "code", String.valueOf(errorCode));
    }

    /**
     * Unlike the other methods, the event name is the caller's eventId rather than a fixed one.
     */
    public static void playVideoStatisticsMessage(String videoType, String page, String eventId) {
        log(eventId, "videoType", videoType, "page", page);
    }

    public static void sectionErrorMessage(String sectionId, String userName, int errorType) {
        log("xes_section_error", "section", sectionId, "user", userName, "errorType", String.valueOf(errorType));
    }

    public static void sectionMessage(String sectionId, long time, String result) {
        log("xes_section", "section", sectionId, "time", String.valueOf(time), "result", result);
    }

    public static void userMarkVideoDestory(String where) {
        log("xes_mark_video_destroy", "where", where);
    }

    /**
     * Passes no pairs, so the event carries an empty map.
     */
    public static void userMarkVideoPage() {
        log("xes_mark_video_page");
    }

    public static void videoPointClick(String point) {
        log("xes_video_point_click", "point", point);
    }

    public static void xesDownSelect(int type, int choice) {
        log("xes_down_select", "type", String.valueOf(type), "choice", String.valueOf(choice));
    }

    public static void xesPushAppClick() {
        log("xes_push_app_click");
    }

    public static void xesPushReceiver() {
        log("xes_push_receiver");
    }

    public static void xesPushShowInApp() {
        log("xes_push_show_in_app");
    }

    public static void xesmallOrderConfirmEvent(String whereFrom) {
        log("xesmall_order_confirm", "from", whereFrom);
    }
}
