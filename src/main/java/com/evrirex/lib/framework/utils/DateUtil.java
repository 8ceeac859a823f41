package com.evrirex.lib.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * @return the date as yyyy-MM-dd
     */
    public static String formatYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * @return the current time in milliseconds
     */
    public static long getSysDate() {
        return System.currentTimeMillis();
    }
}
