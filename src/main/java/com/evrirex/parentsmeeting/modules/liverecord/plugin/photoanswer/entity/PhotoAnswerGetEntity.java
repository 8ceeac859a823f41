/*
 * Groups a list of photo entries with two flags: whether the sync-to-community box is ticked, and
 * join. Both flags default to false.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity;

import java.util.ArrayList;

public class PhotoAnswerGetEntity {
    /**
     * Starts as an empty list, but setPhotoEntities replaces it with whatever is passed, including
     * null.
     */
    private ArrayList<PhotoEntity> photoEntities = new ArrayList<>();
    private boolean isTickPushCommunity;    //是否选中同步社区的勾
    private boolean join;

    public ArrayList<PhotoEntity> getPhotoEntities() {
        return photoEntities;
    }

    public void setPhotoEntities(ArrayList<PhotoEntity> photoEntities) {
        this.photoEntities = photoEntities;
    }

    public boolean isTickPushCommunity() {
        return isTickPushCommunity;
    }

    public void setTickPushCommunity(boolean tickPushCommunity) {
        isTickPushCommunity = tickPushCommunity;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }
}
