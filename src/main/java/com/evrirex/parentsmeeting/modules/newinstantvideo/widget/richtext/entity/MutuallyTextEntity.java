package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.entity;

import java.io.Serializable;

/**
 * One run of rich text for {@link com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.MTextView}:
 * type 1 is plain text (text), type 9 an image whose address is the text, shown at width x height
 * px (0 when unknown) and opened larger on a tap when enableZoom.
 */
public class MutuallyTextEntity implements Serializable {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 9;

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
}
