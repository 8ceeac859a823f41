package com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One piece of rich question text for MTextView. type: 1 plain, 2 bold, 3 italic, 4 superscript,
 * 5 subscript, 6 underline, 7 wavy underline, 8 dotted, 9 picture (text holds its address; width
 * and height its size, enableZoom whether a tap enlarges it). A right answer is kept the same way,
 * with the answer in text.
 */
public class MutuallyTextEntity implements Serializable {
    private String text;
    private int type;
    private int width;
    private int height;
    private boolean enableZoom;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isEnableZoom() {
        return enableZoom;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    /**
     * Whether a student's answer matches this right answer. Spaces, commas and case are ignored,
     * so "a,c" matches "AC"; an empty answer never matches.
     */
    public boolean checkAnswer(String answer) {
        if (TextUtils.isEmpty(answer) || text == null) {
            return false;
        }
        return normalize(text).equals(normalize(answer));
    }

    private static String normalize(String value) {
        return value.replaceAll("[\\s,，、]", "").toUpperCase();
    }
}
