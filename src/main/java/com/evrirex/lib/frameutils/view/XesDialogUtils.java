/*
 * Stretches a dialog's window to fill the whole screen, the status bar area included.
 */
package com.evrirex.lib.frameutils.view;

import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class XesDialogUtils {

    /**
     * Makes a dialog window fill the screen, under the status bar too.
     */
    public static void setFullScreen(Window window) {
        if (window == null) {
            return;
        }
        // Clearing the decor padding lets MATCH_PARENT content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The changed attributes apply only once they are set back on the window.
        window.setAttributes(params);
        // This flag lets the window extend beyond the screen insets, over the status bar area.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
