/*
 * Formats a count of seconds as a zero-padded minutes:seconds string.
 */
package com.evrirex.parentsmeeting.modules.englishbook.utils;

public class EnglishBookUtil {

    public static String formatTime(int second) {
        StringBuilder stringBuilder = new StringBuilder();
        // Minutes are not capped at 59. For example, 3725 seconds gives 62:05, and 6000 gives
        // 100:00, because minute / 10 then writes "10".
        int minute = second / 60;
        int second1 = second % 60;

        if (minute < 10) {
            stringBuilder.append("0");
            stringBuilder.append(minute);
            stringBuilder.append(":");
        } else {
            stringBuilder.append(minute / 10);
            stringBuilder.append(minute % 10);
            stringBuilder.append(":");
        }
        if (second1 < 10) {
            stringBuilder.append("0");
            stringBuilder.append(second1);
        } else {
            stringBuilder.append(second1 / 10);
            stringBuilder.append(second1 % 10);
        }
        return stringBuilder.toString();
    }
}
