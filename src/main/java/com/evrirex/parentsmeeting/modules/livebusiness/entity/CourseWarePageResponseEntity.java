package com.evrirex.parentsmeeting.modules.livebusiness.entity;

import java.util.List;

/**
 * The pages of a courseware question, parsed from the courseware page answer, plus the ids of the
 * interaction that the notice carried (set by the driver after parsing).
 */
public class CourseWarePageResponseEntity {
    private int packageId;
    private int courseWareId;
    private String pageIds;
    private String interactIds;
    private int interactType;
    /**
     * 1 when the student has already answered this question.
     */
    private int isAnswer;
    private List<CourseWarePageEntity> pageList;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(int courseWareId) {
        this.courseWareId = courseWareId;
    }

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }

    public String getInteractIds() {
        return interactIds;
    }

    public void setInteractIds(String interactIds) {
        this.interactIds = interactIds;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public List<CourseWarePageEntity> getPageList() {
        return pageList;
    }

    public void setPageList(List<CourseWarePageEntity> pageList) {
        this.pageList = pageList;
    }
}
