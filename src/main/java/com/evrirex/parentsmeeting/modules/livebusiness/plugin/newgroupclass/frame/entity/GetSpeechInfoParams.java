/*
 * Collects the fields of the request that GroupClassHttpManager.getRollSpeechInfo turns into a
 * JSON string and posts with automatic retry to fetch roll speech group data. Each field is set on
 * its own through its setter and nothing is validated, so unset numeric fields stay 0 and unset
 * references stay null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity.RollSpeechGroupsEntity;

import java.util.List;

public class GetSpeechInfoParams {
    private int bizId;//: 系统ID        1102001
    private int planId;//: 课程计划ID   12312
    private int stuId;//: 学生ID        123123123
    private int classId;//: 教室ID       1000109
    /**
     * groupId and pkId are long while planId, stuId and classId are int, so ids beyond the int
     * range fit only in these two fields.
     */
    private long groupId;// 2000007225,
    private String interactionId;// "111"
    private long pkId;// 2000007225,
    private int speakType;//: 1//發言類別
    /**
     * The group list is stored by reference, so changes the caller makes to that list after
     * calling setGroups are seen through this object.
     */
    private List<RollSpeechGroupsEntity> groups;

    public List<RollSpeechGroupsEntity> getGroups() {
        return groups;
    }

    public void setGroups(List<RollSpeechGroupsEntity> groups) {
        this.groups = groups;
    }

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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getSpeakType() {
        return speakType;
    }

    public void setSpeakType(int speakType) {
        this.speakType = speakType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    /**
     * Lists all nine fields, quoting interactionId and rendering groups through the list's own
     * toString, which makes it usable for logging a whole request.
     */
    @Override
    public String toString() {
        return "GetSpeechInfoParams{" +
                "bizId=" + bizId +
                ", planId=" + planId +
                ", stuId=" + stuId +
                ", classId=" + classId +
                ", groupId=" + groupId +
                ", interactionId='" + interactionId + '\'' +
                ", pkId=" + pkId +
                ", speakType=" + speakType +
                ", groups=" + groups +
                '}';
    }
}
