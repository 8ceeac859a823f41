package com.evrirex.parentsmeeting.modules.livebusiness.achievement.entity;

/**
 * JSON body of the request for the honours (titles) of a student in a class.
 */
public class HonourRequestParams {
    private int planId;
    private int bizId;
    /**
     * 教学班id
     */
    private int classId;
    /**
     * 1 in playback, 0 live.
     */
    private int isPlayback;
    /**
     * 学生id
     */
    private int stuId;

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }
}
