/*
 * Static helpers that pack a decode rectangle and the decoded size into a map and send it as a
 * "LongCourseWareLog" event, swallowing any logging exception.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.log;

import android.graphics.Rect;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;

import java.util.HashMap;

public class LongCourseWareLog {
    private static final String EVENT_TYPE = "LongCourseWareLog";

    private static String buildRectStr(Rect rect) {
        // A null rect is written as "-1"; Rect(0, 10, 200, 310) becomes "0,10,200,310".
        if (rect == null) {
            return "-1";
        }
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    public static HashMap buildRectException(Rect rect, int decodeW, int decodeH) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("rect", buildRectStr(rect));
        map.put("decodeW", decodeW);
        map.put("decodeH", decodeH);
        return map;
    }

    public static void logRectException(ILiveLogger logger, HashMap<String, Object> map) {
        try {
            logger.log2SnoClick(EVENT_TYPE, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
