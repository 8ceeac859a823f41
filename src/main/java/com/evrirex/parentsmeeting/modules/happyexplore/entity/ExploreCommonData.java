/*
 * Static course, plan and cube ids, shared process-wide and 0 until assigned.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.entity;

public class ExploreCommonData {

    public static int courseId;//课程id
    public static int planId;//计划id
    public static int cubeId;//知识点id
}
