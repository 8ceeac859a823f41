/*
 * Holds course-level settings for the course detail page as a Serializable bean: identifiers,
 * titles, sale and exam state, promotion and batch data. Besides plain accessors, it has checks
 * that turn the integer saleStatus into named states and the integer isPassExam into a boolean, so
 * callers can test states without comparing raw numbers.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import java.io.Serializable;

/**
 * description:课程相关配置
 */
public class CourseDetailCourseMsg implements Serializable {

    /**
     * The constant is -1, but groupId defaults to 0 when never set, and nothing in this class
     * assigns the constant.
     */
    public static final int NO_GROUP_ID = -1;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * ch项目下才有的一个classID
     */
    private String classId;
    /**
     * 课程类型
     */
    private int courseType;
    /**
     * 课程标题
     */
    private String courseTitle;
    /**
     * 课程子标题
     */
    private String courseSubTitle;

    /**
     * 续报链接
     */
    private String renewalInfo;

    /**
     * 学科
     */
    private String subjectId;
    /**
     * 分组id
     */
    private int groupId;

    /**
     * 跳转touch页面的链接
     *
     */
    private String courseTouchUrl;

    /**
     * 销售状态
     */
    private int saleStatus;
    /**
     * 是否免费课
     */
    private boolean freeCourse;
    /**
     * 入学状态，是否需要考试，0: 不需考试, 1: 需要考试
     */
    private int checkType;
    /**
     * 考试页面地址
     */
    private String examPath;

    private String gradeId;

    /**
     * 活动ID
     */
    private String promotionId;
    /**
     * 活动类型
     * 10:活动
     * 11:大促
     */
    private int promotionType;

    /**
     * 是否通过考试，1 为通过
     */
    private int isPassExam;

    /**
     * 批次id
     */
    private String batchIds;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseSubTitle() {
        return courseSubTitle;
    }

    public void setCourseSubTitle(String courseSubTitle) {
        this.courseSubTitle = courseSubTitle;
    }

    public String getCourseTouchUrl() {
        return courseTouchUrl;
    }

    public void setCourseTouchUrl(String courseTouchUrl) {
        this.courseTouchUrl = courseTouchUrl;
    }

    public String getRenewalInfo() {
        return renewalInfo;
    }

    public void setRenewalInfo(String renewalInfo) {
        this.renewalInfo = renewalInfo;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public boolean isFreeCourse() {
        return freeCourse;
    }

    public void setFreeCourse(boolean freeCourse) {
        this.freeCourse = freeCourse;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getExamPath() {
        return examPath;
    }

    public void setExamPath(String examPath) {
        this.examPath = examPath;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * True only when saleStatus is exactly 5.
     */
    public boolean isSignUpNow() {
        return saleStatus == 5;
    }

    /**
     * True only when saleStatus is exactly 10.
     */
    public boolean isPreSaleEarnest() {
        return saleStatus == 10;
    }

    /**
     * True for any status below 5, which includes the default 0 and negative values, and for 6, 8,
     * 9 and 12. None of these values is 5, 7, 10, 16 or 17, so for any one status this check is
     * never true together with isSignUpNow, isPreSaleEarnest or isPreExam.
     */
    public boolean isUnable() {
        return saleStatus < 5 || saleStatus == 6 || saleStatus == 8 || saleStatus == 9 || saleStatus == 12;
    }

    /**
     * Status 16 is also accepted by isPreExam, so a status of 16 makes both methods return true.
     */
    public boolean isPreExamAllTime() {
        return saleStatus == 16;
    }

    /**
     * True for 7, 16 and 17. For 16, isPreExamAllTime is also true.
     */
    public boolean isPreExam() {
        return saleStatus == 7 || saleStatus == 16 || saleStatus == 17;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    /**
     * Stores the raw int. isPassExam() counts only the value 1 as passed, so 0, 2 or -1 all read
     * as not passed.
     */
    public void setIsPassExam(int isPassExam) {
        this.isPassExam = isPassExam;
    }

    public boolean isPassExam() {
        return isPassExam == 1;
    }

    public String getBatchIds() {
        return batchIds;
    }

    public void setBatchIds(String batchIds) {
        this.batchIds = batchIds;
    }
}
