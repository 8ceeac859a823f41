/*
 * Alert dialog built from a fixed layout with two buttons. Cancel dismisses it and reports
 * onCancel(0) to the listener set through setonDialogClickListener. The verify button only
 * dismisses it and reports nothing. The listener must be set before a tap for cancel to be
 * reported.
 */
package com.evrirex.parentsmeeting.module.xesprivacy;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class PrivacySecondAlertDialog extends BaseAlertDialog {

    public PrivacySecondAlertDialog(Context context, BaseApplication mBaseApplication, boolean backCancelable) {
        super(context, mBaseApplication.getApplication(), backCancelable);
    }

    @Override
    protected View initDialogLayout(int type) {
        View rootView = mInflater.inflate(R.layout.layout_stub_privacy_second_policy, null);
        View vgvVerify = rootView.findViewById(R.id.rl_splash_seconde_privacy_verify);
        View vgvCancel = rootView.findViewById(R.id.rl_splash_second_privacy_cancel);

        vgvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so a listener that exits the app
                // runs after it is already closed.
                cancelDialog();
                if (listener != null) {
                    listener.onCancel(0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        vgvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return rootView;

    }

    PrivacyDialogClickListener listener;

    /**
     * The listener may be left unset; with null, cancel only dismisses the dialog.
     */
    public void setonDialogClickListener(PrivacyDialogClickListener listener) {
        this.listener = listener;
    }
}
