/*
 * Serializable bag of recording settings: a tip type, an OppositeEntity, a keyword with its
 * pinyin, and record-time bounds, all set and read through plain accessors with no checks.
 * Serializing an instance also needs OppositeEntity to be serializable whenever opposite is
 * non-null.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.param;

import java.io.Serializable;

/**
 *
 * 描述:录制所需参数
 */

public class RecordParamsScheme implements Serializable {
    private int tipType;
    private OppositeEntity opposite;
    private String words;//关键词
    private String wordsPinYin;//关键词拼音
    /**
     * Defaults are 3 * 60 = 180 for the maximum and 15 for the minimum; the setters accept any
     * int, so nothing keeps the minimum at or below the maximum.
     */
    private int maxRecordTime = 3 * 60;
    private int minRecordTime = 15;

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public OppositeEntity getOpposite() {
        return opposite;
    }

    public void setOpposite(OppositeEntity opposite) {
        this.opposite = opposite;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getWordsPinYin() {
        return wordsPinYin;
    }

    public void setWordsPinYin(String wordsPinYin) {
        this.wordsPinYin = wordsPinYin;
    }

    public int getMaxRecordTime() {
        return maxRecordTime;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public int getMinRecordTime() {
        return minRecordTime;
    }

    public void setMinRecordTime(int minRecordTime) {
        this.minRecordTime = minRecordTime;
    }
}
