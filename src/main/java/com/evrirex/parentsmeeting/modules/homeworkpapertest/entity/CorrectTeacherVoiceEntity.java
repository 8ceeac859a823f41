/*
 * A plain bean pairing a teacher name with a voice URL and a correction record id. Values are
 * stored and returned exactly as given, with no null handling.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

public class CorrectTeacherVoiceEntity {
    private String teacherName;
    private String teacherVoiceUrl;
    /**
     * Spelled correctInfoId here, whereas HomeWorkCorrectInfoEntity names its id corectInfoId.
     */
    private String correctInfoId;

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherVoiceUrl() {
        return teacherVoiceUrl;
    }

    public void setTeacherVoiceUrl(String teacherVoiceUrl) {
        this.teacherVoiceUrl = teacherVoiceUrl;
    }

    public String getCorrectInfoId() {
        return correctInfoId;
    }

    public void setCorrectInfoId(String correctInfoId) {
        this.correctInfoId = correctInfoId;
    }
}
