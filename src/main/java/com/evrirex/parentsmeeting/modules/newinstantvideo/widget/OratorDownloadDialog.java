/*
 * Shows a full-screen download progress dialog with a percent label, a circular progress view and
 * a cancel button that dismisses it by default. initDialogLayout binds the views and then the
 * listener, callers push progress through syncProgress, and setOnCancelClick lets them take over
 * the cancel button.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class OratorDownloadDialog extends BaseAlertDialog {

    private TextView tvPercent;
    private CircleArcProgressView progressBar;
    private Button btnCancel;

    public OratorDownloadDialog(Activity context) {
        super(context, context.getApplication(), false);
    }

    @Override
    protected View initDialogLayout(int visibility) {
        View rootView = LayoutInflater.from(this.mContext).inflate(R.layout.orator_layout_download_video, null);
        bindView(rootView);
        bindListener();
        return rootView;
    }

    private void bindListener() {
        btnCancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
            }
        });
    }

    private void bindView(View rootView) {
        tvPercent = rootView.findViewById(R.id.orator_download_percent);
        progressBar = rootView.findViewById(R.id.orator_download_progress);
        btnCancel = rootView.findViewById(R.id.orator_download_cancel);
    }

    @Override
    protected void createDialog(View convertView, boolean showTitle) {
        // The width fraction and fill-height flag are set before calling super.createDialog; once
        // the base has created mAlertDialog, the window is forced to MATCH_PARENT in both
        // directions.
        this.mDialogWidth = 1.0f;
        this.mIsFillHeight = true;
        super.createDialog(convertView, showTitle);
        final Window dialogWindow = mAlertDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
    }

    public void syncProgress(int percent) {
        // The label and the progress view get the same value, so 42 shows "42%" and sets progress
        // 42; no clamping or range check is done here.
        tvPercent.setText(percent + "%");
        progressBar.setProgress(percent);
    }

    public void setOnCancelClick(View.OnClickListener clickListener) {
        // A view holds one click listener, so this replaces the dismissing listener set in
        // bindListener; the new listener must call cancelDialog itself if the dialog should close.
        btnCancel.setOnClickListener(clickListener);
    }
}
