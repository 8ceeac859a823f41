/*
 * Holds one item jump-message string, null until set, read and written only through its getter and
 * setter.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class CommenUrltInfo {
    private String itemJumpMsg;

    public String getItemJumpMsg() {
        return itemJumpMsg;
    }

    public void setItemJumpMsg(String itemJumpMsg) {
        this.itemJumpMsg = itemJumpMsg;
    }
}
