package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.io.Serializable;

/**
 * Holds display settings for a sync button and a comment area, all kept as strings rather than
 * booleans or ints, so callers must compare text values. It is Serializable and is held by the
 * task page entity's syncInfo field.
 */
public class SyncDataInfo implements Serializable {

    private String isShow;//显示状态
    private String isSync;//同步按钮状态
    private String text;// 按钮文案
    private String isShowComment;//评论显示状态

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIsShowComment() {
        return isShowComment;
    }

    public void setIsShowComment(String isShowComment) {
        this.isShowComment = isShowComment;
    }
}
