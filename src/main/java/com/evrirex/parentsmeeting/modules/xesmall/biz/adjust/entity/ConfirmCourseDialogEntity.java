/*
 * Plain holder of three strings with getters and setters; a field never set reads as null, so a
 * view showing them may get null text.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

/**
 * 换计划确认弹窗：提示内容与确认、取消按钮文字
 */
public class ConfirmCourseDialogEntity {

    private String content;
    private String confirm;
    private String cancel;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }
}
