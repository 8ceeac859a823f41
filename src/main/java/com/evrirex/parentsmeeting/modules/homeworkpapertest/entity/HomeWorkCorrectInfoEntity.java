/*
 * A Serializable bean for one correction item, with a title, image URL, student voice URL, id and
 * a list of HomeWorkCorrectInfoVoiceEntity. The no-arg constructor keeps the list as an empty
 * ArrayList. The full constructor and the setter assign the given list directly, so passing null
 * leaves it null.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkCorrectInfoEntity implements Serializable {
    private String title;
    private String imgUrl;
    private String studentVoiceUrl;
    /**
     * Spelled corectInfoId, and its accessors use the same spelling.
     */
    private String corectInfoId;
    private List<HomeWorkCorrectInfoVoiceEntity> multipleVoiceUrl = new ArrayList<>();

    public HomeWorkCorrectInfoEntity() {
    }

    /**
     * Argument order is title, imgUrl, studentVoiceUrl, the voice list, then the id last, which
     * differs from the field order.
     */
    public HomeWorkCorrectInfoEntity(String title, String imgUrl, String studentVoiceUrl, List<HomeWorkCorrectInfoVoiceEntity> multipleVoiceUrl, String corectInfoId) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.studentVoiceUrl = studentVoiceUrl;
        // Stores the caller's list reference without copying and replaces the empty default, even
        // with null.
        this.multipleVoiceUrl = multipleVoiceUrl;
        this.corectInfoId = corectInfoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStudentVoiceUrl() {
        return studentVoiceUrl;
    }

    public void setStudentVoiceUrl(String studentVoiceUrl) {
        this.studentVoiceUrl = studentVoiceUrl;
    }

    public List<HomeWorkCorrectInfoVoiceEntity> getMultipleVoiceUrl() {
        return multipleVoiceUrl;
    }

    public void setMultipleVoiceUrl(List<HomeWorkCorrectInfoVoiceEntity> multipleVoiceUrl) {
        this.multipleVoiceUrl = multipleVoiceUrl;
    }

    public String getCorectInfoId() {
        return corectInfoId;
    }

    public void setCorectInfoId(String corectInfoId) {
        this.corectInfoId = corectInfoId;
    }
}
