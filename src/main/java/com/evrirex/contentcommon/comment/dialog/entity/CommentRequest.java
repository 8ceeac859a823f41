/*
 * Mutable holder for the course id, the course origin and the keyboard flag. The view models and
 * the list fragment each keep their own instance, fill it from arguments or an intent, and read it
 * when building requests.
 */
package com.evrirex.contentcommon.comment.dialog.entity;

/**
 * 留言页的请求参数：课程id、课程来源（类型），以及打开时是否直接弹出输入法。
 */
public class CommentRequest {

    private String cid;
    private String origin;
    private boolean showKeyboard;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public boolean isShowKeyboard() {
        return showKeyboard;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }
}
