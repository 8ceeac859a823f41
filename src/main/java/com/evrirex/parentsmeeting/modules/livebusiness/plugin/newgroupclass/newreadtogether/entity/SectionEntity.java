/*
 * Describes one section of content. It holds the Chinese characters both as a whole string and as
 * an array, the pinyin string, drawing image, GIF and audio references, and a list of
 * ContentGoodEntity items to praise. Every field is a plain reference set and read through its
 * accessor with no validation, so any of them may be null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity;

import java.util.List;

/**
 * description：保存新的一带多 内容Entity
 */
public class SectionEntity {
    //汉字数组
    private List<String> contentHanZiArr;

    /**
     * Pinyin is kept as one string beside contentHanZi; nothing here splits it or checks that it
     * lines up with the characters.
     */
    private String contentPinYin;
    private String contentHanZi;
    private String drawingImg;
    private String drawingGif;

    private String drawingAudio;

    /**
     * Each ContentGoodEntity carries its own sectionIndex, which this class never checks against
     * the section holding it.
     */
    private List<ContentGoodEntity> contentGoodArr;


    public String getContentHanZi() {
        return contentHanZi;
    }

    public void setContentHanZi(String contentHanZi) {
        this.contentHanZi = contentHanZi;
    }

    public String getContentPinYin() {
        return contentPinYin;
    }

    public void setContentPinYin(String contentPinYin) {
        this.contentPinYin = contentPinYin;
    }

    public List<String> getContentHanZiArr() {
        return contentHanZiArr;
    }

    public void setContentHanZiArr(List<String> contentHanZiArr) {
        this.contentHanZiArr = contentHanZiArr;
    }

    public String getDrawingImg() {
        return drawingImg;
    }

    public void setDrawingImg(String drawingImg) {
        this.drawingImg = drawingImg;
    }

    public String getDrawingAudio() {
        return drawingAudio;
    }

    public void setDrawingAudio(String drawingAudio) {
        this.drawingAudio = drawingAudio;
    }

    public List<ContentGoodEntity> getContentGoodArr() {
        return contentGoodArr;
    }

    public void setContentGoodArr(List<ContentGoodEntity> contentGoodArr) {
        this.contentGoodArr = contentGoodArr;
    }

    public String getDrawingGif() {
        return drawingGif;
    }

    public void setDrawingGif(String drawingGif) {
        this.drawingGif = drawingGif;
    }

}
