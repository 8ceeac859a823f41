/*
 * Forwards analytics events to XrsBury. The int forms look the event name up as a string resource
 * through the app context and pass the parameters on as given. The ...4 forms take the id
 * directly, with parameters as a JSON string, an empty string when there are none, or a map
 * serialized by GSONUtil.
 */
package com.evrirex.common.util;

import com.evrirex.lib.framework.are.ContextManager;
import com.xrs.bury.xrsbury.XrsBury;

import java.util.Map;

/**
 * Analytics events, named by a string resource (click, show, page start/end) or by an event id
 * (the ...4 forms).
 */
public class BuryUtil {

    private static String eventId(int resId) {
        // Needs ContextManager to hold a context; an id that is not a string resource makes
        // getString throw.
        return ContextManager.getContext().getString(resId);
    }

    public static void click(int resId, Object... params) {
        XrsBury.clickBury(eventId(resId), params);
    }

    public static void show(int resId, Object... params) {
        XrsBury.showBury(eventId(resId), params);
    }

    public static void pageStartBury(int resId, Object... params) {
        XrsBury.pageStartBury(eventId(resId), params);
    }

    public static void pageEndBury(int resId, Object... params) {
        XrsBury.pageEndBury(eventId(resId), params);
    }

    public static void click4(String eventId) {
        XrsBury.clickBury4id(eventId, "");
    }

    /** @param params the event's parameters as a JSON object string */
    public static void click4(String eventId, String params) {
        XrsBury.clickBury4id(eventId, params);
    }

    public static void click4(String eventId, Map<String, String> params) {
        // The map is serialized to a JSON string, so it reaches XrsBury the same way as the String
        // overload.
        XrsBury.clickBury4id(eventId, GSONUtil.GsonString(params));
    }

    public static void show4(String eventId) {
        XrsBury.showBury4id(eventId, "");
    }

    public static void show4(String eventId, String params) {
        XrsBury.showBury4id(eventId, params);
    }

    public static void show4(String eventId, Map<String, String> params) {
        // Same path as click4 with a map, reported as a show event.
        XrsBury.showBury4id(eventId, GSONUtil.GsonString(params));
    }
}
