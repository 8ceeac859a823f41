/*
 * Shows an alert dialog built from a fixed layout, keeps its tip text view in a field, and turns
 * off the window dim so the screen behind the dialog is not darkened.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

//无进度提示学习提示弹窗
public class NoProgressTipDialog extends BaseAlertDialog {
    private TextView tip;

    public NoProgressTipDialog(Context context) {
        super(context, (Application) context.getApplicationContext(), false);
    }

    @Override
    protected View initDialogLayout(int dialogLayout) {
        View view = mInflater.inflate(R.layout.live_business_no_progress_tip_dialog, null);
        tip = view.findViewById(R.id.tv_tip_detail);
        return view;
    }


    @Override
    protected void createDialog(View view, boolean isMatchScreen) {
        super.createDialog(view, isMatchScreen);
        Window dialogWindow = mAlertDialog.getWindow();
        if (dialogWindow != null) {
            // A dim amount of 0 leaves the content behind the dialog at full brightness; the null
            // check skips this when no window is available.
            dialogWindow.setDimAmount(0f);
        }
    }


}
