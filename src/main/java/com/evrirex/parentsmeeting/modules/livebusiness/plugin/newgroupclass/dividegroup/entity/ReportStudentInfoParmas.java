/*
 * Mutable bean for the report and forced grouping bodies; setters keep values as given, unset ids
 * go out as 0, and extra nests the names and avatar as a GroupExtra object.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity;

/**
 * JSON body of the report and forced grouping requests: the student, the class and how the
 * student shows in the group.
 */
public class ReportStudentInfoParmas {
    private int planId;
    private int stuId;
    private int bizId;
    private int courseId;
    private int teamId;
    /**
     * Request type as a bare int; this class gives no meaning to its values and does not check
     * them.
     */
    private int type;
    /**
     * Null unless set; held by reference, so edits to the GroupExtra after setExtra show here.
     */
    private GroupExtra extra;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GroupExtra getExtra() {
        return extra;
    }

    public void setExtra(GroupExtra extra) {
        this.extra = extra;
    }
}
