/*
 * Opens and closes the soft keyboard through the system InputMethodManager, doing nothing for a
 * null view or when the service is missing.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an input view.
 */
public class KeyBoardUtils {

    /**
     * Only static helpers, so no instances.
     */
    private KeyBoardUtils() {
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the input method shows itself for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the view's window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
