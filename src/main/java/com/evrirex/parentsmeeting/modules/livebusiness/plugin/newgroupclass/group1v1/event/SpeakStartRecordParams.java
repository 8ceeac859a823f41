/*
 * Holds the request fields for the start-record speaking check, which
 * Group1V1SpeechHttpManager.speakStartRecord posts as the body of a JSON POST; callers fill it
 * only through the setters. isForce and gestureType start at 0 and isVoice starts at 2. Every
 * other field starts at 0 or null until it is set, so an unset field is sent with that default.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.event;

public class SpeakStartRecordParams {

    /**
     * 突破型口语
     */
    public static final int SPEECH_TYPE_1 = 1;
    /**
     * 基础型口语
     */
    public static final int SPEECH_TYPE_2 = 2;
    /**
     * 发音评分
     */
    public static final int SPEECH_TYPE_3 = 3;

    public static final int SPEECH_TYPE_8 = 8;

    /**
     * 默认是0 ， 1是强制 , 2是文本
     */
    private int isForce = 0;
    /**
     * 手势，默认0，1是双手举起，2是挥手
     */
    private int gestureType = 0;
    /**
     * 1是可以显示语音，2是不可以显示语音
     */
    private int isVoice = 2;
    /**
     * The id fields are plain ints with no checks, so an id that is never set goes out as 0, the
     * same as an id that was set to 0.
     */
    private int planId;
    private int classId;
    private int teamId;
    private int pkId;
    private int stuCouId;
    private int courseId;
    private int bizId;
    private int isPlayback;
    /**
     * This is the only reference-typed field, and it stays null unless setInteractionId is called.
     */
    private String interactionId;
    /**
     * Nothing here ties speakType to the SPEECH_TYPE constants, so any int is accepted.
     */
    private int speakType;
    private int stuId;
    /**
     * 释放金币
     */
    private int releaseGold;

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }

    public int getIsPlayback() {
        return isPlayback;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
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

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public int getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }

    public int getGestureType() {
        return gestureType;
    }

    public void setGestureType(int gestureType) {
        this.gestureType = gestureType;
    }

    public int getReleaseGold() {
        return releaseGold;
    }

    public void setReleaseGold(int releaseGold) {
        this.releaseGold = releaseGold;
    }

    @Override
    public String toString() {
        // The text starts with the label ReportSpeakParams and lists the id fields, isPlayback and
        // speakType. isForce, gestureType, isVoice and releaseGold are left out, so this string
        // never shows them.
        return "ReportSpeakParams{" +
                "planId=" + planId +
                ", classId=" + classId +
                ", teamId=" + teamId +
                ", stuCouId='" + stuCouId + '\'' +
                ", courseId=" + courseId +
                ", bizId=" + bizId +
                ", isPlayback=" + isPlayback +
                ", interactionId='" + interactionId + '\'' +
                ", speakType=" + speakType +
                ", stuId=" + stuId +
                '}';
    }

}
