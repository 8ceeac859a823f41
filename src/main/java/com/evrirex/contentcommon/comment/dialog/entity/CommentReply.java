/*
 * Read-only holder for a reply's id and text, reached through CommentInfo.getReply().
 */
package com.evrirex.contentcommon.comment.dialog.entity;

/**
 * 老师对一条留言的回复
 */
public class CommentReply {

    private String id;
    private String message;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
