/*
 * Wraps an optional click listener: a click runs that listener first, then cancels the given
 * dialog, then records the click with the Sensors Data analytics helper; a null listener or null
 * dialog is simply skipped.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 关闭弹窗点击事件
 */
public class OnCancelDialogClickListener implements View.OnClickListener {

    private final BaseAlertDialog dialog;

    private View.OnClickListener listener;

    public OnCancelDialogClickListener(BaseAlertDialog dialog) {
        this.dialog = dialog;
    }

    public OnCancelDialogClickListener(BaseAlertDialog dialog, View.OnClickListener listener) {
        this(dialog);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The wrapped handler runs before cancellation, so it acts while the dialog is still
        // showing.
        if (listener != null) {
            // 调用传进来的点击事件
            listener.onClick(view);
        }
        // 取消弹窗
        if (dialog != null) {
            dialog.cancelDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
