/*
 * A Gson-mapped record for one recording of a speech: plan names, media URLs, like flag and count,
 * an AI scoring outcome code, per-dimension scores, teacher comment and an analysis list. The
 * status constants are compared by OratorOrationRecords against getStatus to count and pick
 * records, and the AI_RETURN constants describe the values held in aiReturn. Apart from plain
 * accessors, the class has two behaviours: a shallow clone, and getExplanationConvertData, which
 * turns the analysis list into rich-text entities for display.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.entity.MutuallyTextEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 演说的一次录制的@entity
 *
 */

public class OratorOrationRecord implements Cloneable, Serializable {

    /**
     * The status field takes these values; OratorOrationRecords counts records equal to
     * RECORD_STATUS_RECORDED and returns the last-listed record equal to RECORD_STATUS_UNRECORD
     * first.
     */
    public static final int RECORD_STATUS_RECORDED = 1;
    public static final int RECORD_STATUS_UNRECORD = 2;
    public static final int RECORD_STATUS_UNPUBLISH = 3;//未发布
    /**
     *  ai打分返回标示
     *         0：未返回结果，且在返回时限内
     *         1：成功返回
     *         2：失败返回
     *         3：未返回结果，超出等待时间
     *         4：返回结果打不出分
     */
    public static final int AI_RETURN_NO_RESULT_IN_TIME = 0;
    public static final int AI_RETURN_SUCCESS = 1;
    public static final int AI_RETURN_FAILURE = 2;
    public static final int AI_RETURN_NO_RESULT_OUT_TIME = 3;
    public static final int AI_RETURN_CAN_NOT_MARK = 4;
    private int selected = 0;
    @SerializedName("plan_sort_name")
    private String planSortName;
    @SerializedName("plan_name")
    private String planName;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("is_thumbup")
    private int thumbup;
    @SerializedName("ai_return")
    private int aiReturn;
    @Deprecated
    @SerializedName("score_a")
    private int scoreA;
    @Deprecated
    @SerializedName("score_b")
    private int scoreB;
    @Deprecated
    @SerializedName("score_c")
    private int scoreC;
    @Deprecated
    @SerializedName("score_d")
    private int scoreD;
    @SerializedName("score")
    private List<OrationDimensionScore> scores;
    @SerializedName("total_score")
    private int totalScore;
    @SerializedName("plan_average_score")
    private int planAverageScore;
    @SerializedName("teacher_comment")
    private String teacherComment;
    @SerializedName("recorde_status")
    private int status;
    @SerializedName("plan_id")
    private int planId;
    @SerializedName("thumbup")
    private int thumbupNum;
    @SerializedName("task_id")
    private int taskId;
    @SerializedName("id")
    private int videoId;
    @SerializedName("stu_img")
    private String stuImg;
    @SerializedName("stu_name")
    private String stuName;
    //演讲录制分析字段
    @SerializedName("analysis")
    private List<OrationTextValue> videoExplanation;
    @SerializedName("tip")
    private String scoreTip;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getPlanSortName() {
        return planSortName;
    }

    public void setPlanSortName(String planSortName) {
        this.planSortName = planSortName;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getThumbup() {
        return thumbup;
    }

    public void setThumbup(int thumbup) {
        this.thumbup = thumbup;
    }

    public int getAiReturn() {
        return aiReturn;
    }

    public void setAiReturn(int aiReturn) {
        this.aiReturn = aiReturn;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    @Deprecated
    public int getScoreA() {
        return scoreA;
    }

    @Deprecated
    public void setScoreA(int scoreA) {
        this.scoreA = scoreA;
    }

    @Deprecated
    public int getScoreB() {
        return scoreB;
    }

    @Deprecated
    public void setScoreB(int scoreB) {
        this.scoreB = scoreB;
    }

    @Deprecated
    public int getScoreC() {
        return scoreC;
    }

    @Deprecated
    public void setScoreC(int scoreC) {
        this.scoreC = scoreC;
    }

    @Deprecated
    public int getScoreD() {
        return scoreD;
    }

    @Deprecated
    public void setScoreD(int scoreD) {
        this.scoreD = scoreD;
    }

    public List<OrationDimensionScore> getScores() {
        return scores;
    }

    public void setScores(List<OrationDimensionScore> scores) {
        this.scores = scores;
    }

    public int getPlanAverageScore() {
        return planAverageScore;
    }

    public void setPlanAverageScore(int planAverageScore) {
        this.planAverageScore = planAverageScore;
    }

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
    }

    @Override
    public OratorOrationRecord clone() {
        OratorOrationRecord record = null;
        try {
            record = (OratorOrationRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return record;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getThumbupNum() {
        return thumbupNum;
    }

    public void setThumbupNum(int thumbupNum) {
        this.thumbupNum = thumbupNum;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }


    public String getStuImg() {
        return stuImg;
    }

    public void setStuImg(String stuImg) {
        this.stuImg = stuImg;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public List<OrationTextValue> getVideoExplanation() {
        return videoExplanation;
    }

    public void setVideoExplanation(List<OrationTextValue> videoExplanation) {
        this.videoExplanation = videoExplanation;
    }

    public String getScoreTip() {
        return scoreTip;
    }

    public void setScoreTip(String scoreTip) {
        this.scoreTip = scoreTip;
    }

    /**
     * Maps each analysis entry to one MutuallyTextEntity, in order. A null or empty list yields a
     * new empty list rather than null, so callers can iterate without checking.
     */
    public List<MutuallyTextEntity> getExplanationConvertData() {
        List<MutuallyTextEntity> mutuallyTextEntities = new ArrayList<>();
        if(videoExplanation == null || videoExplanation.size() == 0) {
            return mutuallyTextEntities;
        }
        for(OrationTextValue orationTextValue:videoExplanation) {
            MutuallyTextEntity entity = new MutuallyTextEntity();
            // Calling equals on the literal stays safe when getType returns null; such entries
            // fall through to the text branch.
            if("$$".equals(orationTextValue.getType())) {
                entity.setText(orationTextValue.getUrl());
                // Image entries carry the URL as text with type 9, and text entries carry the
                // content with type 1, as the two branches show.
                entity.setType(9);
                entity.setEnableZoom(false);
                int width = 0;
                int height = 0;
                // Height is read before width, so if only the width read throws, the height keeps
                // its value. For example, a height of 200 that reads fine and a width that throws
                // give an entity of 200 high and 0 wide.
                try {
                    height = orationTextValue.getNumHeight();
                    width = orationTextValue.getNumWidth();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                entity.setHeight(height);
                entity.setWidth(width);
            } else {
                entity.setText(orationTextValue.getContent());
                entity.setType(1);
            }
            mutuallyTextEntities.add(entity);
        }
        return mutuallyTextEntities;
    }
}
