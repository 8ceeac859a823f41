/*
 * Shared string keys for values passed between study-center screens, grouped so that senders and
 * readers use the same spelling.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

/**
 * 字段
 *
 */
public class ExtrasMgr {
    // 点击文案跳转标识
    public static final String EXTRAS_JUMP_ACTION = "jumpAction";
    // 计划名称
    public static final String EXTRAS_PLAN_NAME = "planName";
    public static final String EXTRAS_PLAN_ID = "planId";
    public static final String EXTRAS_STUDENT_COURSE_ID = "stuCouId";
    /**
     * The key text "code" does not match the constant name, so readers must use this constant
     * rather than "courseType".
     */
    public static final String EXTRAS_COURSE_TYPE = "code";
    public static final String EXTRAS_COURSE_ID = "courseId";
    public static final String EXTRAS_COURSE_STATUS = "couStatus";
    public static final String EXTRAS_PLAN_DETAIL_TITLE = "planDetailTitle";
    public static final String EXTRAS_PLAN_POSITION = "planPosition";
    // 学科id
    public static final String EXTRAS_SUBJECT_ID = "subjectId";
    // 辅导老师id
    public static final String EXTRAS_COUNSELORID = "counselorid";
    public static final String EXTRAS_STRESS_ID = "stressId";
    /**
     * The key text is "class", not "classId".
     */
    public static final String EXTRAS_CLASS_ID = "class";
}
