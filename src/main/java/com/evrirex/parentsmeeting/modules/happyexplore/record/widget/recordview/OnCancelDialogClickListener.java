/*
 * A click listener that runs an optional extra listener, then cancels the given dialog, then
 * reports the click to Sensors Data auto-tracking.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.ui.dialog.BaseAlertDialog;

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
    public void onClick(View v) {
        // The extra listener runs before cancelDialog, so it acts while the dialog is still open.
        // A null listener or dialog is simply skipped.
        if (listener != null) {
            listener.onClick(v);
        }
        if (dialog != null) {
            dialog.cancelDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
