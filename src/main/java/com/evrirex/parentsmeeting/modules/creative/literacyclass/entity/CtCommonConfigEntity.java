/*
 * Shared state for the current course: ids, counts and recommendation values. Every field is
 * static, so all code reads and writes one copy. resetData puts back the same empty strings and
 * zeros that the fields start with, never null.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

public class CtCommonConfigEntity {
    public static String courseId = "";
    public static int courseType;
    public static String planId = "";

    public static int playCount;

    public static int starCount;
    public static int praiseCount;
    public static String recommendId = "";
    public static int commentCount;
    public static String recommendIndex = "";

    /**
     *  还原数据处理
     */
    public static void resetData() {
        courseId = "";
        courseType = 0;
        planId = "";

        playCount = 0;

        starCount = 0;
        praiseCount = 0;
        recommendId = "";
        commentCount= 0;
        recommendIndex = "";

    }
}
