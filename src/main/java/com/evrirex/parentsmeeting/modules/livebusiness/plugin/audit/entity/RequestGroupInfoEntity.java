/*
 * Holder written only through setters: nothing in the class reads the fields back, and any id left
 * unset stays 0, the int default.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.entity;

/**
 * JSON body of the audit student's group-info request (which RTC room the student's group is in).
 */
public class RequestGroupInfoEntity {
    private int planId;
    private int stuId;
    private int bizId;
    private int classId;
    private int teamId;
    private int courseId;
    private int groupType;

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
