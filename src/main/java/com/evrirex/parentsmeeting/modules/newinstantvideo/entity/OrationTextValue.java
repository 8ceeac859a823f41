package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * One piece of an explanation: text (content), or a formula / image (type "$$" or "img") given by
 * its url and its size in px.
 */
public class OrationTextValue implements Serializable {

    private String type;
    private String content;
    private String url;
    private int numWidth;
    private int numHeight;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNumWidth() {
        return numWidth;
    }

    public void setNumWidth(int numWidth) {
        this.numWidth = numWidth;
    }

    public int getNumHeight() {
        return numHeight;
    }

    public void setNumHeight(int numHeight) {
        this.numHeight = numHeight;
    }
}
