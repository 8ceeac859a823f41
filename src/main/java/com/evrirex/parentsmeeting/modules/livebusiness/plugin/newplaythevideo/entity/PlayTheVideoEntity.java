/*
 * Holds the identifiers and chat text for one play-the-video interaction, filled through setters
 * and read field by field. PlayTheVideoHttpManager copies a different subset of fields into each
 * request body, and PlayTheVideoLog reads the student, teacher and item ids for the click log.
 * Numeric ids are ints; itemId, stuIrcId, teacherId and interactId are strings and stay null until
 * set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.entity;

public class PlayTheVideoEntity {
    /**
     * Sent as itemId in praise requests and logged as videoID on a click.
     */
    private String itemId;
    private int planId;
    private int stuId;
    private int bizId;
    private int classId;
    /**
     * Only the danmu request sends this field.
     */
    private String stuIrcId;
    private String message;
    /**
     * Read by the click log only; neither request body includes it.
     */
    private String teacherId;
    private String interactId;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setStuIrcId(String stuIrcId) {
        this.stuIrcId = stuIrcId;
    }

    public int getBizId() {
        return bizId;
    }

    public int getClassId() {
        return classId;
    }

    public String getItemId() {
        return itemId;
    }

    public int getPlanId() {
        return planId;
    }

    public int getStuId() {
        return stuId;
    }

    public String getMessage() {
        return message;
    }

    public String getStuIrcId() {
        return stuIrcId;
    }

    @Override
    public String toString() {
        // teacherId and interactId do not appear in this text.
        return "PlayTheVideoEntity{" +
                "itemId=" + itemId +
                ", planId=" + planId +
                ", stuId=" + stuId +
                ", bizId=" + bizId +
                ", classId=" + classId +
                ", stuIrcId='" + stuIrcId + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
