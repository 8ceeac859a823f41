package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity;

/**
 * JSON body of the request for the achievements (honours) of the student in a class.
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
}
