package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import java.io.Serializable;

/**
 * One piece of a question's stem, option, analysis or answer: text ("text", "b", "i", "u", "w",
 * "d", "sup", "sub") or a picture ("$$" formula picture, "img") whose size is given as text.
 */
public class TopicValue implements Serializable {
    private String content;
    private String type;
    private String url;
    private String width;
    private String height;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Width as a number.
     *
     * @throws NumberFormatException when the width is not a whole number
     */
    public int getNumWidth() {
        return Integer.parseInt(width == null ? "" : width.trim());
    }

    /**
     * Height as a number.
     *
     * @throws NumberFormatException when the height is not a whole number
     */
    public int getNumHeight() {
        return Integer.parseInt(height == null ? "" : height.trim());
    }
}
