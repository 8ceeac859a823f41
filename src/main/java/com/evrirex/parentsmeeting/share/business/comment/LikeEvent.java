/*
 * Immutable event that reports an item's liked state and liked count. The count is a String, and
 * the constructor replaces its empty default even when the argument is null.
 */
package com.evrirex.parentsmeeting.share.business.comment;

import com.evrirex.lib.framework.entity.BaseEvent;

public class LikeEvent extends BaseEvent {
    private String itemId;
    private boolean isLiked;
    private String likedNum = "";

    public LikeEvent(String itemId, boolean isLiked, String num) {
        this.itemId = itemId;
        this.isLiked = isLiked;
        this.likedNum = num;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLikedNum() {
        return likedNum;
    }
}
