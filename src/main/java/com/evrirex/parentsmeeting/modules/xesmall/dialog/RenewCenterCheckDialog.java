/*
 * Alert dialog that shows a title, a message and one confirm button from its own layout.
 * initDialogLayout inflates that layout and keeps the title and content views, so initInfo can
 * fill them only after the layout has been built. A confirm click closes the dialog, runs the
 * optional listener and then reports the click to SensorsDataAutoTrackHelper.
 */
package com.evrirex.parentsmeeting.modules.xesmall.dialog;

import com.evrirex.common.base.BaseApplication;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * Tells why a renewal course can't be taken (the server's check answer) for the named course; its
 * one button closes the dialog and runs the confirm listener.
 */
public class RenewCenterCheckDialog extends BaseAlertDialog {

    private TextView tvTitle;
    private TextView tvContent;
    private View.OnClickListener confirmListener;

    public RenewCenterCheckDialog(Context context, BaseApplication application, boolean isSystem) {
        // The base dialog receives the application object taken from BaseApplication, with
        // isSystem passed through unchanged.
        super(context, application.getApplication(), isSystem);
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        View view = mInflater.inflate(R.layout.dialog_xesmall_renew_check, null);
        tvTitle = view.findViewById(R.id.tv_dialog_renew_check_title);
        tvContent = view.findViewById(R.id.tv_dialog_renew_check_content);
        view.findViewById(R.id.tv_dialog_renew_check_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even when no listener has been set.
                cancelDialog();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The message comes first and the title second, e.g. initInfo(reason, name) puts name in the
     * title view and reason in the content view.
     */
    public void initInfo(String info, String courseName) {
        tvTitle.setText(courseName);
        tvContent.setText(info);
    }
}
