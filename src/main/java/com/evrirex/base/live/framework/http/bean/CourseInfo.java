/*
 * Mutable holder for the student's course ids and class name. Setters store values exactly as
 * given, so ids missing from the response stay 0 and className stays null.
 */
package com.evrirex.base.live.framework.http.bean;

/**
 * 进入教室返回的学生课程信息（json key "stuLiveInfo"），通过 CourseInfoProxy 读取。
 */
public class CourseInfo {

    /**
     * All four ids are ints, so an id beyond the int range cannot be held here; each is set
     * independently and nothing ties them together.
     */
    private int classId;
    private int teamId;
    private int courseId;
    private int oriPlanId;
    private String className;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getOriPlanId() {
        return oriPlanId;
    }

    public void setOriPlanId(int oriPlanId) {
        this.oriPlanId = oriPlanId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
