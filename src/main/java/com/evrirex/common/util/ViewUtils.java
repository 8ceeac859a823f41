package com.evrirex.common.util;

import android.view.View;

/**
 * Small view helpers.
 */
public class ViewUtils {

    /** Sets the visibility only when it changes, so no layout pass is asked for in vain. */
    public static void visibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
