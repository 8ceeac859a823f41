/*
 * Bundles the course attributes of an item as six CourseAttributeEntity slots: grade, subject,
 * province, difficulty, term and type. Each slot is independent and may be null; accessors just
 * read or replace the reference.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.newhome;

import java.io.Serializable;

/**
 * 年级   科目    难度等级  term
 */

public class AttributeEntity implements Serializable {

    /**
     * 年级
     */
    private CourseAttributeEntity grade;

    /**
     * 科目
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
     * term
     */
    private CourseAttributeEntity term;

    /**
     * 类型
     */
    private CourseAttributeEntity mtype;

    /**
     * Province and mtype are carried alongside the four listed in the class comment; no getter
     * falls back to another slot when one is null.
     */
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

    public CourseAttributeEntity getMtype() {
        return mtype;
    }

    /**
     * Replaces the type slot; passing null clears it, as with every setter here.
     */
    public void setMtype(CourseAttributeEntity mtype) {
        this.mtype = mtype;
    }
}
