/*
 * Converts a "minutes:seconds.hundredths" string to milliseconds by splitting it at the first ':'
 * and the first '.'.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.utils;

/**
 * <p>
 * 解析[00:05.15]这样的时间格式.
 * </p>
 */
public class TimeUtils {
    /**
     * 解析"分:秒.百分秒"格式的时间
     *
     * @param left 时间字符串
     * @return 毫秒时间
     */
    public static long parseTimeToMillisecond(String left) {
        int con1 = left.indexOf(':');
        int con2 = left.indexOf('.');
        long left1 = Long.parseLong(left.substring(0, con1));//分钟
        long left2 = Long.parseLong(left.substring(con1 + 1, con2));//秒
        long left3 = Long.parseLong(left.substring(con2 + 1));//百分之一秒
        // For "03:05.15" this gives 3*60000 + 5*1000 + 15*10 = 185150 ms. The input must contain
        // both separators and no brackets, or substring or parseLong throws.
        return (left1 * 60 * 1000) + left2 * 1000 + left3 * 10;
    }

}
