package com.evrirex.parentsmeeting.modules.livebusiness.entity;

/**
 * One page of a courseware question, as in the "pageList" of the courseware page answer.
 */
public class CourseWarePageEntity {
    private int id;
    /**
     * "1" marks a page that is answered by reading aloud without the countdown start.
     */
    private String pageInteractType;
    private String speechContent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPageInteractType() {
        return pageInteractType;
    }

    public void setPageInteractType(String pageInteractType) {
        this.pageInteractType = pageInteractType;
    }

    public String getSpeechContent() {
        return speechContent;
    }

    public void setSpeechContent(String speechContent) {
        this.speechContent = speechContent;
    }
}
