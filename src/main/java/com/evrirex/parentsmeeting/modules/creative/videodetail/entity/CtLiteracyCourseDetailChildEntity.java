/*
 * Pairs a course detail item's message entity with its jump message. Both fields start null, and
 * the getters return whatever was last set, with no checks.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.evrirex.parentsmeeting.modules.creative.common.entity.CtJumpMessage;

/**
 * 课程详情-练习/分集
 */
public class CtLiteracyCourseDetailChildEntity {
    private CtLiteracyCourseMsgEntity itemMsg;
    private CtJumpMessage itemJumpMsg;

    public CtLiteracyCourseMsgEntity getItemMsg() {
        return itemMsg;
    }

    public void setItemMsg(CtLiteracyCourseMsgEntity itemMsg) {
        this.itemMsg = itemMsg;
    }

    public CtJumpMessage getItemJumpMsg() {
        return itemJumpMsg;
    }

    public void setItemJumpMsg(CtJumpMessage itemJumpMsg) {
        this.itemJumpMsg = itemJumpMsg;
    }
}
