/*
 * Static text helpers for display names and a shared source-from label. getLength and
 * formatTeacherName count characters in the CJK range U+4E00–U+9FA5 as two width units and all
 * others as one, subName cuts by plain character count, and getSourceFrom reads back what
 * setSourceFrom stored.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class SCUtils {
    private SCUtils() {

    }

    /**
     * Null or empty gives 0; "ab张" gives 1 + 1 + 2 = 4.
     */
    public static int getLength(String string) {
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        int len = 0;

        for (int i = 0; i < string.length(); i++) {
            String str = string.substring(i, i + 1);
            if (str.matches("[\u4E00-\u9FA5]")) {
                len += 2;

            } else {
                len++;
            }

        }

        return len;
    }

    public static String formatTeacherName(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        int len = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            String str = string.substring(i, i + 1);
            if (str.matches("[\u4E00-\u9FA5]")) {
                len += 2;

            } else {
                len++;
            }
            // The character that pushes the width past 6 is dropped and ".." is added instead:
            // "abcdefg" becomes "abcdef..", while three CJK characters (width 6) stay whole.
            if (len > 6) {
                sb.append("..");
                break;
            }
            sb.append(str);

        }
        return sb.toString();
    }

    public static String subName(String name, int reducePercent) {
        return subName(name, reducePercent, false);
    }

    /**
     * 截取姓名
     * @param name
     * @param reducePercent
     * @return
     */
    public static String subName(String name, int reducePercent, boolean isNew) {
        String subName;

        if (TextUtils.isEmpty(name)) {
            return "";
        }
        //是否是字母
        boolean isEn = Pattern.matches("^[a-zA-Z0-9]+$", name);
        int endIndex;
        if (isEn) {
            endIndex = 7;
        } else {
            endIndex = 3;
        }

        // Cuts only when the name is at least two characters longer than the kept prefix:
        // alphanumeric "abcdefghi" becomes "abcdefg…" but "abcdefgh" stays whole; other names keep
        // 3 characters once they pass 4.
        if (name.length() > endIndex + 1) {
            name = name.substring(0, endIndex);
            name += "…";
            subName = name;
        } else {
            subName = name;
        }
        return subName;
    }

    private static String sourceFrom;
    public static void setSourceFrom(String sourceFrom) {
        // The parameter shadows the field, so it is rewritten first: "1" or "2" become "customer",
        // and anything else, null included, becomes "default".
        sourceFrom = "1".equals(sourceFrom) || "2".equals(sourceFrom) ? "customer" : "default";
        SCUtils.sourceFrom = sourceFrom;
    }

    public static String getSourceFrom() {
        // Before any set call the field is null, so "default" is returned.
        if (TextUtils.isEmpty(sourceFrom)) {
            return "default";
        }
        return sourceFrom;
    }
}
