package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * A content the user liked: its id (itemId) and the id that stays unique across content types
 * (onlyId), type ("1", "2", "5" open their page; "5" with momentType "2" is a video), title,
 * cover, duration in seconds (as text), the page it opens, and status (1 normal). empty marks the
 * placeholder row of an empty list.
 */
public class MyLikeEntity {
    private String itemId;
    private String onlyId;
    private String type;
    private String momentType;
    private String title;
    private String coverImgUrl;
    private String duration;
    private String jumpSchema;
    private int status;
    private transient boolean empty;

    public String getItemId() {
        return itemId;
    }

    public String getOnlyId() {
        return onlyId;
    }

    public String getType() {
        return type;
    }

    public String getMomentType() {
        return momentType;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getJumpSchema() {
        return jumpSchema;
    }

    public int getStatus() {
        return status;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
