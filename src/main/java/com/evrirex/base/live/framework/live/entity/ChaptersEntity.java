/*
 * A plain data holder for one chapter of a course: its ids, name, mode, position, required flag,
 * encouragement settings, icon, list of sections, unlock and finish state, and the fields of a
 * reward popup. Setters store values as given and getters hand them back unchanged; nothing here
 * validates, derives or orders anything. The only behaviour is cloneChaptersEntity, which
 * refreshes this object from another instance but copies just part of the fields, so the rest
 * survive a refresh.
 */
package com.evrirex.base.live.framework.live.entity;

import java.util.List;

public class ChaptersEntity {
    private int chapterId;    // 英语课章节id
    private int chapterLogicId; // 英语课章节逻辑id
    private String chapterName;    // 英语课章节名称
    private int chapterMode;    // 英语课章节类型
    private int chapterOrder;  // 章节的下标 0,1,2
    private int required;        // 0:非必修 1:必修
    private String teacherNode;    // "you are great"
    private int encourageType;    // 默认0，无激励 ；1，复活课
    private String encourageSubType; //激励类型
    private String chapterIcon;    // icon
    /**
     * getSections hands out this same reference, so a caller that edits the returned list edits
     * this chapter. The field stays null until setSections or cloneChaptersEntity assigns it.
     */
    private List<SectionsEntity> sections;
    private boolean isUnlock;    // "true"：已解锁；"false": 未解锁
    private boolean isFinish;    // "true"：已完成;"false"：未完成
    private String unfinishedSectionLogicId;  //第一个未完成的ClassModeLogicId 中的score为空则未完成

    /**
     * iconType and icon are kept apart from chapterIcon. cloneChaptersEntity does not copy them,
     * nor any of the reward popup fields below, so once set locally they keep their values.
     */
    private int iconType;
    private String icon;
    // 奖励弹窗字段
    private int jumpType;
    private String jumpName;
    private String pag;
    private String lotie;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterLogicId() {
        return chapterLogicId;
    }

    public void setChapterLogicId(int chapterLogicId) {
        this.chapterLogicId = chapterLogicId;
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

    public List<SectionsEntity> getSections() {
        return sections;
    }

    public void setSections(List<SectionsEntity> sections) {
        this.sections = sections;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public String getUnfinishedSectionLogicId() {
        return unfinishedSectionLogicId;
    }

    public void setUnfinishedSectionLogicId(String unfinishedSectionLogicId) {
        this.unfinishedSectionLogicId = unfinishedSectionLogicId;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpName() {
        return jumpName;
    }

    public void setJumpName(String jumpName) {
        this.jumpName = jumpName;
    }

    public String getPag() {
        return pag;
    }

    public void setPag(String pag) {
        this.pag = pag;
    }

    public String getLotie() {
        return lotie;
    }

    public void setLotie(String lotie) {
        this.lotie = lotie;
    }

    /**
     * Overwrites fourteen fields with the values from server, from chapterId through
     * unfinishedSectionLogicId. Strings and the sections list are assigned by reference, so
     * afterwards both objects share one sections list and an edit through either shows in both.
     * iconType, icon, jumpType, jumpName, pag and lotie are left as they were: if this object had
     * jumpType 2 and server has 5, jumpType is still 2 after the call. A null server throws
     * NullPointerException on the first getter.
     */
    public void cloneChaptersEntity(ChaptersEntity server) {
        this.chapterId = server.getChapterId();
        this.chapterLogicId = server.getChapterLogicId();
        this.chapterName = server.getChapterName();
        this.chapterMode = server.getChapterMode();
        this.chapterOrder = server.getChapterOrder();
        this.required = server.getRequired();
        this.teacherNode = server.getTeacherNode();
        this.encourageType = server.getEncourageType();
        this.encourageSubType = server.getEncourageSubType();
        this.chapterIcon = server.getChapterIcon();
        this.sections = server.getSections();
        this.isUnlock = server.isUnlock();
        this.isFinish = server.isFinish();
        this.unfinishedSectionLogicId = server.getUnfinishedSectionLogicId();
    }
}
