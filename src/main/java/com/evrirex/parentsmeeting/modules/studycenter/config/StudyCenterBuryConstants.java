/*
 * String codes identifying which entry point a study task was opened from. They are used as values
 * in tracking events.
 */
package com.evrirex.parentsmeeting.modules.studycenter.config;

public class StudyCenterBuryConstants {

   /* 入口类型（0：今日任务（快速入口），1：今日任务（标准入口），2：今日任务（其他情况），3：计划列表页，5：计划详情页） */
    public static final String STUDY_FROM_TYPE_TASK_QUICK = "0";
    public static final String STUDY_FROM_TYPE_TASK_STANDARD = "1";
    public static final String STUDY_FROM_TYPE_TASK_OTHERS = "2";
    public static final String STUDY_FROM_TYPE_PLAN_LIST_TASK = "3";
    public static final String STUDY_FROM_TYPE_PLAN_DETAIL_TASK = "5";

}
