/*
 * Holder for the queue-record response: the link state array, whether the student is still
 * applying, and their own and total queue positions.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutoraccompany.entity;

public class UpdateQueueInfo {

    /** 学生连麦状态 */
    private int linking[];
    /** 是否在申请连麦 */
    private boolean isApplying;
    /** 本人排位 */
    private int ownPosition;
    /** 总共申请位置 */
    private int totalPosition;

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes are seen through
     * this object too. It is null until set.
     */
    public int[] getLinking() {
        return linking;
    }

    public void setLinking(int[] linking) {
        this.linking = linking;
    }

    public boolean isApplying() {
        return isApplying;
    }

    public void setApplying(boolean applying) {
        isApplying = applying;
    }

    public int getOwnPosition() {
        return ownPosition;
    }

    public void setOwnPosition(int ownPosition) {
        this.ownPosition = ownPosition;
    }

    public int getTotalPosition() {
        return totalPosition;
    }

    public void setTotalPosition(int totalPosition) {
        this.totalPosition = totalPosition;
    }
}
