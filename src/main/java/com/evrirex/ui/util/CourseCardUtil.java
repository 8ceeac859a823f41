package com.evrirex.ui.util;

import android.text.TextUtils;

/**
 * Teacher names on a course card.
 */
public class CourseCardUtil {

    /** Longest name shown in full when the card has two teacher columns. */
    private static final int MAX_NAME_LENGTH = 5;
    /** Longest name shown in full when the card also shows the tutor (three columns). */
    private static final int MAX_NAME_LENGTH_WITH_TUTOR = 4;
    private static final String ELLIPSIS = "...";
    /** Put after the first teacher's name when the course has more teachers of that kind. */
    private static final String MORE_TEACHERS = "等";

    /**
     * Cuts a teacher's name that is too long for its column.
     *
     * @param withTutor whether the card shows three teacher columns, so each is narrower
     */
    public static String subName(String name, boolean withTutor) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int max = withTutor ? MAX_NAME_LENGTH_WITH_TUTOR : MAX_NAME_LENGTH;
        if (name.length() <= max) {
            return name;
        }
        return name.substring(0, max) + ELLIPSIS;
    }

    /**
     * @param hasMore whether the course has more teachers of this kind than the one shown
     */
    public static String getTeacherName(String name, boolean hasMore) {
        if (TextUtils.isEmpty(name) || !hasMore) {
            return name;
        }
        return name + MORE_TEACHERS;
    }
}
