/*
 * Top-level response for the task view: a cover point string, headline entries, a StudyInfo task
 * block, a notFinishTasks string and an A/B group string. Every getter returns its field
 * unchanged, so each can be null when absent.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

public class StudyTaskResponse {
    private String coverPoint;
    private List<Headline> headline;
    private StudyInfo tasks;
    private String notFinishTasks;
    /**
     * Kept as raw text with no isPlanA-style helper, so callers compare the group string
     * themselves.
     */
    private String ABTest;

    public String getCoverPoint() {
        return coverPoint;
    }

    public void setCoverPoint(String coverPoint) {
        this.coverPoint = coverPoint;
    }

    public List<Headline> getHeadline() {
        return headline;
    }

    public void setHeadline(List<Headline> headline) {
        this.headline = headline;
    }

    public StudyInfo getTasks() {
        return tasks;
    }

    public void setTasks(StudyInfo tasks) {
        this.tasks = tasks;
    }

    public String getNotFinishTasks() {
        return notFinishTasks;
    }

    public void setNotFinishTasks(String notFinishTasks) {
        this.notFinishTasks = notFinishTasks;
    }

    public String getABTest() {
        return ABTest;
    }

    public void setABTest(String ABTest) {
        this.ABTest = ABTest;
    }
}
