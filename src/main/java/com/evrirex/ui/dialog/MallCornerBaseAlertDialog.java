package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * A dialog in the mall's style: a sheet across the bottom of the page whose layout has rounded
 * corners. Subclasses give the corner layout through {@link #initDialogLayout(boolean)}.
 */
public abstract class MallCornerBaseAlertDialog extends BaseAlertDialog {

    /** Whether the subclass's layout shows a title. */
    protected final boolean mHasTitle;

    public MallCornerBaseAlertDialog(Context context, Application application, boolean isSystem) {
        this(context, application, isSystem, false);
    }

    public MallCornerBaseAlertDialog(Context context, Application application, boolean isSystem, boolean hasTitle) {
        // the base builds no layout; the corner one is built here
        super(context, application, isSystem, 0, false);
        mHasTitle = hasTitle;
        mDialogWidth = 1f;
        View layout = initDialogLayout(true);
        createDialog(layout, isSystem, Gravity.BOTTOM);
    }

    /**
     * @param isForCorner whether the layout is the rounded-corner sheet (always, here)
     */
    protected abstract View initDialogLayout(boolean isForCorner);
}
