package com.lanvara.appcommon.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the report requests, as yyyy-MM-dd in local time.
 */
public class DateUtil {

    /** Today. */
    public static String getDate() {
        return format(new Date());
    }

    /** Seven days before the date. */
    public static String getLastweek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return format(calendar.getTime());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
