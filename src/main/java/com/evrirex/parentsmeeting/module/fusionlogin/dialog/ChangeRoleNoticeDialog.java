/*
 * Shows a one-button notice. The initDialogLayout override inflates the notice layout and wires
 * its single text view to close the dialog and report the click to SensorsData tracking.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 修改角色提示弹框
 */
public class ChangeRoleNoticeDialog extends BaseAlertDialog {

    private TextView knowTv;

    public ChangeRoleNoticeDialog(Context context) {
        // Passes the application from ContextManager instead of the given context. The false fills
        // the slot the other dialogs use for isCanceledOnTouchOutside.
        super(context, (Application) ContextManager.getContext(), false);
    }

    @Override
    protected View initDialogLayout(int dialogUIType) {
        View view = mInflater.inflate(R.layout.dialog_change_role_notice, null);

        knowTv = view.findViewById(R.id.tv_know);

        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes before the click is tracked.
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        return view;
    }
}
