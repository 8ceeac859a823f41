/*
 * Holds one chapter as a plain Serializable bean: name, tip, status, sort order, course type,
 * display fields and the list of SectionEntity items under it. Apart from getStatusText, every
 * accessor just reads or writes its own field. The nested StatusDesc carries the id, name and
 * colour text, and getStatusText draws on its name.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterEntity implements Serializable
{
    private String chapterName;
    private String chapterOutOfDate;
    private String chapterTip;
    private int status;
    /**
     * Source of the text getStatusText returns; when this is null, that getter returns null.
     */
    private StatusDesc statusDesc;
    private String chapterId;
    private int chapterSort;
    private int courseType;
    private String statusText;
    /**
     * Starts as an empty ArrayList, so a new object returns a usable list from
     * getLstSectionEntity; it only becomes null if null is passed to setLstSectionEntity.
     */
    private List<SectionEntity> lstSectionEntity = new ArrayList<>();
    private int showSyllabusStatus;
    private int itemType;
    private String showName;//展示标题
    private String teacherName;//老师名称

    public String getChapterName()
    {
        return chapterName;
    }

    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }

    public String getChapterOutOfDate()
    {
        return chapterOutOfDate;
    }

    public void setChapterOutOfDate(String chapterOutOfDate)
    {
        this.chapterOutOfDate = chapterOutOfDate;
    }

    public String getChapterTip()
    {
        return chapterTip;
    }

    public void setChapterTip(String chapterTip)
    {
        this.chapterTip = chapterTip;
    }


    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setStatusDesc(StatusDesc statusDesc)
    {
        this.statusDesc = statusDesc;
    }

    public StatusDesc getStatusDesc()
    {
        return statusDesc;
    }

    /**
     * Status detail nested in a chapter; only its name feeds getStatusText, while id and textColor
     * are reached only through their own accessors.
     */
    public static class StatusDesc
    {
        private int id;
        private String name;
        private String textColor;

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getTextColor()
        {
            return textColor;
        }

        public void setTextColor(String textColor)
        {
            this.textColor = textColor;
        }
    }

    public String getChapterId()
    {
        return chapterId;
    }

    public void setChapterId(String chapterId)
    {
        this.chapterId = chapterId;
    }

    public void setChapterSort(int chapterSort)
    {
        this.chapterSort = chapterSort;
    }

    public int getChapterSort()
    {
        return chapterSort;
    }

    public int getCourseType()
    {
        return courseType;
    }

    public void setCourseType(int courseType)
    {
        this.courseType = courseType;
    }

    /**
     * Derives the label from statusDesc: a statusDesc whose name is "X" gives "X", while a missing
     * statusDesc, a null name or an empty name all give null, so callers must handle null.
     */
    public String getStatusText()
    {
        // TextUtils.isEmpty covers both null and the empty string, so one check rules out both
        // before the name is read straight from the nested field.
        if (statusDesc != null && !TextUtils.isEmpty(statusDesc.getName()))
        {
            return statusDesc.name;
        }
        return null;
    }

    public void setStatusText(String statusText)
    {
        this.statusText = statusText;
    }
    public List<SectionEntity> getLstSectionEntity()
    {
        return lstSectionEntity;
    }

    /**
     * Stores the given reference as is, so later changes to that list show through
     * getLstSectionEntity, and passing null replaces the default empty list.
     */
    public void setLstSectionEntity(List<SectionEntity> lstSectionEntity)
    {
        this.lstSectionEntity = lstSectionEntity;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getShowSyllabusStatus() {
        return showSyllabusStatus;
    }

    public void setShowSyllabusStatus(int showSyllabusStatus) {
        this.showSyllabusStatus = showSyllabusStatus;
    }


}
