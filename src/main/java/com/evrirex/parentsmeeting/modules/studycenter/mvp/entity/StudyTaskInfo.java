/*
 * Groups study tasks under one plan: a title, a hidden flag kept as a string, and three separate
 * task lists (standard, list and other). Each list is stored and returned as is and is null when
 * absent.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

public class StudyTaskInfo {
    /**
     * No comment in the code describes this list; like the others, it is never copied or merged
     * here.
     */
    private List<StudyTask> standard;
    //计划标题
    private String title;
    //任务隐藏
    private String hidden;
    //计划完成list
    private List<StudyTask> list;
    //其他任务
    private List<StudyTask> other;

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public List<StudyTask> getStandard() {
        return standard;
    }

    public void setStandard(List<StudyTask> standard) {
        this.standard = standard;
    }

    public List<StudyTask> getOther() {
        return other;
    }

    public void setOther(List<StudyTask> other) {
        this.other = other;
    }

    public List<StudyTask> getList() {
        return list;
    }

    public void setList(List<StudyTask> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
