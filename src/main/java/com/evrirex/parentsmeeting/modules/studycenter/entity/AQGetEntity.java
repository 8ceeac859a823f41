/*
 * Mutable holder of eight string identifiers, each with a getter and a setter. Every getter maps
 * null to an empty string and every setter stores null as an empty string, so a caller reading
 * through the accessors never sees null, even before any setter has run.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * No constructor fills the fields, so a new instance holds eight nulls internally and reads back
 * "" for each.
 */
public class AQGetEntity {
    /**
     * 方案id
     */
    private String planId;
    /**
     * 目录id
     */
    private String catalogId;
    /**
     * 游戏视频id
     */
    private String mcubeId;
    /**
     * 学生课程id
     */
    private String stuCouId;
    /**
     * 班级id
     */
    private String classId;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 年级id
     */
    private String gradeId;
    /**
     * 科目id
     */
    private String subjectId;

    public String getMcubeId() {
        return mcubeId == null ? "" : mcubeId;
    }

    /**
     * Because null becomes "", a caller cannot tell an id set to null from one set to "".
     */
    public void setMcubeId(String mcubeId) {
        this.mcubeId = mcubeId == null ? "" : mcubeId;
    }

    public String getPlanId() {
        return planId == null ? "" : planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId == null ? "" : planId;
    }

    public String getStuCouId() {
        return stuCouId == null ? "" : stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId == null ? "" : stuCouId;
    }

    public String getCatalogId() {
        return catalogId == null ? "" : catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId == null ? "" : catalogId;
    }

    public String getClassId() {
        return classId == null ? "" : classId;
    }

    public void setClassId(String classId) {
        this.classId = classId == null ? "" : classId;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId == null ? "" : courseId;
    }

    public String getGradeId() {
        return gradeId == null ? "" : gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId == null ? "" : gradeId;
    }

    public String getSubjectId() {
        return subjectId == null ? "" : subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId == null ? "" : subjectId;
    }
}
