/*
 * Carries a scored result read by Gson: a total, four lettered sub-scores, an exceed percentage,
 * encouragement text, per-dimension scores, an analysis list and highlight ranges.
 * getExplanationConvertData turns the analysis entries into MutuallyTextEntity items for a
 * rich-text view. It sends image-like entries down one path and plain text down another.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.entity.MutuallyTextEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of this object also needs every non-null element in the three lists to be
 * Serializable. Otherwise writing it fails with NotSerializableException.
 */
public class OrationScore implements Serializable {

    @SerializedName("new_data")
    private int newData;
    @SerializedName("teacher_comment")
    private String teacherComment;
    @SerializedName("ai_return")
    private int aiReturn;
    @SerializedName("total_score")
    private int totalScore;
    @SerializedName("score_a")
    private int scoreA;
    @SerializedName("score_b")
    private int scoreB;
    @SerializedName("score_c")
    private int scoreC;
    @SerializedName("score_d")
    private int scoreD;
    @SerializedName("encourage_text")
    private String encourageText;
    @SerializedName("exceed_percent")
    private int exceedPercent;
    @SerializedName("score")
    private List<OrationDimensionScore> scores;
    /**
     * Raw analysis entries. Read them through getExplanationConvertData when a display-ready list
     * is needed.
     */
    @SerializedName("analysis")
    private List<OrationTextValue> explanation;
    @SerializedName("encourage_high_light")
    private List<OrationHighLight> enCourageHLight;

    public int getNewData() {
        return newData;
    }

    public void setNewData(int newData) {
        this.newData = newData;
    }

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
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

    public int getScoreA() {
        return scoreA;
    }

    public void setScoreA(int scoreA) {
        this.scoreA = scoreA;
    }

    public int getScoreB() {
        return scoreB;
    }

    public void setScoreB(int scoreB) {
        this.scoreB = scoreB;
    }

    public int getScoreC() {
        return scoreC;
    }

    public void setScoreC(int scoreC) {
        this.scoreC = scoreC;
    }

    public int getScoreD() {
        return scoreD;
    }

    public void setScoreD(int scoreD) {
        this.scoreD = scoreD;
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
     * Always returns a new list, never null. A null or empty explanation gives an empty list, and
     * otherwise there is one entity per entry, in the same order.
     */
    public List<MutuallyTextEntity> getExplanationConvertData() {
        List<MutuallyTextEntity> dataList = new ArrayList<>();
        if (explanation != null && explanation.size() != 0) {
            for (OrationTextValue value : explanation) {
                MutuallyTextEntity entity = new MutuallyTextEntity();
                // A "$$" or "img" type makes an image entity whose text is the entry's URL. Any
                // other type, including null, falls to the text branch. Putting the literal first
                // keeps equals safe when getType returns null.
                if ("$$".equals(value.getType()) || "img".equals(value.getType())) {
                    entity.setText(value.getUrl());
                    entity.setType(9);
                    // Image entities are built with zoom turned off.
                    entity.setEnableZoom(false);
                    // Both sizes default to 0. If getNumHeight throws NumberFormatException,
                    // neither size is assigned, giving 0×0. If only getNumWidth throws, height
                    // keeps its parsed value, for example 120, and width stays 0.
                    int h = 0, w = 0;
                    try {
                        h = value.getNumHeight();
                        w = value.getNumWidth();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    entity.setHeight(h);
                    entity.setWidth(w);
                } else {
                    // Text entries use the content rather than the URL, with type code 1 and no
                    // size set.
                    entity.setText(value.getContent());
                    entity.setType(1);
                }

                dataList.add(entity);
            }
        }

        return dataList;
    }

    public List<OrationHighLight> getEnCourageHLight() {
        return enCourageHLight;
    }

    public void setEnCourageHLight(List<OrationHighLight> enCourageHLight) {
        this.enCourageHLight = enCourageHLight;
    }
}
