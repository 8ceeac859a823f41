/*
 * Holds one subject tab of the study center: subject id and name, a list position, scroll and care
 * flags, the course task list, and a separate summary report task.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import com.evrirex.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目实体类
 */
public class StudyCenterEntity extends BaseEntity {
    private int subjectID;
    private String subjectName;
    private int position;
    /**
     * New tabs allow scrolling until a caller sets this to false.
     */
    private boolean enableScroll = true;
    /**
     * Only 0 and 1 are described, but the field stores any int without checks.
     */
    private int courseActivateCare = 0;//是否显示立即开启关怀 0默认，1展示
    /**
     * 课程任务列表
     */
    private List<StudyCourseTaskEntity> lstCourseTaskEntity = new ArrayList<>();
    /**
     * 综合报告
     */
    private StudyCourseTaskEntity reportCourseTask;

    /**
     * The report task is held apart from lstCourseTaskEntity and is null until set.
     */
    public StudyCourseTaskEntity getReportCourseTask() {
        return reportCourseTask;
    }

    public void setReportCourseTask(StudyCourseTaskEntity reportCourseTask) {
        this.reportCourseTask = reportCourseTask;
    }

    /**
     * Returns the live list, so adding tasks to it changes this entity. The setter replaces the
     * list outright and stores null as given.
     */
    public List<StudyCourseTaskEntity> getLstCourseTaskEntity() {
        return lstCourseTaskEntity;
    }

    public void setLstCourseTaskEntity(List<StudyCourseTaskEntity> lstCourseTaskEntity) {
        this.lstCourseTaskEntity = lstCourseTaskEntity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEnableScroll() {
        return enableScroll;
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public int getCourseActivateCare() {
        return courseActivateCare;
    }

    public void setCourseActivateCare(int courseActivateCare) {
        this.courseActivateCare = courseActivateCare;
    }

    public int getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(int subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
