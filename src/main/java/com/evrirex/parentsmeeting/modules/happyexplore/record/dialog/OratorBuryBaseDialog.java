/*
 * Adds show and hide notifications to BaseAlertDialog. The showDialog and cancelDialog overrides
 * first run the base behaviour and then call an optional OratorVisibilityCallback. With no
 * callback set, subclasses behave exactly like the base dialog. The class is abstract and
 * package-private, so only dialogs in this package, such as OratorRecordTipDialog, extend it.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.dialog;

import android.app.Application;
import android.content.Context;

import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * 描述 dialog封装处理弹出框打点行为
 */
abstract class OratorBuryBaseDialog extends BaseAlertDialog {

    public void setVisibilityCallback(OratorVisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * Stays null until setVisibilityCallback is called. Each use is guarded by a null check.
     */
    private OratorVisibilityCallback visibilityCallback;

    public OratorBuryBaseDialog(Context mContext, Application application, boolean isTouchCancel, int showWarnIconType) {
        super(mContext, application, isTouchCancel, showWarnIconType);
    }

    public OratorBuryBaseDialog(Context mContext, Application application, boolean isTouchCancel) {
        super(mContext, application, isTouchCancel);
    }

    @Override
    public void showDialog(boolean isCancelable, boolean isBottom) {
        // The callback is called only after the base call returns.
        super.showDialog(isCancelable, isBottom);
        if (null != visibilityCallback) {
            visibilityCallback.onShow();
        }
    }

    @Override
    public void cancelDialog() {
        // onHide is reported from this override, so only hides that go through cancelDialog reach
        // the callback.
        super.cancelDialog();
        if (null != visibilityCallback) {
            visibilityCallback.onHide();
        }
    }
}
