/*
 * Gathers the body of the speak report that GroupClassHttpManager.reportSpeaking posts. Callers
 * set ids, a speak type from the SPEECH_TYPE constants and an extra gold choice, either directly
 * or through setHasGotExtraGold, which maps a boolean onto the EXTRA_GOLD_TYPE codes. A few fields
 * carry explicit starting values, so a caller that never sets them still sends a defined value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity;

public class ReportSpeakParams {


    /**
     * classId : 1030935
     * teamId : 2000007222
     * courseId : 18924
     * bizId : 1102001
     * isPlayback : 0
     * interactionId : 01
     * speakType : 1
     * pkId : 2000007222
     * planId : 12558177
     */

    private int planId;
    private int classId;
    private int teamId;
    private String stuCouId;
    private int courseId;
    private int bizId;
    private int isPlayback;
    private String interactionId;
    private int speakType;
    private int stuId;
    /**
     * isForce and gestureType start at 0, the same value an int field would get anyway, while
     * isVoice starts at 2; a fresh object therefore sends isVoice 2 unless setIsVoice is called.
     */
    private int isForce=0;
    private int isVoice=2;
    private int pkId;
    /**
     * Starts at 0, which matches neither EXTRA_GOLD_TYPE_TRUE nor EXTRA_GOLD_TYPE_FALSE until
     * setExtraGoldType or setHasGotExtraGold runs.
     */
    private int extraGoldType;
    private int gestureType=0;
    private int voiceTime;

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    private int releaseGold;
    /**
     * SPEECH_TYPE_2 carries no label here; setSpeakType accepts any int without checking it
     * against these constants.
     */
    public static final int SPEECH_TYPE_1 = 1;//說话
    public static final int SPEECH_TYPE_2 = 2;
    public static final int SPEECH_TYPE_3 = 3;//回答问题
    public static final int SPEECH_TYPE_8 = 8;//搶答

    /**不用额外金币*/
    public static final int EXTRA_GOLD_TYPE_FALSE = 2;
    /**需要额外金币*/
    public static final int EXTRA_GOLD_TYPE_TRUE = 1;

    public int getExtraGoldType() {
        return extraGoldType;
    }

    public void setExtraGoldType(int extraGoldType) {
        this.extraGoldType = extraGoldType;
    }

    //1:发额外金币,2:不发额外金币
    public void setHasGotExtraGold(boolean hasGotExtraGold) {
        // Example: true gives 1, the same code as EXTRA_GOLD_TYPE_TRUE, and false gives 2, the
        // same as EXTRA_GOLD_TYPE_FALSE; the literals are written here instead of the constants,
        // so changing a constant's value would not change what this method sets.
        setExtraGoldType(hasGotExtraGold ? 1 : 2);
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

    public String getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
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

    /**
     * Leaves out isForce, isVoice, pkId, extraGoldType, gestureType, voiceTime and releaseGold, so
     * logged output does not show those values.
     */
    @Override
    public String toString() {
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
