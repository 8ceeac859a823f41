/*
 * Extends BaseAlertDialog so that an optional OratorVisibilityCallback hears about showing and
 * cancelling. Each hook runs after the base class has done its own work, and subclasses get it
 * just by showing and cancelling through these overrides.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Application;
import android.content.Context;

import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 弹窗埋点控制 {@link BaseAlertDialog}扩展
 */
abstract class OratorBuryBaseDialog extends BaseAlertDialog {

    /**
     * Optional; when null, showing and cancelling behave like the base dialog.
     */
    private OratorVisibilityCallback visibilityCallback;

    public void setVisibilityCallback(OratorVisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    public OratorBuryBaseDialog(Context context, Application application, boolean islandspace, int theme) {
        super(context, application, islandspace, theme);
    }

    public OratorBuryBaseDialog(Context context, Application application, boolean islandspace) {
        super(context, application, islandspace);
    }

    @Override
    public void showDialog(boolean show, boolean isSpace) {
        super.showDialog(show, isSpace);
        // Notified only after the base showDialog returns.
        if (visibilityCallback != null) {
            visibilityCallback.onShow();
        }
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // Notified only after the base class has cancelled the dialog.
        if (visibilityCallback != null) {
            visibilityCallback.onHide();
        }
    }
}
