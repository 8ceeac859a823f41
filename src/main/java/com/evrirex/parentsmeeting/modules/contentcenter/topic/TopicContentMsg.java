/*
 * Plain text holder for one topic item: every field, counts included, is a String, so nothing here
 * parses or formats numbers and whatever text is set is what a reader gets back.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.topic;

/**
 * What a topic item shows: title, duration, comment and read counts (as text) and its first picture.
 */
public class TopicContentMsg {
    private String title;
    private String duration;
    private String commentCount;
    /**
     * The read count, kept as text like the comment count above it.
     */
    private String liveNum;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(String liveNum) {
        this.liveNum = liveNum;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
