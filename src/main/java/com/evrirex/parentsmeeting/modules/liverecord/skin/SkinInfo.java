/*
 * Carries the file paths of one subject's skin as plain strings; SkinManage.getSkinInfo builds it
 * and views such as LoadView read it. The section-list, chapter-open and chapter-finish paths are
 * set only when no type is given, and the five video-answer paths only for type "videoanswer", so
 * the other group stays null. Nothing here checks that a path exists; callers test the file or
 * fall back to a drawable.
 */
package com.evrirex.parentsmeeting.modules.liverecord.skin;

import java.util.HashMap;

public class SkinInfo {
    /**
     * Chapter entries keyed by the .pag file name including its extension; it starts empty and is
     * filled in place through getChapters, as there is no setter.
     */
    private HashMap<String, SkinChapterInfo> chapters = new HashMap<>();
    /**
     * 打开章节的声音
     */
    private String openVoicePath;
    /**
     * 结束章节的pag
     */
    private String chapterFinishPag;
    /**
     * 进入列表背景
     */
    private String sectionsListLayoutBg;
    /**
     * 视频讲锁定图标
     */
    private String sectionsVideoLockIcon;
    /**
     * Unlock and lock variants of the video and other-section icons and of the item backgrounds;
     * each holds a full file path, not a resource id.
     */
    private String sectionsVideoUnlockIcon;
    private String sectionsOtherLockIcon;
    private String sectionsOtherUnlockIcon;
    private String sectionsLockItemBg;
    private String sectionsUnlockItemBg;
    //老师讲解占位
    private String teachervideoIcon;
    //学生图片占位
    private String studentimageIcon;
    //学生视频占位
    private String studentvideoIcon;
    //干的漂亮
    private String goodspeakPag;
    //场景切换
    private String scenechangePag;

    public void setSectionsListLayoutBg(String sectionsListLayoutBg) {
        this.sectionsListLayoutBg = sectionsListLayoutBg;
    }

    public String getSectionsListLayoutBg() {
        return sectionsListLayoutBg;
    }

    public String getSectionsVideoLockIcon() {
        return sectionsVideoLockIcon;
    }

    public void setSectionsVideoLockIcon(String sectionsVideoLockIcon) {
        this.sectionsVideoLockIcon = sectionsVideoLockIcon;
    }

    public String getSectionsVideoUnlockIcon() {
        return sectionsVideoUnlockIcon;
    }

    public void setSectionsVideoUnlockIcon(String sectionsVideoUnlockIcon) {
        this.sectionsVideoUnlockIcon = sectionsVideoUnlockIcon;
    }

    public String getSectionsOtherLockIcon() {
        return sectionsOtherLockIcon;
    }

    public void setSectionsOtherLockIcon(String sectionsOtherLockIcon) {
        this.sectionsOtherLockIcon = sectionsOtherLockIcon;
    }

    public String getSectionsOtherUnlockIcon() {
        return sectionsOtherUnlockIcon;
    }

    public void setSectionsOtherUnlockIcon(String sectionsOtherUnlockIcon) {
        this.sectionsOtherUnlockIcon = sectionsOtherUnlockIcon;
    }

    public String getSectionsLockItemBg() {
        return sectionsLockItemBg;
    }

    public void setSectionsLockItemBg(String sectionsLockItemBg) {
        this.sectionsLockItemBg = sectionsLockItemBg;
    }

    public String getSectionsUnlockItemBg() {
        return sectionsUnlockItemBg;
    }

    public void setSectionsUnlockItemBg(String sectionsUnlockItemBg) {
        this.sectionsUnlockItemBg = sectionsUnlockItemBg;
    }

    /**
     * Returns the live map, not a copy, so anything put into it changes this object.
     */
    public HashMap<String, SkinChapterInfo> getChapters() {
        return chapters;
    }

    /**
     * Set to chapter_finish.pag in the skin folder; it stays null when a type was passed.
     */
    public void setChapterFinishPag(String chapterFinishPag) {
        this.chapterFinishPag = chapterFinishPag;
    }

    public String getChapterFinishPag() {
        return chapterFinishPag;
    }

    /**
     * LoadView reads this when its animation passes the shrink point after loading has finished.
     */
    public String getOpenVoicePath() {
        return openVoicePath;
    }

    public void setOpenVoicePath(String openVoicePath) {
        this.openVoicePath = openVoicePath;
    }


    public String getTeachervideoIcon() {
        return teachervideoIcon;
    }

    public void setTeachervideoIcon(String teachervideoIcon) {
        this.teachervideoIcon = teachervideoIcon;
    }

    public String getStudentimageIcon() {
        return studentimageIcon;
    }

    public void setStudentimageIcon(String studentimageIcon) {
        this.studentimageIcon = studentimageIcon;
    }

    public String getStudentvideoIcon() {
        return studentvideoIcon;
    }

    public void setStudentvideoIcon(String studentvideoIcon) {
        this.studentvideoIcon = studentvideoIcon;
    }

    public String getGoodspeakPag() {
        return goodspeakPag;
    }

    public void setGoodspeakPag(String goodspeakPag) {
        this.goodspeakPag = goodspeakPag;
    }

    public String getScenechangePag() {
        return scenechangePag;
    }

    public void setScenechangePag(String scenechangePag) {
        this.scenechangePag = scenechangePag;
    }
}
