/*
 * Formats a duration in milliseconds as mm:ss text, returning "00:00" for zero or negative values.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.util;

public class TimeUtil {
    private TimeUtil() {
    }

    public static String timeParse(long duration) {
        if (duration <= 0) {
            return "00:00";
        }
        String time = "";
        long minute = duration / 60000;
        // Leftover milliseconds are rounded to whole seconds, so 60 must carry into the minutes.
        // For example, 119600 gives 1 minute with 59.6 seconds, which rounds to 60 and becomes
        // "02:00". Minutes have no cap: 6000000 gives "100:00".
        long seconds = Math.round((duration % 60000) / 1000f);
        if (seconds >= 60) {
            minute++;
            seconds -= 60;
        }
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }


}
