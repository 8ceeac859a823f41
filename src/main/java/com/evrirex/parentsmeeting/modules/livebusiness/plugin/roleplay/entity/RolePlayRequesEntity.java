/*
 * Carries the parameters of one role-play request as a plain mutable bean: identifiers and flags
 * mostly as strings, timing values as numbers, and the LiveHttpAction meant to send it. It has no
 * logic; each getter and setter reads or writes its field directly with no checks, so strings and
 * liveHttpAction stay null and numbers stay 0 until set. Only groupId is volatile, so only its
 * writes are guaranteed visible to reads on other threads.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity;

import com.evrirex.base.live.framework.http.LiveHttpAction;

public class RolePlayRequesEntity {
    /**
     * Fields without a modifier are package-private, so other classes in this package can read and
     * write them directly, skipping the setters; only role and time are private.
     */
    String url;
    String liveId;
    String stuCouId;
    String stuId;

    private String role;

    private int time;

    String bizId;

    String interactionId;

    String courseWareId;

    String packageId;

    String pageIds;

    String pointIds;

    /**
     * isPlayback and isForce are held as text, while requestResult in
     * LiveBusinessRolePlayerHttpManager takes them as int, so a value from here has to be parsed
     * before it is passed there.
     */
    String isPlayback;

    String loadType;

    String classId;

    String teamId;

    /**
     * Held alongside the data and null until setLiveHttpAction is called; toString prints it
     * through its own toString.
     */
    LiveHttpAction liveHttpAction;

    String speechAnswerDetail;

    String isForce;
    /**
     * answerTimeDuration is a long here but requestResult takes an int, so passing it there needs
     * a narrowing cast, which drops high bits for values above Integer.MAX_VALUE.
     */
    long answerTimeDuration;
    long planTime;
    String voiceTime;


    /**
     * volatile makes a groupId written on one thread visible to a later getGroupId on another; a
     * single int read or write is atomic, but a read-then-write sequence such as an increment is
     * not.
     */
    volatile int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getSpeechAnswerDetail() {
        return speechAnswerDetail;
    }

    public void setSpeechAnswerDetail(String speechAnswerDetail) {
        this.speechAnswerDetail = speechAnswerDetail;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public long getAnswerTimeDuration() {
        return answerTimeDuration;
    }

    public void setAnswerTimeDuration(long answerTimeDuration) {
        this.answerTimeDuration = answerTimeDuration;
    }

    public LiveHttpAction getLiveHttpAction() {
        return liveHttpAction;
    }

    public void setLiveHttpAction(LiveHttpAction liveHttpAction) {
        this.liveHttpAction = liveHttpAction;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }

    public String getPointIds() {
        return pointIds;
    }

    public void setPointIds(String pointIds) {
        this.pointIds = pointIds;
    }

    public String getIsPlayback() {
        return isPlayback;
    }

    public void setIsPlayback(String isPlayback) {
        this.isPlayback = isPlayback;
    }

    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setRole(String mRole) {
        this.role = mRole;
    }

    public void setTime(int mTime) {
        this.time = mTime;
    }

    public String getRole() {
        return role;
    }

    public int getTime() {
        return time;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    /**
     * Builds a debug string with string fields in single quotes and numbers bare, except
     * answerTimeDuration, which is quoted too; null fields print as null. planTime and groupId are
     * not included, so log lines from this do not show them.
     */
    @Override
    public String toString() {
        return "RolePlayRequesEntity{" +
                "url='" + url + '\'' +
                ", liveId='" + liveId + '\'' +
                ", stuCouId='" + stuCouId + '\'' +
                ", stuId='" + stuId + '\'' +
                ", role='" + role + '\'' +
                ", time=" + time +
                ", bizId='" + bizId + '\'' +
                ", interactionId='" + interactionId + '\'' +
                ", courseWareId='" + courseWareId + '\'' +
                ", packageId='" + packageId + '\'' +
                ", pageIds='" + pageIds + '\'' +
                ", pointIds='" + pointIds + '\'' +
                ", isPlayback='" + isPlayback + '\'' +
                ", loadType='" + loadType + '\'' +
                ", classId='" + classId + '\'' +
                ", teamId='" + teamId + '\'' +
                ", liveHttpAction=" + liveHttpAction +
                ", speechAnswerDetail='" + speechAnswerDetail + '\'' +
                ", isForce='" + isForce + '\'' +
                ", answerTimeDuration='" + answerTimeDuration + '\'' +
                ", voiceTime='" + voiceTime + '\'' +
                '}';
    }
}
