/*
 * Builds the two confirmation dialogs for the recording screen. One asks before re-recording ("Are
 * you sure you want to re-record?") and one asks before leaving. Both warn that what has been
 * filmed cannot be saved. Each factory only configures and returns the ConfirmAlertDialog, so the
 * caller decides when to show it.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.dialog;

import android.app.Activity;
import android.view.View;

import com.evrirex.ui.dialog.ConfirmAlertDialog;

/**
 * 弹框工具类
 */
public class DialogUtils {


    /**
     * Private so the class is used only through its static factories.
     */
    private DialogUtils() {
    }

    /**
     * 重录确认弹框
     *
     * @param record 点击按钮后触发的事件,这里面是重录
     */
    public static ConfirmAlertDialog createRedoDialog(Activity activity, View.OnClickListener record) {
        // Uses the same constructor arguments as createBackDialog, so the two dialogs differ only
        // in their texts and listener.
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(activity, activity.getApplication(), false, 2);
        confirmAlertDialog.initInfo("确定要重录吗?", "已拍摄的内容将无法保存");
        confirmAlertDialog.setVerifyShowText("重拍");
        // The caller's listener goes on the confirm button only. The actual re-record work happens
        // there, not in this dialog.
        confirmAlertDialog.setVerifyBtnListener(record);
        return confirmAlertDialog;
    }

    /**
     * 返回弹框
     *
     * @param quit 点击按钮后触发的事件,这里面是退出
     */
    public static ConfirmAlertDialog createBackDialog(Activity activity, View.OnClickListener quit) {
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(activity, activity.getApplication(), false, 2);
        confirmAlertDialog.initInfo("确定要退出吗?", "已拍摄的内容将无法保存");
        confirmAlertDialog.setVerifyShowText("退出");
        confirmAlertDialog.setVerifyBtnListener(quit);
        return confirmAlertDialog;
    }

}
