/*
 * Formats durations and dates. SimpleDateFormat is not thread-safe, so long2String and string2Date
 * lock the format they are given while they use it. Other code using these shared fields at the
 * same time needs the same lock.
 */
package com.evrirex.lib.frameutils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting.
 */
public class XesTimerUtils {

    /**
     * The patterns take the default locale when the class loads.
     */
    public static final SimpleDateFormat dateFormatyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat dateFormatyyyyMMddHH = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
    public static final SimpleDateFormat dateFormatyyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat dateFormatHHmmss = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * @param millis a duration
     * @return "mm:ss", or "HH:mm:ss" from one hour on
     */
    public static String generateTime(long millis) {
        // A negative duration is treated as 0. For example, 3725000 ms is 3725 s, which gives
        // "01:02:05", and 65000 ms gives "01:05".
        long totalSeconds = Math.max(0, millis) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        // Hours do not wrap at 24; 90000 s gives "25:00:00".
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the default locale is.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * @return whole seconds of the duration in milliseconds
     */
    public static int gennerSecond(long millis) {
        // Division truncates toward zero: 1999 gives 1 and -1500 gives -1.
        return (int) (millis / 1000);
    }

    public static String getToday(SimpleDateFormat format) {
        return long2String(System.currentTimeMillis(), format);
    }

    public static String long2String(long time, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date(time));
        }
    }

    /**
     * @return the date the text gives, null if it does not parse
     */
    public static Date string2Date(String text, SimpleDateFormat format) {
        if (text == null) {
            return null;
        }
        synchronized (format) {
            try {
                // parse reads from the start of the text and ignores anything after a match. By
                // default it is lenient, so out-of-range fields roll over instead of failing.
                return format.parse(text);
            } catch (ParseException e) {
                return null;
            }
        }
    }
}
