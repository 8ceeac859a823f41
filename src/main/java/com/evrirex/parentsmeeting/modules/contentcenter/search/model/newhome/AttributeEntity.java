/*
 * Groups six course attributes, each held as its own CourseAttributeEntity: grade, subject,
 * province, difficulty, term and course form. Any attribute that was never set stays null, so
 * callers must check each one before reading it. Because the class is Serializable, all six
 * references are written whenever an instance is serialized.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model.newhome;

import java.io.Serializable;

/**
 * 课程属性
 */
public class AttributeEntity implements Serializable {
    /**
     * 年级
     */
    private CourseAttributeEntity grade;
    /**
     * 学科
     */
    private CourseAttributeEntity subject;
    /**
     * 省份
     */
    private CourseAttributeEntity province;
    /**
     * 难度
     */
    private CourseAttributeEntity difficulty;

    /**
     * 学期
     */
    private CourseAttributeEntity term;
    /**
     * 课程形式
     */
    private CourseAttributeEntity mtype;

    public CourseAttributeEntity getGrade() {
        return grade;
    }

    public void setGrade(CourseAttributeEntity grade) {
        this.grade = grade;
    }

    public CourseAttributeEntity getSubject() {
        return subject;
    }

    public void setSubject(CourseAttributeEntity subject) {
        this.subject = subject;
    }

    public CourseAttributeEntity getProvince() {
        return province;
    }

    public void setProvince(CourseAttributeEntity province) {
        this.province = province;
    }

    public CourseAttributeEntity getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(CourseAttributeEntity difficulty) {
        this.difficulty = difficulty;
    }

    public CourseAttributeEntity getTerm() {
        return term;
    }

    public void setTerm(CourseAttributeEntity term) {
        this.term = term;
    }

    /**
     * mtype holds the course form, as its field comment says; the accessor names keep the short
     * field name.
     */
    public CourseAttributeEntity getMtype() {
        return mtype;
    }

    public void setMtype(CourseAttributeEntity mtype) {
        this.mtype = mtype;
    }
}
