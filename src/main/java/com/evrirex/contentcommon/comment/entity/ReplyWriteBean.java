/*
 * Text plus an emoji for a reply being written.
 */
package com.evrirex.contentcommon.comment.entity;

import com.evrirex.contentcommon.entity.EmojiBean;

public class ReplyWriteBean {
    public String text;
    public EmojiBean emojiBean;
}
