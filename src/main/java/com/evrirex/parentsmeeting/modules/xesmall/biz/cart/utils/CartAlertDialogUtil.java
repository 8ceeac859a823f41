/*
 * Turns a failed cart verification result into a ConfirmAlertDialog. Both methods return silently
 * for a null or successful result and show a retry toast when the message is empty. Otherwise they
 * join the non-empty content names into one newline-separated list. tryShowVerifyDialog shows the
 * message as the dialog text with a fixed button label and picks style 3 or 4. showPayVerifyDialog
 * always uses style 6, leaves the dialog text empty, and puts the message on the confirm button
 * beside a cancel label. The context is cast to Activity, so any other context throws
 * ClassCastException.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartVerifyResultEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.List;

public class CartAlertDialogUtil {
    public static void tryShowVerifyDialog(Context context, CartVerifyResultEntity verifyResultEntity, View.OnClickListener onClickListener) {
        if (verifyResultEntity == null) {
            return;
        }
        if (verifyResultEntity.isSucced()) {
            return;
        }
        String msg = verifyResultEntity.getMsg();
        if (TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast("系统异常，请重试");
            return;
        }

        String pageCount = null;
        List<CartVerifyResultEntity.ContentEntity> content = verifyResultEntity.getContent();
        // Skips entries that are null or have an empty name; for example, names "A", "", "B" give
        // "A\nB\n" before trimming.
        if (content != null && content.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int index = 0; index < content.size(); index++) {
                CartVerifyResultEntity.ContentEntity contentEntity = content.get(index);
                if (contentEntity != null && !TextUtils.isEmpty(contentEntity.getName())) {
                    stringBuilder.append(contentEntity.getName());
                    stringBuilder.append("\n");
                }
            }
            // Removes the trailing newline left by the loop, so "A\nB\n" becomes "A\nB". If every
            // entry was skipped, the builder is empty, lastIndexOf returns -1, and pageCount ends
            // up as an empty string.
            int lastIndex = stringBuilder.lastIndexOf("\n");
            if (lastIndex >= 0) {
                stringBuilder.replace(lastIndex, stringBuilder.length(), "");
            }
            pageCount = stringBuilder.toString();
        }

        // dialog style: 3 without a name list, 4 with one
        int verifyType = 3;
        // TextUtils.isEmpty treats that empty string like null, so a result with no usable names
        // still gets style 3.
        if (!TextUtils.isEmpty(pageCount)) {
            verifyType = 4;
        }
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(context, ((Activity) context)
                .getApplication(), false, verifyType);
        confirmAlertDialog.initInfo(msg, pageCount);
        confirmAlertDialog.setVerifyShowText("好的");
        confirmAlertDialog.showDialog(true, false);
        // The listener is attached only when it is non-null, after the dialog has already been
        // shown.
        if (onClickListener != null) {
            confirmAlertDialog.setVerifyBtnListener(onClickListener);
        }
    }

    public static void showPayVerifyDialog(Context context, CartVerifyResultEntity verifyResultEntity, View.OnClickListener onClickListener) {
        if (verifyResultEntity == null) {
            return;
        }
        if (verifyResultEntity.isSucced()) {
            return;
        }
        String msg = verifyResultEntity.getMsg();
        if (TextUtils.isEmpty(msg)) {
            XesToastUtils.showToast("系统异常，请重试");
            return;
        }

        String pageCount = null;
        List<CartVerifyResultEntity.ContentEntity> content = verifyResultEntity.getContent();
        if (content != null && content.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int index = 0; index < content.size(); index++) {
                CartVerifyResultEntity.ContentEntity contentEntity = content.get(index);
                if (contentEntity != null && !TextUtils.isEmpty(contentEntity.getName())) {
                    stringBuilder.append(contentEntity.getName());
                    stringBuilder.append("\n");
                }
            }
            int lastIndex = stringBuilder.lastIndexOf("\n");
            if (lastIndex >= 0) {
                stringBuilder.replace(lastIndex, stringBuilder.length(), "");
            }
            pageCount = stringBuilder.toString();
        }

        int verifyType = 6;
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(context, ((Activity) context).getApplication(), false, verifyType);
        // The dialog text is left empty because msg becomes the confirm button text instead; the
        // joined name list is still passed as the second argument.
        confirmAlertDialog.initInfo("", pageCount);
        confirmAlertDialog.setVerifyShowText(msg);
        confirmAlertDialog.setCancelShowText("取消");
        confirmAlertDialog.showDialog(true, false);
        if (onClickListener != null) {
            confirmAlertDialog.setVerifyBtnListener(onClickListener);
        }
    }
}
