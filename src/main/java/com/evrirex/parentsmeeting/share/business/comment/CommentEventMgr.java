/*
 * Integer codes for comment events: message count refresh, message sent, and dialog dismissal.
 */
package com.evrirex.parentsmeeting.share.business.comment;

/**
 * 消息事件
 */
public class CommentEventMgr {
    public static final int REFRESH_MESSAGE_COUNT = 101;
    public static final int REFRESH_SEND_MESSAGE_SUCCESS = 102;
    public static final int REFRESH_DIALOG_DISMISS = 201;
}
