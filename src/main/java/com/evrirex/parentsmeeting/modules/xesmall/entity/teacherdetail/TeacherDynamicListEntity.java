/*
 * Holder for one teacher post: its int id, a time string, the text, a list of image strings, and
 * the posting teacher's id, name and avatar. It does no parsing; time and content are stored
 * exactly as received.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail;

import java.util.ArrayList;

/**
 * 老师动态：id、时间、内容、配图，以及发布老师的id、姓名和头像
 */
public class TeacherDynamicListEntity {

    /**
     * The post id is an int while teacherId is a String, so the two cannot be compared directly.
     */
    private int id;
    /**
     * time is kept as a ready-made string; nothing here parses or orders it.
     */
    private String time;
    private String content;
    /**
     * The list is stored and returned as the same instance and is null unless set.
     */
    private ArrayList<String> avatars;
    private String teacherId;
    private String teacherName;
    private String teacherAvatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(ArrayList<String> avatars) {
        this.avatars = avatars;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public void setTeacherAvatar(String teacherAvatar) {
        this.teacherAvatar = teacherAvatar;
    }
}
