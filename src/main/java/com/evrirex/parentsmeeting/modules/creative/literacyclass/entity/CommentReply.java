package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

/**
 * A teacher's reply to a comment.
 */
public class CommentReply {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
