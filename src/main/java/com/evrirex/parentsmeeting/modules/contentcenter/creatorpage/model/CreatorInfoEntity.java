/*
 * Carries a creator's ids, teaher type and follow state as one Serializable value, with setters
 * for everything except the follow flag.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model;

import java.io.Serializable;

public class CreatorInfoEntity implements Serializable {
    private String teacherId;
    private String creatorId;
    private int teaherType;
    private boolean isFollowed;

    /**
     * The constructor takes creatorId before teacherId, the reverse of the field order, so callers
     * must pass them in that order. isFollowed can only be set here.
     */
    public CreatorInfoEntity(String creatorId, String teacherId, int teaherType, boolean isFollowed) {
        this.teacherId = teacherId;
        this.creatorId = creatorId;
        this.teaherType = teaherType;
        this.isFollowed = isFollowed;
    }

    public int getTeaherType() {
        return teaherType;
    }

    public void setTeaherType(int teaherType) {
        this.teaherType = teaherType;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public boolean isFollowed() {
        return isFollowed;
    }
}
