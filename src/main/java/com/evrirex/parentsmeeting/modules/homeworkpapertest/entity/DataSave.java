/*
 * Static fields: every caller in the process reads and writes one shared copy, with no
 * synchronization.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

public class DataSave {
    public static String data;

    public static String planId;

    public static String homeworkId;

    /**
     * 学生id
     */
    public static String stuId;

    /**
     * 课程id
     */
    public static String courseId;

}
