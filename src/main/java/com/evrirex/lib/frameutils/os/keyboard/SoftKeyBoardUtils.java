/*
 * Hides an activity's soft keyboard through the framework's KeyboardUtils.
 */
package com.evrirex.lib.frameutils.os.keyboard;

import android.app.Activity;

import com.evrirex.lib.framework.utils.KeyboardUtils;

public class SoftKeyBoardUtils {

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }
}
