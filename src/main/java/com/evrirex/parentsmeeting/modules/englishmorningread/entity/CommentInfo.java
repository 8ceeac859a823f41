/*
 * Serializable holder for three strings: a comment URL, a show flag kept as text rather than
 * boolean, and a text value, with plain accessors.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.io.Serializable;

public class CommentInfo implements Serializable {

    private String commentUrl;
    private String isShowComment;
    private String text;

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public String getIsShowComment() {
        return isShowComment;
    }

    public void setIsShowComment(String isShowComment) {
        this.isShowComment = isShowComment;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
