/*
 * Describes one mall course for order pages as a mutable bean with plain accessors. Both prices
 * are int fields, so a fractional amount cannot be held. The three teacher lists start as empty
 * ArrayLists, so their getters return a usable list until a setter replaces it, possibly with
 * null. isGroupon derives the groupon case only from whether grouponInfo is set, so that single
 * field decides it.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.ArrayList;

/**
 * 商城课程
 *
 * The course as order pages show it: name, subject, start date, teachers and prices (in yuan,
 * whole numbers). A course with grouponInfo set is bought through a groupon.
 */
public class CourseMallEntity {

    /**
     * IDs are kept as Strings; nothing here converts or checks them.
     */
    private String courseID;
    private String courseName;
    private String subjectID;
    private String subjectName;
    /**
     * The start date is kept as a String and never parsed here.
     */
    private String courseStartDate;
    /**
     * coursePrice and realPrice are stored independently; nothing here derives one from the other
     * or checks that realPrice is not above coursePrice.
     */
    private int coursePrice;
    private int realPrice;
    private int orderType;
    /**
     * The state code and timeConflictText are set separately, so nothing keeps the text in step
     * with the code.
     */
    private int timeConflictState;
    private String timeConflictText;
    /**
     * Eager empty lists let callers iterate or add without a null check; a setter can still swap
     * in null, after which that guard is gone.
     */
    private ArrayList<CourseMallTeacherEntity> lstMainTeacher = new ArrayList<>();
    private ArrayList<CourseMallTeacherEntity> lstForeignTeacher = new ArrayList<>();
    private ArrayList<CourseMallTeacherEntity> lstCoachTeacher = new ArrayList<>();
    private CourseGrouponInfoEntity grouponInfo;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getCourseStartDate() {
        return courseStartDate;
    }

    public void setCourseStartDate(String courseStartDate) {
        this.courseStartDate = courseStartDate;
    }

    public int getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(int coursePrice) {
        this.coursePrice = coursePrice;
    }

    public int getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(int realPrice) {
        this.realPrice = realPrice;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getTimeConflictState() {
        return timeConflictState;
    }

    public void setTimeConflictState(int timeConflictState) {
        this.timeConflictState = timeConflictState;
    }

    public String getTimeConflictText() {
        return timeConflictText;
    }

    public void setTimeConflictText(String timeConflictText) {
        this.timeConflictText = timeConflictText;
    }

    public ArrayList<CourseMallTeacherEntity> getLstMainTeacher() {
        return lstMainTeacher;
    }

    public void setLstMainTeacher(ArrayList<CourseMallTeacherEntity> lstMainTeacher) {
        this.lstMainTeacher = lstMainTeacher;
    }

    public ArrayList<CourseMallTeacherEntity> getLstForeignTeacher() {
        return lstForeignTeacher;
    }

    public void setLstForeignTeacher(ArrayList<CourseMallTeacherEntity> lstForeignTeacher) {
        this.lstForeignTeacher = lstForeignTeacher;
    }

    public ArrayList<CourseMallTeacherEntity> getLstCoachTeacher() {
        return lstCoachTeacher;
    }

    public void setLstCoachTeacher(ArrayList<CourseMallTeacherEntity> lstCoachTeacher) {
        this.lstCoachTeacher = lstCoachTeacher;
    }

    public CourseGrouponInfoEntity getGrouponInfo() {
        return grouponInfo;
    }

    public void setGrouponInfo(CourseGrouponInfoEntity grouponInfo) {
        this.grouponInfo = grouponInfo;
    }

    /**
     * Whether the course is bought through a groupon, which is the case once its groupon
     * information is set.
     */
    public boolean isGroupon() {
        // An empty but non-null groupon object still counts as a groupon course; only a null
        // grouponInfo makes this false.
        return grouponInfo != null;
    }
}
