package com.evrirex.parentsmeeting.modules.happyexplore.widget;

import android.app.Activity;

/**
 * Soft keyboard shown / hidden in an Activity's window: the common listener
 * ({@link com.evrirex.contentcommon.Utils.SoftKeyBoardListener}) on the window's decor view.
 */
public class SoftKeyBoardListener {

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        com.evrirex.contentcommon.Utils.SoftKeyBoardListener.setListener(activity.getWindow().getDecorView(), listener);
    }

    public interface OnSoftKeyBoardChangeListener
            extends com.evrirex.contentcommon.Utils.SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    }
}
