package com.evrirex.parentsmeeting.modules.happyexplore.record.entity;

import java.io.Serializable;

/**
 * The text shown to read while recording (the teleprompter), and its pinyin.
 */
public class OrationRecordTip implements Serializable {

    private String content;
    private String contentPinYin;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentPinYin() {
        return contentPinYin;
    }

    public void setContentPinYin(String contentPinYin) {
        this.contentPinYin = contentPinYin;
    }
}
