/*
 * Hides the soft keyboard and remembers the view it came from, so it can be shown again there.
 * save hides the keyboard and keeps the view only when hiding succeeded and the view is a
 * TextView; restore refocuses that view, shows the keyboard and forgets the view.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view.replacespan;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ImmFocus {

    protected View mLastFocus;

    public void save(View focus) {
        mLastFocus = focus;
        if (focus != null) {
            // Hiding runs before the instanceof check, so the keyboard is hidden even for a view
            // that is then dropped.
            if (!show(false, mLastFocus) || !(mLastFocus instanceof TextView)) {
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

    public void setFocus(View focus) {
        // Sets the view for restore without hiding the keyboard.
        mLastFocus = focus;
    }

    public static boolean show(boolean show, View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            v.requestFocus();
            return imm.showSoftInput(v, 0);
        } else {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
