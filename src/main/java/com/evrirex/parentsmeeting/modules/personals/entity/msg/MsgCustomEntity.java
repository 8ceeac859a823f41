/*
 * Groups what one incoming update carries: a total unread count, the affected conversation, the
 * received message and a withdraw notice. Each part is set on its own, so any of the three object
 * fields may be null.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

public class MsgCustomEntity {
    /**
     * 总未读
     */
    private int totalUnreadNum;
    /**
     * 会话
     */
    private MsgConversationEntity conversation;

    /**
     * 接收消息
     */
    private MsgItemEntity message;

    /**
     * Holds only ids: the message id and two user ids. It does not hold the withdrawn message
     * itself.
     */
    private MsgRecvWithdrawEntity msgWithdraw;

    public int getTotalUnreadNum() {
        return totalUnreadNum;
    }

    public void setTotalUnreadNum(int totalUnreadNum) {
        this.totalUnreadNum = totalUnreadNum;
    }

    public MsgConversationEntity getConversation() {
        return conversation;
    }

    public void setConversation(MsgConversationEntity conversation) {
        this.conversation = conversation;
    }

    public MsgItemEntity getMessage() {
        return message;
    }

    public void setMessage(MsgItemEntity message) {
        this.message = message;
    }

    public MsgRecvWithdrawEntity getMsgWithdraw() {
        return msgWithdraw;
    }

    public void setMsgWithdraw(MsgRecvWithdrawEntity msgWithdraw) {
        this.msgWithdraw = msgWithdraw;
    }
}
