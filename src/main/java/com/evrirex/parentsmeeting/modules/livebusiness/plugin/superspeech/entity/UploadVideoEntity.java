/*
 * Carries every value needed to report one recorded short video and its scores, and lets Android
 * pass it between components as a Parcelable. Callers create it with the no-argument constructor
 * and fill it through setters. writeToParcel flattens all twenty-two fields in one fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. No
 * field is validated or given a default beyond Java's own, so unset strings stay null and unset
 * ints stay 0 across a parcel round trip.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadVideoEntity implements Parcelable {

    /**
     * 小视频上传路径
     */
    private String speechSubmitUrl;
    private String interactionId;
    private int planId;
    private int bizId;
    private int teamId;
    private int sourceId;
    private int classId;
    private int answerTimeDuration;
    private int groupId;
    /**
     * Kept as an int, not a boolean; it is written with writeInt and matches the int isPlayback
     * parameter of uploadSpeechShow.
     */
    private int isPlayback;
    /**
     * Total score as an int, separate from baseScore, which is held as a string.
     */
    private int score;
    private int stuCouId;
    /**
     * 用于评测得分结果
     */
    private String userResult;
    private int packageId;
    /**
     * Kept as one string; uploadSpeechShow sends it under the lowercase key pageids.
     */
    private String pageIds;
    /**
     * A string here, but uploadSpeechShow parses it to an int and leaves the key out of the JSON
     * if parsing fails.
     */
    private String courseWareId;
    /**
     * 视频录制本地文件地址
     */
    private String videoLocalUrl;
    /**
     * 视频上传的key值
     */
    private String uploadVideoSetKey;
    private int testId;
    /**
     * Held as a string, while uploadSpeechShow takes baseScore as an int and sends it under the
     * key score, so a caller must convert it first.
     */
    private String baseScore;
    /**
     * 年级
     */
    private int grade;

    /**
     * A single string; nothing in this class parses it into ScoreWeightEntity's five fields.
     */
    private String scoreWeights;

    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getAnswerTimeDuration() {
        return answerTimeDuration;
    }

    public void setAnswerTimeDuration(int answerTimeDuration) {
        this.answerTimeDuration = answerTimeDuration;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getIsPlayback() {
        return isPlayback;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUserResult() {
        return userResult;
    }

    public void setUserResult(String userResult) {
        this.userResult = userResult;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }

    public String getVideoLocalUrl() {
        return videoLocalUrl;
    }

    public void setVideoLocalUrl(String videoLocalUrl) {
        this.videoLocalUrl = videoLocalUrl;
    }

    public String getUploadVideoSetKey() {
        return uploadVideoSetKey;
    }

    public void setUploadVideoSetKey(String uploadVideoSetKey) {
        this.uploadVideoSetKey = uploadVideoSetKey;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(String courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getSpeechSubmitUrl() {
        return speechSubmitUrl;
    }

    public void setSpeechSubmitUrl(String speechSubmitUrl) {
        this.speechSubmitUrl = speechSubmitUrl;
    }

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getScoreWeights() {
        return scoreWeights;
    }

    public void setScoreWeights(String scoreWeights) {
        this.scoreWeights = scoreWeights;
    }

    public String getBaseScore() {
        return baseScore;
    }

    public void setBaseScore(String baseScore) {
        this.baseScore = baseScore;
    }

    /**
     * Leaves every field at its Java default; values come only from the setters or from a parcel.
     */
    public UploadVideoEntity() {

    }

    /**
     * This order defines the parcel layout, and it differs from declaration order: speechSubmitUrl
     * is declared first but written after uploadVideoSetKey. Any field that is added, removed or
     * moved must be changed the same way in the Parcel constructor, or every later value is read
     * into the wrong field or as the wrong type. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.interactionId);
        dest.writeInt(this.planId);
        dest.writeInt(this.bizId);
        dest.writeInt(this.teamId);
        dest.writeInt(this.sourceId);
        dest.writeInt(this.classId);
        dest.writeInt(this.answerTimeDuration);
        dest.writeInt(this.groupId);
        dest.writeInt(this.isPlayback);
        dest.writeInt(this.score);
        dest.writeString(this.userResult);
        dest.writeInt(this.packageId);
        dest.writeString(this.pageIds);
        dest.writeString(this.courseWareId);
        dest.writeString(this.videoLocalUrl);
        dest.writeString(this.uploadVideoSetKey);
        dest.writeString(this.speechSubmitUrl);
        dest.writeInt(this.stuCouId);
        dest.writeInt(this.testId);
        dest.writeInt(this.grade);
        dest.writeString(this.scoreWeights);
        dest.writeString(this.baseScore);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; a Parcel stores no field names,
     * so position alone decides which field gets each value. It is protected, so outside code
     * rebuilds instances through CREATOR.
     */
    protected UploadVideoEntity(Parcel in) {
        this.interactionId = in.readString();
        this.planId = in.readInt();
        this.bizId = in.readInt();
        this.teamId = in.readInt();
        this.sourceId = in.readInt();
        this.classId = in.readInt();
        this.answerTimeDuration = in.readInt();
        this.groupId = in.readInt();
        this.isPlayback = in.readInt();
        this.score = in.readInt();
        this.userResult = in.readString();
        this.packageId = in.readInt();
        this.pageIds = in.readString();
        this.courseWareId = in.readString();
        this.videoLocalUrl = in.readString();
        this.uploadVideoSetKey = in.readString();
        this.speechSubmitUrl = in.readString();
        this.stuCouId = in.readInt();
        this.testId = in.readInt();
        this.grade = in.readInt();
        this.scoreWeights = in.readString();
        this.baseScore = in.readString();
    }

    /**
     * Lists all twenty-two fields for logging. String values are wrapped in quotes, so a null
     * interactionId prints as interactionId='null'.
     */
    @Override
    public String toString() {
        return "UploadVideoEntity{" +
                "interactionId='" + interactionId + '\'' +
                ", planId=" + planId +
                ", bizId=" + bizId +
                ", teamId=" + teamId +
                ", sourceId=" + sourceId +
                ", classId=" + classId +
                ", answerTimeDuration=" + answerTimeDuration +
                ", groupId=" + groupId +
                ", isPlayback=" + isPlayback +
                ", score=" + score +
                ", userResult='" + userResult + '\'' +
                ", packageId=" + packageId +
                ", pageIds='" + pageIds + '\'' +
                ", courseWareId='" + courseWareId + '\'' +
                ", videoLocalUrl='" + videoLocalUrl + '\'' +
                ", uploadVideoSetKey='" + uploadVideoSetKey + '\'' +
                ", speechSubmitUrl='" + speechSubmitUrl + '\'' +
                ", stuCouId=" + stuCouId +
                ", testId=" + testId +
                ", grade=" + grade +
                ", scoreWeights='" + scoreWeights + '\'' +
                ", baseScore='" + baseScore + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract looks up this static field by name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates the array,
     * leaving every slot null.
     */
    public static final Creator<UploadVideoEntity> CREATOR = new Creator<UploadVideoEntity>() {
        @Override
        public UploadVideoEntity createFromParcel(Parcel source) {
            return new UploadVideoEntity(source);
        }

        @Override
        public UploadVideoEntity[] newArray(int size) {
            return new UploadVideoEntity[size];
        }
    };
}
