/*
 * Carries a teacher's id and numeric type together as one Serializable value, both fixed at
 * construction and replaceable later through setters.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail;

import java.io.Serializable;

/**
 * desc : 老师信息 实体
 */
public class TeacherInfoEntity implements Serializable {
    private String teacherId;
    private int teaherType;

    /**
     * There is no no-arg constructor, so every instance must be given both values up front.
     */
    public TeacherInfoEntity(String teacherId, int teaherType) {
        this.teacherId = teacherId;
        this.teaherType = teaherType;
    }

    public int getTeaherType() {
        return teaherType;
    }

    public void setTeaherType(int teaherType) {
        this.teaherType = teaherType;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
}
