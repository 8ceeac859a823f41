/*
 * Holds a set of string attributes attached to a home item: an experiment tag, filter ids for
 * subject, grade and term, a recommendation mode, link content, business and course types, a
 * course id, difficulty info, and one AdvertEntity. Each field has a plain getter and setter with
 * no parsing. Ids therefore stay strings, and no check ties the filter ids together.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.newhome;

import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;

import java.io.Serializable;

public class AttrEntity implements Serializable {

    /**
     * The underscore name is kept in the field and its accessors, so any reflection-based mapping
     * of this field matches on exp_tag exactly.
     */
    private String exp_tag;

    private String siftId;
    private String termnum;
    private String recMode;
    private String hrefContent;
    private String businessType;
    private String courseType;
    private String courseId;
    /**
     * This is the only non-string field; it is null until setAdvertInfo runs, and its getter
     * returns the same reference.
     */
    private AdvertEntity advertInfo;//广告内容
    /**
     * The three sift ids are stored separately and may be set in any order or left null.
     */
    private String siftSubjectId;
    private String siftGradeId;
    private String siftTermId;
    private String difficultyInfo;

    public String getExp_tag() {
        return exp_tag;
    }

    public void setExp_tag(String exp_tag) {
        this.exp_tag = exp_tag;
    }

    public String getSiftId() {
        return siftId;
    }

    public void setSiftId(String siftId) {
        this.siftId = siftId;
    }

    public String getTermnum() {
        return termnum;
    }

    public void setTermnum(String termnum) {
        this.termnum = termnum;
    }

    public String getRecMode() {
        return recMode;
    }

    public void setRecMode(String recMode) {
        this.recMode = recMode;
    }

    public String getHrefContent() {
        return hrefContent;
    }

    public void setHrefContent(String hrefContent) {
        this.hrefContent = hrefContent;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSiftSubjectId() {
        return siftSubjectId;
    }

    public void setSiftSubjectId(String siftSubjectId) {
        this.siftSubjectId = siftSubjectId;
    }

    public String getSiftGradeId() {
        return siftGradeId;
    }

    public void setSiftGradeId(String siftGradeId) {
        this.siftGradeId = siftGradeId;
    }

    public String getSiftTermId() {
        return siftTermId;
    }

    public void setSiftTermId(String siftTermId) {
        this.siftTermId = siftTermId;
    }

    public String getDifficultyInfo() {
        return difficultyInfo;
    }

    public void setDifficultyInfo(String difficultyInfo) {
        this.difficultyInfo = difficultyInfo;
    }

    public AdvertEntity getAdvertInfo() {
        return advertInfo;
    }

    public void setAdvertInfo(AdvertEntity advertInfo) {
        this.advertInfo = advertInfo;
    }
}
