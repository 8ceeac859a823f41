/*
 * Hides the soft keyboard for a view and remembers that view so the keyboard can later come back
 * on it. save keeps the view only when hiding succeeded and it is a TextView, and restore shows
 * the keyboard once and then forgets the view.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.richtext.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ImmFocus {
    protected View mLastFocus;

    public void save(View v) {
        mLastFocus = v;

        if (mLastFocus != null) {
            if (show(false, mLastFocus)) {
                if (!(mLastFocus instanceof TextView)) {
                    mLastFocus = null;
                }
            } else {
                mLastFocus = null;
            }
        }
    }

    public void restore() {
        if (mLastFocus != null) {
            show(true, mLastFocus);
            mLastFocus = null;
        }
    }

    public void setFocus(View v) {
        mLastFocus = v;
    }

    /**
     * Focus is requested before showing so the keyboard targets this view; the result is whatever
     * the input method manager reports.
     */
    public static boolean show(boolean show, View view) {

        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (show) {
            view.requestFocus();
            return manager.showSoftInput(view, 0);
        } else {
            return manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
