/*
 * Pairs one course message entity with a CtJumpMessage for the same item. The two are set
 * independently and either may be null.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import com.evrirex.parentsmeeting.modules.creative.common.entity.CtJumpMessage;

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
