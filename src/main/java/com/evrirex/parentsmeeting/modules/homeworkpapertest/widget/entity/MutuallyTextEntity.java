/*
 * Holds one piece of question content: a type code, its text, display size, zoom, resize and
 * local-file settings and, optionally, a list of accepted answers. checkAnswer compares a user's
 * answer with the accepted answers first and falls back to the piece's own text when none of them
 * matches.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MutuallyTextEntity implements Serializable {


    private String text;

    private int sourceWhere;

    private int type;
    private String textSize;
    private int width;
    private int height;
    private boolean enableZoom;
    private boolean local;

    private String loaclPath;

    private boolean resize = false;

    private ArrayList<String> rightAnswers;

    /**
     * Never returns null: a missing list is replaced by a new empty one stored in the field, so
     * items added to the returned list are kept.
     */
    public ArrayList<String> getRightAnswers() {
        if (rightAnswers == null) {
            rightAnswers = new ArrayList<>();
        }
        return rightAnswers;
    }

    public void setRightAnswers(ArrayList<String> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSourceWhere() {
        return sourceWhere;
    }

    public void setSourceWhere(int sourceWhere) {
        this.sourceWhere = sourceWhere;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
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

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getLoaclPath() {
        return loaclPath;
    }

    public void setLoaclPath(String loaclPath) {
        this.loaclPath = loaclPath;
    }

    public boolean isResize() {
        return resize;
    }

    public void setResize(boolean resize) {
        this.resize = resize;
    }

    /**
     * Returns false for a null answer. Each accepted answer is compared with both sides trimmed,
     * so " 3" matches "3 ". Without a match it falls back to text and trims only text: pager "3"
     * matches text " 3 ", but pager " 3" does not match text "3". checkAnswer reads the field
     * directly, so it does not create the list.
     */
    public boolean checkAnswer(String pager) {
        if (pager == null) {
            return false;
        }
        if (XesEmptyUtils.isNotEmpty(rightAnswers)) {
            for (String item : rightAnswers) {
                if (pager.trim().equals(item.trim())) {
                    return true;
                }
            }
        }

        if (text == null) {
            return false;
        }
        return pager.equals(text.trim());
    }
}
