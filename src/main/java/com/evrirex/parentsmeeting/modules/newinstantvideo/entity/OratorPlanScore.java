/*
 * A Gson-mapped payload for a speech scoring page: total score, AI outcome and result, dimension
 * scores, teacher comment, encouragement text and highlights, star and gold tips, correction info,
 * and an analysis list. Its only logic is two converters that turn the analysis entries into
 * MutuallyTextEntity items for rich-text display. They differ only in which entry types are
 * treated as images.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.entity.MutuallyTextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 演讲评分页面@entity
 */
public class OratorPlanScore {


    @SerializedName("exceed_percent")
    private int exceedPercent;
    @SerializedName("teacher_comment")
    private String teacherComment;
    @SerializedName("score")
    private List<OrationDimensionScore> scores;
    /**
     * Uses the same "analysis" key and element type as OratorOrationRecord.videoExplanation, and
     * is converted the same way.
     */
    @SerializedName("analysis")
    private List<OrationTextValue> explanation;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("img_url")
    private String imageUrl;
    @SerializedName("encourage_text")
    private String encourageText;
    @SerializedName("encourage_img")
    private String encourageImageUrl;

    /**
     * Has no annotation, so Gson maps it from the JSON key "star" by field name; it is kept as a
     * String.
     */
    private String star;
    @SerializedName("star_tips")
    private String starTips;
    @SerializedName("gold_tips")
    private String goldTips;
    @SerializedName("encourage_high_light")
    private List<OrationHighLight> enCourageHLight;
    /**
     * A structured AIResult object read from "ai_result".
     */
    @SerializedName("ai_result")
    private  AIResult airesult;
    @SerializedName("correct_info")
    private CorrectInfo correctInfo;
    @SerializedName("resubmit_tips")
    private String resubmitTips;
    public AIResult getAiresult() {
        return airesult;
    }


    public void setAiresult(AIResult airesult) {
        this.airesult = airesult;
    }
    public String getEncourageImageUrl() {
        return encourageImageUrl;
    }

    public void setEncourageImageUrl(String encourageImageUrl) {
        this.encourageImageUrl = encourageImageUrl;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStarTips() {
        return starTips;
    }

    public void setStarTips(String starTips) {
        this.starTips = starTips;
    }

    public String getGoldTips() {
        return goldTips;
    }

    public void setGoldTips(String goldTips) {
        this.goldTips = goldTips;
    }

    /**
     * Declared in the middle of the accessors but serialized like the fields above.
     */
    @SerializedName("total_score")
    private int totalScore;

    /**
     * A plain int code; unlike OratorOrationRecord, this class defines no constants for its
     * values.
     */
    @SerializedName("ai_return")
    private int aiReturn;

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getAiReturn() {
        return aiReturn;
    }

    public void setAiReturn(int aiReturn) {
        this.aiReturn = aiReturn;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getEncourageText() {
        return encourageText;
    }

    public void setEncourageText(String encourageText) {
        this.encourageText = encourageText;
    }

    public int getExceedPercent() {
        return exceedPercent;
    }

    public void setExceedPercent(int exceedPercent) {
        this.exceedPercent = exceedPercent;
    }

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
    }

    public List<OrationDimensionScore> getScores() {
        return scores;
    }

    public void setScores(List<OrationDimensionScore> scores) {
        this.scores = scores;
    }

    public List<OrationTextValue> getExplanation() {
        return explanation;
    }

    public void setExplanation(List<OrationTextValue> explanation) {
        this.explanation = explanation;
    }

    /**
     * Gives the same output as OratorOrationRecord.getExplanationConvertData. Only type "$$"
     * becomes an image entity (type 9, URL text, zoom off, parsed size); all other entries become
     * text entities (type 1) from their content. A null or empty list yields an empty list.
     */
    public List<MutuallyTextEntity> getExplanationConvertData() {
        List<MutuallyTextEntity> mutuallyTextEntities = new ArrayList<>();
        if(explanation == null || explanation.size() == 0) {
            return mutuallyTextEntities;
        }
        for(OrationTextValue orationTextValue:explanation) {
            MutuallyTextEntity entity = new MutuallyTextEntity();
            if("$$".equals(orationTextValue.getType())) {
                entity.setText(orationTextValue.getUrl());
                entity.setType(9);
                entity.setEnableZoom(false);
                int width = 0;
                int height = 0;
                // Height is read first, so if the width read throws, the height keeps its parsed
                // value and the width stays 0.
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
    /**
     * Same as getExplanationConvertData, but also treats type "img" as an image. An "img" entry
     * becomes a type 9 entity built from its URL here, while the older method turns it into a type
     * 1 text entity from its content.
     */
    public List<MutuallyTextEntity> getExplanationConvertDataNew() {
        List<MutuallyTextEntity> mutuallyTextEntities = new ArrayList<>();
        if(explanation == null || explanation.size() == 0) {
            return mutuallyTextEntities;
        }
        for(OrationTextValue orationTextValue:explanation) {
            MutuallyTextEntity entity = new MutuallyTextEntity();
            // Both literals are on the left of equals, so a null type is safe and falls to the
            // text branch.
            if("$$".equals(orationTextValue.getType()) || "img".equals(orationTextValue.getType())) {
                entity.setText(orationTextValue.getUrl());
                entity.setType(9);
                entity.setEnableZoom(false);
                int width = 0;
                int height = 0;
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
    public List<OrationHighLight> getEnCourageHLight() {
        return enCourageHLight;
    }

    public void setEnCourageHLight(List<OrationHighLight> enCourageHLight) {
        this.enCourageHLight = enCourageHLight;
    }

    public CorrectInfo getCorrectInfo() {
        return correctInfo;
    }

    public void setCorrectInfo(CorrectInfo correctInfo) {
        this.correctInfo = correctInfo;
    }

    public String getResubmitTips() {
        return resubmitTips;
    }

    public void setResubmitTips(String resubmitTips) {
        this.resubmitTips = resubmitTips;
    }
}
