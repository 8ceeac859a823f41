package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

/**
 * The teacher guiding the debate (type 1): which teacher and PK, and how long the guide has
 * spoken so far (timeStamp is when the current guide part started).
 */
public class DebateGuideSpeakScene {
    private int type;
    private int teacherId;
    private long pkId;
    private long timeStamp;
    private int totalTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
