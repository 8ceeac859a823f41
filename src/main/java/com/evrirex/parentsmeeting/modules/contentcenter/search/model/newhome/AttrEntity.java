/*
 * Holds the attribute block of one course entry. It stores an experiment tag, course id and type,
 * business type, a career-course jump target, the recommendation mode, the sift ids for topic,
 * subject, grade and term, a term number, a difficulty string and an advert object. Every value
 * except advertInfo is a string, and the accessors store and return values unchanged with no
 * validation. Because the class is Serializable, a non-null advertInfo is serialized too; standard
 * Java serialization then requires AdvertEntity to be Serializable, or writing throws
 * NotSerializableException.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model.newhome;

import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;

import java.io.Serializable;

public class AttrEntity implements Serializable {
    /**
     * 实验标识
     */
    private String exp_tag;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 课程类型
     */
    private String businessType;
    /**
     * 职业课程跳转
     */
    private String hrefContent;
    /**
     * 推荐方式
     */
    private String recMode;

    /**
     * 课程类别(语文)
     */
    private String courseType;


    /**
     * 专题id
     */
    private String siftId;

    /**
     * 学科id
     */
    private String siftSubjectId;
    /**
     * 年级id
     */
    private String siftGradeId;
    /**
     * 学期id（学期）
     */
    private String siftTermId;

    /**
     * termnum has no comment of its own and is stored independently of siftTermId; nothing here
     * keeps the two consistent.
     */
    private String termnum;


    /**
     * 难度信息
     */
    private String difficultyInfo;

    /**
     * 专辑广告信息
     */
    private AdvertEntity advertInfo;


    /**
     * The getter and setter names keep the underscore of exp_tag, so renaming the field means
     * renaming the pair with it.
     */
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

    /**
     * hrefContent is kept as raw text; no URL parsing or checking happens here.
     */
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

    /**
     * advertInfo is the only field that is not a string, and it stays null when no advert was set.
     */
    public AdvertEntity getAdvertInfo() {
        return advertInfo;
    }

    public void setAdvertInfo(AdvertEntity advertInfo) {
        this.advertInfo = advertInfo;
    }

}
