/*
 * Holds the live status from entering the classroom as two ints and two booleans with plain
 * accessors. Missing values default to 0 and false, so a classroomStatus of 0 is not the ended
 * state 3, and a streamMode of 0 counts as after-class practice rather than in-class.
 */
package com.evrirex.base.live.framework.http.bean;

/**
 * 进入教室时的直播状态（EnterEntity.liveStatus）。
 */
public class LiveStatus {

    /**
     * 流模式：1 课中（in-class），其它为课后练习（in-training）
     */
    private int streamMode;
    /**
     * 教室状态，3 表示已下课
     */
    private int classroomStatus;
    /**
     * 是否有辅导老师陪伴
     */
    private boolean isAccompany;
    /**
     * 是否已上课
     */
    private boolean startClass;

    public int getStreamMode() {
        return streamMode;
    }

    public void setStreamMode(int streamMode) {
        this.streamMode = streamMode;
    }

    public int getClassroomStatus() {
        return classroomStatus;
    }

    public void setClassroomStatus(int classroomStatus) {
        this.classroomStatus = classroomStatus;
    }

    public boolean isAccompany() {
        return isAccompany;
    }

    public void setAccompany(boolean accompany) {
        isAccompany = accompany;
    }

    /**
     * Returns false both when class has not started and when the response carried no value.
     */
    public boolean isStartClass() {
        return startClass;
    }

    public void setStartClass(boolean startClass) {
        this.startClass = startClass;
    }
}
