package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A text to recite with its helps: the text with blanks (body) and in full (originalBody), its
 * audio and pictures (hasFrame 1 shows the picture mode). Passed between the recitation screens,
 * so it is Serializable.
 */
public class EnglishReadRctHelpEntity implements Serializable {
    private String stuId;
    private String taskId;
    private String textId;
    private String title;
    private String body;
    private String originalBody;
    private String audio;
    private int hasFrame;
    private List<String> mImageUrls;
    /**
     * Course, plan and class of the task, filled by the screen that loaded the text; used when the
     * recitation is submitted.
     */
    private String courseId;
    private String planId;
    private String classId;

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOriginalBody() {
        return originalBody;
    }

    public void setOriginalBody(String originalBody) {
        this.originalBody = originalBody;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getHasFrame() {
        return hasFrame;
    }

    public void setHasFrame(int hasFrame) {
        this.hasFrame = hasFrame;
    }

    public List<String> getmImageUrls() {
        return mImageUrls;
    }

    public void setmImageUrls(List<String> mImageUrls) {
        this.mImageUrls = mImageUrls;
    }


    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
