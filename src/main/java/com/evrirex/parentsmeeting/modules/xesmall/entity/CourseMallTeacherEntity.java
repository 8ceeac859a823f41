/*
 * Carries one teacher attached to a course as mutable serializable state with plain accessors. It
 * keeps two name fields, teacherName and name, that nothing here ties together. type is a plain
 * int with no validation, so a role outside the documented values is stored as given, and reads as
 * 0 when unset.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * 课程老师（主讲、辅导、外教）
 *
 * type tells the role: 1 主讲, 4 and 7 辅导/班主任 kinds, 5 外教; typeName is the label shown for it.
 */
public class CourseMallTeacherEntity implements Serializable {

    private String teacherId;
    private String teacherName;
    private String name;
    private String teacherImg;
    private String title;
    private int type;
    private String typeName;
    private String spell;
    private String description;
    private String detailScheme;
    /**
     * An int, so an unset jumpType reads as 0; detailScheme is stored next to it with no link
     * checked here.
     */
    private int jumpType;
    private String courseId;
    /**
     * Defaults to false when never set.
     */
    private boolean excTeacherCourse;

    /**
     * Declared explicitly because adding the two-argument constructor would otherwise leave the
     * class without a no-argument one.
     */
    public CourseMallTeacherEntity() {
    }

    /**
     * Fills only teacherImg and teacherName; name, type, jumpType and the other fields stay at
     * their defaults of null, 0 or false.
     */
    public CourseMallTeacherEntity(String teacherImg, String teacherName) {
        this.teacherImg = teacherImg;
        this.teacherName = teacherName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailScheme() {
        return detailScheme;
    }

    public void setDetailScheme(String detailScheme) {
        this.detailScheme = detailScheme;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean isExcTeacherCourse() {
        return excTeacherCourse;
    }

    public void setExcTeacherCourse(boolean excTeacherCourse) {
        this.excTeacherCourse = excTeacherCourse;
    }
}
