/*
 * Dialog subclass whose setters for show, dismiss and cancel listeners discard their argument, so
 * the dialog keeps none of them.
 */
package com.evrirex.parentsmeeting.modules.publiclive.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

// 忽略所有监听设置，避免Dialog持有外部对象引用导致泄漏
public class LeakFragmentDialog extends Dialog {

    public LeakFragmentDialog(Context context) {
        super(context);
    }

    public LeakFragmentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LeakFragmentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each override has an empty body and never calls super, so listeners passed through these
     * setters never receive callbacks.
     */
    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {}

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {}

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {}
}
