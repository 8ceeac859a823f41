/*
 * Static helper that focuses a view and asks the input method to show the keyboard for it.
 */
package com.evrirex.contentcommon.comment.dialog.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 留言页的视图工具
 */
public class ViewUtil {

    /**
     * 让 view 获得焦点并弹出输入法
     */
    public static void showInput(final View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The keyboard request is posted so it runs after the current message, once focus is set;
        // if no InputMethodManager is returned, the step is skipped.
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
