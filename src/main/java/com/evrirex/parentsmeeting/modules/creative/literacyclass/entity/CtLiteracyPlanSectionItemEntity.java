/*
 * Public-field model of one section of a plan. Gson fills videoQuestionEntityList from the JSON
 * key "testList". Every other field binds by its own name, and _studyUrl is a field separate from
 * studyUrl.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CtLiteracyPlanSectionItemEntity {
    public String id;
    public String name;
    public String progress;
    public String studyOperateUrl;
    public String _studyUrl;
    public String studyUrl;
    public String status;
    public int sectionStudyStatus;
    public String interactiveLog;


    @SerializedName("testList")
    public List<CtLiteracyVideoQuestionEntity> videoQuestionEntityList;
}
