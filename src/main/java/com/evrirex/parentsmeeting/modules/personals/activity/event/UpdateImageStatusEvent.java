/*
 * Carries a status type, STATUS_UPLOAD (1) or STATUS_VERIFY (2), plus an optional local message id
 * and message entity.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.event;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;

public class UpdateImageStatusEvent extends BaseEvent {

    public static int STATUS_UPLOAD = 1;
    public static int STATUS_VERIFY = 2;
    /**
     * Fixed at construction; the id and entity stay null unless their setters are called.
     */
    private int statusType;
    private String localMsgId;
    private MsgItemEntity mMsgItemEntity;

    public int getStatusType() {
        return statusType;
    }

    public UpdateImageStatusEvent(int statusType) {
        this.statusType = statusType;
    }

    public String getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(String localMsgId) {
        this.localMsgId = localMsgId;
    }

    public MsgItemEntity getMsgItemEntity() {
        return mMsgItemEntity;
    }

    public void setMsgItemEntity(MsgItemEntity msgItemEntity) {
        this.mMsgItemEntity = msgItemEntity;
    }
}
