/*
 * Class information for a recommended course: a leftNum count, the showCounselorTeacher int and a
 * teacher object. Every field keeps its Java default, 0 or null, until its setter runs.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class CourseClass {
    private int leftNum;
    private int showCounselorTeacher;
    private CourseTeacher teacher;

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public int getShowCounselorTeacher() {
        return showCounselorTeacher;
    }

    public void setShowCounselorTeacher(int showCounselorTeacher) {
        this.showCounselorTeacher = showCounselorTeacher;
    }

    public CourseTeacher getTeacher() {
        return teacher;
    }

    public void setTeacher(CourseTeacher teacher) {
        this.teacher = teacher;
    }
}
