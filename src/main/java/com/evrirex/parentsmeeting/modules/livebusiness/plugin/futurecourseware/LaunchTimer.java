/*
 * Measures wall-clock milliseconds from the latest startRecord to endRecord, using one static
 * start time shared by all callers. It logs the cost at error level and returns it as text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware;

import android.util.Log;

public class LaunchTimer {
    private static long sTime;

    public static String startRecord() {
        sTime = System.currentTimeMillis();
        return sTime + "";
    }

    public static String endRecord() {
        return endRecord("");
    }

    public static String endRecord(String info) {
        // Measured from the most recent startRecord by any caller, so overlapping timings
        // overwrite each other's start.
        long cost = System.currentTimeMillis() - sTime;
        Log.e("LaunchTimer", info + " :cost " + cost);
        return cost + "";
    }
}
