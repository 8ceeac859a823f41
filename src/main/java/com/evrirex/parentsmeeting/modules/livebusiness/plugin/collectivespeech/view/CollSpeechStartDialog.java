/*
 * Start-prompt dialog for collective speech, built on BaseAlertDialog. initDialogLayout inflates
 * its layout and keeps the tip text view. createDialog then turns off background dimming on the
 * window of mAlertDialog.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class CollSpeechStartDialog extends BaseAlertDialog {

    private TextView tip;

    public CollSpeechStartDialog(Context context) {
        // Casting the application context to Application throws ClassCastException if it is some
        // other Context type.
        super(context, ((Application) context.getApplicationContext()), false);
    }

    @Override
    protected View initDialogLayout(int layoutType) {
        View view = mInflater.inflate(R.layout.live_business_collspeech_start_dialog, null);
        tip = view.findViewById(R.id.tv_tip_detail);
        return view;
    }

    @Override
    protected void createDialog(View view, boolean isOutside) {
        // The base setup runs first, and only after it is the window read and adjusted.
        super.createDialog(view, isOutside);
        Window window = mAlertDialog.getWindow();
        if(window != null){
            // A dim amount of 0 leaves the content behind the dialog undarkened. The null check
            // covers getWindow returning null.
            window.setDimAmount(0);
        }
    }
}
