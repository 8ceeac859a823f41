/*
 * Formats numbers and time strings for the work-service screens, and maps sort labels to request
 * values. starParse and viewParse shorten counts of 10000 or more into a "万" form with at most one
 * decimal digit. viewParse also caps its output at "99万". getTimeStamp parses a "yyyy-MM-dd
 * HH:mm:ss" string and returns 0 if the string is empty or cannot be parsed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.utils;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.time.XesTimerUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：作品服务，工具类
 */
public class CommUtils {

    /**
     * int convert String, 10000 and above shown in 万
     */
    public static String starParse(int stars) {
        StringBuilder result = new StringBuilder();
        // Counts below 10000 are printed as they are. Larger counts keep whole units of 10000 plus
        // the thousands digit, which is cut off rather than rounded. For example, 12345 gives
        // qian=1 and qb=2, so "1.2万". 19999 gives "1.9万", and 30000 gives "3万" with no decimal.
        if (stars < 10_000) {
            result.append(stars);
        } else {
            int qian = stars / 10000;
            int bai = stars % 10000;
            int qb = bai / 1000;
            result.append(qian);
            if (qb != 0) {
                result.append('.').append(qb);
            }
            result.append("万");
        }
        return result.toString();
    }

    /**
     * 排序名称转请求参数
     */
    public static String sortParse(String flagName) {
        // Matches one of three fixed labels exactly. Any other label, or null, falls through to
        // the empty string.
        if (TextUtils.equals("综合", flagName)) {
            return "composite";
        } else if (TextUtils.equals("最热", flagName)) {
            return "hot";
        } else if (TextUtils.equals("最新", flagName)) {
            return "lately";
        }
        return "";
    }

    /**
     * count number to string, capped at 99万
     */
    public static String viewParse(long likeCount) {
        StringBuilder result = new StringBuilder();
        if (likeCount < 10_000) {
            result.append(likeCount);
        } else if (likeCount < 99 * 10000) {
            long qian = likeCount / 10000;
            long bai = likeCount % 10000;
            long qb = bai / 1000;
            result.append(qian);
            if (qb != 0) {
                result.append('.').append(qb);
            }
            result.append("万");
        } else {
            result.append("99万");
        }
        return result.toString();
    }


    /**
     * String转换成时间戳
     */
    public static int getTimeStamp(String gennerTime) {
        if (TextUtils.isEmpty(gennerTime)) {
            return 0;
        }
        // Uses the default time zone, so the same string yields different epoch values on devices
        // set to different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(gennerTime);
            long s = date.getTime();
            // The epoch milliseconds are handed to XesTimerUtils.gennerSecond, and its int result
            // is returned unchanged.
            return XesTimerUtils.gennerSecond(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
