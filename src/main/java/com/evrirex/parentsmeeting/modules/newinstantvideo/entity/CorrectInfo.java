/*
 * Gson data holder for a teacher's review of a recording. Each field is bound to a snake_case JSON
 * key by @SerializedName, so renaming a Java field leaves the JSON mapping unchanged, but changing
 * an annotation value changes which key is read. All fields are Strings with plain getters and
 * setters, and any key absent from the JSON leaves its field null.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

public class CorrectInfo {
    /**
     * teacher_id 老师id
     */
    @SerializedName("teacher_id")
    private String teacherId;
    /**
     * teacher_img_url 老师头像地址
     */
    @SerializedName("teacher_img_url")
    private String teacherImageUrl;
    /**
     * correct_url 视频地址
     */
    @SerializedName("correct_url")
    private String correctUrl;
    /**
     * 是否显示点评 1是显示 0否
     */
    @SerializedName("show")
    private String show;
    /**
     * correct_tips 老师头像提示
     */
    @SerializedName("correct_tips")
    private String correctTips;
    /**
     * reject_reason 驳回理由
     */
    @SerializedName("reject_reason")
    private String rejectReason;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherImageUrl() {
        return teacherImageUrl;
    }

    public void setTeacherImageUrl(String teacherImageUrl) {
        this.teacherImageUrl = teacherImageUrl;
    }

    public String getCorrectUrl() {
        return correctUrl;
    }

    public void setCorrectUrl(String correctUrl) {
        this.correctUrl = correctUrl;
    }

    /**
     * show holds text rather than a number, so callers compare it as a string such as "1", not as
     * an int.
     */
    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getCorrectTips() {
        return correctTips;
    }

    public void setCorrectTips(String correctTips) {
        this.correctTips = correctTips;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
