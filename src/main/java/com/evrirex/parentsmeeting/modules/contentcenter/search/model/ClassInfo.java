/*
 * Serializable bean for class details: an id, a counselor show flag, a left count kept as a
 * String, and the counselor as a TeacherEntity; every method plainly gets or sets one field.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import java.io.Serializable;

public class ClassInfo implements Serializable {
    private String id;
    private int showCounselorTeacher;
    private String leftNum;
    /**
     * Nested TeacherEntity, null until setCounselor is called.
     */
    private TeacherEntity counselor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShowCounselorTeacher() {
        return showCounselorTeacher;
    }

    public void setShowCounselorTeacher(int showCounselorTeacher) {
        this.showCounselorTeacher = showCounselorTeacher;
    }

    public String getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(String leftNum) {
        this.leftNum = leftNum;
    }

    public TeacherEntity getCounselor() {
        return counselor;
    }

    public void setCounselor(TeacherEntity counselor) {
        this.counselor = counselor;
    }
}
