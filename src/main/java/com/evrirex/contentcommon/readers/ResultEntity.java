/*
 * A plain holder for the outcome of one recording. It keeps the audio's remote URL and local path,
 * title and creator, duration, star count, evaluation title, score, item id, source type and
 * reciter info. There is no logic or checking; each setter stores its value as given. toString
 * prints every field except reciterInfo.
 */
package com.evrirex.contentcommon.readers;

import com.evrirex.contentcommon.comment.entity.ReciteInfo;

public class ResultEntity {
    /**
     * The remote address, kept apart from audioLocalPath; either may be null while the other is
     * set.
     */
    private String audioUrl;
    private String audioLocalPath;
    private String title;
    private String creator;
    /**
     * No unit is fixed here; the value is stored as given.
     */
    private long audioDuration;
    /**
     * A star count kept as a plain int; this class does not limit its range.
     */
    private int evaluateStar;
    private String evaluateTitle;
    private int score;
    private String itemId;
    private String sourceType;
    /**
     * The accessors are getReciterInfo and setReciterInfo, with an extra "r" compared with the
     * ReciteInfo type name.
     */
    private ReciteInfo reciterInfo;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAudioLocalPath() {
        return audioLocalPath;
    }

    public void setAudioLocalPath(String audioLocalPath) {
        this.audioLocalPath = audioLocalPath;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(int evaluateStar) {
        this.evaluateStar = evaluateStar;
    }

    public String getEvaluateTitle() {
        return evaluateTitle;
    }

    public void setEvaluateTitle(String evaluateTitle) {
        this.evaluateTitle = evaluateTitle;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public ReciteInfo getReciterInfo() {
        return reciterInfo;
    }

    public void setReciterInfo(ReciteInfo reciterInfo) {
        this.reciterInfo = reciterInfo;
    }

    /**
     * Fields are listed by hand, and reciterInfo is left out. A new field will not appear in logs
     * unless it is added here.
     */
    @Override
    public String toString() {
        return "ResultEntity{" +
                "audioUrl='" + audioUrl + '\'' +
                ", audioLocalPath='" + audioLocalPath + '\'' +
                ", title='" + title + '\'' +
                ", creator='" + creator + '\'' +
                ", audioDuration=" + audioDuration +
                ", evaluateStar=" + evaluateStar +
                ", evaluateTitle='" + evaluateTitle + '\'' +
                ", score=" + score +
                ", itemId='" + itemId + '\'' +
                ", sourceType='" + sourceType + '\'' +
                '}';
    }
}
