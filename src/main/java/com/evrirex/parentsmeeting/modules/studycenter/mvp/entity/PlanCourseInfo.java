/*
 * Carries one course stage's details for a plan screen: identifiers, class and counselor
 * references, outline text, dates, deletion rules and an optional guide. Every field is private
 * and has a plain getter and setter with no logic. Most values are strings, including the dates,
 * the position and the deletable flag, so callers compare or parse them themselves. Only
 * isShowGuide is a primitive, so it defaults to false, while every other field defaults to null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

public class PlanCourseInfo {

    private String curCourseId;             // 当前周期
    /**
     * Kept alongside curCourseId and courseId as a separate field. Setting one of these three
     * never updates the others, so callers must set each one they rely on.
     */
    private String oldCourseId;
    private String courseName;
    private String arts;                    // 班级
    private String counselorId;             // 咨询id
    private String stuCouId;
    private String classId;
    private String outline;                 // 课程简介
    /**
     * The position is stored as text. Sorting rows by it as a string would put "10" before "9", so
     * parse it first.
     */
    private String position;                // 用户在班级中的排序
    private String startDate;               // 开课时间
    private String endDate;                 // 结课时间
    /**
     * A String rather than a boolean, so callers compare its text themselves. Nothing here
     * converts it, and nothing links it to delTip.
     */
    private String hasDel;                  // 该阶段是否可删除
    private String delTip;                  // 该阶段不可删除的提示文案
    private String courseDescription;       // 此课程简介 计划页面头部使用（自定义带html文本段落）
    private String courseId;                // 课程 id
    private String subjectId;               // 课程subjectId
    private boolean isShowGuide;            //是否显示引导
    private String guideUrl;                //引导地址

    /**
     * The accessors are named isShowGuide and setShowGuide, so bean-style tools that derive names
     * from accessors see a property called showGuide, while the field itself is called
     * isShowGuide. Keep both names in mind when renaming.
     */
    public boolean isShowGuide() {
        return isShowGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.isShowGuide = showGuide;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    /**
     * Stored without any check. Nothing here requires guideUrl to be set when isShowGuide is true.
     */
    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public String getCurCourseId() {
        return curCourseId;
    }

    public void setCurCourseId(String curCourseId) {
        this.curCourseId = curCourseId;
    }

    public String getOldCourseId() {
        return oldCourseId;
    }

    public void setOldCourseId(String oldCourseId) {
        this.oldCourseId = oldCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getArts() {
        return arts;
    }

    public void setArts(String arts) {
        this.arts = arts;
    }

    public String getCounselorId() {
        return counselorId;
    }

    public void setCounselorId(String counselorId) {
        this.counselorId = counselorId;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHasDel() {
        return hasDel;
    }

    public void setHasDel(String hasDel) {
        this.hasDel = hasDel;
    }

    public String getDelTip() {
        return delTip;
    }

    public void setDelTip(String delTip) {
        this.delTip = delTip;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
