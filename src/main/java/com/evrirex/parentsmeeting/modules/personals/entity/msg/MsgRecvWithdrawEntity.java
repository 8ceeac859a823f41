/*
 * Identifies a withdrawn message by its msgId together with two user ids, one for the other party
 * and one for the owner. All three are strings that stay null until set, and the class carries
 * none of the message's content.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

public class MsgRecvWithdrawEntity {

    private String msgId;

    private String otherUserId;

    private String ownerUserId;

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }
}
