package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.entity;

/**
 * Request body that reports the address of an uploaded speech recording of a student, with the
 * class, plan and interaction it belongs to.
 */
public class ReportRecordUrlParams {
    private int planId;
    private int classId;
    private int teamId;
    private int courseId;
    private int stuCouId;
    private int bizId;
    private int stuId;
    private String interactionId;
    /**
     * What was recorded (10 viewpoint speech, 15 H5 speech question).
     */
    private int speakType;
    /**
     * Upload time in seconds.
     */
    private long createTime;
    /**
     * Where the recording was uploaded.
     */
    private String url;
    /**
     * Length of the recording in seconds.
     */
    private int ts;
    /**
     * 1 in playback, 0 live.
     */
    private int isPlayback;

    public void setPlanId(int planId) {
        this.planId = planId;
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

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setSpeakType(int speakType) {
        this.speakType = speakType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    @Override
    public String toString() {
        return "ReportRecordUrlParams{" + "planId=" + planId + ", classId=" + classId +
                ", teamId=" + teamId + ", courseId=" + courseId + ", stuCouId=" + stuCouId +
                ", bizId=" + bizId + ", stuId=" + stuId + ", interactionId=" + interactionId +
                ", speakType=" + speakType + ", createTime=" + createTime + ", url=" + url +
                ", ts=" + ts + ", isPlayback=" + isPlayback + "}";
    }
}
