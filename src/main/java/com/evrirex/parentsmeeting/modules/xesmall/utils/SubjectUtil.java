package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 老师身份与姓名的显示文字
 * <p>
 * Teacher types: 1 主讲, 4 辅导, 5 外教, 7 班主任. A title the server sends wins over the
 * default label of the role.
 */
public class SubjectUtil {

    public static final int TEACHER_TYPE_MAIN = 1;
    public static final int TEACHER_TYPE_TUTOR = 4;
    public static final int TEACHER_TYPE_FOREIGN = 5;
    public static final int TEACHER_TYPE_CLASS = 7;

    /** Longest name shown when several teacher roles share the row. */
    private static final int SHORT_NAME_LENGTH = 4;
    /** Longest name shown otherwise. */
    private static final int NAME_LENGTH = 6;

    private SubjectUtil() {
    }

    /**
     * 老师身份文字
     */
    public static String getTeaType(Context context, int teacherType) {
        switch (teacherType) {
            case TEACHER_TYPE_MAIN:
                return "主讲";
            case TEACHER_TYPE_TUTOR:
                return "辅导";
            case TEACHER_TYPE_FOREIGN:
                return "外教";
            case TEACHER_TYPE_CLASS:
                return "班主任";
            default:
                return "老师";
        }
    }

    public static String getMainTeacherTitle(String title) {
        return TextUtils.isEmpty(title) ? "主讲" : title;
    }

    public static String getForeignTeacherTitle(String title) {
        return TextUtils.isEmpty(title) ? "外教" : title;
    }

    /**
     * @param isClassTeacher whether the tutor is the class teacher (type 7)
     */
    public static String getTutorTeacherTitle(String title, boolean isClassTeacher) {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return isClassTeacher ? "班主任" : "辅导";
    }

    /**
     * The class teacher is assigned after sign-up, so no name is shown for one; other tutors keep
     * theirs.
     */
    public static String getTutorTeacherName(String name, boolean isClassTeacher) {
        if (isClassTeacher) {
            return "";
        }
        return name == null ? "" : name;
    }

    /**
     * Shortens a long name with "…": to 4 characters when several roles share the row, to 6
     * otherwise. A null name gives "".
     */
    public static String subName(String name, boolean isMultiple) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int max = isMultiple ? SHORT_NAME_LENGTH : NAME_LENGTH;
        if (name.length() <= max) {
            return name;
        }
        return name.substring(0, max) + "…";
    }
}
