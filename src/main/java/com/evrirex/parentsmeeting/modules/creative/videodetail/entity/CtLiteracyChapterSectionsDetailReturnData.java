/*
 * Plan-level section data: id, name, online time, section ids, teacher fields and the section item
 * list. It also holds the current live section, its hbTime and the current plan name. Fields are
 * public and also have getters and setters, so both paths read and write the same values. The item
 * list comes from the JSON key "list" through Gson's SerializedName, while the other fields use
 * their own names.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CtLiteracyChapterSectionsDetailReturnData {
    public String id;
    public String name;
    public String pran_online_time;
    /**
     * sections is a list of strings kept apart from the item list, and nothing here keeps the two
     * aligned.
     */
    public List<String> sections;
    public String teacher_name;
    public String teacher_imgurl;
    public String teacher_id;
    /**
     * Because of this annotation, renaming the field leaves the JSON key unchanged, while changing
     * the annotation value changes which key fills it.
     */
    @SerializedName("list")
    public List<CtLiteracyPlanSectionItemEntity> chapterSectionItemEntityList;
    public String currentSectionId;//识字推荐新购后面板显示的直播课sectionId
    /**
     * hbTime defaults to 0 and currentSectionId to null when nothing sets them.
     */
    public int hbTime;//识字推荐新购后直播课拉倒直播流时间戳
    public String curPlanName;//当前view title


    public String getCurrentSectionId() {
        return currentSectionId;
    }

    public void setCurrentSectionId(String currentSectionId) {
        this.currentSectionId = currentSectionId;
    }

    public int getHbTime() {
        return hbTime;
    }

    public void setHbTime(int hbTime) {
        this.hbTime = hbTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CtLiteracyPlanSectionItemEntity> getChapterSectionItemEntityList() {
        return chapterSectionItemEntityList;
    }

    public void setChapterSectionItemEntityList(List<CtLiteracyPlanSectionItemEntity> chapterSectionItemEntityList) {
        this.chapterSectionItemEntityList = chapterSectionItemEntityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPran_online_time() {
        return pran_online_time;
    }

    public void setPran_online_time(String pran_online_time) {
        this.pran_online_time = pran_online_time;
    }

    public List<String> getSections() {
        return sections;
    }

    public void setSections(List<String> sections) {
        this.sections = sections;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_imgurl() {
        return teacher_imgurl;
    }

    public void setTeacher_imgurl(String teacher_imgurl) {
        this.teacher_imgurl = teacher_imgurl;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setCurPlanName(String curPlanName) {
        this.curPlanName = curPlanName;
    }

    public String getCurPlanName() {
        return curPlanName;
    }
}
