/*
 * Holds the request fields for fetching roll-speech information.
 * RollSpeechHttpManager.getRollSpeechInfo converts the whole object to JSON with JsonUtil.toJson
 * and sends it as the POST body, so every field here becomes part of the request. Fields left
 * unset stay at the Java defaults: 0 for the numbers and null for interactionId and groups.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity;

import java.util.List;

public class GetSpeechInfoParams {

    private int bizId;
    private int planId;

    private int stuId;

    private int classId;
    /**
     * groupId and pkId are long while the other ids are int, so assigning them from an int id
     * widens safely but not the reverse.
     */
    private long groupId;
    private String interactionId;
    private long pkId;
    private int speakType;
    /**
     * Holds groups of per-student status entries (RollSpeechGroupsEntity); null unless setGroups
     * is called, and the reference passed in is stored as is.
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

    @Override
    public String toString() {
        // Lists every field; groups is printed through the list's own toString, which calls
        // RollSpeechGroupsEntity.toString on each element.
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
