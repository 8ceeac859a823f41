package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.io.Serializable;

/**
 * The ids every homework screen reports with (course, plan, class, subject, homework and trace
 * ids, and the grade once known); passed between screens as a Serializable extra.
 */
public class HomeworkPublicParams implements Serializable {
    private String courseId;
    private String planId;
    private String classId;
    private String subjectId;
    private String workId;
    private String traceId;
    private String gradeId;

    public HomeworkPublicParams(String courseId, String planId, String classId, String subjectId, String workId,
                                String traceId) {
        this.courseId = courseId;
        this.planId = planId;
        this.classId = classId;
        this.subjectId = subjectId;
        this.workId = workId;
        this.traceId = traceId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getClassId() {
        return classId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getWorkId() {
        return workId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }
}
