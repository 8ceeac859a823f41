/*
 * Holds one page of a picture book: a layout int, text, score, image and audio paths, and
 * per-section word entries. It also keeps a highlight index and the path of the user's recording
 * for the page. BookTypeState lists twelve layout codes, 1 to 12, each naming a portrait or
 * landscape arrangement of image and text.
 */
package com.evrirex.parentsmeeting.modules.englishbook.entity;

import com.evrirex.common.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :绘本每页的内容实体
 */

public class EnglishBookPagesEntity extends BaseEntity implements Serializable {
    /**
     * A plain int with no range check; the class does not tie it to BookTypeState.
     */
    private int orientation;//当前页横竖状态
    private String pageContent;//当前页绘本的内容
    private int totalScore;//记录当前页绘本的分数

    private String bookImagePath;//绘本页的图片
    private String audioFilePath;//绘本页的语音
    /**
     * Starts as an empty list, so it can be added to without a null check unless a setter passes
     * null.
     */
    private List<SectionWordEntity> sectionWordEntityList = new ArrayList<>();
    /**
     * Defaults to 0 until set.
     */
    private int recordLightIndex;

    /**
     * Public field with no accessor, unlike the private fields above.
     */
    public String myVoicePath;//记录本页绘本ervalute的录音

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getPageContent() {
        return pageContent;
    }

    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public String getBookImagePath() {
        return bookImagePath;
    }

    public void setBookImagePath(String bookImagePath) {
        this.bookImagePath = bookImagePath;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public List<SectionWordEntity> getSectionWordEntityList() {
        return sectionWordEntityList;
    }

    public void setSectionWordEntityList(List<SectionWordEntity> sectionWordEntityList) {
        this.sectionWordEntityList = sectionWordEntityList;
    }

    public int getRecordLightIndex() {
        return recordLightIndex;
    }

    public void setRecordLightIndex(int recordLightIndex) {
        this.recordLightIndex = recordLightIndex;
    }

    /**
     * An inner, non-static class, but its members are compile-time constants, so they are read as
     * EnglishBookPagesEntity.BookTypeState.NAME without an instance.
     */
    public class BookTypeState {
        /**
         * By name, codes 1, 2, 8, 9, 11 and 12 are portrait, and 3 to 7 and 10 are landscape.
         */
        public static final int PORTRAIT_UP_IMAGE_DOWNTEXT = 1;//竖屏上图下文本
        public static final int PORTRAIT_TEXT_OVERIMAGE = 2;//竖屏图片上压缩文本
        public static final int LANDSCAPE_UP_IMAGE_DOWNTEXT = 3;//横屏上图下文本
        public static final int LANDSCAPE_TEXT_ATLETF_BOTTOM_OVERIMAGE = 4;//横屏左图片、底部压缩文本
        public static final int LANDSCAPE_LEFT_IMAGE_RIGHTTEXT = 5;//横屏左图右文本
        public static final int LANDSCAPE_LEFT_TEXT_RIGHTIMAGE = 6;//横屏左文本、右图片
        public static final int LANDSCAPE_FULL_TEXT = 7;//横屏全文本
        public static final int PORTRAIT_FULL_TEXT = 8;//竖屏全文本
        public static final int PORTRAIT_FULL_IMAGE = 9;//竖屏全图片
        public static final int LANDSCAPE_FULL_IMAGE = 10;//横屏全图片
        public static final int PORTRAIT_LEFT_TEXT_RIGHTIMAGE = 11;//竖屏左文本、右图片
        public static final int PORTRAIT_TEXT_OVERIMAGEONTOP = 12;//竖屏文字压缩图片上 文字上 图片下
    }
}
