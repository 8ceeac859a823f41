/*
 * Setter-only bean for the reading-together finish report; with no getters here, values leave the
 * object only through its fields, and any field left unset is sent as 0 or null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity;

/**
 * Body of the reading-together finish report (posted as JSON): who read which interaction, the
 * pages read and whether reading finished.
 */
public class ReportReadTogetherParams {
    private int bizId;
    private int planId;
    private int stuId;
    private String interactionId;
    private int courseId;
    /**
     * Text here though the other ids are int, so the caller passes it as a string.
     */
    private String stuCouId;
    private int businessType;
    private int classId;
    private int pkId;
    private int isPlayback;
    /**
     * Finish flag as an int, 0 until set.
     */
    private int finish;
    /**
     * Pages as counts, e.g. currentPage 3 with totalPage 10 when the reader stopped on the third
     * of ten pages; nothing checks that the current page does not exceed the total.
     */
    private int currentPage;
    private int totalPage;
    private int gold;

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setStuCouId(String stuCouId) {
        this.stuCouId = stuCouId;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
