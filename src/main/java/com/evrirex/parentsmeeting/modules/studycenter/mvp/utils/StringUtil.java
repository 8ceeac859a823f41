package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * test if the string is blank.
     *
     * @param str
     * @return true if the string is null or 0-length or just is empty character.
     */
    public static boolean isBlank(String str) {
        // trim drops characters up to U+0020, so a tab-only string counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * test if the string is empty.
     *
     * @param str
     * @return true if the string is null or 0-length.
     */
    public static boolean isEmpty(String str) {
        // True only for null or length 0; a string of spaces is not empty.
        return (str == null || str.length() == 0) && isBlank(str);
    }

    /**
     * Null or empty input gives "". Lengths count UTF-16 units.
     */
    public static String formatTeacherName(String teacherName){
        if (TextUtils.isEmpty(teacherName)) {
            return "";
        }
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        Matcher matcher = pattern.matcher(teacherName);
        // Only ASCII letters count as English. Names with digits, spaces or mixed scripts use the
        // 4 limit, e.g. "Jennifer" becomes "Jennif..." and a 5-character Chinese name keeps 4.
        if (matcher.matches()) {
            //全英文
            if (teacherName.length() > 6) {
                teacherName = teacherName.substring(0,6)+"...";
            }
        } else {
            if (teacherName.length() > 4) {
                teacherName = teacherName.substring(0,4)+"...";
            }
        }
        //英文长度超过6使用...，中文超过4使用...
        return teacherName;
    }
}
