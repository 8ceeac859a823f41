package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * The number of unread messages, as text.
 */
public class MsgCountEntity {
    private String unreadNum;

    public String getUnreadNum() {
        return unreadNum;
    }
}
