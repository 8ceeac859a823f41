package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

/**
 * A comment on a video course; the detail page keeps comments apart by their id.
 */
public class CommentInfo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
