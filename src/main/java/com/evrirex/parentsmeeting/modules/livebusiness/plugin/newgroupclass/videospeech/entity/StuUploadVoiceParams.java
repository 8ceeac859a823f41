/*
 * Gathers the values for one student voice upload: biz, plan, class and student ids, the
 * interaction id, the voice URL and its duration. There is only the default constructor, so every
 * field starts at 0 or null and must be set one by one before use. toString lists all seven fields
 * for logging.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.entity;

public class StuUploadVoiceParams {
    private int bizId;
    private int planId;
    private String interactionId;
    private int classId;
    private int stuId;
    private String voiceUrl;
    private int voiceDuration;

    public int getBizId() {
        return bizId;
    }

    public int getPlanId() {
        return planId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public int getClassId() {
        return classId;
    }

    public int getStuId() {
        return stuId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    @Override
    public String toString() {
        // interactionId and voiceUrl are quoted, so an empty string shows as '' and stays distinct
        // from null, which prints unquoted.
        return "StuUploadVoiceParams{" +
                "bizId=" + bizId +
                ", planId=" + planId +
                ", interactionId='" + interactionId + '\'' +
                ", classId=" + classId +
                ", stuId=" + stuId +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", voiceDuration=" + voiceDuration +
                '}';
    }
}
