/*
 * Holds the share fields as a plain mutable bean of five strings. Each is null until set and
 * stored without checks.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * What a page of the detail shares: title, description, tip, the page and its picture.
 */
public class CtLiteracyShareEntity {

    private String title;
    private String description;
    private String tip;
    /**
     * The shared page's address, kept apart from imageUrl, which is the address of its picture.
     */
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
