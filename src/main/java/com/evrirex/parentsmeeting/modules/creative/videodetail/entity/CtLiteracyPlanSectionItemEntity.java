/*
 * Describes one section item from JSON: its id, name, progress, two status values, study URLs and
 * the questions attached to its video. The public fields also have getters and setters, so both
 * routes reach the same values. Only the question list is private, and it is mapped from the JSON
 * key testList.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CtLiteracyPlanSectionItemEntity {
    /**
     * Separate from studyUrl below. The two are set independently, and nothing here copies one
     * into the other.
     */
    public String _studyUrl;
    public String id;
    public String interactiveLog;
    public String name;
    /**
     * Kept as the raw String received, not parsed into a number in this class.
     */
    public String progress;
    /**
     * This int status sits next to the String status field, and the two are independent of each
     * other.
     */
    public int sectionStudyStatus;
    public String status;
    public String studyOperateUrl;
    public String studyUrl;
    @SerializedName(value = "testList")
    private List<CtLiteracyVideoQuestionEntity> videoQuestionEntityList;

    public String get_studyUrl() {
        return _studyUrl;
    }

    public void set_studyUrl(String _studyUrl) {
        this._studyUrl = _studyUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInteractiveLog() {
        return interactiveLog;
    }

    public void setInteractiveLog(String interactiveLog) {
        this.interactiveLog = interactiveLog;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getSectionStudyStatus() {
        return sectionStudyStatus;
    }

    public void setSectionStudyStatus(int sectionStudyStatus) {
        this.sectionStudyStatus = sectionStudyStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStudyOperateUrl() {
        return studyOperateUrl;
    }

    public void setStudyOperateUrl(String studyOperateUrl) {
        this.studyOperateUrl = studyOperateUrl;
    }

    public String getStudyUrl() {
        return studyUrl;
    }

    public void setStudyUrl(String studyUrl) {
        this.studyUrl = studyUrl;
    }

    /**
     * Returns the list Gson fills from the JSON key testList. It stays null when the key is absent
     * and no setter has run.
     */
    public List<CtLiteracyVideoQuestionEntity> getVideoQuestionEntityList() {
        return videoQuestionEntityList;
    }

    public void setVideoQuestionEntityList(List<CtLiteracyVideoQuestionEntity> videoQuestionEntityList) {
        this.videoQuestionEntityList = videoQuestionEntityList;
    }
}
