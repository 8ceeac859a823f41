package com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view.dialog;

import android.app.Activity;
import android.content.Context;

import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDialogEntity;

/**
 * Shows the literacy class page's dialogs, one at a time: a new one closes the one still showing.
 */
public class CtLiteracyDialogUtil {

    private CtLiteracyDialogView dialogView;

    public void showCommonDialog(Context context, CtLiteracyDialogEntity entity, CtLiteracyDialogView.CtLiteracyDialogListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialogView != null && dialogView.isShowing()) {
            dialogView.dismiss();
        }
        dialogView = new CtLiteracyDialogView(context, entity, listener);
        dialogView.show();
    }
}
