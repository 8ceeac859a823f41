/*
 * Public-field model of a chapter's section detail. Gson reads the JSON key "list" into
 * chapterSectionItemEntityList. Every other field binds by its own name, so the snake_case names
 * must stay exactly as they are.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CtLiteracyChapterSectionsDetailReturnData {
    @SerializedName("list")
    public List<CtLiteracyPlanSectionItemEntity> chapterSectionItemEntityList;
    public String id;
    public String name;
    public List<String> sections;

    public String pran_online_time;
    public String teacher_id;
    public int hbTime;
    public String currentSectionId;
    public String teacher_imgurl;
    public String teacher_name;
}
