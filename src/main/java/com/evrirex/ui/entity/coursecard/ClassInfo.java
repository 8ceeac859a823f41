/*
 * Plain Serializable holder with no logic: each getter returns what its setter last stored.
 * CourseListItemEntity keeps two of these, classInfo and classOptional, each with its counsellor
 * as a nested TeacherEntity.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;

/**
 * The class of a course: its id, the places left and the counsellor.
 */
public class ClassInfo implements Serializable {

    private String id;
    private String leftNum;
    /**
     * An int, not a boolean; nothing in this class gives its values a meaning, and it reads 0
     * until set.
     */
    private int showCounselorTeacher;
    private TeacherEntity counselor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(String leftNum) {
        this.leftNum = leftNum;
    }

    public int getShowCounselorTeacher() {
        return showCounselorTeacher;
    }

    public void setShowCounselorTeacher(int showCounselorTeacher) {
        this.showCounselorTeacher = showCounselorTeacher;
    }

    public TeacherEntity getCounselor() {
        return counselor;
    }

    public void setCounselor(TeacherEntity counselor) {
        this.counselor = counselor;
    }
}
