/*
 * Settings for a dialog: title, content, confirm text, close-icon visibility, cancelability,
 * content gravity and an optional countdown with a length and a text suffix. By default the dialog
 * is not cancelable, its content is centred and it has no countdown with a count of 0. All
 * accessors are plain, and none checks its value.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import android.view.Gravity;

public class CtLiteracyDialogEntity {

    private String title;
    private String content;
    private String confirm;
    private boolean showCloseIv;
    /**
     * The dialog stays not cancelable unless setCancelable(true) is called.
     */
    private boolean cancelable = false;
    /**
     * Holds an android.view.Gravity value, and the setter accepts any int without checking it.
     */
    private int contentGravityValue = Gravity.CENTER;

    // 是否需要倒计时
    private boolean isCountDown;
    // 倒计时的时长
    private int count;
    // 倒计时的文本后缀
    private String countDownSuffix;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public boolean isShowCloseIv() {
        return showCloseIv;
    }

    public void setShowCloseIv(boolean showCloseIv) {
        this.showCloseIv = showCloseIv;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public int getContentGravityValue() {
        return contentGravityValue;
    }

    public void setContentGravityValue(int contentGravityValue) {
        this.contentGravityValue = contentGravityValue;
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    public void setCountDown(boolean countDown) {
        isCountDown = countDown;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCountDownSuffix() {
        return countDownSuffix;
    }

    public void setCountDownSuffix(String countDownSuffix) {
        this.countDownSuffix = countDownSuffix;
    }
}
