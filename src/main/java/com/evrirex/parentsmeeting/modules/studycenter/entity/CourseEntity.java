/*
 * Carries one course row for the study-center list as public fields set by callers, with teachers,
 * labels and live plan data held in nested lists.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.ArrayList;

/**
 * 课程实体类
 */
public class CourseEntity {

    /**
     * Starts at 1 for every new instance unless a caller assigns another value.
     */
    public int viewType = 1;

    /**
     * 课程中心个性化推荐数据上报信息
     */
    public ContinueReportInfoEntity continueInfo;
    /**
     * 学生课程ID
     */
    public String stuCouId;
    /**
     * 班级id
     */
    public String classId;
    /**
     * 课程id
     */
    public String courseId;
    /**
     * 对应学科id
     */
    public int subjectId;
    /**
     * 学科类型
     */
    public int subjectType;
    /**
     * 课程/班级名称
     */
    public String courseName;
    /**
     * 班级内老师
     */
    public ArrayList<TeacherInfoEntity> teachers;
    /**
     * 班级内老师数量
     */
    public int teacherNum;
    /**
     * 剩余计划数
     */
    public int planNum;
    /**
     * 课程是否已过期
     */
    public int isExpired;
    /**
     * 课程标签
     */
    public ArrayList<LabelEntity> labels;
    /**
     * 是否落单
     */
    public boolean beFrozen;
    /**
     * 退班标识
     */
    public int isReturn;
    /**
     * 直播没有试听试样式
     */
    public ArrayList<PlanEntity> stuLiveData;
    /**
     * 是否是一次性课程
     */
    public int isOnce;
    /**
     * 学科名称（科学）
     */
    public String subjectName;
    /**
     * Held as a raw string, and nothing in this class interprets it.
     */
    public String term;
    /**
     * 课程有效期
     */
    public String validDayText;
    /**
     * 是否是直播课
     */
    public int isLive;
}
