/*
 * Carries one comment's text, emoji, voice data and JSON; emojiBean and resultEntity start as
 * empty objects, not null.
 */
package com.evrirex.contentcommon.entity;

import com.evrirex.contentcommon.readers.ResultEntity;

public class CommentMessage {
    public String content;
    public EmojiBean emojiBean = new EmojiBean();
    public ResultEntity resultEntity = new ResultEntity();

    public String json;
    public String voiceUrl;
    public long voiceTime;
    public String filePath;
    public int what;
    public String send_comment;
}
