package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * One plan of the class schedule for a day: course and plan names, time text, icon text, live
 * state prompt and the ids the plan page needs. noMoreData marks the footer row the schedule
 * adapter appends.
 */
public class StudyDetailInfo {
    private String planId;
    private String planNum;
    private String planName;
    private String planDescription;
    private String iconText;
    private String courseId;
    private String courseName;
    private String classId;
    private String stuCouId;
    private String gradeId;
    private String subjectId;
    private String type;
    private Prompt prompt;
    private boolean noMoreData;

    public String getPlanId() {
        return planId;
    }

    public String getPlanNum() {
        return planNum;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getIconText() {
        return iconText;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getClassId() {
        return classId;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getType() {
        return type;
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public boolean getNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
