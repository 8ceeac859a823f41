/*
 * Gson model of a character's stroke-order data, filled from the keys "radStrokes", "strokes" and
 * "medians". Every value stays a string, including medians, a three-level nested list kept as the
 * JSON gives it with no parsing to numbers. Any key missing from the JSON leaves its list null, so
 * callers must check before reading.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 字笔顺详情
 *
 */
public class WordStrokes {

    @SerializedName("radStrokes")
    private List<String> radStrokes;
    @SerializedName("strokes")
    private List<String> strokes;
    @SerializedName("medians")
    private List<List<List<String>>> medians;

    public List<String> getRadStrokes() {
        return radStrokes;
    }

    public void setRadStrokes(List<String> radStrokes) {
        this.radStrokes = radStrokes;
    }

    public List<String> getStrokes() {
        return strokes;
    }

    public void setStrokes(List<String> strokes) {
        this.strokes = strokes;
    }

    public List<List<List<String>>> getMedians() {
        return medians;
    }

    public void setMedians(List<List<List<String>>> medians) {
        this.medians = medians;
    }

    @Override
    public String toString() {
        return "WordStrokes{" +
                "strokes=" + strokes + ", medians=" + medians + ", radStrokes=" + radStrokes +
                '}';
    }
}
