/*
 * Plain data holder with getters and setters for a failure flag, a toast text and the CommentInfo
 * returned for the posted comment.
 */
package com.evrirex.contentcommon.comment.dialog.entity;

/**
 * 写点评接口的返回数据
 */
public class WriteComment {

    private boolean fail;
    private String toast;
    /**
     * Holds a CommentInfo, the same type as one comment-list row.
     */
    private CommentInfo user;

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public CommentInfo getUser() {
        return user;
    }

    public void setUser(CommentInfo user) {
        this.user = user;
    }
}
