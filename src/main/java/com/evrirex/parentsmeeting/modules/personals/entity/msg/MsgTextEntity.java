/*
 * Holds the text of a text message; content has no setter.
 */
package com.evrirex.parentsmeeting.modules.personals.entity.msg;

/**
 * A text message.
 */
public class MsgTextEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
