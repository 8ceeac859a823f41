package com.evrirex.parentsmeeting.modules.personals.widget;

import android.app.Application;
import android.content.Context;

import com.evrirex.ui.dialog.ConfirmAlertDialog;

/**
 * Confirmation dialog of the portrait-mode switch in the settings: confirming changes the screen
 * orientation mode and restarts the app. The caller sets the texts and both buttons.
 */
public class ScreenOrientationDialog extends ConfirmAlertDialog {

    public ScreenOrientationDialog(Context context, Application application, boolean isSystem, int type) {
        super(context, application, isSystem, type);
    }
}
