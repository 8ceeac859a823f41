/*
 * String helpers for blank and empty checks and for shortening names for display.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {
    public StringUtil() {
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(String str) {
        // True only for null or "", since an empty string is also blank; "  " gives false here but
        // true from isBlank.
        return (str == null || str.length() == 0) && isBlank(str);
    }

    /**
     * 姓名过长时截断：纯英文超过6个字符、其他超过4个字符时加省略号
     */
    public static String formatTeacherName(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // Only all-letter names get 6 characters: "Alexander" becomes "Alexan...", while "Tom Li"
        // has a space, falls to the 4-character rule and becomes "Tom ...".
        if (Pattern.compile("^[A-Za-z]+$").matcher(content).matches()) {
            if (content.length() > 6) {
                content = content.substring(0, 6) + "...";
            }
        } else {
            if (content.length() > 4) {
                content = content.substring(0, 4) + "...";
            }
        }

        return content;
    }
}
