/*
 * Plain data holder for one chapter's settings, with a getter and setter for each field and no
 * logic of its own. Nothing is validated: ints default to 0 and strings to null until set, so a
 * chapter built without setter calls reports 0 for its id, mode, order, required value and
 * encourage type.
 */
package com.evrirex.base.live.framework.http.bean;

public class Chapter {
    private int chapterId;
    private String chapterName;
    private int chapterMode;
    private int chapterOrder;
    /**
     * Stored as an int rather than a boolean, so callers test it against a number; this class
     * fixes no meaning for any value.
     */
    private int required;
    private String teacherNode;
    private int encourageType;// 激励出现形式 1 连对引擎 2 匹配召唤 3 任务方案 4积分图标显示
    /**
     * Held as a String even though its codes are numbers, so comparisons must be done on the text
     * or after parsing it.
     */
    private String encourageSubType;// 激励出现类型  encourageType=3时使用 1-5 代表 小太阳挑战到梦幻闪电侠任务
    private String chapterIcon;//小聊天室头像

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterMode() {
        return chapterMode;
    }

    public void setChapterMode(int chapterMode) {
        this.chapterMode = chapterMode;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getTeacherNode() {
        return teacherNode;
    }

    public void setTeacherNode(String teacherNode) {
        this.teacherNode = teacherNode;
    }

    public int getEncourageType() {
        return encourageType;
    }

    public void setEncourageType(int encourageType) {
        this.encourageType = encourageType;
    }

    public String getEncourageSubType() {
        return encourageSubType;
    }

    public void setEncourageSubType(String encourageSubType) {
        this.encourageSubType = encourageSubType;
    }

    public String getChapterIcon() {
        return chapterIcon;
    }

    public void setChapterIcon(String chapterIcon) {
        this.chapterIcon = chapterIcon;
    }
}
