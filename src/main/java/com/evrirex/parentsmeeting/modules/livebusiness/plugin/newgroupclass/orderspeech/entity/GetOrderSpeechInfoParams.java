/*
 * Mutable request parameters for fetching recitation info. It carries business, plan, student,
 * class, group, interaction, PK, course and student-course ids, plus the speak type, a recovery
 * flag and the groups' speech statuses. Callers fill it through setters; nothing is validated, so
 * unset fields keep Java defaults (0, false or null).
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.entity;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity.RollSpeechGroupsEntity;

import java.util.List;

public class GetOrderSpeechInfoParams {
    private int bizId;
    private int planId;
    private int stuId;
    private int classId;
    /**
     * The group and PK ids are long, while the other ids are int.
     */
    private long groupId;
    private String interactionId;
    private long pkId;
    private int speakType;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list show up
     * here.
     */
    private List<RollSpeechGroupsEntity.SpeechStatusBean> groups;

    public boolean isRecover() {
        return isRecover;
    }

    public void setRecover(boolean recover) {
        isRecover = recover;
    }

    /**
     * Read through isRecover() and written through setRecover(); it defaults to false.
     */
    private boolean isRecover;

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }

    private int stuCouId;
    private int courseId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public List<RollSpeechGroupsEntity.SpeechStatusBean> getGroups() {
        return groups;
    }

    public void setGroups(List<RollSpeechGroupsEntity.SpeechStatusBean> groups) {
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
     * The output omits isRecover, stuCouId and courseId, so logs do not show them.
     */
    @Override
    public String toString() {
        // The label printed is "GetSpeechInfoParams", not this class's name, which matters when
        // searching logs.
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
