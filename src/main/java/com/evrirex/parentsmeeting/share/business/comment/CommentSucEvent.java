/*
 * Immutable event that pairs an item id with the count commNum; both are set once in the
 * constructor and read through getters.
 */
package com.evrirex.parentsmeeting.share.business.comment;

import com.evrirex.lib.framework.entity.BaseEvent;

public class CommentSucEvent extends BaseEvent {
    private String itemId;
    private int commNum = 0;

    public CommentSucEvent(String itemId, int commNum) {
        this.itemId = itemId;
        this.commNum = commNum;
    }

    public String getItemId() {
        return itemId;
    }

    public int getCommNum() {
        return commNum;
    }
}
